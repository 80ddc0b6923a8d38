/*
 * Manages a customer's sender (shipping-from) addresses: listing, filtering, creating, updating,
 * deleting and switching the default one, and turning request DTOs into entities. Writes go
 * through the injected repository service, and each write path first stamps audit fields through
 * BaseDaoInitialService, takes new ids from IdSequenceGenerator and fills the derived phone
 * columns with phoneEncrypt. The save and update paths compare the incoming address with the
 * customer's stored ones and reject a record with the same address, phone and name. When the new
 * record is marked default, the caller-supplied sibling list is reset to non-default and handed to
 * the repository in the same call.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderService;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CusCommonDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.BizDelLogExecute;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户发货地址 biz实现类
 * </p>
 *
 */
@Service
public class CusCustomerAddressSenderBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCustomerAddressSenderBiz.class);

    /**
     * Repository for sender-address rows; every read and write in this class goes through it.
     */
    @Autowired
    CusCustomerAddressSenderService cusCustomerAddressRepositoryService;

    /**
     * Supplies new primary keys, keyed by the underscore form of an entity's simple class name.
     */
    @Autowired
    IdSequenceGenerator idSequence;

    /**
     * Stamps audit/system columns before an insert or an update.
     */
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    @Autowired
    CusPropertyConfig propertyConfig;

    public List<CusCustomerAddressSender> queryByCusCustomerId(Long cusCustomerId) {
        return cusCustomerAddressRepositoryService.queryByCusCustomerId(cusCustomerId);
    }

    public List<CusCustomerAddressSender> queryByCusCustomerIds(List<Long> customerIds) {
        // When customerIds is null or empty no customer matches, so no sender address is listed.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        return cusCustomerAddressRepositoryService.list(new QueryWrapper<CusCustomerAddressSender>().lambda()
                .in(CollUtil.isNotEmpty(customerIds), CusCustomerAddressSender::getCusCustomerId, customerIds));
    }

    /**
     * Rejects a null DTO or a missing customer id. A non-blank phone filter is trimmed and turned
     * into the same hex form that phoneEncrypt writes to senderHashPhone, so the repository query
     * receives the hashed value and not the raw phone.
     */
    public List<CusCustomerAddressSender> queryByCusCustomerByParams(CustomerAddressSenderDTO customerAddressSenderDTO) {
        if(ObjectUtil.isNull(customerAddressSenderDTO)||ObjectUtil.isNull(customerAddressSenderDTO.getCusCustomerId())){
            AssertUtils.throwMsg("客户不能为空！");
        }
        if(log.isDebugEnabled()){
            log.debug("客户发货地址列表入参:{}", JSON.toJSONString(customerAddressSenderDTO));
        }
        String senderPhone = customerAddressSenderDTO.getSenderPhone();
        if(StringUtils.isNotBlank(senderPhone)){
            customerAddressSenderDTO.setSenderPhone(StringUtil.bytesToHexString(trimAllSpace(senderPhone).getBytes()));
        }
        List<CusCustomerAddressSender> customerAddressList = cusCustomerAddressRepositoryService.queryByCusCustomerByParams(customerAddressSenderDTO);
        // 默认地址总是处于第一位
        ListIterator<CusCustomerAddressSender> listIterator = customerAddressList.listIterator();
        while (listIterator.hasNext()) {
            CusCustomerAddressSender cusCustomerAddressSender = listIterator.next();
            if (YesOrNoConstant.YES.equals(cusCustomerAddressSender.getIsDefault())) {
                listIterator.remove();
                customerAddressList.add(0, cusCustomerAddressSender);
                break;
            }
        }
        return customerAddressList;
    }

    private static String trimAllSpace(String str) {
        return StringUtil.isBlank(str) ? "" : str.replaceAll("^[\\s\u3000]*|[\\s\u3000]*$", "");
    }

    /**
     * 保存客户发货地址信息
     */
    public CusCustomerAddressSender saveCusAddress(CustomerAddressSenderDTO customerAddressSenderDTO, List<CusCustomerAddressSender> customerAddressList) {
        // Loads the customer's stored addresses first, so the new record can be checked against
        // them.
        List<CusCustomerAddressSender> customerAddressSenderList = cusCustomerAddressRepositoryService.queryByCusCustomerId(customerAddressSenderDTO.getCusCustomerId());
        // save customer address
        CusCustomerAddressSender cusCustomerAddressSender = new CusCustomerAddressSender();
        BeanConvertUtil.copyProperties(customerAddressSenderDTO, cusCustomerAddressSender);
        // 新增
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddressSender);
        // The id sequence is keyed by "cus_customer_address_sender", the underscore form of the
        // entity's simple class name.
        cusCustomerAddressSender.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerAddressSender.getClass().getSimpleName())));
        cusCustomerAddressSender.setCusCustomerId(customerAddressSenderDTO.getCusCustomerId());
        if (StringUtils.isNotEmpty(cusCustomerAddressSender.getSenderPhone())) {
            phoneEncrypt(cusCustomerAddressSender);
        }
        // 保存之前校验是否有重复的地址。
        Optional<CusCustomerAddressSender> duplicatedAddress = customerAddressSenderList.stream().filter(tempAddress -> {
            // StringUtils.equals is null-safe, so two null fields count as equal. A record is a
            // duplicate only when address, phone and name all match.
            return StringUtils.equals(tempAddress.getAddress(), cusCustomerAddressSender.getAddress())
                    && StringUtils.equals(tempAddress.getSenderPhone(), cusCustomerAddressSender.getSenderPhone())
                    && StringUtils.equals(tempAddress.getSenderName(), cusCustomerAddressSender.getSenderName());
        }).findFirst();
        // Hutool's Assert.isFalse throws IllegalArgumentException with this message, which stops
        // the save before anything is written.
        Assert.isFalse(duplicatedAddress.isPresent(), "存在相同的发货人、电话、地址");

        // 更新当前新增的发货人信息为默认发货人
        boolean flag = false;
        if (YesOrNoConstant.YES.equals(cusCustomerAddressSender.getIsDefault())) {
            // Only the caller-supplied list is cleared, not the rows loaded above. Each phone is
            // re-derived so that the hashed and masked columns stay filled when these rows are
            // written back.
            customerAddressList.forEach(customerAddress -> {
                customerAddress.setIsDefault(YesOrNoConstant.NO);
                phoneEncrypt(customerAddress);
            });
            flag = true;
        }
        // flag is true only when the list was reset to non-default here, and it is passed with the
        // insert so the repository receives both in one call.
        cusCustomerAddressRepositoryService.saveCusAddress(cusCustomerAddressSender, customerAddressList, flag);
        return cusCustomerAddressSender;
    }

    public CusCustomerAddressSender queryById(Long id) {
        return cusCustomerAddressRepositoryService.getById(id);
    }

    /**
     * 修改客户发货地址信息
     */
    public void updateCusAddress(CustomerAddressSenderDTO customerAddressSenderDTO, List<CusCustomerAddressSender> customerAddressList) {
        // Unlike saveCusAddress, the id and customer id come from the DTO through the property
        // copy, and only update system values are stamped.
        List<CusCustomerAddressSender> customerAddressSenderList = cusCustomerAddressRepositoryService.queryByCusCustomerId(customerAddressSenderDTO.getCusCustomerId());

        CusCustomerAddressSender cusCustomerAddressSender = new CusCustomerAddressSender();
        BeanConvertUtil.copyProperties(customerAddressSenderDTO, cusCustomerAddressSender);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerAddressSender);

        // 加密手机号
        phoneEncrypt(cusCustomerAddressSender);

        // 保存之前校验是否有重复的地址。
        Optional<CusCustomerAddressSender> duplicatedAddress = customerAddressSenderList.stream().filter(tempAddress -> {
            // The record's own stored row is skipped by id, so saving an address unchanged does
            // not count as a duplicate of itself.
            return ObjectUtil.notEqual(tempAddress.getId(), cusCustomerAddressSender.getId()) &&
                    StringUtils.equals(tempAddress.getAddress(), cusCustomerAddressSender.getAddress())
                    && StringUtils.equals(tempAddress.getSenderPhone(), cusCustomerAddressSender.getSenderPhone())
                    && StringUtils.equals(tempAddress.getSenderName(), cusCustomerAddressSender.getSenderName());
        }).findFirst();
        Assert.isFalse(duplicatedAddress.isPresent(), "存在相同的发货人、电话、地址");

        boolean flag = false;
        // Same default handling as saveCusAddress: when this record becomes default, the supplied
        // siblings are reset to NO and flag tells the repository to write them too.
        if (YesOrNoConstant.YES.equals(cusCustomerAddressSender.getIsDefault())) {
            customerAddressList.forEach(customerAddress -> {
                customerAddress.setIsDefault(YesOrNoConstant.NO);
                phoneEncrypt(customerAddress);
            });
            flag = true;
        }

        cusCustomerAddressRepositoryService.updateCusAddress(cusCustomerAddressSender, customerAddressList, flag);

    }

    /**
     * Fills two derived columns from senderPhone and leaves senderPhone itself unchanged:
     * senderHashPhone holds the hex of the phone's bytes (platform default charset) for lookups,
     * and senderTominPhone holds StringUtil's masked form. A blank phone leaves both untouched.
     */
    private void phoneEncrypt(CusCustomerAddressSender customerAddress) {
        if (StringUtils.isNotBlank(customerAddress.getSenderPhone())) {
            // idx
            customerAddress.setSenderHashPhone(StringUtil.bytesToHexString(customerAddress.getSenderPhone().getBytes()));
            // sensitive
            customerAddress.setSenderTominPhone(StringUtil.phoneEncrypt(customerAddress.getSenderPhone()));
        }
    }

    @BizDelLogExecute(baseDoClass = CusCustomerAddressSender.class)
    public void deleteCusAddress(List<Long> idList) {
        // An empty or null list throws IllegalArgumentException before any read or delete.
        Assert.notEmpty(idList, "请选择要删除的发货地址信息!");
        // The rows are read before removal, because their customer ids are needed for logging
        // afterwards.
        List<CusCustomerAddressSender> addressList = cusCustomerAddressRepositoryService.listByIds(idList);

        cusCustomerAddressRepositoryService.removeByIds(idList);

        // Collecting into a Set gives one log entry per affected customer, even when several of a
        // customer's addresses are deleted together.
        Set<Long> customerIds = addressList.stream().map(CusCustomerAddressSender::getCusCustomerId).collect(Collectors.toSet());

        for (Long customerId : customerIds) {
            InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "发货地址删除");
        }

    }

    /**
     * 批量删除客户地址
     * @param cusCommonDTO
     * @return
     */
    public ApiResponse<Void> batchDeleteCusAddress(CusCommonDTO cusCommonDTO) {
        // An empty id list yields a failed response instead of an exception, and unlike
        // deleteCusAddress no customer log is written.
        if (CollectionUtils.isEmpty(cusCommonDTO.getIdList())) {
            return ApiResponse.failed("入参不能为空！");
        }
        cusCustomerAddressRepositoryService.removeByIds(cusCommonDTO.getIdList());
        return ApiResponse.success();
    }

    /**
     * 修改地址默认
     * @param customerAddressSenderDTO
     */
    public void updateAddressDefault(List<CusCustomerAddressSender> customerAddressList, CustomerAddressSenderDTO customerAddressSenderDTO) {
        //将所有的客户地址修改为非默认收货地址
        changeAddressDefault(customerAddressList);
        //修改传过来的地址为默认
        CusCustomerAddressSender cusCustomerAddress = new CusCustomerAddressSender();
        // A sparse entity carrying only id and isDefault, so the update touches just the default
        // flag of the chosen address.
        cusCustomerAddress.setId(customerAddressSenderDTO.getId());
        cusCustomerAddress.setIsDefault(YesOrNoConstant.YES);
        // flag is always true here, because the siblings were just reset by changeAddressDefault.
        cusCustomerAddressRepositoryService.updateCusAddress(cusCustomerAddress,customerAddressList,true);
    }
    /**
     * 将所有的客户地址修改为非默认收货地址
     * @param cusCustomerAddressList
     */
    public void changeAddressDefault(List<CusCustomerAddressSender> cusCustomerAddressList) {
        // Mutates the passed entities in place; nothing is written until a caller hands the list
        // to the repository.
        cusCustomerAddressList.forEach(customerAddress -> {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerAddress);
            customerAddress.setIsDefault(YesOrNoConstant.NO);
            phoneEncrypt(customerAddress);
        });
    }

    /**
     * 根据条件查询客户发货地址列表
     * @param customerAddressSenderDTO
     * @return
     */
    public List<CusCustomerAddressSender> queryCusAddrByCondition(CustomerAddressSenderDTO customerAddressSenderDTO) {
        // Each eq is added only when its DTO value is present, so an all-empty DTO returns every
        // row. The phone is matched as given against senderPhone, not hashed as in
        // queryByCusCustomerByParams.
        return cusCustomerAddressRepositoryService.list(new QueryWrapper<CusCustomerAddressSender>().lambda()
                .eq(ObjectUtil.isNotNull(customerAddressSenderDTO.getCusCustomerId()), CusCustomerAddressSender::getCusCustomerId, customerAddressSenderDTO.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(customerAddressSenderDTO.getIsDefault()), CusCustomerAddressSender::getIsDefault, customerAddressSenderDTO.getIsDefault())
                .eq(ObjectUtil.isNotNull(customerAddressSenderDTO.getProvinceId()), CusCustomerAddressSender::getProvinceId, customerAddressSenderDTO.getProvinceId())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getProvince()), CusCustomerAddressSender::getProvince, customerAddressSenderDTO.getProvince())
                .eq(ObjectUtil.isNotNull(customerAddressSenderDTO.getCityId()), CusCustomerAddressSender::getCityId, customerAddressSenderDTO.getCityId())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getCity()), CusCustomerAddressSender::getCity, customerAddressSenderDTO.getCity())
                .eq(ObjectUtil.isNotNull(customerAddressSenderDTO.getAreaId()), CusCustomerAddressSender::getAreaId, customerAddressSenderDTO.getAreaId())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getArea()), CusCustomerAddressSender::getArea, customerAddressSenderDTO.getArea())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getAddress()), CusCustomerAddressSender::getAddress, customerAddressSenderDTO.getAddress())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getSenderName()), CusCustomerAddressSender::getSenderName, customerAddressSenderDTO.getSenderName())
                .eq(StringUtil.isNotEmpty(customerAddressSenderDTO.getSenderPhone()), CusCustomerAddressSender::getSenderPhone, customerAddressSenderDTO.getSenderPhone())
        );
    }

    /**
     * 组装发货地址
     * @param customerAddressSenderDTOList
     * @param isApproval
     * @return
     */
    public List<CusCustomerAddressSender> assembleCusCustomerAddress(Long customerId, List<CustomerAddressSenderDTO> customerAddressSenderDTOList, boolean isApproval) {
        List<CusCustomerAddressSender> customerAddressList = new ArrayList<>();
        // A null or empty DTO list returns an empty list.
        if (CollUtil.isNotEmpty(customerAddressSenderDTOList)) {
            for (int i = 0; i < customerAddressSenderDTOList.size(); i++) {
                CustomerAddressSenderDTO customerAddressSenderDTO = customerAddressSenderDTOList.get(i);
                CusCustomerAddressSender cusCustomerAddress = new CusCustomerAddressSender();
                BeanConvertUtil.copyProperties(customerAddressSenderDTO, cusCustomerAddress);
                // A DTO without an id is treated as a new row and gets insert system values plus a
                // fresh id; a DTO with an id only gets update system values.
                if (ObjectUtil.isNull(cusCustomerAddress.getId())) {
                    //initial insert base dao value
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddress);
                    // For approval records the id comes from the approval entity's sequence key
                    // instead of the sender one, so the same builder serves both tables.
                    if (isApproval) {
                        cusCustomerAddress.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerAddressSenderApproval.class.getSimpleName())));
                    } else {
                        cusCustomerAddress.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerAddressSender.class.getSimpleName())));

                    }
                } else {
                    //initial update base dao value
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerAddress);
                }

                // The customerId argument always replaces any customer id copied from the DTO.
                cusCustomerAddress.setCusCustomerId(customerId);
                if (StringUtils.isNotEmpty(cusCustomerAddress.getSenderPhone())) {
                    phoneEncrypt(cusCustomerAddress);
                }
                customerAddressList.add(cusCustomerAddress);
            }
        }
        return customerAddressList;
    }

    /**
     * 校验发货地址
     * @param customerAddressDTOList
     */
    public void checkAddressParams(List<CustomerAddressSenderDTO> customerAddressDTOList) {
        if(CollUtil.isNotEmpty(customerAddressDTOList)){
            Set<String> uniqueSet = new HashSet<>();
            for (CustomerAddressSenderDTO customerAddressSenderDTO:customerAddressDTOList){
                // Null fields become the text "null" in the key, so two entries with null phones
                // still collide. For example, two DTOs with address X, phone 1 and name N both
                // give "a:Xp:1n:N", the set size is 1 against a list size of 2, and the assertion
                // fails.
                uniqueSet.add("a:"+customerAddressSenderDTO.getAddress()+"p:"+customerAddressSenderDTO.getSenderPhone()+"n:"+customerAddressSenderDTO.getSenderName());
            }
            Assert.isTrue(uniqueSet.size() == customerAddressDTOList.size(),"存在相同的发货人、电话、地址");

            // Zero defaults pass; only two or more entries marked YES are rejected.
            List<CustomerAddressSenderDTO> addressDTOList = customerAddressDTOList.stream().filter(customerAddressDTO ->
                    YesOrNoConstant.YES.equals(customerAddressDTO.getIsDefault())).collect(Collectors.toList());
            Assert.isTrue(addressDTOList.size() <= 1,"最多只能有一个默认收货地址");
        }
    }
}
