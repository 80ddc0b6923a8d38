/*
 * Reads and deletes the warehouse assignments stored for a customer, with every query filtered on
 * the cusCustomerId column through MyBatis-Plus lambda wrappers. One method drops all rows of a
 * customer and another lists them. A third deletes only the rows whose ids are absent from a given
 * list, so a caller can keep the rows it still holds and clear the rest.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAppointWarehouseMapper;
import com.valsalin.cus.dao.repository.CusCustomerAppointWarehouseService;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户指定仓库 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerAppointWarehouseServiceImpl extends ServiceImpl<CusCustomerAppointWarehouseMapper, CusCustomerAppointWarehouse> implements CusCustomerAppointWarehouseService {

    @Override
    public void cleanByCustomerId(Long customerId) {
        LambdaQueryWrapper<CusCustomerAppointWarehouse> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAppointWarehouse::getCusCustomerId,customerId);
        remove(wrapper);
    }

    @Override
    public List<CusCustomerAppointWarehouse> queryAppointWarehouseByCustomerId(Long customerId) {
        LambdaQueryWrapper<CusCustomerAppointWarehouse> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAppointWarehouse::getCusCustomerId,customerId);
        return list(wrapper);
    }

    /**
     * Deletes the customer's rows whose ids are not in the list. For example, with rows 5, 6 and 7
     * stored and a list holding ids 5 and 7, only row 6 is removed.
     */
    @Override
    public void removeByCustomerId(Long customerId, List<CusCustomerAppointWarehouse> appointWarehouseList) {
        LambdaQueryWrapper<CusCustomerAppointWarehouse> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAppointWarehouse::getCusCustomerId,customerId);
        if (CollUtil.isNotEmpty(appointWarehouseList)) {
            List<Long> ids = appointWarehouseList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            // If the list is non-empty but every id is null, ids is empty and the NOT IN clause is
            // skipped. As with a null or empty list, all rows of the customer are then deleted.
            wrapper.notIn(CollUtil.isNotEmpty(ids), CusCustomerAppointWarehouse::getId,ids);
        }
        remove(wrapper);
    }
}
