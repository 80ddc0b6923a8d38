/*
 * Carries department ids to include, department ids to exclude and salesman ids as customer query
 * filters.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

@Data
public class QueryCustomerWithPermissionDTO {

    private List<Long> departmentIds;

    private List<Long> excludeDepartmentIds;

    private List<Long> salesmanIdList;
}
