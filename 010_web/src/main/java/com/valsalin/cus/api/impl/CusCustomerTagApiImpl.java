/*
 * Serves customer tag lookups over REST as thin wrappers. Each endpoint passes its id list
 * unchanged to the tag business layer and returns that layer's result inside a success response.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCustomerTagApi;
import com.valsalin.cus.service.business.customer.CusCustomerTagBiz;
import com.valsalin.cus.vo.tag.CusCustomerTagVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户标签 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_tag")
@RequiredArgsConstructor
public class CusCustomerTagApiImpl implements CusCustomerTagApi {

    private final CusCustomerTagBiz cusCustomerTagBiz;

    /**
     * 入参按Biz的含义是标签id, 返回其中已被客户使用的标签id
     */
    @Override
    public ApiResponse<List<Long>> queryTagRelated(List<Long> customerIds) {
        return ApiResponse.success(cusCustomerTagBiz.queryTagRelated(customerIds));
    }

    /**
     * Returns the tag VOs that the business layer finds for the given customer ids, with no
     * conversion done here.
     */
    @Override
    public ApiResponse<List<CusCustomerTagVO>> queryByCusIds(List<Long> customerIds) {
        return ApiResponse.success(cusCustomerTagBiz.queryByCusIds(customerIds));
    }
}
