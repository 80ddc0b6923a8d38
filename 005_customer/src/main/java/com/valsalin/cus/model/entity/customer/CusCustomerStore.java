/*
 * Maps one customer store and tags its fields for the cus_log business log, as CusCustomerAddress
 * does. Contact phone, WeChat and email carry @EnDecryptField. Two coded fields carry parserParams
 * maps: currency 2 reads 美元, and the managerPosition codes 1 to 8 match
 * CustomerContactPositionEnum, so that enum and this map should change together.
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
 * <p>
 * 客户店铺信息，表 cus_customer_store
 * </p>
 * No @TableName: MyBatis-Plus also reads it from superclasses (see CusCustomerAddress).
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺信息", isInsertEnabled = true)
public class CusCustomerStore extends BaseDo implements Serializable {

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
     * The customer name is stored on the row but excluded from the log.
     */
    @BizLogField(isExclude = true)
    private String cusCustomerName;

    /**
     * 店铺编码
     */
    @BizLogField(fieldDesc = "店铺编码")
    private String storeCode;

    @BizLogField(fieldDesc = "店铺名称")
    private String storeName;

    /**
     * 平台店铺ID
     */
    @BizLogField(fieldDesc = "店铺ID")
    private String storeId;

    /**
     * storeType has a label but no parserParams map.
     */
    @BizLogField(fieldDesc = "店铺类型")
    private String storeType;

    /**
     * 渠道类型 online线上 offline线下
     */
    @BizLogField(fieldDesc = "渠道类型")
    private String channelType;

    /**
     * 渠道（mdm平台）id、编码、名称
     */
    @BizLogField(isExclude = true)
    private Long channelId;

    /**
     * Only the channel name is labelled for the log; its id and code are excluded.
     */
    @BizLogField(isExclude = true)
    private String channelCode;

    @BizLogField(fieldDesc = "渠道")
    private String channel;

    /**
     * 店铺地址
     */
    @BizLogField(fieldDesc = "店铺地址")
    private String urlOrAddress;

    /**
     * 币别 1人民币 2美元 3港元
     */
    @BizLogField(fieldDesc = "币别", parserParams = "{1:'人民币',2:'美元',3:'港元'}", logValueParser = "SelectorLogValueParser")
    private Integer currency;

    /**
     * 淘宝店铺信用级别
     */
    @BizLogField(fieldDesc = "淘宝店铺信用级别")
    private String platformCreditLevel;

    /**
     * 联系人名称
     */
    @BizLogField(fieldDesc = "联系人名称")
    private String storeManager;

    /**
     * 联系人职位
     */
    @BizLogField(fieldDesc = "联系人职位", parserParams = "{1:'老板',2:'运营',3:'采购',4:'财务',5:'客服',6:'伴侣',7:'技术',8:'其他'}", logValueParser = "SelectorLogValueParser")
    private Integer managerPosition;

    /**
     * The contact phone is encrypted and logged under its label, while the hash and other phone
     * columns below are excluded.
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "联系人手机")
    private String managerPhone;

    @BizLogField(isExclude = true)
    private String managerHashPhone;

    @BizLogField(isExclude = true)
    private String managerTominPhone;

    /**
     * The WeChat id and email are also encrypted but, unlike the phone, have no companion columns.
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "联系人微信号")
    private String managerWechat;

    @EnDecryptField
    @BizLogField(fieldDesc = "联系人邮箱")
    private String managerEmail;

    /**
     * The remark is free text and is labelled for the log.
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * 审批表外键（cus_customer_store_approval.id）
     */
    @BizLogField(isExclude = true)
    private Long approvalId;
}
