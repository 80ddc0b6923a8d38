/*
 * Mutable data holder with no logic of its own; Lombok @Data generates getters, setters, equals,
 * hashCode and toString over every field, and all fields default to null.
 */
package com.valsalin.cus.model.dto.cc;

import java.util.List;

import lombok.Data;

@Data
public class ThirdContractPagingDTO {

    private Long size;

    private Long current;

    private Long mdmCompanyId;

    private String mdmCompanyCode;

    private String code;

    /**
     * Holds several codes beside the single code field; this class neither merges nor checks the
     * two.
     */
    private List<String> codeList;

    /**
     * 合同模板编码
     */
    private String contractTemplateCode;

    /**
     * 合同状态
     */
    private Integer status;

    private List<Integer> statusList;

    /**
     * 审核状态
     */
    private Integer approvalStatus;

    /**
     * 合同签约状态
     */
    private Integer signStatus;

    /**
     * 签约平台
     */
    private Integer signInterfacePlatform;

    /**
     * 签约类型
     */
    private Integer signType;

    /**
     * 是否电子合同
     */
    private Integer contractNature;

    /**
     * 客户ID
     */
    private String customerId;

    /**
     * A Long customer id held separately from the String customerId above; nothing here keeps them
     * in step.
     */
    private Long cusCustomerId;

    private Long customerSubjectId;

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户类型
     */
    private String clientType;

    /**
     * 是否查询电子签约合同
     */
    private String isQuerySingContract;

    /**
     * 合同类型
     */
    private String contractType;
    /**
     * 企业认证表id
     */
    private Long cusCertificationInfoId;
}
