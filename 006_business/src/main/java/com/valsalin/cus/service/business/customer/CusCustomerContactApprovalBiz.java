/*
 * Serves contact records that belong to a customer approval: listing them with a masked email,
 * deleting them with a per-customer log entry, and making one contact the default. Both
 * collaborators are injected through the Lombok constructor. The default switch loads every
 * contact, checks that the chosen id is among them and then writes one sparse update per contact
 * in a single batch.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerContactApprovalVO;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 客户联系人审批 bizl实现类
 *
 */
@Slf4j
@AllArgsConstructor
@Service
public class CusCustomerContactApprovalBiz {

    private final CusCustomerContactApprovalService cusCustomerContactApprovalService;

    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Copies the entities into VOs and adds a masked email to each. No rows gives an immutable
     * empty list, so callers must not add to the result.
     */
    public List<CustomerContactApprovalVO> listByCustomerApprovalId(Long cusApprovalId) {
        List<CusCustomerContactApproval> cusCustomerContactApprovals = cusCustomerContactApprovalService.listByCustomerApprovalId(cusApprovalId);
        if (CollUtil.isNotEmpty(cusCustomerContactApprovals)) {
            List<CustomerContactApprovalVO> customerContactApprovalVOS = BeanUtil.copyToList(cusCustomerContactApprovals, CustomerContactApprovalVO.class);
            for (CustomerContactApprovalVO customerContactApprovalVO : customerContactApprovalVOS) {
                customerContactApprovalVO.setEmailSensitive(StringUtil.emailEncrypt(customerContactApprovalVO.getEmail()));
            }
           return customerContactApprovalVOS;
        }
        return Collections.emptyList();
    }

    public void deleteByIdList(List<Long> idList) {
        Assert.notEmpty(idList, "要删除的联系人信息不能为空!");
        List<CusCustomerContactApproval> customerContactList = cusCustomerContactApprovalService.listByIds(idList);
        // Customer ids are gathered before removal, and the Set yields one log entry per customer.
        Set<Long> customerIds = customerContactList.stream().map(CusCustomerContactApproval::getCusCustomerId).collect(Collectors.toSet());
        cusCustomerContactApprovalService.removeByIds(idList);
        for (Long customerId : customerIds) {
            InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "联系人信息删除");
        }
    }

    /**
     * 修改客户联系人默认
     * @param customerContactDTO
     */
    public void updateCustomerContactDefault(CustomerContactDTO customerContactDTO) {

        //查询当前客户的所有联系人信息
        List<CusCustomerContactApproval> customerAddressList = cusCustomerContactApprovalService.listByCustomerApprovalId(customerContactDTO.getCusCustomerId());
        // The chosen contact must be among the loaded contacts, otherwise an
        // IllegalArgumentException is thrown before any update.
        Optional<CusCustomerContactApproval> defaultAddressOptional = customerAddressList.stream()
                .filter(existing -> ObjectUtil.equals(customerContactDTO.getId(), existing.getId()))
                .findFirst();
        Assert.isTrue(defaultAddressOptional.isPresent(),"当前地址不存在");

        List<CusCustomerContactApproval> updateContactApprovals = new ArrayList<>();
        for (CusCustomerContactApproval cusCustomerAddressApproval : customerAddressList) {
            // Each update object carries only the id, system values and isDefault, so other
            // columns are not overwritten. With unique ids exactly one contact ends up YES and all
            // others NO.
            CusCustomerContactApproval updateContactApproval = new CusCustomerContactApproval();
            updateContactApproval.setId(cusCustomerAddressApproval.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateContactApproval);
            if(ObjectUtil.equals(customerContactDTO.getId(),cusCustomerAddressApproval.getId())){
                updateContactApproval.setIsDefault(YesOrNoConstant.YES);
            }else {
                updateContactApproval.setIsDefault(YesOrNoConstant.NO);
            }
            updateContactApprovals.add(updateContactApproval);
        }
        cusCustomerContactApprovalService.updateBatchById(updateContactApprovals);
    }
}
