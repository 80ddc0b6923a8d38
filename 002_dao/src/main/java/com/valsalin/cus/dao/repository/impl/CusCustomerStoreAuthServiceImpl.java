/*
 * Persists customer store authorizations together with their brand, SKU and contract rows by
 * coordinating three child services. The save, batch insert, contract update and delete each run
 * in one transaction that rolls back on any Exception, so parent and child rows are committed
 * together or not at all. Saving replaces the children: the authorization is inserted or updated
 * first, then its existing brand and SKU rows are deleted and the supplied lists inserted. Queries
 * and counts are passed to the mapper.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreAuthMapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户门店授权 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerStoreAuthServiceImpl extends ServiceImpl<CusCustomerStoreAuthMapper, CusCustomerStoreAuth> implements CusCustomerStoreAuthService {

    @Autowired
    private CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService;

    @Autowired
    private CusCustomerStoreAuthBrandSkuService cusCustomerStoreAuthBrandSkuService;

    @Autowired
    private CusCustomerStoreAuthMapper cusCustomerStoreAuthMapper;

    @Autowired
    private CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCustomerStoreAuth(CusCustomerStoreAuth cusCustomerStoreAuth, List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList) {
        // saveOrUpdate comes first so the authorization has an id for the deletes below. The
        // method does not set that id on the brand or SKU rows, so callers must fill it in for
        // later deletes by authorization to find those rows.
        this.saveOrUpdate(cusCustomerStoreAuth);
        // The delete must come before the insert; otherwise the freshly saved brand rows would
        // match the authorization id and be deleted too.
        cusCustomerStoreAuthBrandService.removeByAuthId(cusCustomerStoreAuth.getId());
        cusCustomerStoreAuthBrandService.saveBatch(cusCustomerStoreAuthBrandList);

        // Old SKUs are always removed, but new ones are saved only when the list is non-empty, so
        // a null or empty list leaves the authorization with no SKUs.
        cusCustomerStoreAuthBrandSkuService.removeByAuthId(cusCustomerStoreAuth.getId());
        if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuList)) {
            cusCustomerStoreAuthBrandSkuService.saveBatch(cusCustomerStoreAuthBrandSkuList);
        }
    }

    @Override
    public List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(StoreAuthBrandDTO brandDTO, Long customerStoreAuthId) {
        return cusCustomerStoreAuthMapper.selectForUniqueCheck(brandDTO, customerStoreAuthId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateContractList(List<CusCustomerStoreAuth> cusCustomerStoreAuthList, List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList) {
        // Authorizations are updated by id, and contracts are inserted or updated depending on
        // their id. SKUs are updated only when the list has entries.
        this.updateBatchById(cusCustomerStoreAuthList);

        cusCustomerStoreAuthBrandContractService.saveOrUpdateBatch(cusCustomerStoreAuthBrandContractList);

        if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuList)) {
            cusCustomerStoreAuthBrandSkuService.updateBatchById(cusCustomerStoreAuthBrandSkuList);
        }
    }

    @Override
    public IPage<CusCustomerStoreAuth> queryPageCustomerStoreAuth(Page<CusCustomerStoreAuth> page, CustomerStoreAuthQueryDTO dto) {
        return cusCustomerStoreAuthMapper.queryPageCustomerStoreAuth(page, dto);
    }

    @Override
    public List<CusCustomerStoreAuth> queryPageCustomerStoreAuthCount(CustomerStoreAuthQueryDTO dto) {
        return cusCustomerStoreAuthMapper.queryPageCustomerStoreAuthCount(dto);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertBatch(List<CusCustomerStoreAuth> cusCustomerStoreAuthList, List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList) {
        // Parents are inserted before children. The brand and SKU rows must already carry their
        // authorization ids, because nothing here links them.
        this.saveBatch(cusCustomerStoreAuthList);
        cusCustomerStoreAuthBrandService.saveBatch(cusCustomerStoreAuthBrandList);
        if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuList)) {
            cusCustomerStoreAuthBrandSkuService.saveBatch(cusCustomerStoreAuthBrandSkuList);
        }
    }

    @Override
    public Long queryAllStoreAuth(CustomerStoreAuthQueryDTO dto) {
        // Returns the mapper's count of authorizations matching dto, not the rows themselves;
        // queryAllStoreAuthList returns the rows.
        return this.cusCustomerStoreAuthMapper.queryAllStoreAuthCount(dto);
    }

    @Override
    public List<CusCustomerStoreAuth> queryAllStoreAuthList(CustomerStoreAuthQueryDTO dto) {
        return this.cusCustomerStoreAuthMapper.queryAllStoreAuthList(dto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteCustomerStoreAuth(Long authId) {
        // Deletes the authorization and then all of its brand and SKU rows, inside one
        // transaction.
        this.removeById(authId);
        cusCustomerStoreAuthBrandService.removeByAuthId(authId);
        cusCustomerStoreAuthBrandSkuService.removeByAuthId(authId);
    }

    @Override
    public void cancelSubmit(CusCustomerStoreAuth auth) {
        // An update wrapper is used so the submit time and submit user id can be set to null
        // explicitly. With MyBatis-Plus's default field strategy, updateById would skip null
        // fields and leave the old submit data in place.
        LambdaUpdateWrapper<CusCustomerStoreAuth> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(CusCustomerStoreAuth::getId, auth.getId())
                .set(CusCustomerStoreAuth::getCheckStatus, auth.getCheckStatus())
                .set(CusCustomerStoreAuth::getUpdateUserId, auth.getUpdateUserId())
                .set(CusCustomerStoreAuth::getUpdateTime, auth.getUpdateTime())
                .set(CusCustomerStoreAuth::getUpdateUserName, auth.getUpdateUserName())
                .set(CusCustomerStoreAuth::getSubmitTime, null)
                .set(CusCustomerStoreAuth::getSubmitUserId, null)
                .set(CusCustomerStoreAuth::getSubmitUserName, "");

        // Runs as one UPDATE limited to the given id. The submit user name is reset to an empty
        // string rather than null.
        this.update(updateWrapper);
    }
}
