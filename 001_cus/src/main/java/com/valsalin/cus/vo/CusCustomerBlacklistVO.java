/*
 * Describes one blacklist entry: the customer, the punish reason and rule, the brand, SPU or SKU
 * it targets, the low price seen, and its effect and approval states. It is a Lombok @Data bean
 * with no logic. The reason, rule and status fields are String codes listed in their comments, so
 * comparisons must use strings such as "2" and not numbers.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户黑名单（字段同 CusCustomerBlacklist）
 */
@Data
public class CusCustomerBlacklistVO {

    private Long id;
    /** 编码 */
    private String billNo;
    /** 客户id */
    private Long customerId;
    private String customerCode;
    /** 客户名称 */
    private String customerName;
    /** 处罚原因（1：低价销售，不配合控价） */
    private String punishReason;
    /** 处罚规则（1：不享受指定SKU的常规活动，2：不可购买指定SKU） */
    private String punishRule;
    /**
     * Brand, SPU and SKU each come as an id with a name and code beside it. The names and codes
     * are plain copies, so nothing here keeps them matching the id.
     */
    private Long psBrandId;
    /** 品牌名称 */
    private String psBrandName;
    /** 品牌编码 */
    private String psBrandCode;
    private Long psSpuId;
    /** 商品名称 */
    private String psSpuName;
    /** 商品编码 */
    private String psSpuCode;
    private Long psSkuId;
    /** 规格名称 */
    private String psSkuName;
    /** 规格编码 */
    private String psSkuCode;
    /** 低价价格 */
    private BigDecimal undersellPrice;
    private Long mdmBusinessDeptId;
    /** 客户事业部名称 */
    private String mdmBusinessDeptName;
    private Long mdmCauseDeptId;
    /** 业务员子部门名称 */
    private String mdmCauseDeptName;
    private Long mdmSalesmanId;
    /** 业务员名称 */
    private String mdmSalesmanName;
    /** 业务员编码 */
    private String mdmSalesmanCode;
    /** 生效状态（1：待生效，2：生效中，3：已失效） */
    private String activateStatus;
    /** 审核状态（1：未审核，2：新增审核中，3：新增审核驳回，4：新增已审核，5：移除审核中，6：移除审核驳回，7：移除已审核） */
    private String approvalStatus;
    /** 生效时间 */
    private Date activateTime;
    /** 失效时间 */
    private Date deactivateTime;
    /** 移除原因 */
    private String removeReason;
    /** 备注 */
    private String remark;
    /**
     * OA link as a String id, separate from oaCode below.
     */
    private String oaId;
    /** OA审批编号 */
    private String oaCode;
    /** 提交时间 */
    private Date submitTime;
    /** 提交人 */
    private String submitUser;
    /**
     * Audit trail of who created and last updated the entry, and when.
     */
    private String createUserName;
    private Date createTime;
    private String updateUserName;
    private Date updateTime;
}
