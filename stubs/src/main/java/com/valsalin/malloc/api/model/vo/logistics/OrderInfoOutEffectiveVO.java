package com.valsalin.malloc.api.model.vo.logistics;

import lombok.Data;

/** Stand-in for the mall order service's class of the same name (served by no registry). */
@Data
public class OrderInfoOutEffectiveVO {
    private Long ocOrderInfoId;

    private Long psSkuId;

    private String batchCode;
}
