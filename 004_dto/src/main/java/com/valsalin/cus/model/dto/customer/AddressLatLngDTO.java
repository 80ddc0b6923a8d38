package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 地址经纬度
 */
@Data
public class AddressLatLngDTO {

    /** 纬度 */
    private String lat;

    /** 经度 */
    private String lng;
}
