/*
 * Manages receiving-address rows attached to a customer approval. deleteCusAddress removes one or
 * several addresses of a single approval, but only if at least one warehouse-type address remains,
 * and then writes an operation log. updateAddressDefault marks one address as default and every
 * other address of the same approval as non-default. Both methods load the approval's current rows
 * through listByCustomerApprovalId, keyed by the rows' cusCustomerId value.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class CusCustomerAddressApprovalBiz {

    private final CusCustomerAddressApprovalService cusCustomerAddressApprovalService;
    private final BaseDaoInitialService baseDaoInitialService;

    public List<CusCustomerAddressApproval> listByCustomerApprovalId(Long cusApprovalId) {
        return cusCustomerAddressApprovalService.listByCustomerApprovalId(cusApprovalId);
    }

    /**
     * 删除新增销货型客户收货地址
     *
     * @param customerAddressDTO
     */
    public void deleteCusAddress(CustomerAddressDTO customerAddressDTO) {

        // Collects the rows named by the single id and by the id list into one list, so both
        // request forms share the checks below.
        List<CusCustomerAddressApproval> addressesNeedToRemove = new ArrayList<>();

        // 删除单个
        final Long id = customerAddressDTO.getId();
        // 删除多个
        final List<Long> ids = customerAddressDTO.getIdList();

        if (ObjectUtil.isNotNull(id)) {
            final CusCustomerAddressApproval cusCustomerAddress = cusCustomerAddressApprovalService.getById(id);
            if (ObjectUtil.isNotNull(cusCustomerAddress)) {
                addressesNeedToRemove.add(cusCustomerAddress);
            }
        }
        if (CollUtil.isNotEmpty(ids)) {
            final List<CusCustomerAddressApproval> cusCustomerAddresses = cusCustomerAddressApprovalService.listByIds(ids);
            // An id sent both alone and in the list appears twice here; the distinct calls below
            // remove the duplicate.
            addressesNeedToRemove.addAll(cusCustomerAddresses); // 合并
        }

        // Hutool Assert throws IllegalArgumentException with this message when none of the given
        // ids matched a row.
        Assert.notEmpty(addressesNeedToRemove, "当前地址不存在");
        final List<Long> idsNeedToRemove = addressesNeedToRemove.stream().map(CusCustomerAddress::getId).distinct().collect(Collectors.toList());
        final List<Long> customerIds = addressesNeedToRemove.stream().map(CusCustomerAddressApproval::getCusCustomerId).distinct().collect(Collectors.toList());
        // All rows to delete must belong to one approval. For example, ids from approvals 7 and 8
        // give two distinct values and are rejected before anything is removed.
        Assert.isTrue(customerIds.size() == 1, "当前接口仅支持单个新增销货型客户审批单下的删除操作");
        final Long customerId = customerIds.get(0);

        final List<CusCustomerAddressApproval> oldAddress = cusCustomerAddressApprovalService.listByCustomerApprovalId(customerId);
        // 剩余地址中仓库型收货地址必须大于等于1个
        long warehouseAddressCount = oldAddress.stream().filter(a -> StringUtils.equals(a.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode()) && !idsNeedToRemove.contains(a.getId())).count();
        Assert.isTrue(warehouseAddressCount >= 1, "仓库型收货地址数至少要有一条!");

        // Rows are removed only after every check has passed, so a rejected request deletes
        // nothing.
        cusCustomerAddressApprovalService.removeByIds(idsNeedToRemove);
        // 操作日志
        InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "收货地址删除");
    }

    /**
     * 将id对应地址设置为默认，同一审批单下的其余地址一律设置为非默认
     *
     * @param customerAddressDTO
     */
    public void updateAddressDefault(CustomerAddressDTO customerAddressDTO) {
        // The DTO's cusCustomerId is used as the approval id to load every address of that
        // approval.
        final List<CusCustomerAddressApproval> customerAddressList = cusCustomerAddressApprovalService.listByCustomerApprovalId(customerAddressDTO.getCusCustomerId());
        final Optional<CusCustomerAddressApproval> defaultAddressOptional = customerAddressList.stream().filter(a -> ObjectUtil.equals(customerAddressDTO.getId(), a.getId())).findFirst();
        // The chosen id must be one of this approval's addresses; otherwise the method throws
        // before any row is updated.
        Assert.isTrue(defaultAddressOptional.isPresent(), "当前地址不存在");
        final List<CusCustomerAddressApproval> updateAddressApprovals = new ArrayList<>();

        for (CusCustomerAddressApproval cusCustomerAddressApproval : customerAddressList) {
            // A fresh object carries only the id, the system update values and the default flag.
            // Under MyBatis-Plus's default non-null update strategy, the other stored columns are
            // left unchanged.
            final CusCustomerAddressApproval updateAddressApproval = new CusCustomerAddressApproval();
            updateAddressApproval.setId(cusCustomerAddressApproval.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateAddressApproval);
            if (ObjectUtil.equals(customerAddressDTO.getId(), cusCustomerAddressApproval.getId())) {
                updateAddressApproval.setIsDefault(YesOrNoConstant.YES);
            } else {
                updateAddressApproval.setIsDefault(YesOrNoConstant.NO);
            }
            updateAddressApprovals.add(updateAddressApproval);
        }
        // Every address of the approval is written in one batch, so after the update exactly the
        // chosen row is marked default.
        cusCustomerAddressApprovalService.updateBatchById(updateAddressApprovals);
    }
}
