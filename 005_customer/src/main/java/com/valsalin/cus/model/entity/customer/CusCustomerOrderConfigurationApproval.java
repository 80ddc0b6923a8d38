/*
 * Holds one product's order-configuration row on a customer approval: product, SKU and brand ids
 * with their codes and names, plus a start and end time for when ordering is allowed. @BizLogTable
 * sends change logs for this entity to cus_log, with inserts logged too. Lombok generates the
 * accessors and toString, and equals/hashCode ignore the fields inherited from BaseDo.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 客户审批单下单配置明细
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批单下单配置明细", isInsertEnabled = true)
public class CusCustomerOrderConfigurationApproval extends BaseDo implements Serializable {

    /**
     * Marked as the master-table id, so each logged change is tied to its parent
     * cus_customer_approval record.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerApprovalId;

    /**
     * The numeric ids are flagged isExclude, so logs describe the product by the readable code and
     * name fields instead.
     */
    @BizLogField(isExclude = true)
    private Long psSpuId;

    @BizLogField(fieldDesc = "商品编码")
    private String psSpuCode;

    @BizLogField(fieldDesc = "商品名称")
    private String psSpuName;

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

    @BizLogField(isExclude = true)
    private Long psBrandId;

    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;

    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;

    /**
     * Together with orderConfigEndTime, this gives the window in which ordering is allowed for
     * this product.
     */
    @BizLogField(fieldDesc = "下单配置-允许下单时间-开始时间")
    private Date orderConfigStartTime;

    @BizLogField(fieldDesc = "下单配置-允许下单时间-结束时间")
    private Date orderConfigEndTime;

}
