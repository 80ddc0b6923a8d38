/*
 * Maps one main brand of a store's sales record. It links to cus_store_sale_base through
 * cusStoreSaleBaseId and keeps the brand code and name as given.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 客户店铺销售数据-主营品牌
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName("cus_store_goods_sale_main_brand")
public class CusStoreGoodsSaleMainBrand extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 店铺销售基本信息ID（cus_store_sale_base）
     */
    private Long cusStoreSaleBaseId;

    private String brandCode;

    private String brandName;
}
