/*
 * Triggers saving of a customer user snapshot for one user id through the snapshot business layer.
 * It answers with an empty success response once that call returns.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCustomerUserQuickShotApi;
import com.valsalin.cus.service.business.customer.CusCustomerUserQuickShotBiz;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户用户快照 接口实现
 */
@RestController
@RequestMapping("api/cus/cus_customer_user_quick_shot")
@RequiredArgsConstructor
public class CusCustomerUserQuickShotApiImpl implements CusCustomerUserQuickShotApi {

    private final CusCustomerUserQuickShotBiz cusCustomerUserQuickShotBiz;

    @Override
    public ApiResponse<Void> saveQuickShot(Long userId) {
        // Any exception from the business layer propagates, so success is reported only after the
        // save call completes.
        cusCustomerUserQuickShotBiz.saveQuickShot(userId);
        return ApiResponse.success();
    }
}
