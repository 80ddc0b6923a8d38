/*
 * Models one row of the customer salesman import sheet, mapped by EasyPOI and checked by Bean
 * Validation. Brand names, salesman code and default flag must all be non-blank, and the flag is
 * kept as raw text rather than converted.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerSalesmanExtendDTO;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 客户业务员导入模板
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerSalesmanExcelDTO  extends ImportCustomerSalesmanExtendDTO implements Serializable {


    private static final long serialVersionUID = -2847448975763308718L;
    /**
     * 品牌名称
     */
    @Excel(name = "品牌名称*")
    @NotBlank(message = "不能为空")
    private String psBrandNames;

    /**
     * 业务员编码
     */
    @Excel(name = "业务员编码*")
    @NotBlank(message = "不能为空")
    private String mdmSalesmanCode;

    /**
     * 是否默认业务员
     */
    @Excel(name = "是否默认业务员*")
    @NotBlank(message = "不能为空")
    private String isDefault;

    private String type;

    private Integer rowNo;


}
