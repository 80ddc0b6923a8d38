/*
 * Queries store brand authorisation contract rows. The list methods use lambda wrappers and the
 * code-based lookups and counts go through mapper queries. Store-id and customer-id lookups keep
 * only rows with status 2, while the brand-id lookup returns rows of every status.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreAuthBrandContractMapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerStoreAuthBrandContractServiceImpl extends ServiceImpl<CusCustomerStoreAuthBrandContractMapper, CusCustomerStoreAuthBrandContract> implements CusCustomerStoreAuthBrandContractService {

    @Override
    public List<Long> selectList(AuthBrandQueryDTO authBrandQueryDTO){
        // Returns only ids, which the mapper's selectListByCode query resolves from the DTO.
        return baseMapper.selectListByCode(authBrandQueryDTO);
    }

    @Override
    public List<CusCustomerStoreAuthBrandContract> listByCusStoreIds(List<Long> cusStoreIds) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrandContract> wrapper = new LambdaQueryWrapper<>();
        // Status is fixed to 2, so contracts of other statuses for these stores are left out.
        wrapper.in(CusCustomerStoreAuthBrandContract::getCusCustomerStoreId, cusStoreIds)
                .eq(CusCustomerStoreAuthBrandContract::getStatus, 2);

        return list(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrandContract> listByCusIds(List<Long> cusIds) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrandContract> wrapper = new LambdaQueryWrapper<>();
        // The same status-2 filter as the store lookup is applied here, keyed by customer id.
        wrapper.in(CusCustomerStoreAuthBrandContract::getCusCustomerId, cusIds)
                .eq(CusCustomerStoreAuthBrandContract::getStatus, 2);

        return list(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrandContract> listByBrandIds(List<Long> brandIds) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrandContract> wrapper = new LambdaQueryWrapper<>();
        // No status filter is added, so every contract linked to these brand authorisations comes
        // back.
        wrapper.in(CusCustomerStoreAuthBrandContract::getCusCustomerStoreAuthBrandId, brandIds);

        return list(wrapper);
    }

    @Override
    public List<CustomerStoreAuthBrandDTO> selectContractList(String code) {
        // Delegates the code-based contract lookup to the mapper, which fills the DTO fields.
        return baseMapper.selectContractList(code);
    }

    @Override
    public Integer selectStoreCount(Long customerId,AuthBrandQueryDTO dto) {
        // Both the customer id and the DTO filters are passed to the mapper's count query.
        return baseMapper.selectStoreCount(customerId,dto);
    }
}
