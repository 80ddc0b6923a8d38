/*
 * Data-access contract for the customer receiving-address whitelist. It declares an update that
 * can write null fields, a similar-address check, and batch lookups that take lists of addresses
 * or mobile numbers and return lists. It also offers an OA id lookup and separate operations that
 * clear the phone data or the address data on one entry.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;

import java.util.List;

public interface CusCustomerReceivingInfoWhitelistService extends IService<CusCustomerReceivingInfoWhitelist> {

    /**
     * 修改 可null
     */
    boolean updateByIdEvenIfParamIsNull(CusCustomerReceivingInfoWhitelist cusCustomerReceivingInfoWhitelist);

    /**
     * 是否已存在相似的收货地址
     */
    Boolean hasSimilarAddress(Long customerReceivingInfoWhitelistId, String provinceName, String cityName, String address);

    /**
     * 获取地址LatLng List
     */
    List<AddressLatLngDTO> getAddressLatLngList(List<AddressLatLngDTO> addressList);


    List<String> getMobileList(List<String> mobileList);

    /**
     * 以oaId 为条件查询客户 地址白名单方法
     */
    List<CusCustomerReceivingInfoWhitelist> queryCustomerBlacklistByOaId(String oaId);

    /**
     * 清空电话信息数据的方法
     *
     */
    void clearPhoneData(CusCustomerReceivingInfoWhitelist cusCustomerReceivingInfoWhitelist);

    /**
     * 清空地址数据的方法
     *
     */
    void clearAddressData(CusCustomerReceivingInfoWhitelist cusCustomerReceivingInfoWhitelist);
}
