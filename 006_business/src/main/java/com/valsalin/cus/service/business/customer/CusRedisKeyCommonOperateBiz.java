/*
 * Evicts cached customer entries and starts a background sync of salesman customer permissions.
 * redisKeyDelete removes the code, id, third-party and brand keys built by CusRedisKeyUtils for
 * each customer, from both the Redis template and DataRedisRepository. redisKeyAllDelete clears
 * every key matching four fixed patterns. synAccountCustomerInfo hands salesman ids to the MDM
 * adapter on a separate executor.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.mdm.common.redisKeyUtils.CusRedisKeyUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class CusRedisKeyCommonOperateBiz {

    private final MdmAdapter mdmAdapter;
    @Resource
    private DataRedisRepository dataRedisRepository;

    /**
     * Each key is deleted through both the Redis template and DataRedisRepository. When the
     * third-party key is built, String.valueOf turns a null third customer code into the text
     * "null".
     */
    public void redisKeyDelete(List<CusCustomer> cusCustomers) {
        for (CusCustomer cusCustomer : cusCustomers) {
            RedisHelper.getRedisTemplate().delete(CusRedisKeyUtils.buildCusCodeKey(cusCustomer.getCustomerCode()));
            RedisHelper.getRedisTemplate().delete(CusRedisKeyUtils.buildCusIdKey(String.valueOf(cusCustomer.getId())));
            RedisHelper.getRedisTemplate().delete(CusRedisKeyUtils.buildThirdCusKey(String.valueOf(cusCustomer.getThirdCustomerCode()),
                    cusCustomer.getMdmPlatformCode(), cusCustomer.getMdmDepartmentId()));
            RedisHelper.getRedisTemplate().delete(CusRedisKeyUtils.buildBrandCustIdKey(String.valueOf(cusCustomer.getId())));

            dataRedisRepository.deleteBaseData(CusRedisKeyUtils.buildCusIdKey(String.valueOf(cusCustomer.getId())));
            dataRedisRepository.deleteBaseData(CusRedisKeyUtils.buildThirdCusKey(String.valueOf(cusCustomer.getThirdCustomerCode()),
                    cusCustomer.getMdmPlatformCode(), cusCustomer.getMdmDepartmentId()));
            dataRedisRepository.deleteBaseData(CusRedisKeyUtils.buildBrandCustIdKey(String.valueOf(cusCustomer.getId())));
            dataRedisRepository.deleteBaseData(CusRedisKeyUtils.buildCusCodeKey(cusCustomer.getCustomerCode()));
        }
    }

    // redis key 全部删除
    public void redisKeyAllDelete() {
        // KEYS with a wildcard returns every matching key name; the empty check skips the delete
        // call when a pattern matches nothing.
        Set<String> keys = RedisHelper.getRedisTemplate().keys("yifei:cus:customer:brand:id:*");
        if (CollUtil.isNotEmpty(keys)) {
            RedisHelper.getRedisTemplate().delete(keys);
        }

        keys = RedisHelper.getRedisTemplate().keys("yifei:cus:customer:code:*");
        if (CollUtil.isNotEmpty(keys)) {
            RedisHelper.getRedisTemplate().delete(keys);
        }

        keys = RedisHelper.getRedisTemplate().keys("yifei:cus:customer:id:*");
        if (CollUtil.isNotEmpty(keys)) {
            RedisHelper.getRedisTemplate().delete(keys);
        }

        keys = RedisHelper.getRedisTemplate().keys("yifei:cus:thirdcustomer:platform:*");
        if (CollUtil.isNotEmpty(keys)) {
            RedisHelper.getRedisTemplate().delete(keys);
        }
    }


    /**
     * 同步业务员账号对应的客户权限
     *
     * @param salesmanIds 业务员账号id
     */
    @Async("commonPoolTaskExecutor")
    public void synAccountCustomerInfo(Set<Long> salesmanIds) {
        // Any exception is swallowed here, and the salesman ids are logged with the exception.
        try {
            // When called through the Spring proxy, this runs on the commonPoolTaskExecutor pool,
            // so the caller does not wait for the sync. The set is copied into a list for the
            // adapter, and a null set fails inside the try and is only logged.
            mdmAdapter.synAccountCustomerInfo(new ArrayList<>(salesmanIds));
        } catch (Exception e) {
            // 同步失败只记录日志，不影响正常流程处理
            log.error("同步业务员账号客户权限失败，业务员id:[{}]", salesmanIds, e);
        }
    }
}
