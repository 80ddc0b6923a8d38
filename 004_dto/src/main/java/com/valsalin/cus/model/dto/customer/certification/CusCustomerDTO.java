/*
 * Minimal customer summary of id, code, name, type and department name, used in
 * CusCustomerSubjectPageDTO's linked customer list.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * 实名/主体关联的客户
 */
@Data
public class CusCustomerDTO {

    private Long id;

    private String customerCode;

    private String customerName;

    /** 客户类型 */
    private Integer customerType;

    /** 所属事业部 */
    private String mdmDepartmentName;
}
