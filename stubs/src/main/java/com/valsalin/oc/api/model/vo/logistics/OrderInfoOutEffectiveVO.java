package com.valsalin.oc.api.model.vo.logistics;

import lombok.Data;

/** Stand-in for the oc (order) service's class of the same name (served by no registry). */
@Data
public class OrderInfoOutEffectiveVO {
    private Long ocOrderInfoId;

    private Long psSkuId;

    private String batchCode;
}
