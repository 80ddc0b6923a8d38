/*
 * Declares the customer price lookups on top of the MyBatis-Plus service operations: a filtered
 * list query and a single-row lookup by condition table and condition record.
 */
package com.valsalin.cus.integration.dao;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.integration.model.entity.SapCloudCustomerPriceModel;

import java.util.List;

public interface SapCloudCustomerPriceRepository extends IService<SapCloudCustomerPriceModel> {

    List<SapCloudCustomerPriceModel> selectCustomerPriceInfo(String conditionTable,
                                                             String salesOrganization,
                                                             String customerGroup,
                                                             String customer,
                                                             String material);

    /**
     * MyBatis-Plus selectOne throws when more than one row matches.
     */
    SapCloudCustomerPriceModel selectCustomerPriceInfo(String conditionTable, String conditionRecord);

}
