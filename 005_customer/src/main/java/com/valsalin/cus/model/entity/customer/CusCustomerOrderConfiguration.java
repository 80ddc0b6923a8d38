/*
 * Entity for one customer's ordering configuration row: a product snapshot (product, specification
 * and brand codes and names) plus an allowed ordering time window, linked to its parent customer
 * record through cusCustomerId; its BizLogField annotations choose which fields appear in the
 * cus_log business log and under what description.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户下单配置
 */
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户下单配置明细", isInsertEnabled = true)
@Data
public class CusCustomerOrderConfiguration extends BaseDo implements Serializable {

    // 主表id
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    // 商品编码
    @BizLogField(fieldDesc = "商品编码")
    private String thirdProductNum;

    /**
     * Excluded from the business log, so changes to this id are not recorded there; only the code
     * and name fields below are.
     */
    @BizLogField(isExclude = true)
    private Long psSpuId;
    /**
     * Shares the "商品编码" description with thirdProductNum, so log entries for both carry the same
     * label.
     */
    @BizLogField(fieldDesc = "商品编码")
    private String psSpuCode;
    @BizLogField(fieldDesc = "商品名称")
    private String psSpuName;
    /**
     * Excluded from logging, like psSpuId.
     */
    @BizLogField(isExclude = true)
    private Long psSkuId;
    @BizLogField(fieldDesc = "规格编码")
    private String psSkuCode;
    @BizLogField(fieldDesc = "规格名称")
    private String psSkuName;
    @BizLogField(fieldDesc = "商品条码")
    private String psBarCode;
    @BizLogField(fieldDesc = "商品单位")
    private String psUnit;
    @BizLogField(fieldDesc = "商品规格值")
    private String psSkuSpecValue;
    /**
     * Excluded from logging; the brand code and name below are logged instead.
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;
    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;

    // 下单配置-允许下单时间-开始时间
    @BizLogField(fieldDesc = "下单配置-允许下单时间-开始时间")
    private Date orderConfigStartTime;
    // 下单配置-允许下单时间-结束时间
    @BizLogField(fieldDesc = "下单配置-允许下单时间-结束时间")
    private Date orderConfigEndTime;
}
