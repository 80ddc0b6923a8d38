/*
 * One brand's returned amount within a store's cooperation situation.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 店铺合作情况（字段同 CusStoreBusinessCooperateSituation）
 */
@Data
public class StoreBusinessCooperateDTO {

    private Long id;

    /**
     * Id of the owning store business base record.
     */
    private Long cusStoreBusinessBaseId;

    /** 返款金额 */
    private BigDecimal returnedMoney;

    private String brandCode;

    private String brandName;
}
