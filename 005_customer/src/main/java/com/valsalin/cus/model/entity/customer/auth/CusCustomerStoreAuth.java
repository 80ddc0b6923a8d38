/*
 * Holds one customer store authorization application record, with its source, business-unit and
 * department, salesman, review status and times, submitter, and rejection reason. The BizLogTable
 * and BizLogField annotations tie it to business logging in cus_log, with inserts enabled. Fields
 * marked isExclude are left out of that log. For the others, fieldDesc gives the label, and
 * SelectorLogValueParser maps stored codes to text, such as checkStatus "3" to 审核驳回.
 * dingDingDeptId is declared non-persistent through TableField(exist = false), so it only carries
 * a value in memory. Lombok generates the accessors, and equals/hashCode ignore the BaseDo fields
 * because callSuper is false.
 */
package com.valsalin.cus.model.entity.customer.auth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * cus_customer_store_auth
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺授权申请",isInsertEnabled = true)
public class CusCustomerStoreAuth extends BaseDo implements Serializable {

    /**
     * Fixed serialization version; changing it stops instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    /** 认证编号 */
    @BizLogField(isExclude = true)
    private String code;

    /** oa申请id: */
    @BizLogField(isExclude = true)
    private String oaId;

    /** 申请来源 */
    @BizLogField(fieldDesc = "申请来源",logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户申请',2:'后台申请'}")
    private String applicationSource;

    /** 事业部id */
    @BizLogField(isExclude = true)
    private Long mdmCauseDeptId;

    /** 所属事业部 */
    @BizLogField(fieldDesc = "所属事业部")
    private String mdmCauseDeptName;

    /** 客户部门ID */
    private Long mdmDeptId;

    /** 客户部门名称 */
    private String mdmDeptName;

    /** 业务员id */
    @BizLogField(isExclude = true)
    private Long salesmanId;

    /** 业务员 */
    @BizLogField(fieldDesc = "业务员")
    private String salesmanName;

    /** 审核状态 */
    @BizLogField(fieldDesc = "审核状态",logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核',2:'审核中',3:'审核驳回',4:'已审核'}")
    private String checkStatus;

    /** 备注 */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /** 提交人用户id */
    @BizLogField(isExclude = true)
    private Long submitUserId;

    /** 提交人姓名 */
    @BizLogField(fieldDesc = "提交人")
    private String submitUserName;

    /** 提交时间 */
    @BizLogField(fieldDesc = "提交时间")
    private Date submitTime;

    /** 审核时间 */
    @BizLogField(fieldDesc = "审核时间")
    private Date checkTime;

    /** 审核驳回时间 */
    @BizLogField(fieldDesc = "审核驳回时间")
    private Date checkRejectTime;

    /** 钉钉部门id，非表字段 */
    @TableField(exist = false)
    private Long dingDingDeptId;

    /** 审核驳回原因 */
    @BizLogField(fieldDesc = "审核驳回原因")
    private String rejectionReason;

}
