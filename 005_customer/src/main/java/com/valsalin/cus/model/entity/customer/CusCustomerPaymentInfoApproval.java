package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客户付款审批信息
 * </p>
 *
 */
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户付款审批信息")
@EqualsAndHashCode(callSuper = false)
@Data
public class CusCustomerPaymentInfoApproval extends CusCustomerPaymentInfo {

    /**
     * 主表id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerId;

    /**
     * 账号
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "账号")
    private String account;


    /**
     * 审批表外键
     */
    @BizLogField(isExclude = true)
    @TableField(exist = false)
    private Long approvalId;

    /**
     * 重新提交标识
     */
    @BizLogField(isExclude = true)
    private Integer isResubmit;

    /**
     * 删除标识
     */
    private Integer isDelete;
}
