/*
 * Text-only view of a receiving address; unlike CustomerAddressDTO it has no region ids or
 * geocoding fields.
 */
package com.valsalin.cus.model.dto.customer.approval;

import lombok.Data;

/**
 * 收货地址变更展示：字段名同 CusCustomerAddress，值为文本（字典已转义，变更字段含修改前值）
 */
@Data
public class CustomerAddressModifyDTO {

    private Long id;

    private String type;

    private String receiverName;

    private String receiverPhone;

    /** 脱敏手机号 */
    private String receiverPhoneTomin;

    private String province;

    private String city;

    private String area;

    private String address;

    /**
     * isDefault is a String here, where CustomerAddressDTO uses Integer.
     */
    private String isDefault;

    private String remark;
}
