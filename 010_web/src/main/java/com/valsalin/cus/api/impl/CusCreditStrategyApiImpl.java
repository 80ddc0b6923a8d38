/*
 * Returns the credit strategies that apply to a customer by unwrapping the query payload and
 * passing it to CusCreditStrategyService. The service's result is already of the VO type, so it is
 * returned without copying.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCreditStrategyApi;
import com.valsalin.cus.dao.repository.CusCreditStrategyService;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户信用策略 接口实现(无Biz方法, 直接调用DAO服务)
 */
@RestController
@RequestMapping("api/cus/cus_strategy")
@RequiredArgsConstructor
public class CusCreditStrategyApiImpl implements CusCreditStrategyApi {

    private final CusCreditStrategyService cusCreditStrategyService;

    @Override
    public ApiResponse<List<CusCreditStrategyVO>> queryCusCreditStrategyByCustomer(ApiRequest<CusCreditStrategyQueryDTO> request) {
        // getJsonData extracts the typed query DTO from the request wrapper.
        return ApiResponse.success(cusCreditStrategyService.queryCusCreditStrategyByCustomer(request.getJsonData()));
    }
}
