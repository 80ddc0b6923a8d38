package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 客户附属信息（字段同 CusCustomerExtend）
 */
@Data
public class CustomerExtendDTO {

    /** 客户id */
    private Long cusCustomerId;

    /** 备注 */
    private String remarks;

    /** 扩展信息（JSON） */
    private String cusCustomerExtendValue;
}
