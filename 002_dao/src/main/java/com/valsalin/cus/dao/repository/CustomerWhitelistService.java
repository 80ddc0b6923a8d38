/*
 * Adds two single-record lookups to the MyBatis-Plus generic service for CustomerWhitelist
 * records. One is keyed by a DTO, the other by a customer id plus a rule name.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;

public interface CustomerWhitelistService extends IService<CustomerWhitelist> {


    /**
     * 根据客户白名单，查询数据
     *
     * @param dto 请求参数
     * @return CustomerWhitelist
     */
    CustomerWhitelist getByCustomerWhite(CustomerWhitelistDTO dto);

    /**
     * Returns a single record rather than a list, so the implementation must settle which row wins
     * when several match.
     */
    CustomerWhitelist getByCustomerIdAndRule(Long customerId, String name);
}
