/*
 * Pairs a customer id with remarks and a free-form fastjson object of extension values.
 */
package com.valsalin.cus.sync.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class SyncCusExtend {

    private Long cusCustomerId;
    private String remarks;
    private JSONObject cusCustomerExtendValue;
}
