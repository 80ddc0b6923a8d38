/*
 * Holds one product-authorization detail row of a customer approval form: the product, SKU and
 * brand, each as an id, code and name, plus the start and end of the authorization period. Lombok
 * generates the accessors, and equals/hashCode compare only the fields declared here, not those of
 * BaseDo. The table annotation sends change logs for this entity to cus_log with inserts logged,
 * and each field's annotation decides whether and under what label it appears.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 客户审批单-授权信息-明细
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log",operateTableDesc = "客户审批单授权明细",isInsertEnabled = true)
public class CusCustomerAuthorizationInfoApproval extends BaseDo implements Serializable {

    /**
     * Links the row to its parent approval form and is marked as the master-table id field for
     * cus_customer_approval.
     */
    @BizLogField(masterTablleName = "cus_customer_approval",isMasterTableIdField = true)
    private Long cusCustomerApprovalId;

    /**
     * Numeric ids are kept out of the change log; the code and name fields beside them carry the
     * readable values.
     */
    @BizLogField(isExclude = true)
    private Long psSpuId;

    /**
     * 商品编码
     */
    @BizLogField(fieldDesc = "商品编码")
    private String psSpuCode;

    /**
     * 商品名称
     */
    @BizLogField(fieldDesc = "商品名称")
    private String psSpuName;

    /**
     * Excluded from the log like the product id; the SKU code and name are logged instead.
     */
    @BizLogField(isExclude = true)
    private Long psSkuId;

    /**
     * 规格编码
     */
    @BizLogField(fieldDesc = "规格编码")
    private String psSkuCode;

    /**
     * 规格名称
     */
    @BizLogField(fieldDesc = "规格名称")
    private String psSkuName;

    /**
     * 商品条码
     */
    @BizLogField(fieldDesc = "商品条码")
    private String psBarCode;

    /**
     * 商品单位
     */
    @BizLogField(fieldDesc = "商品单位")
    private String psUnit;

    /**
     * 商品规格值
     */
    @BizLogField(fieldDesc = "商品规格值")
    private String psSkuSpecValue;

    /**
     * Excluded from the log; the brand code and name are what appear in it.
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;

    /**
     * 品牌编码
     */
    @BizLogField(fieldDesc = "品牌编码")
    private String psBrandCode;

    /**
     * 品牌名称
     */
    @BizLogField(fieldDesc = "品牌名称")
    private String psBrandName;

    /**
     * 授权信息-开始时间
     */
    @BizLogField(fieldDesc = "授权信息-开始时间")
    private Date authorizationInfoStartTime;

    /**
     * 授权信息-结束时间
     */
    @BizLogField(fieldDesc = "授权信息-结束时间")
    private Date authorizationInfoEndTime;

}
