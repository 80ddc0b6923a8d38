/*
 * Requests mini-program codes that open the login page with a customer code attached, through
 * either the weChatApi or the aliApi client. Each method fills a request DTO, wraps it in an
 * ApiRequest and turns an unsuccessful response into an IllegalArgumentException from the hutool
 * Assert, so a caller either gets the response content string or an exception.
 */
package com.valsalin.cus.service.business.adapter.tic;

import cn.hutool.core.lang.Assert;

import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.api.AliApi;
import com.valsalin.tic.api.WeChatApi;
import com.valsalin.tic.model.dto.pay.AliMiniQrDTO;
import com.valsalin.tic.model.dto.wechat.MiniQrDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TicAdapter {

    private static final Logger log = LoggerFactory.getLogger(TicAdapter.class);
    @Autowired
    private WeChatApi weChatApi;
    @Autowired
    CusPropertyConfig cusPropertyConfig;
    @Autowired
    private AliApi aliApi;

    /**
     * The customer code goes into the scene field, and the environment version is read from
     * CusPropertyConfig on every call.
     */
    public String getMiniQr(String customerCode) {
        MiniQrDTO miniQrDTO = new MiniQrDTO();
        miniQrDTO.setScene(customerCode);
        miniQrDTO.setPage("pages/login/login");
        miniQrDTO.setEnvVersion(cusPropertyConfig.getEnvVersion());
        ApiResponse<String> response = weChatApi.getMiniQr(new ApiRequest<>(miniQrDTO));
        Assert.isTrue(response.isSuccess(), "调用tic获取小程序码失败!");
        return response.getContent();
    }

    /**
     * Unlike the weChatApi variants, this sets no environment version, and the customer code
     * travels as the query parameter with the page path as the URL parameter.
     */
    public String getAliMiniQr(String customerCode) {
        AliMiniQrDTO miniQrDTO = new AliMiniQrDTO();
        miniQrDTO.setQueryParam(customerCode);
        miniQrDTO.setUrlParam("pages/login/login");
        miniQrDTO.setDescribe("示例商城");
        ApiResponse<String> response = aliApi.getMiniQr(new ApiRequest<>(miniQrDTO));
        Assert.isTrue(response.isSuccess(), "调用tic获取小程序码失败!");
        return response.getContent();
    }

    /**
     * Same as the single-argument overload, plus the given type copied onto the DTO unchanged.
     */
    public String getMiniQr(String customerCode, String type) {
        MiniQrDTO miniQrDTO = new MiniQrDTO();
        miniQrDTO.setScene(customerCode);
        miniQrDTO.setPage("pages/login/login");
        miniQrDTO.setType(type);
        miniQrDTO.setEnvVersion(cusPropertyConfig.getEnvVersion());
        ApiResponse<String> response = weChatApi.getMiniQr(new ApiRequest<>(miniQrDTO));
        Assert.isTrue(response.isSuccess(), "调用tic获取小程序码失败!");
        return response.getContent();
    }
}
