package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户联系人（字段同 CusCustomerContact）
 */
@Data
public class CustomerContactDTO {

    private Long id;

    private List<Long> idList;

    /** 客户id */
    private Long cusCustomerId;

    /** 联系人名称 */
    private String contactName;

    /** 联系人手机号 */
    private String contactPhone;

    /** 微信号 */
    private String wechatNo;

    /** 邮箱 */
    private String email;

    /** 职位 */
    private Integer position;

    /** 是否默认联系人 1是 0否 */
    private Integer isDefault;
}
