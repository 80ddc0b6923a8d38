/*
 * Declares data access for CusCustomerTag rows on top of IService CRUD, adding a lookup by
 * customer ids and an id query driven by the customer page filter.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;

import java.util.List;

/**
 * <p>
 * 标签 业务层
 * </p>
 */
public interface CusCustomerTagService extends IService<CusCustomerTag> {

    /**
     * Returns the tags that belong to the given customers.
     */
    List<CusCustomerTag> queryByCusIds(List<Long> customerIds);

    /**
     * Returns only Long ids for a CustomerPageDTO filter.
     */
    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);


}
