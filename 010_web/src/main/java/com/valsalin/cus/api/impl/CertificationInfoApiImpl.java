/*
 * Serves certification records for a customer: it unwraps the request payload, asks
 * CusCertificationBiz for the matching records and copies each into the result VO before wrapping
 * the list in a success response.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CertificationInfoApi;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.service.business.customer.CusCertificationBiz;
import com.valsalin.cus.vo.certification.CusCertificationInfoResultVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 实名认证信息 接口实现
 */
@RestController
@RequestMapping("api/cus/certification_info")
@RequiredArgsConstructor
public class CertificationInfoApiImpl implements CertificationInfoApi {

    private final CusCertificationBiz cusCertificationBiz;

    @Override
    public ApiResponse<List<CusCertificationInfoResultVO>> findByCustomer(ApiRequest<FindByCustomerDTO> request) {
        // copyToList copies by matching property names, so a VO field with no counterpart in the
        // Biz result stays null.
        return ApiResponse.success(BeanUtil.copyToList(cusCertificationBiz.findByCustomer(request.getJsonData()), CusCertificationInfoResultVO.class));
    }
}
