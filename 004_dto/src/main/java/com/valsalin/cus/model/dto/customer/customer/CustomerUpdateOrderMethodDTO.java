package com.valsalin.cus.model.dto.customer.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户采购方式更新
 */
@Data
public class CustomerUpdateOrderMethodDTO {

    /**
     * 客户id
     */
    private List<Long> customerIds;

    /**
     * 采购方式1：精确，2非精准，3混合
     */
    private Integer orderMethod;

    /**
     * 默认采购配置采购方式1：精确，2非精准，3混合
     */
    private Integer dfOrderMethod;
}
