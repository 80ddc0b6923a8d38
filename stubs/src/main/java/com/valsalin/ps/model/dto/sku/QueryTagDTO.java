package com.valsalin.ps.model.dto.sku;

import java.util.List;
import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class QueryTagDTO {
    private List<Long> ids;

    private String status;
}
