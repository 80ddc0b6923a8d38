/*
 * Plain record of one item of a follow-up visit, tied to its visit record by cusCustomerReturnId.
 * It repeats the customer's id, code and name and the owning department's id and name, so a row
 * can be shown without further lookups.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

/**
 * <p>
 * 回访记录明细
 * </p>
 *
 */
@Data
public class CusCustomerReturnDetail extends BaseDo {

    /**
     * Fixed version id for Java serialization of this record.
     */
    private static final long serialVersionUID = 1L;

    /**
     * '回访单主键'
     */
    private Long cusCustomerReturnId;

    /**
     * '回访目的'
     */
    private String purposeType;

    /**
     * '回访内容'
     */
    private String visitContent;

    /**
     * '客户反馈'
     */
    private String feedback;

    /**
     * '预计回款时间'
     */
    private String predictRepayment;

    /**
     * '客户主键'
     */
    private Long customerId;

    /**
     * '客户编码'
     */
    private String customerCode;

    /**
     * '客户名称'
     */
    private String customerName;

    /**
     * '客户归属部门主键'
     */
    private Long mdmDepartmentId;

    /**
     * '客户归属部门名称'
     */
    private String mdmDepartmentName;

}
