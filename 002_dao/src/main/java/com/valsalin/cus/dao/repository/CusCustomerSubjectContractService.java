/*
 * Declares data access for CusCustomerSubjectContract rows on top of IService CRUD, adding an
 * insert that receives the affected customers as well.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;

import java.util.List;

/**
 * <p>
 * 客户与主体-合同归属 表	服务类
 * </p>
 */
public interface CusCustomerSubjectContractService extends IService<CusCustomerSubjectContract> {
    /**
     * Takes one relation record plus the CusCustomer list it applies to.
     */
    void insert(CusCustomerSubjectContract contractSubjectRelation, List<CusCustomer> cusCustomerList);

}
