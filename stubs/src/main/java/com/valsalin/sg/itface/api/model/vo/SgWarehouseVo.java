package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

/** Stand-in for the sg (stock) service's class of the same name (served by no registry). */
@Data
public class SgWarehouseVo {
    private Long id;

    private String code;

    private String name;
}
