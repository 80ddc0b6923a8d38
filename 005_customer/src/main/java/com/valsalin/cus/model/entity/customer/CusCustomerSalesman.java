/*
 * Describes one link between a customer and a salesman for one brand, together with its activation
 * and approval state, its OA approval data and who submitted or deactivated it. Lombok generates
 * the accessors, and equality ignores the fields inherited from BaseDo. The BizLogField
 * annotations control what the business log records in the cus_log table: fields marked isExclude
 * are left out, and the others are recorded under their fieldDesc label. The two status codes are
 * turned into their labels through parserParams, so 2 in activateStatus is logged as 生效中.
 * cusCustomerName is marked exist = false, so MyBatis-Plus does not map it to a column and it only
 * carries a value filled in outside the table. CusCustomerSalesmanHistory extends this class with
 * the same log table and description, so every field added here also becomes part of the history
 * record.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户关联业务员信息
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户关联业务员信息")
@EqualsAndHashCode(callSuper = false)
public class CusCustomerSalesman extends BaseDo implements Serializable {
    /**
     * Java serialization checks this value when reading a stored object back, so changing it makes
     * objects saved before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The record id is excluded from the business log, as are the other id fields and pid.
     */
    @BizLogField(isExclude = true)
    private Long id;
    /**
     * 父id
     */
    @BizLogField(isExclude = true)
    private Long pid;

    /**
     * 客户id
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerId;

    /**
     * 审请单id
     */
    @BizLogField(isExclude = true)
    private Long cusApprovalId;

    /**
     * 客户名称
     */
    @TableField(exist = false)
    private String cusCustomerName;

    /**
     * 品牌id
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;
    /**
     * 品牌编码
     */
    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;

    /**
     * 品牌名称
     */
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;

    /**
     * 品牌状态
     */
    @BizLogField(fieldDesc = "品牌状态")
    private String psBrandStatus;

    /**
     * 业务员id
     */
    @BizLogField(isExclude = true)
    private Long mdmSalesmanId;

    /**
     * 业务员编码
     */
    @BizLogField(fieldDesc = "业务员编码")
    private String mdmSalesmanCode;

    /**
     * 业务员名称
     */
    @BizLogField(fieldDesc = "业务员名称")
    private String mdmSalesmanName;

    /**
     * 状态
     */
    @BizLogField(fieldDesc = "业务员状态")
    private String mdmSalesmanStatus;

    /**
     * 业务员子部门id
     */
    @BizLogField(isExclude = true)
    private Long mdmCauseDeptId;

    /**
     * 业务员子部门名称
     */
    @BizLogField(fieldDesc = "业务员子部门名称")
    private String mdmCauseDeptName;
    /**
     * 业务员类型
     */
    @BizLogField(isExclude = true)
    private String type;

    /**
     * 生效状态 1:待生效,2:生效中,3:已失效
     */
    @BizLogField(fieldDesc = "生效状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'待生效',2:'生效中',3:'已失效'}")
    private String activateStatus;

    /**
     * 审核状态 1:待审核,2:审核中,3:审核驳回,4:审核通过
     */
    @BizLogField(fieldDesc = "审核状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'待审核',2:'审核中',3:'审核驳回',4:'审核通过'}")
    private String approvalStatus;
    /**
     * 驳回原因
     */
    @BizLogField(fieldDesc = "驳回原因")
    private String rejectReason;

    /**
     * 失效原因
     */
    @BizLogField(isExclude = true)
    private String deactivateReason;

    /**
     * 生效时间
     */
    @BizLogField(isExclude = true)
    private Date activateTime;

    /**
     * 失效时间
     */
    @BizLogField(isExclude = true)
    private Date deactivateTime;

    /**
     * 失效人id
     */
    @BizLogField(isExclude = true)
    private Long deactivateUserId;

    /**
     * 失效人名称
     */
    @BizLogField(fieldDesc = "失效人")
    private String deactivateUserName;

    /**
     * 审核流流程id
     */
    @BizLogField(isExclude = true)
    private String oaId;

    /**
     * 审批编号
     */
    @BizLogField(fieldDesc = "OA审批编号")
    private String oaCode;

    /**
     * 提交时间
     */
    @BizLogField(fieldDesc = "提交时间", logValueParser = "DateTimeLogValueParser")
    private Date submitTime;

    /**
     * 提交人id
     */
    @BizLogField(isExclude = true)
    private Long submitUserId;

    /**
     * 提交人
     */
    @BizLogField(fieldDesc = "提交人姓名")
    private String submitUserName;

}
