package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 注册账号
 */
@Data
public class RegisterDTO {

    /** 账号类型 1个人 2企业 */
    private Integer accountType;

    /** 用户在接入方的唯一标识 */
    private String openId;
}
