/*
 * Lists and deletes payment-information approval records. Listing fetches the records for one
 * customer approval, copies them into view objects and adds a masked account where an account is
 * present. Deletion removes records by id and writes one approval log per distinct customer they
 * belonged to. The repository service is the only dependency and is supplied through the explicit
 * constructor.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerPaymentInfoApprovalVO;
import com.valsalin.framework.bizlog.entity.InnerLog;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class CusCustomerPaymentInfoApprovalBiz {

    private final CusCustomerPaymentInfoApprovalService cusCustomerPaymentInfoApprovalService;

    /**
     * 列表
     *
     * @param cusApprovalId
     * @return
     */
    public List<CustomerPaymentInfoApprovalVO> listByCustomerApprovalId(final Long cusApprovalId) {

        final List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals =
                cusCustomerPaymentInfoApprovalService.listByCustomerApprovalId(cusApprovalId);

        if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovals)) {
            final List<CustomerPaymentInfoApprovalVO> customerPaymentInfoApprovalVOS = BeanUtil.copyToList(
                    cusCustomerPaymentInfoApprovals, CustomerPaymentInfoApprovalVO.class);
            for (CustomerPaymentInfoApprovalVO customerPaymentInfoApprovalVO : customerPaymentInfoApprovalVOS) {
                // Only a non-blank account gets accountSensitive; for a null or blank account,
                // that field stays as the bean copy left it.
                if (StringUtils.isNotBlank(customerPaymentInfoApprovalVO.getAccount())) {
                    customerPaymentInfoApprovalVO.setAccountSensitive(
                            StringUtil.paymentAccountEncrypt(customerPaymentInfoApprovalVO.getAccount()));
                }
            }

            return customerPaymentInfoApprovalVOS;
        }
        // A null or empty repository result gives an immutable empty list.
        return Collections.emptyList();
    }

    /**
     * 删除付款信息
     * @param idList
     */
    public void deleteByIdList(final List<Long> idList) {
        // A null or empty idList throws IllegalArgumentException with this message, so nothing is
        // queried or removed.
        Assert.notEmpty(idList, "要删除的付款信息不能为空!");
        final List<CusCustomerPaymentInfoApproval> paymentInfoApprovals = cusCustomerPaymentInfoApprovalService.listByIds(idList);

        // Customer ids are gathered before removeByIds because the records cannot be read after
        // deletion. The Set makes three records of one customer produce one log.
        final Set<Long> customerIds = paymentInfoApprovals.stream().map(CusCustomerPaymentInfoApproval::getCusCustomerId).collect(Collectors.toSet());

        cusCustomerPaymentInfoApprovalService.removeByIds(idList);
        customerIds.forEach(customerId -> {
            InnerLog.addLog(customerId, "客户付款信息--删除", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "删除");
        });
    }


    public CusCustomerPaymentInfoApprovalBiz(final CusCustomerPaymentInfoApprovalService cusCustomerPaymentInfoApprovalService) {
        this.cusCustomerPaymentInfoApprovalService = cusCustomerPaymentInfoApprovalService;
    }
}
