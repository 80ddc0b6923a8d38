package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户店铺授权商品 Mapper 接口
 * </p>
 */
public interface CusCustomerStoreAuthBrandSkuMapper extends BaseMapper<CusCustomerStoreAuthBrandSku> {

    /**
     * 根据授权状态查询
     * @param param 查询参数
     */
    List<CusCustomerStoreAuthBrandSku> queryByParam(@Param("dto") CustomerStoreAuthQueryDTO param);

    /**
     * 查询日期重叠的记录
     * @param skuId skuId
     * @param customerStoreAuthId 客户店铺授权id
     * @param param 品牌授权参数
     */
    List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(
        @Param("skuId") Long skuId,
        @Param("customerStoreAuthId") Long customerStoreAuthId,
        @Param("dto") StoreAuthBrandDTO param);
}
