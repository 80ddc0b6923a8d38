/*
 * Holds a customer subject's contract details, signing links and dates as a plain bean; Lombok's
 * @Data generates its getters, setters, equals, hashCode and toString, and fastjson reads the
 * field annotations when converting it to or from JSON.
 */
package com.valsalin.cus.vo.cc;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.cus.vo.certification.ContractVO;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerSubjectContractVO {

    private Long cusCustomerSubjectId;
    private Long contractId;
    private String contractName;
    private String contractTemplateName;
    private Integer contractNature;
    private Integer isStandard;
    private String cusCustomerSubjectName;
    private String subjectType;
    private Long notSignContractCount;
    private String idCard;
    private String organization;
    private String contactCode;
    private String signUrl;
    private String previewUrl;
    private String downloadUrl;
    /**
     * Fastjson writes this date as year-month-day only, so any time of day is dropped; the three
     * dates below use the same pattern.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date signatureTime;
    private Integer status;
    private Integer signStatus;
    private String certificationMethod;
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeStart;
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeEnd;
    @JSONField(format = "yyyy-MM-dd")
    private Date filingTime;

    private String businessUniqueType;
    /**
     * These lists have no initializer, so they stay null until set.
     */
    private List<ContractVO> notSignContractList;
    private List<ContractVO> signContractList;

}
