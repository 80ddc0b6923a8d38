/*
 * Stores and reads a customer's product preference as a plain string in Redis, under a fixed key
 * prefix followed by an id. The saving side takes the id from the current login user, while the
 * reading side takes it from its argument.
 */
package com.valsalin.cus.service.business.customer;

import com.valsalin.cus.model.dto.customer.CustomerHabitDTO;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.redis.RedisHelper;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CusCustomerHabitBiz {

    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * 客户-商品偏好 -- 保存
     *
     * @param customerHabitDTO 商品偏好
     */
    public void saveSpuHabit(final CustomerHabitDTO customerHabitDTO) {
        final LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        final RedisTemplate<String, String> redisTemplate = RedisHelper.getRedisTemplate();
        final ValueOperations<String, String> valueOperations = redisTemplate.opsForValue();
        // The value is written with no expiry and overwrites any earlier preference for the same
        // login user id.
        valueOperations.set("valsalin:cus:spuHabit:" + currentLoginUserInfo.getId(),
                customerHabitDTO.getCustomerSpuHabit());
    }

    /**
     * 客户-商品偏好 -- 获取
     *
     * @param customerId 客户ID
     * @return 商品偏好
     */
    public String getCustomerSpuHabit(final Long customerId) {
        final RedisTemplate<String, String> redisTemplate = RedisHelper.getRedisTemplate();
        final ValueOperations<String, String> valueOperations = redisTemplate.opsForValue();
        // Returns null when nothing is stored under that id. It finds a saved value only when the
        // id equals the login user id used by saveSpuHabit.
        return valueOperations.get("valsalin:cus:spuHabit:" + customerId);
    }
}
