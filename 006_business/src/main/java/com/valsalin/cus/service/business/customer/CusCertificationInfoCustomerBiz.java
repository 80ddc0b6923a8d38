/*
 * Builds link rows that join one certification record to a list of customers. It loads all listed
 * customers in one query. For each id it then creates a row holding a newly generated id, the
 * customer id and code, the certification id and the base system values. The rows are only
 * returned, so the caller must save them.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CusCertificationInfoCustomerBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCertificationInfoCustomerBiz.class);


    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    CusCustomerRepositoryService customerRepositoryService;

    /**
     * Rows follow the input order, one row per id. A repeated id yields two rows, each with its
     * own generated id.
     */
    public List<CusCertificationInfoCustomer> covetSave(List<Long> cusCustomerIdList, Long id) {
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = CollUtil.newArrayList();

        List<CusCustomer> cusCustomers = customerRepositoryService.listByIds(cusCustomerIdList);

        for (Long cusCustomerId : cusCustomerIdList){
            CusCertificationInfoCustomer cusCertificationInfoCustomer = new CusCertificationInfoCustomer();
            cusCertificationInfoCustomer.setId( idSequence.generateId(CusCertificationInfoCustomer.class));
            cusCertificationInfoCustomer.setCusCustomerId(cusCustomerId);
            // Each id is found by a linear search of the loaded list. Every id must match a loaded
            // customer, because the next line reads that customer's code.
            CusCustomer cusCustomer = cusCustomers.stream().filter(item -> item.getId().equals(cusCustomerId)).findAny().orElse(null);

            cusCertificationInfoCustomer.setCusCustomerCode(cusCustomer.getCustomerCode());
            cusCertificationInfoCustomer.setCusCertificationInfoId(id);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCertificationInfoCustomer);
            cusCertificationInfoCustomerList.add(cusCertificationInfoCustomer);
        }

        return cusCertificationInfoCustomerList;
    }
}
