package com.valsalin.systemcenter.web.sc.model.dto.user;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class UserDTO {
    private String userName;

    private String phone;

    private Integer status;
}
