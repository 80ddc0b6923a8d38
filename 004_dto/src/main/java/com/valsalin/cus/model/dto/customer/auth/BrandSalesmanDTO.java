/*
 * Lombok data holder linking a brand to a department, a cause department and a salesman, each by
 * id and name.
 */
package com.valsalin.cus.model.dto.customer.auth;

import lombok.Data;

/**
 * 品牌业务员相关对象
 */
@Data
public class BrandSalesmanDTO {

    private Long psBrandId;

    private Long mdmDeptId;

    private String mdmDeptName;

    private Long mdmCauseDeptId;

    private String mdmCauseDeptName;

    private Long mdmSalesmanId;

    private String mdmSalesmanCode;

    private String mdmSalesmanName;


}
