package com.valsalin.malloc.model.dto.order.logistics;

import java.util.List;
import lombok.Data;

/** Stand-in for the mall order service's class of the same name (served by no registry). */
@Data
public class OrderEffectiveQueryDTO {
    private List<Long> orderInfoIds;
}
