package com.valsalin.framework.auth.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class LoginUserInfo implements Serializable {

    private Long id;

    private Long userId;

    private String userName;

    private String name;

    private String fullName;

    private String phoneNumber;

    /** 用户类型 */
    private Integer type;

    private LoginFrom loginFrom;

    /** 商城用户所属客户 */
    private Long customerId;

    /** 内购客户信息 */
    private JSONObject internalPurchaseCustomer;

    /** 业务员id,逗号分隔 */
    private String salesManIds;
}
