package com.valsalin.cus.model.dto.customer;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CustomerAddressOaDTO {

    /**
     * 收货人
     * CUS_CUSTOMER_ADDRESS.RECEIVER_NAME
     */
    private String receiverName;

    /**
     * 收货人电话
     * CUS_CUSTOMER_ADDRESS.RECEIVER_PHONE
     */
    private String receiverPhone;

    /**
     * 收货地址拼接
     * CUS_CUSTOMER_ADDRESS.ADDRESS_CONCAT
     */
    private String addressConcat;

    /**
     * 收货详细地址
     * CUS_CUSTOMER_ADDRESS.ADDRESS
     */
    private String address;

    /**
     * 是否默认地址 是/否
     * CUS_CUSTOMER_ADDRESS.ISDEFAULT=1 是
     * CUS_CUSTOMER_ADDRESS.ISDEFAULT=0 否
     */
    private String isDefault;

}
