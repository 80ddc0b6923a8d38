package com.valsalin.fc.model.dto.ar;

import java.util.List;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class ArExpenseQueryDTO {
    private Long settlementId;

    private Long psBrandId;

    private String sourceBillId;

    private List<Long> psSkuIdList;
}
