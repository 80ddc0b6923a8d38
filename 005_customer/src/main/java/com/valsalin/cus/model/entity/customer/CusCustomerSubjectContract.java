/*
 * A contract record attached to one customer subject: its classification, signing and status
 * codes, contract and template identifiers, a parent reference and an effective time. Lombok
 * generates accessors, and equality compares only the fields declared here, not those inherited
 * from BaseDo.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 客户主体合同信息
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CusCustomerSubjectContract extends BaseDo {
    /**
     * Fixed at 1 so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 客户主体ID
     */
    private Long cusCustomerSubjectId;

    /**
     * 合同类型
     */
    private String type;

    /**
     * 合同性质
     */
    private String contractType;

    /**
     * 签署方式
     */
    private String signType;

    /**
     * 签署状态
     */
    private String signContractStatus;

    /**
     * 合同状态
     */
    private String status;

    /**
     * 合同编号
     */
    private String contactCode;

    /**
     * 电子合同ID
     */
    private Long contractId;

    /**
     * 模板编号
     */
    private String templateCode;

    /**
     * 父ID
     */
    private Long parentId;

    /**
     * 生效时间
     */
    private Date effectiveTime;


}
