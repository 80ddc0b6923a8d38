/*
 * Service for customer shipper records on top of MyBatis-Plus IService. It offers logical removal
 * by customer ids, reads by customer or by condition, and save and update calls that take the
 * affected sender together with a list of related senders and a boolean flag.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;

import java.util.List;

/**
 * <p>
 * 客户发货人信息表 服务类
 * </p>
 *
 */
public interface CusCustomerAddressSenderService extends IService<CusCustomerAddressSender> {


    /**
     * 根据cusCustomerId 逻辑删除
     */
    void removeByCustomerIds(List<Long> customerId);

    /**
     * 根据客户id 查询发货人信息
     */
    List<CusCustomerAddressSender> queryByCusCustomerId(Long cusCustomerId);

    /**
     * 根据condition查询发货人基础条件
     * @param condition
     * @return
     */
    List<CusCustomerAddressSender> queryByCusCustomerByParams(CustomerAddressSenderDTO condition);

    /**
     * Works on a whole list of senders in a single call.
     */
    void updateIsDefault(List<CusCustomerAddressSender> cusCustomerAddressSenderList);

    /**
     * The second list and the boolean flag are handed in with the sender being saved, so callers
     * must supply both.
     */
    void saveCusAddress(CusCustomerAddressSender customerAddressSender, List<CusCustomerAddressSender> defaultCusAddressList, boolean b);

    /**
     * Mirrors saveCusAddress in its arguments, but updates an existing sender.
     */
    void updateCusAddress(CusCustomerAddressSender sender, List<CusCustomerAddressSender> customerAddressSenderList, boolean b);

    /**
     * Batch read of senders for several customers in one call.
     */
    List<CusCustomerAddressSender> getByCustomerIds(List<Long> customerIds);
}
