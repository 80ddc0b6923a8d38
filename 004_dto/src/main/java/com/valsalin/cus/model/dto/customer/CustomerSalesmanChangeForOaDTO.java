/*
 * Groups the inputs for a customer salesman change request: an Excel path, submitters, a phone
 * number, per-customer rows and an OA form key.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; the lists stay null until set.
 */
@Data
public class CustomerSalesmanChangeForOaDTO {
    /**
     * Excel文件路径
     */
    private String excelPath;
    /**
     * 提交人 UserNo
     */
    private List<String> submitUser;
    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 客户业务员修改表单
     */
    private List<CusCustomerSalesmanOaDTO> cusCustomerSalesmen;

    /**
     * oa流程表单
     */
    private CommonTableKeyDTO tableKeyJson;

}
