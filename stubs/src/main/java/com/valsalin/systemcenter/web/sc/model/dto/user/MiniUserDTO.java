package com.valsalin.systemcenter.web.sc.model.dto.user;

import java.util.List;
import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class MiniUserDTO {
    private Long id;

    private int type;

    private Long customerId;

    private String customerType;

    private String customerName;

    private String customerCode;

    private String customerCategory;

    private String customerSettleType;

    private String customerSource;

    private List<String> purchaseModeList;

    private Integer orderMethod;

    private String userName;

    private String name;

    private String phone;

    private String password;

    private Integer status;

    private int isActivate;
}
