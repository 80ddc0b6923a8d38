/*
 * Carries one customer–salesman association row as a plain data holder, with no logic of its own.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString from the fields, so
 * adding or renaming a field changes the accessor names that callers and JSON mapping rely on. The
 * fields group into customer identity, brand, the MDM salesman and departments, the legacy
 * salesman and department, OA submission and approval data, and activation and deactivation
 * records. Each Date field is annotated for fastjson with the pattern yyyy-MM-dd HH:mm:ss, so it
 * is written as text with second precision rather than as a raw timestamp. The flags and statuses
 * are held as Strings, so their allowed values are set by whatever code fills them, not by this
 * class.
 */
package com.valsalin.cus.vo;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;

/**
 * <p>
 * 客户业务员关联表
 * </p>
 *
 */
@Data
public class CustomerSalesmanVO {


    /**
     * 客户业务员表 ID
     */
    private Long id;

    /**
     * 客户业务员表父 ID
     */
    private Long pid;

    /**
     * 客户 ID
     */
    private Long cusCustomerId;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 第三方客户编码
     */
    private String thirdCustomerCode;

    /**
     * A second customer code held beside customerCode and thirdCustomerCode; nothing here links or
     * syncs these fields, so each carries only what the caller sets on it.
     */
    private String cusCustomerCode;

    /**
     * 客户类型
     */
    private String customerCategory;

    /**
     * 启用状态
     */
    private String cusEnableStatus;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌状态
     */
    private String psBrandStatus;

    /**
     * MDM业务员Id
     */
    private Long mdmSalesmanId;

    /**
     * MDM业务员编码
     */
    private String mdmSalesmanCode;

    /**
     * MDM业务员名称
     */
    private String mdmSalesmanName;

    /**
     * MDM业务员状态
     */
    private String mdmSalesmanStatus;

    /**
     * MDM业务归属部门Id
     */
    private Long mdmCauseDeptId;

    /**
     * MDM业务员归属部门名称
     */
    private String mdmCauseDeptName;

    /**
     * 存量业务员Id
     */
    private Long oldSalesmanId;

    /**
     * 存量业务员编码
     */
    private String oldSalesmanCode;

    /**
     * 存量业务员名称
     */
    private String oldSalesmanName;

    /**
     * 存量业务归属部门Id
     */
    private Long oldCauseDeptId;

    /**
     * 存量业务归属部门名称
     */
    private String oldCauseDeptName;

    /**
     * MDM业务员所属部门ID
     */
    private Long mdmBusinessDeptId;

    /**
     * MDM业务员所属部门名称
     */
    private String mdmBusinessDeptName;

    /**
     * oa钉钉号
     */
    private String oaDingdingCode;

    /**
     * 手机号
     */
    private String mdmSalesmanPhone;

    /**
     * 提交时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date submitTime;

    /**
     * 提交人ID
     */
    private Long submitUserId;

    /**
     * 提交人名称
     */
    private String submitUserName;

    /**
     * 驳回原因
     */
    private String rejectReason;

    /**
     * 启用时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date activateTime;

    /**
     * 停用原因
     */
    private String deactivateReason;

    /**
     * 停用时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date deactivateTime;

    /**
     * 停用人ID
     */
    private Long deactivateUserId;

    /**
     * 停用人
     */
    private String deactivateUserName;

    /**
     * 更新时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * OAID
     */
    private String oaId;

    /**
     * OA单号
     */
    private String oaCode;

    /**
     * 申请类型
     */
    private String type;

    /**
     * 申请类型描述
     */
    private String typeDesc;

    /**
     * 正在审核
     */
    private String isApproving;

    /**
     * 默认业务员
     */
    private String isDefault;

    /**
     * 启用状态
     */
    private String activateStatus;

    /**
     * 审核状态
     */
    private String approvalStatus;




}
