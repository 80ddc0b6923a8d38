package com.valsalin.ps.model.dto.brand;

import java.util.List;
import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class BrandDTO {
    private Long id;

    private List<Long> ids;

    private List<String> names;

    private Integer status;
}
