/*
 * Serves the seal-address lookup by taking the JSON payload out of the API request and passing it
 * to the certification adapter. The URL string the adapter returns is handed back unchanged.
 */
package com.valsalin.cus.service.business.customer;

import com.valsalin.cus.model.dto.customer.certification.AuthSignUrlDTO;
import com.valsalin.cus.service.business.adapter.certification.CertificationAdapter;
import com.valsalin.framework.api.model.ApiRequest;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CertificationCompanyBiz {
    private static final Logger log = LoggerFactory.getLogger(CertificationCompanyBiz.class);


    @Resource
    private CertificationAdapter certificationAdapter;
    /**
     * 获取盖章地址
     */
    public String authSignUrl(ApiRequest<AuthSignUrlDTO> apiRequest) {
        return certificationAdapter.authSignUrl(apiRequest.getJsonData());
    }
}
