package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

/**
 * 客户地址（收货地址）审批 Entity
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户收货地址审批信息")
public class CusCustomerAddressApproval extends CusCustomerAddress {

    /**
     * 关联表cus_customer_approval(客户审批表)的id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerId;

    /**
     * 收货人手机（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "收货人手机")
    private String receiverPhone;

    /**
     * 详细地址（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "详细地址")
    private String address;

    /**
     * 用户id
     */
    @TableField(exist = false)
    @BizLogField(isExclude = true)
    private Long userId;

    /**
     * 修改次数
     */
    @TableField(exist = false)
    @BizLogField(isExclude = true)
    private Integer modifyCount;

    /**
     * 是否重新提交审批
     */
    @BizLogField(isExclude = true)
    private Integer isResubmit;


    /**
     * 是否需要审批
     */
    @TableField(exist = false)
    private Boolean needSubmit;

    /**
     * 原客户地址id
     */
    @TableField(exist = false)
    private Long originId;

    /**
     * 审批id
     */
    @TableField(exist = false)
    @BizLogField(isExclude = true)
    private Long approvalId;

    /**
     * 删除标记
     */
    private Integer isDelete;
}
