package com.valsalin.systemcenter.web.sc.api.model.vo.user;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class UserVO {
    private Long id;

    private Long customerId;

    private Integer customerType;

    private String userName;

    private String name;

    private String nickName;

    private String phone;

    private String avatarUrl;

    private Integer status;

    private Integer isActivate;
}
