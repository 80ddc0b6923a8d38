/*
 * Holds one imported spreadsheet row keyed by customer code. EasyPOI fills customerCode from its
 * column, and Bean Validation rejects a blank code or any non-alphanumeric character.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImportCustomerBaseExcelDTO implements Serializable {

    private static final long serialVersionUID = -2768249367606952942L;

    @Excel(name = "客户编码*")
    @NotBlank(message = "客户编码*不能为空")
    @Pattern(regexp = "^[0-9a-zA-Z]*$", message = "只允许数字和字母")
    private String customerCode;

    /**
     * No column maps here, so this stays null after import until other code sets it.
     */
    private Long cusCustomerId;
}
