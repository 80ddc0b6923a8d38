/*
 * Carries one customer contact: name, several phone forms, WeChat, email and position code, with
 * Lombok @Data generating the accessors.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerContactVO {

    /**
     * Contact id; every field is a boxed type, so unset values stay null.
     */
    private Long id;
    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 联系人名称
     */
    private String contactName;
    /**
     * 联系人手机号
     */
    private String contactPhone;
    /**
     * 电话（加密）
     */
    private String contactHashPhone;
    /**
     * 电话（中间4位用*显示）
     */
    private String contactTominPhone;
    /**
     * 微信号
     */
    private String wechatNo;
    /**
     * 邮箱
     */
    private String email;

    private String emailSensitive;

    /*
     * 职位。
     */
    private Integer position;

    /**
     * 是否默认（数据字典yes_no）
     */
    private Integer isDefault;


}
