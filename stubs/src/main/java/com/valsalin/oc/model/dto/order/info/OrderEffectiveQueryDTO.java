package com.valsalin.oc.model.dto.order.info;

import java.util.List;
import lombok.Data;

/** Stand-in for the oc (order) service's class of the same name (served by no registry). */
@Data
public class OrderEffectiveQueryDTO {
    private List<Long> orderInfoIds;
}
