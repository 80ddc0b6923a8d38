/*
 * Stores customer sender addresses on top of MyBatis-Plus ServiceImpl. Lookups by customer id
 * build lambda wrappers, and the parameterised search is handed to the mapper. The two
 * transactional write methods pair writing one address with a batch write of the customer's other
 * addresses. They call the inherited methods on this directly, and they run their two steps in
 * opposite orders.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAddressSenderMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderService;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 发件人地址表 服务实现类
 * </p>
 */
@Service
public class CusCustomerAddressSenderServiceImpl extends ServiceImpl<CusCustomerAddressSenderMapper, CusCustomerAddressSender> implements CusCustomerAddressSenderService {

    @Autowired
    CusCustomerAddressSenderMapper cusCustomerAddressSenderMapper;

    @Override
    public void removeByCustomerIds(List<Long> customerIdList) {
        // A null or empty list issues no delete instead of an IN over nothing.
        if (CollUtil.isNotEmpty(customerIdList)) {
            cusCustomerAddressSenderMapper.delete(new QueryWrapper<CusCustomerAddressSender>().lambda()
                    .in(CusCustomerAddressSender::getCusCustomerId, customerIdList));
        }
    }


    @Override
    public List<CusCustomerAddressSender> queryByCusCustomerId(Long cusCustomerId) {
        // All sender addresses of one customer, newest first by creation time.
        return list(new QueryWrapper<CusCustomerAddressSender>().lambda()
                .eq(CusCustomerAddressSender::getCusCustomerId, cusCustomerId)
                .orderByDesc(BaseDo::getCreateTime));
    }

    @Override
    public List<CusCustomerAddressSender> queryByCusCustomerByParams(CustomerAddressSenderDTO cusAddressDTO) {
        return baseMapper.queryByCusCustomerByParams(cusAddressDTO);
    }

    @Override
    public void updateIsDefault(List<CusCustomerAddressSender> customerAddressList) {
        // Entries are only updated by id, never inserted, in contrast to the saveOrUpdateBatch
        // used by updateCusAddress.
        this.updateBatchById(customerAddressList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCusAddress(CusCustomerAddressSender cusCustomerAddressSender,
                               List<CusCustomerAddressSender> customerAddressSenderList, boolean flag) {
        // The new address is inserted first and the other addresses are updated afterwards, only
        // when flag is set; rollbackFor = Exception.class makes a failure in either step undo
        // both.
        save(cusCustomerAddressSender);
        if (flag) {
            this.updateIsDefault(customerAddressSenderList);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCusAddress(CusCustomerAddressSender cusCustomerAddressSender,
                                 List<CusCustomerAddressSender> customerAddressSenderList, boolean flag) {
        // Here the list goes first and the edited address last, so its values win if it also
        // appears in the list.
        if (flag) {
            saveOrUpdateBatch(customerAddressSenderList);
        }
        updateById(cusCustomerAddressSender);
    }

    @Override
    public List<CusCustomerAddressSender> getByCustomerIds(List<Long> customerIds) {
        return list(new QueryWrapper<CusCustomerAddressSender>().lambda()
                .in(CusCustomerAddressSender::getCusCustomerId, customerIds));
    }

}
