/*
 * Summarizes a customer for a user detail view: name, region, address, purchase modes and
 * available points as a BigDecimal.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class UserDetailCustomerInfoVO {

    private String customerName;
    private Long provinceId;
    private String province;
    private Long cityId;
    private String city;
    private String address;
    /** 采购模式 */
    private List<String> purchaseModeList;
    /** 可用积分 */
    private BigDecimal availPoint;
}
