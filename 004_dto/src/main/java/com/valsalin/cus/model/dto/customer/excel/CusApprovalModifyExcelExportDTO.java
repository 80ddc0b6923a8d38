/*
 * Holds one row of an EasyPOI Excel export of customer modification-approval records. Each @Excel
 * field becomes a column headed by its annotation name, and the code that builds the row list
 * fills in the values.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.util.Date;

@Data
public class CusApprovalModifyExcelExportDTO {

    @Excel(name = "审核单号")
    private String billNo;

    @Excel(name = "客户编码")
    private String customerCode;

    @Excel(name = "客户名称")
    private String customerName;

    /**
     * Type, source, role and status are plain strings written as-is, since no replace mapping is
     * declared.
     */
    @Excel(name = "申请类型")
    private String applyType;

    @Excel(name = "申请来源")
    private String applySource;

    @Excel(name = "来源端")
    private String applySourcePlatform;

    @Excel(name = "客户角色")
    private String customerRole;

    @Excel(name = "修改审核状态")
    private String approvalStatus;

    @Excel(name = "提交人")
    private String submitUserName;

    /**
     * None of the Date columns sets a format attribute.
     */
    @Excel(name = "提交时间")
    private Date submitTime;

    @Excel(name = "审批时间")
    private Date approveTime;

    @Excel(name = "撤销人")
    private String cancelUserName;

    @Excel(name = "撤销时间")
    private Date cancelTime;

    @Excel(name = "创建人")
    private String createUserName;

    @Excel(name = "创建时间")
    private Date createTime;

    @Excel(name = "更新人")
    private String updateUserName;

    @Excel(name = "更新时间")
    private Date updateTime;
}
