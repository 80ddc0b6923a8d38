/*
 * Holds one SKU line under a customer store's authorized brand: SKU and SPU IDs, codes and names,
 * a batch number, a BigDecimal quantity and an order time, tied by ID to the store authorization,
 * the authorized-brand record and its contract. Lombok @Data supplies the accessors, and the
 * BizLog annotations configure change logging to cus_log with inserts enabled. ID fields are
 * marked excluded from that logging, while readable fields carry a description.
 */
package com.valsalin.cus.model.entity.customer.auth;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 客户店铺授权店铺品牌
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺授权店铺品牌", isInsertEnabled = true)
public class CusCustomerStoreAuthBrandSku extends BaseDo implements Serializable {
    /**
     * This class is Serializable, and this fixed version must stay the same so previously
     * serialized instances can still be read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 所属客户店铺授权id
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerStoreAuthId;
    /**
     * 所属客户店铺授权品牌id
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerStoreAuthBrandId;
    /**
     * 所属合同id（cus_customer_store_auth_brand_contract_id）
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerStoreAuthBrandContractId;

    /**
     * sku id
     */
    @BizLogField(isExclude = true)
    private Long psSkuId;
    /**
     * sku编码
     */
    @BizLogField(fieldDesc = "商品sku编码")
    private String psSkuCode;
    /**
     * sku名称
     */
    @BizLogField(fieldDesc = "商品sku名称")
    private String psSkuName;

    /**
     * spu id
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
     * 批采号
     */
    @BizLogField(fieldDesc = "批采号")
    private String batchNo;
    /**
     * 数量
     */
    @BizLogField(fieldDesc = "数量")
    private BigDecimal num;

    /**
     * 下单时间
     */
    @BizLogField(fieldDesc = "下单时间")
    private Date orderTime;
}
