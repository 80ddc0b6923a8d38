package com.valsalin.mdm.model.dto.salesman;

import java.util.Set;
import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SalesmanBrandSaveDTO {
    private Set<Long> salesmanIds;
}
