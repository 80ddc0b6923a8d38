/*
 * Carries the same contact fields as the Excel contact import row but has no column mappings or
 * validation constraints, so its values are set in code rather than read from a sheet.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerContactExtendDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImportCustomerContactApprovalExcelDTO extends ImportCustomerContactExtendDTO implements Serializable {

    private static final long serialVersionUID = 7060239104285691590L;

    private String contactName;

    private String contactPhone;

    private String wechatNo;

    private String email;

    private String positionStr;

    private WhetherEnum isDefaultEnum;

    private String isDefaultNo;
}
