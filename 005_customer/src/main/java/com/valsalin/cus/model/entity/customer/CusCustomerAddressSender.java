/*
 * Maps one customer shipping (sender) address and tags it for the cus_log business log the same
 * way as the receiving address. It has no geocoding, type or approval fields but adds a logged
 * postcode. Sender phone and detailed address carry @EnDecryptField, and the companion phone
 * columns are excluded from the log.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 客户地址（发货地址），表 cus_customer_address_sender。
 * No @TableName: MyBatis-Plus also reads it from superclasses (see CusCustomerAddress).
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户发货地址信息", isInsertEnabled = true)
public class CusCustomerAddressSender extends BaseDo implements Serializable {

    /**
     * A fixed version id keeps serialized instances compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 关联客户表主键id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * 发货人
     */
    @BizLogField(fieldDesc = "发货人")
    private String senderName;

    /**
     * 发货人手机（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "发货人手机")
    private String senderPhone;

    @BizLogField(isExclude = true)
    private String senderHashPhone;

    @BizLogField(isExclude = true)
    private String senderTominPhone;

    /**
     * As in the receiving address, the region ids are excluded while the names beside them are
     * labelled for the log.
     */
    @BizLogField(isExclude = true)
    private Long provinceId;

    @BizLogField(fieldDesc = "省")
    private String province;

    @BizLogField(isExclude = true)
    private Long cityId;

    @BizLogField(fieldDesc = "市")
    private String city;

    @BizLogField(isExclude = true)
    private Long areaId;

    @BizLogField(fieldDesc = "区")
    private String area;

    /**
     * 详细地址（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "详细地址")
    private String address;

    /**
     * 发货邮编
     */
    @BizLogField(fieldDesc = "发货邮编")
    private String postcode;

    /**
     * 是否默认 1是 0否
     */
    @BizLogField(fieldDesc = "是否默认", parserParams = "{1:'是',0:'否'}", logValueParser = "SelectorLogValueParser")
    private Integer isDefault;
}
