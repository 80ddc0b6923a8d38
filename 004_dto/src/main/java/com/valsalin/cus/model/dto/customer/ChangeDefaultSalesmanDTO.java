/*
 * Lombok data holder pairing an old and a new salesman id with a list of customer ids.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;
import lombok.Data;

@Data
public class ChangeDefaultSalesmanDTO {
    private Long oldSalesmanId;
    private Long newSalesmanId;
    private List<Long> customerIds;
}
