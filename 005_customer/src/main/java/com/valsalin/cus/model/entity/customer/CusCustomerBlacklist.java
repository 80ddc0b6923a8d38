/*
 * Holds one customer blacklist entry: a customer, a punishment reason and rule, and the brand,
 * product (SPU) or specification (SKU) it covers, with department, salesman, status and OA
 * submission data. Lombok's @Data generates the getters, setters, equals, hashCode and toString,
 * and BaseDo is the shared base. @BizLogTable names "cus_log" as the log table for this type. Each
 * field's @BizLogField either excludes it from logging or gives it a label. Status-like fields are
 * stored as string codes that SelectorLogValueParser maps to labels through parserParams, so
 * activateStatus "2" is logged as its second label.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户黑名单
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户黑名单")
public class CusCustomerBlacklist extends BaseDo implements Serializable {
    /**
     * A fixed version ID keeps the serialized form stable across recompiles; changing it makes
     * instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The primary key, bill number and customer ID are excluded from the log, so a change to them
     * leaves no labeled entry.
     */
    @BizLogField(isExclude = true)
    private Long id;
    /**
     * 编码
     */
    @BizLogField(isExclude = true)
    private String billNo;
    /**
     * 客户id
     */
    @BizLogField(isExclude = true)
    private Long customerId;
    /**
     * The customer code is logged in place of the excluded customerId, so log readers see a
     * readable identifier.
     */
    @BizLogField(fieldDesc = "客户编码")
    private String customerCode;
    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String customerName;
    /**
     * 处罚原因（1：低价销售，不配合控价）
     */
    @BizLogField(fieldDesc = "处罚原因",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'低价销售，不配合控价',2:'销售非授权渠道'}")
    private String punishReason;
    /**
     * 处罚规则（1：不享受指定SKU的常规活动，2：不可购买指定SKU）
     */
    @BizLogField(fieldDesc = "处罚规则",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'不享受指定SKU的常规活动',2:'不可购买指定SKU',3:'不可购买指定品牌'}")
    private String punishRule;
    /**
     * The brand ID is excluded while the brand name and code are logged; a brand can be chosen
     * even though the rule codes in parserParams also name SKU-level rules.
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;
    /**
     * 品牌名称
     */
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;
    /**
     * 品牌编码
     */
    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;
    /**
     * The product ID is excluded; only the product name and code reach the log.
     */
    @BizLogField(isExclude = true)
    private Long psSpuId;
    /**
     * 商品名称
     */
    @BizLogField(fieldDesc = "商品名称")
    private String psSpuName;
    /**
     * 商品编码
     */
    @BizLogField(fieldDesc = "商品编码")
    private String psSpuCode;
    /**
     * The specification ID is excluded; its name and code carry the log entry instead.
     */
    @BizLogField(isExclude = true)
    private Long psSkuId;
    /**
     * 规格名称
     */
    @BizLogField(fieldDesc = "规格名称")
    private String psSkuName;
    /**
     * 规格编码
     */
    @BizLogField(fieldDesc = "规格编码")
    private String psSkuCode;
    /**
     * 低价价格
     */
    @BizLogField(fieldDesc = "低价价格")
    private BigDecimal undersellPrice;
    /**
     * The business department ID is excluded and only its name is logged.
     */
    @BizLogField(isExclude = true)
    private Long mdmBusinessDeptId;
    /**
     * 客户事业部名称
     */
    @BizLogField(fieldDesc = "客户事业部名称")
    private String mdmBusinessDeptName;
    /**
     * The same pattern applies to the salesman's sub-department: the ID is excluded and only the
     * name is logged.
     */
    @BizLogField(isExclude = true)
    private Long mdmCauseDeptId;
    /**
     * 业务员子部门名称
     */
    @BizLogField(fieldDesc = "业务员子部门名称")
    private String mdmCauseDeptName;
    /**
     * The salesman ID is excluded, while the salesman's name and code are both logged.
     */
    @BizLogField(isExclude = true)
    private Long mdmSalesmanId;
    /**
     * 业务员名称
     */
    @BizLogField(fieldDesc = "业务员名称")
    private String mdmSalesmanName;
    /**
     * 业务员编码
     */
    @BizLogField(fieldDesc = "业务员编码")
    private String mdmSalesmanCode;
    /**
     * 生效状态（1：待生效，2：生效中，3：已失效）
     */
    @BizLogField(fieldDesc = "生效状态",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'待生效',2:'生效中',3:'已失效'}")
    private String activateStatus;
    /**
     * 审核状态（1：未审核，2：新增审核中，3：新增审核驳回，4：新增已审核，5：移除审核中，6：移除审核驳回，7：移除已审核）
     */
    @BizLogField(fieldDesc = "审核状态",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'未审核',2:'新增审核中',3:'新增审核驳回',4:'新增已审核',5:'移除审核中',6:'移除审核驳回',7:'移除已审核'}")
    private String approvalStatus;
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
     * 移除原因
     */
    @BizLogField(fieldDesc = "移除原因")
    private String removeReason;
    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;
    /**
     * The OA ID is excluded, while the OA approval code is logged.
     */
    @BizLogField(isExclude = true)
    private String oaId;
    /**
     * OA审批编号
     */
    @BizLogField(fieldDesc = "OA审批编号")
    private String oaCode;
    /**
     * 提交时间
     */
    @BizLogField(fieldDesc = "提交时间",
            logValueParser = "DateTimeLogValueParser")
    private Date submitTime;
    /**
     * 提交人
     */
    @BizLogField(fieldDesc = "提交人")
    private String submitUser;
}
