/*
 * Manages a customer's authorization-info rows, keyed by cusCustomerId. It lists those rows and
 * deletes the ones missing from a caller's list, so a saved list replaces the stored set. It also
 * passes a list of customer ids to a custom mapper query that returns export DTOs.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAuthorizationInfoMapper;
import com.valsalin.cus.dao.repository.CusCustomerAuthorizationInfoService;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 客户授权信息 服务实现类
 *
 */
@Service
public class CusCustomerAuthorizationInfoServiceImpl extends ServiceImpl<CusCustomerAuthorizationInfoMapper, CusCustomerAuthorizationInfo> implements CusCustomerAuthorizationInfoService {


    /**
     * Deletes the customer's rows whose ids are absent from authorizationInfoList, ignoring null
     * ids when building the keep-set. For example, stored ids 10 and 11 with a list [10, null]
     * keep row 10 and remove row 11. A list with no non-null ids deletes all of the customer's
     * rows.
     */
    @Override
    public void removeByCustomerId(Long customerId,List<CusCustomerAuthorizationInfo> authorizationInfoList) {
        LambdaQueryWrapper<CusCustomerAuthorizationInfo> wrapper = new LambdaQueryWrapper<>();
        if (CollUtil.isNotEmpty(authorizationInfoList)) {
            List<Long> ids = authorizationInfoList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), CusCustomerAuthorizationInfo::getId, ids);
        }
        remove(wrapper.eq(CusCustomerAuthorizationInfo::getCusCustomerId,customerId));
    }

    @Override
    public List<CusCustomerAuthorizationInfo> selectAuthorizationInfoByCustomerId(Long customerId) {
        LambdaQueryWrapper<CusCustomerAuthorizationInfo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAuthorizationInfo::getCusCustomerId,customerId);
        return list(wrapper);
    }

    /**
     * The export rows come straight from the mapper's own SQL, not from a wrapper built here.
     */
    @Override
    public List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(List<Long> customerIds) {
        return baseMapper.selectExportListByCustomerList(customerIds);
    }
}
