/*
 * Reads and writes customer address rows through MyBatis-Plus. Most methods build a lambda wrapper
 * on the address entity and pass it to the inherited list, getOne, update or delete calls. The
 * uniqueness checks, the department lookup and the physical deletes go straight to the mapper
 * instead. The multi-step writes are transactional and reach the inherited batch and update
 * methods through the injected bean of this same service. isDefault is written as 1 by
 * setDefaultByIds and 0 by updateNotDefaultAddress, and address listings sort on it descending, so
 * the default address comes first.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAddressMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressRepositoryService;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressUniqueCheckResultDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户地址表 服务实现类
 * </p>
 */
@Service
public class CusCustomerAddressRepositoryServiceImpl extends ServiceImpl<CusCustomerAddressMapper, CusCustomerAddress> implements CusCustomerAddressRepositoryService {

    /**
     * Value of receiverNameIsUnion or receiverAddressIsUnion in queryIdsByCustomerPage that
     * selects the OR-of-LIKE branch, where a row matches if its field contains any one of the
     * terms.
     */
    public static final Integer INTERSECTION = 0;

    /**
     * Value of the same flags that selects exact IN matching; any other value, null included,
     * drops that list's filter altogether.
     */
    public static final Integer UNION =  1;

    @Autowired
    CusCustomerAddressMapper cusCustomerAddressMapper;
    @Autowired
    CusCustomerAddressRepositoryService cusCustomerAddressRepositoryService;

    @Override
    public void removeByCustomerIds(List<Long> customerIdList) {
        // A null or empty list issues no delete at all instead of an IN over nothing.
        if (CollUtil.isNotEmpty(customerIdList)) {
            cusCustomerAddressMapper.delete(new QueryWrapper<CusCustomerAddress>().lambda()
                    .in(CusCustomerAddress::getCusCustomerId, customerIdList));
        }
    }

    @Override
    public CusCustomerAddress selectCustomerAddressByThirdCode( Long customerId, String thirdCode) {
        // getOne with a bare wrapper expects at most one row per customer and third code: it
        // returns null when none match and throws when several do.
        return getOne(new QueryWrapper<CusCustomerAddress>().lambda()
                .eq(CusCustomerAddress::getCusCustomerId,customerId)
                .eq(CusCustomerAddress::getThirdCode,thirdCode));
    }

    @Override
    public List<CusCustomerAddress> queryByCusCustomerId(Long cusCustomerId) {
        return list(new QueryWrapper<CusCustomerAddress>().lambda()
                .eq(CusCustomerAddress::getCusCustomerId, cusCustomerId)
                .orderByDesc(BaseDo::getCreateTime));
    }

    @Override
    public List<CusCustomerAddress> getByCustomerIds(List<Long> customerIds) {
        return list(new QueryWrapper<CusCustomerAddress>().lambda()
                .in(CusCustomerAddress::getCusCustomerId, customerIds));
    }

    @Override
    public List<CusCustomerAddress> queryByCusCustomerByParams(CustomerAddressDTO customerAddressDTO) {

        // The customer id filter is unconditional, while every other DTO field adds its condition
        // only when non-null or non-blank. Phone text is matched with LIKE against
        // receiverHashPhone. A non-blank address opens one OR group: the DTO's hash address
        // against hashAddress, or the address text against province, city or area. A set userId
        // keeps that user's rows plus every row of type "2". Sorting puts isDefault 1 before 0,
        // then type descending, then newest first, so a default type-1 row precedes a non-default
        // type-2 row.
        LambdaQueryWrapper<CusCustomerAddress> cusCustomerAddressLambdaQueryWrapper = new QueryWrapper<CusCustomerAddress>()
                .lambda()
                .eq(CusCustomerAddress::getCusCustomerId, customerAddressDTO.getCusCustomerId())
                //根据主键进行查询
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getId()), CusCustomerAddress::getId, customerAddressDTO.getId())
                .eq(StringUtils.isNotBlank(customerAddressDTO.getType()), CusCustomerAddress::getType, customerAddressDTO.getType())
                .like(StringUtils.isNotBlank(customerAddressDTO.getReceiverName()), CusCustomerAddress::getReceiverName,
                        customerAddressDTO.getReceiverName())
                .like(StringUtils.isNotBlank(customerAddressDTO.getReceiverPhone()), CusCustomerAddress::getReceiverHashPhone,
                        customerAddressDTO.getReceiverPhone())
                .and(StringUtils.isNotBlank(customerAddressDTO.getAddress()), lqw -> lqw
                                .like(CusCustomerAddress::getHashAddress,
                                        customerAddressDTO.getHashAddress()).or()
                                .like(CusCustomerAddress::getProvince,
                                        customerAddressDTO.getAddress()).or()
                                .like(CusCustomerAddress::getCity,
                                        customerAddressDTO.getAddress()).or()
                                .like(CusCustomerAddress::getArea,
                                        customerAddressDTO.getAddress())
                )
                .and(ObjectUtil.isNotNull(customerAddressDTO.getUserId()), lqw -> lqw
                        .eq(CusCustomerAddress::getUserId, customerAddressDTO.getUserId()).or()
                        .eq(CusCustomerAddress::getType, "2")
                )
                // 是否默认
                .orderByDesc(CusCustomerAddress::getIsDefault)
                // 类型排序
                .orderByDesc(CusCustomerAddress::getType)
                // 创建时间排序
                .orderByDesc(BaseDo::getCreateTime);

        return list(cusCustomerAddressLambdaQueryWrapper);
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCusAddress(CusCustomerAddress cusCustomerAddress, List<CusCustomerAddress> customerAddressList, boolean flag) {
        // The sibling addresses are written first and the edited address last, so if the same row
        // is in both, the values in cusCustomerAddress win; rollbackFor = Exception.class makes
        // checked exceptions undo both steps as well.
        if (flag) {
            cusCustomerAddressRepositoryService.saveOrUpdateBatch(customerAddressList);
        }
        cusCustomerAddressRepositoryService.updateById(cusCustomerAddress);
    }

    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        LambdaQueryWrapper<CusCustomerAddress> queryWrapper = new LambdaQueryWrapper<>();
        // Only the customer id column is selected, so the result has one id per matching address
        // row and a customer with two matching addresses appears twice; a non-empty
        // idsSearchBySubTable limits the result to ids already in that list.
        queryWrapper.select(CusCustomerAddress::getCusCustomerId)
                .in(CollUtil.isNotEmpty(customerPageDTO.getIdsSearchBySubTable()),
                        CusCustomerAddress::getCusCustomerId, customerPageDTO.getIdsSearchBySubTable());
        if (CollUtil.isNotEmpty(customerPageDTO.getReceiverNameList())) {
            if (ObjectUtil.equals(customerPageDTO.getReceiverNameIsUnion(), INTERSECTION)) {
                // The terms are OR-ed inside one AND group, e.g. names [Li, Wang] keep rows whose
                // receiverName contains Li or contains Wang.
                queryWrapper.and(innerWrapper -> {
                    for (String receiverName : customerPageDTO.getReceiverNameList()) {
                        innerWrapper.or().like(CusCustomerAddress::getReceiverName, receiverName);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getReceiverNameIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerAddress::getReceiverName, customerPageDTO.getReceiverNameList());
            }
        }
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getReceiverPhoneList()), CusCustomerAddress::getReceiverPhone,
                        customerPageDTO.getReceiverPhoneList());
        if (CollUtil.isNotEmpty(customerPageDTO.getReceiverAddressList())) {
            if (ObjectUtil.equals(customerPageDTO.getReceiverAddressIsUnion(), INTERSECTION)) {
                // Same grouping as the names, but the terms are compared only to the stored
                // hashAddress values, not to province, city or area.
                queryWrapper.and(innerWrapper -> {
                    for (String receiverAddress : customerPageDTO.getReceiverAddressList()) {
                        innerWrapper.or().like(CusCustomerAddress::getHashAddress, receiverAddress);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getReceiverAddressIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerAddress::getHashAddress, customerPageDTO.getReceiverAddressList());
            }
        }

        // listObjs yields the first selected column of each row; converting through toString turns
        // it into a Long whatever numeric type the driver returns.
        return listObjs(queryWrapper, item -> Long.valueOf(item.toString()));
    }

    @Override
    public List<CustomerAddressUniqueCheckResultDTO> checkAddressUnique(List<AddressLatLngDTO> locations,
                                                                        Long mdmDepartmentId, Long notInCustomerId,
                                                                        Long notInApprovalId) {
        // Pass-through to the mapper query of the same name, as are checkPhoneUnique and
        // queryAddressByDepartmentId.
        return baseMapper.checkAddressUnique(locations, mdmDepartmentId, notInCustomerId, notInApprovalId);
    }

    @Override
    public List<CustomerAddressUniqueCheckResultDTO> checkPhoneUnique(List<String> phones, Long mdmDepartmentId,
                                                                      Long notInCustomerId, Long notInApprovalId) {
        return baseMapper.checkPhoneUnique(phones, mdmDepartmentId, notInCustomerId, notInApprovalId);
    }

    @Override
    public void refreshAddressModifyCount() {
        UpdateWrapper<CusCustomerAddress> wrapper = new UpdateWrapper<>();
        // The wrapper has a set clause but no condition, so the update resets modifyCount to 0 on
        // every row of the table.
        wrapper.lambda().set(CusCustomerAddress::getModifyCount, 0);
        update(wrapper);
    }

    @Override
    public List<CusCustomerAddress> queryAddressByDepartmentId(Set<Long> notInCustomerIds, Long mdmDepartmentId) {
        return baseMapper.queryAddressByDepartmentId(notInCustomerIds, mdmDepartmentId);
    }

    @Override
    @Transactional
    public void updateNotDefaultAddress(Long customerId, Long defaultAddressId) {
        LambdaUpdateWrapper<CusCustomerAddress> wrapper = new LambdaUpdateWrapper<>();
        // Clears isDefault on every other address of the customer and leaves the chosen one as it
        // is, without setting it to 1: customer 7 with addresses 10, 11 and 12 and default 11 ends
        // with 10 and 12 at 0.
        wrapper.eq(CusCustomerAddress::getCusCustomerId, customerId).ne(CusCustomerAddress::getId, defaultAddressId)
                .set(CusCustomerAddress::getIsDefault, 0);
        cusCustomerAddressRepositoryService.update(wrapper);
    }

    @Override
    @Transactional
    public void processData(List<Long> removeIds, List<Long> defaultIds, Set<Long> customerIds, List<CusCustomerAddress> customerAddresses) {
        //1.物理删除
        baseMapper.physicalDeleteByIds(removeIds);
        //2.设置默认
        this.setDefaultByIds(defaultIds);

        // This runs after the default flags are set, so for these customers all old rows, along
        // with any flag just set on them, are deleted and only customerAddresses remain; when
        // customerIds is empty, nothing is deleted here and customerAddresses is not saved.
        if (CollUtil.isNotEmpty(customerIds)){
            baseMapper.physicalDeleteByCusIds(customerIds);

            //3.新增
            cusCustomerAddressRepositoryService.saveOrUpdateBatch(customerAddresses);
        }
    }

    /**
     * Returns early on null or empty ids; other addresses of the same customers keep their current
     * flag.
     */
    public void setDefaultByIds(List<Long> ids){
        if (CollUtil.isEmpty(ids)) return;
        LambdaUpdateWrapper<CusCustomerAddress> wrapper = new LambdaUpdateWrapper<>();
        wrapper.in(CusCustomerAddress::getId, ids)
                .set(CusCustomerAddress::getIsDefault, 1);
        cusCustomerAddressRepositoryService.update(wrapper);
    }

}
