/*
 * Declares data access for CusCustomerStoreAuthBrandContract rows on top of IService CRUD, with
 * lookups by store, customer or brand ids, an id query, contract DTOs by code and a store count.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;

import java.util.List;

/**
 * @desc 客户明细授权品牌合同服务
 */
public interface CusCustomerStoreAuthBrandContractService extends IService<CusCustomerStoreAuthBrandContract> {


    /**
     * Returns only Long ids, not entities, for an AuthBrandQueryDTO filter.
     */
    List<Long> selectList(AuthBrandQueryDTO queryDTO);

    /**
     * The parameter named convert holds the customer store ids to match.
     */
    List<CusCustomerStoreAuthBrandContract> listByCusStoreIds(List<Long> convert);

    List<CusCustomerStoreAuthBrandContract> listByCusIds(List<Long> ids);

    List<CusCustomerStoreAuthBrandContract> listByBrandIds(List<Long> brandIds);


    /**
     * Returns CustomerStoreAuthBrandDTO rows keyed by a single code string.
     */
    List<CustomerStoreAuthBrandDTO> selectContractList(String code);

    /**
     * Same inputs as CusCustomerStoreAuthBrandService.selectStoreCount, but returns a bare Integer
     * instead of a count DTO.
     */
    Integer selectStoreCount(Long storeId, AuthBrandQueryDTO queryDTO);
}
