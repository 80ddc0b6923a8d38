package com.valsalin.mdm.model.dto.salesman;

import java.util.List;
import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SalesmanDTO {
    private Long id;

    private List<Long> ids;
}
