/*
 * One receiving-address row in an approval's change detail, keyed by businessId. Every other
 * field, region ids and geocoding values included, is a String so it can hold display text.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

/**
 * 收货地址变更明细：字段名同 CusCustomerAddress，值为文本（字典已转义，可含修改前值）
 */
@Data
public class CustomerAddressApprovalModifyDetailDTO {

    /** 地址id */
    private Long businessId;

    private String type;

    private String receiverName;

    private String receiverPhone;

    private String provinceId;

    private String province;

    private String cityId;

    private String city;

    private String areaId;

    private String area;

    private String address;

    private String isDefault;

    private String lat;

    private String lng;

    /**
     * Geocoding values that are Integers in CustomerAddressDTO arrive here as text.
     */
    private String precise;

    private String confidence;

    private String comprehension;

    private String level;

    /** 备注（如手机号重复提示） */
    private String remark;
}
