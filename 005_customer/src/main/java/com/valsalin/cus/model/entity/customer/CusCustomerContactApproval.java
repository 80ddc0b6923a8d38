package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

/**
 * <p>
 * 客户联系人审批信息
 * </p>
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户联系人审批信息")
public class CusCustomerContactApproval extends CusCustomerContact {

    /**
     * 关联客户审批表主键id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerId;

    /**
     * 联系人手机号
     */
    @BizLogField(fieldDesc = "联系人手机号")
    @EnDecryptField
    private String contactPhone;

    /**
     * 联系人微信号
     */
    @BizLogField(fieldDesc = "联系人微信号")
    @EnDecryptField
    private String wechatNo;

    /**
     * 邮箱
     */
    @BizLogField(fieldDesc = "邮箱")
    @EnDecryptField
    private String email;

}
