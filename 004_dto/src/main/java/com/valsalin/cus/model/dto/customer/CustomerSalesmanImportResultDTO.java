package com.valsalin.cus.model.dto.customer;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户业务员导入/提交结果：业务员关联信息加行号与错误信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerSalesmanImportResultDTO extends CustomerSalesmanDTO {

    /** 行号 */
    private Integer rowNo;

    /** 错误信息 */
    private String errorMessage;
}
