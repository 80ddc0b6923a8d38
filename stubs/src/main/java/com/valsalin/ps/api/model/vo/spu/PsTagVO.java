package com.valsalin.ps.api.model.vo.spu;

import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class PsTagVO {
    private Long id;

    private String name;

    private String color;

    private String status;
}
