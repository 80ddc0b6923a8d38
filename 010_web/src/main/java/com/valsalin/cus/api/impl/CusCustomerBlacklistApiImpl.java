/*
 * Returns blacklist entries matched to their rules for a query by forwarding the DTO to
 * CusCustomerBlacklistBiz and wrapping its list, already in the VO type, in a success response.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCustomerBlacklistApi;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistQueryDTO;
import com.valsalin.cus.service.business.customer.CusCustomerBlacklistBiz;
import com.valsalin.cus.vo.BlacklistCusToRuleVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户黑名单 接口实现
 */
@RestController
@RequestMapping("api/cus/cusCustomerBlacklist")
@RequiredArgsConstructor
public class CusCustomerBlacklistApiImpl implements CusCustomerBlacklistApi {

    private final CusCustomerBlacklistBiz cusCustomerBlacklistBiz;

    @Override
    public ApiResponse<List<BlacklistCusToRuleVO>> queryCustomerBlacklist(CusCustomerBlacklistQueryDTO cusCustomerBlacklistQueryDTO) {
        // No conversion or filtering happens here; an empty list from the Biz is returned as an
        // empty list.
        return ApiResponse.success(cusCustomerBlacklistBiz.queryCustomerBlacklist(cusCustomerBlacklistQueryDTO));
    }
}
