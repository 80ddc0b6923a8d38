/*
 * Carries a customer's remarks and custom fields as a fastjson JSONObject, keyed by customer id.
 */
package com.valsalin.cus.vo;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;

@Data
public class CustomerExtendVO implements Serializable {

    /**
     * Fixed serialization version for Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 备注字段
     */
    private String remarks;

    /**
     * 客户自定义字段
     */
    private JSONObject cusCustomerExtendValue;
}
