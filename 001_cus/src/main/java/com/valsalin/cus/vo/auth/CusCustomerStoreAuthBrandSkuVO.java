package com.valsalin.cus.vo.auth;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * B端客户店铺授权的sku授权范围
 * </p>
 *
 */
@Data
public class CusCustomerStoreAuthBrandSkuVO extends BaseDo implements Serializable {


    /**
     * B端客户店铺授权 主键
     */
    private Long cusCustomerStoreAuthId;

    /**
     * B端客户店授权品牌 主键
     */
    private Long cusCustomerStoreAuthBrandId;


    /**
     * sku_id
     */
    private Long psSkuId;

    /**
     * sku编码
     */
    private String psSkuCode;

    /**
     * sku名称
     */
    private String psSkuName;

    /**
     * spu_id
     */
    private Long psSpuId;

    /**
     * spu编码
     */
    private String psSpuCode;

    /**
     * spu名称
     */
    private String psSpuName;

}
