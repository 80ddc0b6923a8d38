/*
 * Describes one sold SKU line: SKU and product identity, brand, size, quantity, batch number, sale
 * time, and the order and source document it came from.
 */
package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Quantity is a BigDecimal, so it can hold fractional amounts, while skuSize is an Integer.
 */
@Data
public class SkuListDTO {
    /*
    商品名称
     */
    private String skuName;
    /*
    商品id
     */
    private Long skuId;

    /*
    数量
     */
    private BigDecimal num;

    /*
    批次号
     */
    private String batchNo;
    /*
    销售时间
     */
    private Date orderTime;

    /*
    订单id
     */
    private Long orderId;
    /*
    来源单据
     */
    private String sourceBill;

    /**
     * sku编码
     */
    private String skuCode;
    /**
     * 商品id
     */
    private Long spuId;

    /**
     * 商品名称
     */
    private String spuName;

    /**
     * 商品编码
     */
    private String spuCode;

    /**
     * 品牌id
     */
    private Long brandId;

    /**
     * 商品尺码
     */
    private Integer skuSize;


}
