/*
 * Holds one row of a customer-add approval export. easypoi reads each @Excel field and writes its
 * value under the column header given by name. Lombok's @Data supplies the getters and setters
 * that callers use to fill each row before export.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.framework.model.anntation.EnDecryptField;

import lombok.Data;

import java.util.Date;

@Data
public class CusApprovalAddExcelExportDTO {

    /**
     * The name attribute is the header text written into the sheet, so renaming it changes the
     * exported column title.
     */
    @Excel(name = "审核单号")
    private String billNo;

    /**
     * 客户编码
     */
    @Excel(name = "客户编码")
    private String customerCode;

    /**
     * No field here uses a replace mapping, so codes such as this type are written exactly as the
     * caller sets them and must already be display text.
     */
    @Excel(name = "申请类型")
    private String applyType;

    /**
     *  客户来源
     */
    @Excel(name = "客户来源")
    private String customerSource;



    /**
     * 客户来源平台
     */
    @Excel(name = "来源端")
    private String customerSourcePlatform;

    /**
     *  客户角色
     */
    @Excel(name = "客户角色")
    private String customerRole;

    /**
     *  客户名称
     */
    @Excel(name = "客户名称")
    private String customerName;


    /**
     * mdm端绑定的事业部名称
     */
    @Excel(name = "所属事业部")
    private String mdmDepartmentName;
    /**
     * 新增审核状态
     */
    @Excel(name = "新增审核状态")
    private String approvalStatus;


    /**
     *  客户类型
     */
    @Excel(name = "客户类型")
    private Integer customerType;


    /**
     * 省
     */
    @Excel(name = "省")
    private String province;

    /**
     * 市
     */
    @Excel(name = "市")
    private String city;

    // 加密字段
    @EnDecryptField
    @Excel(name = "办公详细地址")
    private String address;

    @Excel(name = "默认结算方式")
    private String settleType;

    @Excel(name = "采购模式")
    private String purchaseMode;

    @Excel(name = "客户分类")
    private String customerCategory;

    /**
     * Both flags are Strings, so the caller decides the yes/no text that appears in these cells.
     */
    @Excel(name = "是否有店铺")
    private String isHasStore;

    @Excel(name = "是否为无痕发货")
    private String isTracelessDelivery;

    @Excel(name = "个人发票抬头默认规则")
    private String invoiceTitleDefaultRule;

    @Excel(name = "发票备注规则")
    private String invoiceRemarkRule;

    /**
     *  客户登录账号
     */
    @Excel(name = "客户登录账号")
    private String customerAccountName;


    @EnDecryptField
    @Excel(name = "客户账号绑定手机号")
    private String customerAccountPhone;


    @Excel(name = "平台")
    private String mdmPlatformName;

    @Excel(name = "第三方编码")
    private String thirdCustomerCode;



    @Excel(name = "提交人")
    private String submitUserName;

    /**
     * None of the Date fields sets a format attribute, so their cell text follows easypoi's
     * default handling of Date values.
     */
    @Excel(name = "提交时间")
    private Date submitTime;

    @Excel(name = "审批时间")
    private Date approveTime;


    @Excel(name = "创建人")
    private String createUserName;

    @Excel(name = "创建时间")
    private Date createTime;


    @Excel(name = "更新人")
    private String updateUserName;

    @Excel(name = "更新时间")
    private Date updateTime;
}
