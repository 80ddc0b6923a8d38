/*
 * Maps one brand authorization granted to a customer store. The row holds the customer, store,
 * channel and brand details together with a validity window and a status. It is logged to cus_log
 * under its parent cus_customer_store_auth row, not under cus_customer as the store and address
 * entities are. Ids are excluded from the log while the matching codes and names carry labels.
 */
package com.valsalin.cus.model.entity.customer.auth;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户店铺品牌授权信息结果
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_store_auth_brand")
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺授权品牌", isInsertEnabled = true)
public class CusCustomerStoreAuthBrand extends BaseDo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 所属客户店铺授权id（cus_customer_store_auth）
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_store_auth")
    private Long cusCustomerStoreAuthId;
    /**
     * 客户店铺id（cus_customer_store）
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerStoreId;

    /**
     * cusCustomerId is excluded while the code and name are logged, the same split between id and
     * label that the store, channel and brand fields below use.
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerId;
    @BizLogField(fieldDesc = "客户编码")
    private String cusCustomerCode;
    @BizLogField(fieldDesc = "客户名称")
    private String cusCustomerName;
    /**
     * 是否有店铺 1是 0否
     */
    @BizLogField(fieldDesc = "是否有店铺", parserParams = "{1:'是',0:'否'}", logValueParser = "SelectorLogValueParser")
    private String isHaveStore;

    @BizLogField(fieldDesc = "店铺编码")
    private String storeCode;
    @BizLogField(fieldDesc = "店铺名称")
    private String storeName;
    /**
     * storeId is a String holding the platform's store id, which is different from the
     * cusCustomerStoreId key above.
     */
    @BizLogField(fieldDesc = "店铺ID")
    private String storeId;

    @BizLogField(isExclude = true)
    private Long channelId;
    @BizLogField(isExclude = true)
    private String channelCode;
    @BizLogField(fieldDesc = "渠道类型")
    private String channelType;
    @BizLogField(fieldDesc = "渠道")
    private String channel;
    @BizLogField(fieldDesc = "店铺地址")
    private String urlOrAddress;

    @BizLogField(isExclude = true)
    private Long psBrandId;
    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;
    /**
     * 合同类型 CustomerStoreAuthEnum.TemplateTypeEnum
     */
    @BizLogField(fieldDesc = "合同类型")
    private String templateType;
    /**
     * 授权有效期
     */
    @BizLogField(fieldDesc = "授权开始时间", logValueParser = "DateTimeLogValueParser")
    private Date startTime;
    /**
     * startTime and endTime are separate Dates with no ordering check here, and both name
     * DateTimeLogValueParser.
     */
    @BizLogField(fieldDesc = "授权结束时间", logValueParser = "DateTimeLogValueParser")
    private Date endTime;
    /**
     * 状态 1未创建 2已生效 3已失效
     */
    @BizLogField(fieldDesc = "状态", parserParams = "{1:'未创建',2:'已生效',3:'已失效'}", logValueParser = "SelectorLogValueParser")
    private String status;
    /**
     * GL展示标记 1是 0否
     */
    @BizLogField(isExclude = true)
    private String isGlShow;

    /**
     * The remark is free text and is labelled for the log.
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;
}
