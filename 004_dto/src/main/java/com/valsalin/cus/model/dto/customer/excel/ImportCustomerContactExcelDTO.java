/*
 * Maps one row of a contact import sheet. EasyPOI binds each annotated field to the column whose
 * header matches, and Bean Validation then checks the filled row. The default-contact cell becomes
 * a WhetherEnum by passing its text to the enum's getByDesc.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerContactExtendDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImportCustomerContactExcelDTO extends ImportCustomerContactExtendDTO implements Serializable {

    private static final long serialVersionUID = 7060239104285691590L;

    @Excel(name = "联系人名称*")
    @NotBlank(message = "不能为空")
    private String contactName;

    @Excel(name = "联系人手机号*")
    private String contactPhone;

    @Excel(name = "联系人微信号*")
    private String wechatNo;

    @Excel(name = "默认联系人邮箱")
    @Email(message = "格式错误")
    private String email;

    @Excel(name = "联系人职位*")
    @NotBlank(message = "不能为空")
    private String positionStr;

    @Excel(name = "默认联系人*", enumExportField = "desc", enumImportMethod = "getByDesc")
    @NotNull(message = "不能为空")
    private WhetherEnum isDefaultEnum;

    /**
     * No column maps here, so this stays null after import unless other code sets it.
     */
    private String isDefaultNo;

}
