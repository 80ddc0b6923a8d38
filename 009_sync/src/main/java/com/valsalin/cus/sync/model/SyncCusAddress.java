package com.valsalin.cus.sync.model;

import lombok.Data;

/**
 * 客户同步 地址信息
 */
@Data
public class SyncCusAddress {
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String area;
    /**
     * 收货人
     */
    private String receiverName;
    /**
     * 收货人电话
     */
    private String receiverPhone;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 第三方编码
     */
    private String thirdCode;
}
