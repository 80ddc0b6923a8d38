package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * <p>
 * 客户-回访内容(分组)
 * </p>
 *
 */
@Data
public class CusCustomerReturnDetailDTO {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 回访主表id
     */
    private Long cusCustomerReturnId;

    /**
     * 用途类型
     */
    private String purposeType;

    /**
     * 回访内容
     */
    private String visitContent;

    /**
     * 反馈
     */
    private String feedback;

    /**
     * 预计回款
     */
    private String predictRepayment;

    /**
     * 客户档案id
     */
    private Long customerId;

    /**
     * 客户档案编码
     */
    private String customerCode;

    /**
     * 客户档案名称
     */
    private String customerName;

    /**
     * mdm组织id
     */
    private Long mdmDepartmentId;

    /**
     * mdm组织名称
     */
    private String mdmDepartmentName;
}
