/*
 * Maps a customer whitelist entry to cus_customer_whitelist through MyBatis-Plus, tying a customer
 * (id, name, code) and a department to a rule, an effective status and effective and expiry times.
 * whitelistRule and enableStatus are numeric codes held as Strings. For the cus_log log, each is
 * rendered by SelectorLogValueParser using its parserParams map: rule 1 or 2, and status 1
 * pending, 2 in effect, 3 expired. A new code needs a matching parserParams entry. The ids, the
 * whitelist code and both dates are marked isExclude.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * B端-模块 客户白名单表
 * </p>
 *
 */
@Data
@TableName("cus_customer_whitelist")
@BizLogTable(operateTableDesc = "客户白名单", logTableName = "cus_log")
public class CustomerWhitelist extends BaseDo implements Serializable {

    /**
     * Fixed at 1L; changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    @BizLogField(isExclude = true)
    private Long id;

    /**
     * 白名单编码
     */
    @BizLogField(isExclude = true)
    private String code;


    /**
     * 客户id
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerId;

    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String cusCustomerName;

    /**
     * 客户编码
     */
    @BizLogField(fieldDesc = "客户编码")
    private String cusCustomerCode;

    /**
     * 白名单规则
     */
    @BizLogField(fieldDesc = "白名单规则", logValueParser = "SelectorLogValueParser", parserParams = "{1:'免订单审批流程',2:'允许收货人手机及地址在同事业部下重复'}")
    private String whitelistRule;

    /**
     * 所属事业部id
     */
    @BizLogField(isExclude = true)
    private Long mdmDeptId;

    /**
     * 所属事业部名称
     */
    @BizLogField(fieldDesc = "所属事业部")
    private String mdmDeptName;

    /**
     * 生效状态 (1-待生效 2-生效中 3-已失效)
     */
    @BizLogField(fieldDesc = "生效状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'待生效',2:'生效中',3:'已失效'}")
    private String enableStatus;

    /**
     * 生效时间
     */
    @BizLogField(isExclude = true)
    private Date takeEffectTime;

    /**
     * 失效时间
     */
    @BizLogField(isExclude = true)
    private Date loseEfficacyTime;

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


}
