/*
 * User profile fields for a detail view; phone and sensitivePhone are set independently.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class UserDetailUserInfoVO {

    private String userName;
    private String nickName;
    private String name;
    private String phone;
    private String sensitivePhone;
    /** 客户类型 */
    private Integer customerType;
    /** 头像 */
    private String avatarUrl;
}
