/*
 * Manages sender-address rows attached to a customer approval. deleteCusAddress removes the rows
 * named by an id list and writes one operation log per approval the rows belonged to, with no
 * warehouse rule and no single-approval limit. updateAddressDefault marks one address of an
 * approval as default and every other address of that approval as non-default, in one batch
 * update.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class CusCustomerAddressSenderApprovalBiz {

    private final CusCustomerAddressSenderApprovalService cusCustomerAddressSenderApprovalService;
    private final BaseDaoInitialService baseDaoInitialService;

    public List<CusCustomerAddressSenderApproval> listByCustomerApprovalId(Long cusApprovalId) {
        return cusCustomerAddressSenderApprovalService.listByCustomerApprovalId(cusApprovalId);
    }

    /**
     * 删除新增销货型客户发货地址
     *
     * @param customerAddressSenderDTO
     */
    public void deleteCusAddress(CustomerAddressSenderDTO customerAddressSenderDTO) {
        final List<Long> ids = customerAddressSenderDTO.getIdList();
        // The rows are loaded before deletion only to check that they exist and to find which
        // approvals they belong to.
        final List<CusCustomerAddressSenderApproval> cusCustomerAddresses = cusCustomerAddressSenderApprovalService.listByIds(ids);
        // Hutool Assert throws IllegalArgumentException when none of the ids match. If only some
        // match, the removal below still receives the full id list.
        Assert.notEmpty(cusCustomerAddresses, "当前地址不存在");
        cusCustomerAddressSenderApprovalService.removeByIds(ids);
        // A Set collapses repeated approval ids. Deleting three addresses that belong to approvals
        // 5, 5 and 9 writes two logs, one for approval 5 and one for approval 9.
        final Set<Long> cusApprovalIds = cusCustomerAddresses.stream().map(CusCustomerAddressSenderApproval::getCusCustomerId).collect(Collectors.toSet());
        // 操作日志
        for (Long cusApprovalId : cusApprovalIds) {
            InnerLog.addLog(cusApprovalId, "删除", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "发货地址删除");
        }
    }


    /**
     * 将id对应地址设置为默认，同一审批单下的其余地址一律设置为非默认
     *
     * @param customerAddressDTO
     */
    public void updateAddressDefault(CustomerAddressDTO customerAddressDTO) {
        // The DTO's cusCustomerId is used as the approval id to load every sender address of that
        // approval.
        final List<CusCustomerAddressSenderApproval> customerAddressList = cusCustomerAddressSenderApprovalService.listByCustomerApprovalId(customerAddressDTO.getCusCustomerId());
        final Optional<CusCustomerAddressSenderApproval> defaultAddressOptional = customerAddressList.stream().filter(a -> ObjectUtil.equals(customerAddressDTO.getId(), a.getId())).findFirst();
        // The chosen id must be among this approval's sender addresses; otherwise the method
        // throws before any row is updated.
        Assert.isTrue(defaultAddressOptional.isPresent(), "当前地址不存在");
        final List<CusCustomerAddressSenderApproval> updateAddressApprovals = new ArrayList<>();

        for (CusCustomerAddressSenderApproval cusCustomerAddressApproval : customerAddressList) {
            // Only the id, the system update values and the default flag are set, so other columns
            // are left unchanged under MyBatis-Plus's default non-null update strategy.
            final CusCustomerAddressSenderApproval updateAddressApproval = new CusCustomerAddressSenderApproval();
            updateAddressApproval.setId(cusCustomerAddressApproval.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateAddressApproval);
            if (ObjectUtil.equals(customerAddressDTO.getId(), cusCustomerAddressApproval.getId())) {
                updateAddressApproval.setIsDefault(YesOrNoConstant.YES);
            } else {
                updateAddressApproval.setIsDefault(YesOrNoConstant.NO);
            }
            updateAddressApprovals.add(updateAddressApproval);
        }
        // All rows are updated in one batch, leaving only the chosen address marked default within
        // the approval.
        cusCustomerAddressSenderApprovalService.updateBatchById(updateAddressApprovals);
    }
}
