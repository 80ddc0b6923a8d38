/*
 * Data access for the SKU rows under a store authorization brand, built on MyBatis-Plus
 * ServiceImpl. Deletes and lookups by authorization id, and the lookup by brand row id, are built
 * as lambda wrappers. The parameter query and the uniqueness check go straight to mapper queries.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreAuthBrandSkuMapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 门店授权品牌sku
 * </p>
 *
 */
@Service
public class CusCustomerStoreAuthBrandSkuServiceImpl extends ServiceImpl<CusCustomerStoreAuthBrandSkuMapper, CusCustomerStoreAuthBrandSku> implements CusCustomerStoreAuthBrandSkuService {

    @Autowired
    private CusCustomerStoreAuthBrandSkuMapper cusCustomerStoreAuthBrandSkuMapper;

    @Override
    public void removeByAuthId(Long authId) {
        // Removes all SKU rows of the authorization regardless of brand; saveCustomerStoreAuth
        // calls it before saving the replacement SKUs.
        LambdaQueryWrapper<CusCustomerStoreAuthBrandSku> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthId, authId);
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrandSku> selectByAuthId(Long authId) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrandSku> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthId, authId);
        return this.list(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrandSku> queryByParam(CustomerStoreAuthQueryDTO dto) {
        return cusCustomerStoreAuthBrandSkuMapper.queryByParam(dto);
    }

    @Override
    public List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(Long skuId, Long customerStoreAuthId, StoreAuthBrandDTO brandDTO) {
        // Returns whatever rows the mapper query matches for this SKU id, authorization id and
        // brand data; the result is a list, so several matches can come back.
        return cusCustomerStoreAuthBrandSkuMapper.selectForUniqueCheck(skuId, customerStoreAuthId, brandDTO);
    }

    @Override
    public List<CusCustomerStoreAuthBrandSku> selectByAuthBrandIds(List<Long> brandIds) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrandSku> wrapper = new LambdaQueryWrapper<>();
        // brandIds are ids of store authorization brand rows, matched against each SKU row's brand
        // link, so one call fetches the SKUs of several brand rows.
        wrapper.in(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId, brandIds);
        return this.list(wrapper);
    }
}
