/*
 * Data access for store authorization brand rows, built on MyBatis-Plus ServiceImpl. Simple
 * lookups and deletes are built here as lambda query wrappers over a row's authorization id, store
 * id or primary key. Paged lists, counts, date checks and SKU lists go straight to mapper queries.
 * The only write that touches two tables, updateBatch, runs in one transaction with the contract
 * service. Paged methods build the Page from the query DTO's page number and size and hand it to
 * the mapper, which returns it filled.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreAuthBrandMapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CusCustomerStoreAuthBrandResultDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandCountDTO;
import com.valsalin.cus.model.dto.storeAuth.QuerySkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 门店授权品牌 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerStoreAuthBrandServiceImpl extends ServiceImpl<CusCustomerStoreAuthBrandMapper, CusCustomerStoreAuthBrand> implements CusCustomerStoreAuthBrandService {

    /**
     * Declared mapper, used only by queryByParam; the other mapper calls go through baseMapper,
     * the mapper ServiceImpl holds for this entity.
     */
    @Autowired
    private CusCustomerStoreAuthBrandMapper cusCustomerStoreAuthBrandMapper;
    /**
     * Contract service, used only by updateBatch so that contract rows are written in the same
     * transaction as the brand row.
     */
    @Autowired
    private CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;

    @Override
    public void removeByAuthId(Long authId) {
        // Deletes every brand row whose authorization id equals authId, whatever its brand;
        // saveCustomerStoreAuth and deleteCustomerStoreAuth use it to clear an authorization's
        // brands.
        LambdaQueryWrapper<CusCustomerStoreAuthBrand> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId, authId);
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrand> selectByAuthId(Long authId) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrand> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId, authId);
        return this.list(wrapper);
    }

    @Override
    public Page<CusCustomerStoreAuthBrandResultDTO> selectPage(AuthBrandQueryDTO dto) {
        // Page number and size come straight from the DTO, and the mapper reads its paging window
        // from this Page; for example, pageNum 2 with pageSize 20 asks for rows 21 to 40.
        Page<CusCustomerStoreAuthBrandResultDTO> page = new Page(dto.getPageNum(), dto.getPageSize());
        return baseMapper.selectStoreAuthBrandPage(page, dto);
    }

    /**
     * Updates the brand row by id and then the contract rows by id. rollbackFor Exception makes
     * checked exceptions roll back too, so a failed contract update also undoes the brand update.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateBatch(CusCustomerStoreAuthBrand cusCustomerStoreAuthBrand, List<CusCustomerStoreAuthBrandContract> customerStoreAuthBrandContracts) {
        this.updateById(cusCustomerStoreAuthBrand);
        cusCustomerStoreAuthBrandContractService.updateBatchById(customerStoreAuthBrandContracts);
    }

    @Override
    public List<CusCustomerStoreAuthBrand> listByCusStoreIds(List<Long> storeIds) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrand> wrapper = new LambdaQueryWrapper<>();
        // Matches rows for any of the given store ids and keeps only those whose status is 2.
        wrapper.in(CusCustomerStoreAuthBrand::getCusCustomerStoreId, storeIds).eq(CusCustomerStoreAuthBrand::getStatus, 2);

        return this.list(wrapper);
    }

    @Override
    public List<CusCustomerStoreAuthBrand> queryByParam(CustomerStoreAuthQueryDTO dto) {
        return cusCustomerStoreAuthBrandMapper.queryByParam(dto);
    }

    @Override
    public TableCountDTO selectTableCount(AuthBrandQueryDTO dto) {
        return baseMapper.selectTableCount(dto);
    }

    @Override
    public List<CusCustomerStoreAuthBrand> selectByAuthIdAndBrandIds(Long authId, List<Long> ids) {
        LambdaQueryWrapper<CusCustomerStoreAuthBrand> wrapper = new LambdaQueryWrapper<>();
        // The ids are matched against the rows' own primary key from BaseDo, not a brand column,
        // and the authorization filter drops any of those rows that belong to another
        // authorization.
        wrapper.in(BaseDo::getId, ids).eq(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId, authId);
        return this.list(wrapper);
    }

    @Override
    public List<ApplyBrandAuthBrandDTO> checkBrandDate(ApplyBrandAuthDTO dto) {
        return baseMapper.checkBrandDate(dto);
    }

    @Override
    public Page<CusCustomerStoreAuthBrandResultDTO> selectCheckingPage(AuthBrandQueryDTO dto) {
        // Same paging as selectPage, but it runs the mapper's checking-page query.
        Page<CusCustomerStoreAuthBrandResultDTO> page = new Page(dto.getPageNum(), dto.getPageSize());
        return baseMapper.selectCheckingPage(page, dto);
    }

    @Override
    public List<StoreAuthBrandInfoForListDTO> queryStoreAuthBrandByStoreIds(List<Long> storeIds) {
        return baseMapper.queryStoreAuthBrandByStoreIds(storeIds);
    }

    @Override
    public CustomerStoreAuthBrandCountDTO selectStoreCount(Long customerId, AuthBrandQueryDTO dto) {
        return baseMapper.selectStoreCount(customerId, dto);
    }

    @Override
    public List<SkuListDTO> selectSkuList(QuerySkuDTO querySkuDTO) {
        return baseMapper.selectSkuList(querySkuDTO);
    }
}
