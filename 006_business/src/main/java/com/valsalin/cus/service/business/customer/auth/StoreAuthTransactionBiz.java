/*
 * Cancels a pending store-authorization approval in one transaction. It updates the stored record,
 * writes an inner log entry, and then asks the OA adapter to terminate the workflow with the user
 * serialized to JSON.
 */
package com.valsalin.cus.service.business.customer.auth;

import com.alibaba.fastjson.JSON;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreAuthTransactionBiz {

    private static final Logger log = LoggerFactory.getLogger(StoreAuthTransactionBiz.class);

    private final CusCustomerStoreAuthService cusCustomerStoreAuthService;

    private final OaAdapter oaAdapter;

    /**
     * 撤销客户店铺授权审批
     */
    @Transactional(rollbackFor = Exception.class)
    public void cancelSubmit(CusCustomerStoreAuth customerStoreAuth, LoginUserInfo user) {
        cusCustomerStoreAuthService.cancelSubmit(customerStoreAuth);
        InnerLog.addLog(customerStoreAuth.getId(), "客户店铺授权申请--撤销审批", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "撤销审批");
        // 终止OA流程
        ApiResponse<String> response = oaAdapter.terminateWorkFlow(customerStoreAuth.getOaId(), JSON.toJSONString(user));
        // An unsuccessful OA response throws IllegalArgumentException with "撤销失败" followed by the
        // response description, e.g. "撤销失败timeout". Because rollbackFor covers it, the record's
        // cancel update is rolled back.
        if (!response.isSuccess()) {
            throw new IllegalArgumentException("撤销失败" + response.getDesc());
        }
    }

    public StoreAuthTransactionBiz(final CusCustomerStoreAuthService cusCustomerStoreAuthService, final OaAdapter oaAdapter) {
        this.cusCustomerStoreAuthService = cusCustomerStoreAuthService;
        this.oaAdapter = oaAdapter;
    }

}
