package com.valsalin.ps.model.dto.store;

import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class StoreDTO {
    private Long id;
}
