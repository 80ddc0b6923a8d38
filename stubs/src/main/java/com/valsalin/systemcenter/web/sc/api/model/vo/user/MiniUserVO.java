package com.valsalin.systemcenter.web.sc.api.model.vo.user;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class MiniUserVO {
    private Long id;

    private Long customerId;

    private String userName;

    private String phone;
}
