package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

/** Stand-in for the sg (stock) service's class of the same name (served by no registry). */
@Data
public class SgStoreVO {
    private Long id;

    private String name;

    private Long sgWarehouseId;
}
