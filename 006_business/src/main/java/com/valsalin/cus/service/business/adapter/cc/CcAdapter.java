/*
 * Wraps a remote contract service's HTTP endpoints as typed Java calls. Each public method puts
 * its argument into an ApiRequest as jsonData and posts it through createRequest to a fixed path
 * under the configured service URL. The returned body is parsed as an ApiResponse, and Spring's
 * Assert throws IllegalArgumentException with the service's desc appended when isSuccess is false.
 * The content is then re-serialized and parsed into the caller's type. The only exception is
 * expire, which returns the parsed ApiResponse unchecked. createRequest signs every call with a
 * seconds timestamp and turns any transport or status failure into one generic
 * IllegalArgumentException.
 */
package com.valsalin.cus.service.business.adapter.cc;

import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpStatus;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.cc.ContractInvalidDTO;
import com.valsalin.cus.model.dto.cc.ContractResultDTO;
import com.valsalin.cus.model.dto.cc.ContractSignResultDTO;
import com.valsalin.cus.model.dto.cc.TemplateQueryDTO;
import com.valsalin.cus.model.dto.cc.TemplateSideAgreementVO;
import com.valsalin.cus.model.dto.cc.ThirdContractDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractQueryDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractTemplateDTO;
import com.valsalin.cus.model.dto.cc.ThirdTemplateQueryDTO;
import com.valsalin.cus.service.business.config.CertificationConfig;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.util.SignUtil;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@AllArgsConstructor
@Component
@Slf4j
public class CcAdapter {

    /**
     * Supplies the secret key, base service URL and token that createRequest reads on every call,
     * so it must be populated before any adapter method runs.
     */
    @Autowired
    private CertificationConfig certificationConfig;

    /**
     * Content arrives as a generic map, so it is serialized back to JSON, read as PageResponse,
     * and then its records are re-serialized into ContractDTO objects. The paging totals are
     * dropped here, and queryPagingPage calls the same path but keeps them.
     */
    public List<ContractDTO> queryPaging(ThirdContractPagingDTO param) {
        ApiRequest<ThirdContractPagingDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(param);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/query_paging");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 查询合同信息失败, 请联系管理员," + view.getDesc());
        PageResponse<Object> pageResponse = JSON.parseObject(JSONObject.toJSONString(view.getContent()), PageResponse.class);
        return JSON.parseArray(JSONObject.toJSONString(pageResponse.getRecords()), ContractDTO.class);
    }

    /**
     * 查询合同列表, 无分页
     *
     * @param thirdContractPagingDTO 查询列表信息参数
     * @return 查询结果
     * @see ThirdContractPagingDTO
     */
    public List<ContractDTO> queryList(ThirdContractPagingDTO thirdContractPagingDTO) {
        ApiRequest<ThirdContractPagingDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(thirdContractPagingDTO);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/select_list");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 查询合同信息失败, 请联系管理员," + view.getDesc());
        // Unlike queryPaging, the select_list content is parsed directly as a JSON array of
        // contracts, with no page wrapper in between.
        return JSON.parseArray(JSONObject.toJSONString(view.getContent()), ContractDTO.class);
    }

    public ThirdContractTemplateDTO getTemplateInfo(ThirdTemplateQueryDTO param) {
        ApiRequest<ThirdTemplateQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(param);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/template/info");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), "查询合同信息失败,  请联系管理员, 失败原因" + view.getDesc());
        // The content is turned back into a JSON string before typed parsing, because fastjson
        // gives back an untyped object when the response is parsed with the raw ApiResponse class.
        return JSON.parseObject(JSONObject.toJSONString(view.getContent()), ThirdContractTemplateDTO.class);
    }

    public PageResponse queryPagingPage(ThirdContractPagingDTO param) {
        ApiRequest<ThirdContractPagingDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(param);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/query_paging");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), "查询合同信息失败, 请联系管理员, 失败原因" + view.getDesc());
        // Returns the raw PageResponse, so the records stay untyped maps and callers must convert
        // them themselves.
        return JSON.parseObject(JSONObject.toJSONString(view.getContent()), PageResponse.class);
    }

    public TemplateSideAgreementVO findTemplateSideAgreement(TemplateQueryDTO dto) {
        ApiRequest<TemplateQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/template/side_agreement");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), "查询当前生效合同模板失败, 请联系管理员, 失败原因" + view.getDesc());
        // Returns a single side-agreement template, while batchFindSideAgreementByCodeList below
        // posts the same DTO type to the batch path and gets a list back.
        return JSON.parseObject(JSONObject.toJSONString(view.getContent()), TemplateSideAgreementVO.class);
    }

    public ContractResultDTO getContractPreviewUrl(ThirdContractDTO dto) {
        ApiRequest<ThirdContractDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        // Logs the full serialized request before sending, which includes every field of the
        // contract DTO.
        log.info("生成预览地址入参 result=[{}]", JSON.toJSONString(apiRequest));
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/fill/preview");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), "生成预览地址失败, 请联系管理员, 失败原因" + view.getDesc());
        return JSON.parseObject(JSONObject.toJSONString(view.getContent()), ContractResultDTO.class);
    }

    public ContractResultDTO getSignUrl(ThirdContractDTO dto) {
        ApiRequest<ThirdContractDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        // Posts the same ThirdContractDTO shape as the preview call, but to the save path, and
        // reads the result into the same ContractResultDTO type.
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/save");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 获取签署地址失败, 请联系管理员, 失败原因" + view.getDesc());
        return JSON.parseObject(JSONObject.toJSONString(view.getContent()), ContractResultDTO.class);
    }

    public ContractDTO getInfo(ThirdContractQueryDTO dto) {
        ApiRequest<ThirdContractQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/get_info");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 获取签署地址失败, 请联系管理员, 失败原因" + view.getDesc());
        // Uses content.toString() instead of JSONObject.toJSONString, so a null content throws
        // NullPointerException here. This relies on fastjson having parsed the content into a
        // JSONObject, whose toString is its JSON text.
        return JSON.parseObject(view.getContent().toString(), ContractDTO.class);
    }

    /**
     * 作废合同
     *
     * @param dto 合同参数
     * @return 接口响应
     * @see ContractInvalidDTO
     */
    public ApiResponse expire(ContractInvalidDTO dto) {
        ApiRequest<ContractInvalidDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/contract_invalid");

        // No success check is made here, so a failed invalidation comes back as an ApiResponse
        // with isSuccess false. Callers must inspect it themselves.
        return JSON.parseObject(response, ApiResponse.class);
    }

    /**
     * 查询合同签署结果
     */
    public ContractSignResultDTO getSignResult(ThirdContractQueryDTO dto) {
        ApiRequest<ThirdContractQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/query_sign_result");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 获取签署结果失败, 请联系管理员, 失败原因" + view.getDesc());
        // Like getInfo, this depends on content being non-null and being a fastjson object whose
        // toString yields JSON.
        return JSON.parseObject(view.getContent().toString(), ContractSignResultDTO.class);
    }

    /**
     * 批量获取补充协议模板
     *
     * @param dto 补充协议查询参数
     * @see TemplateSideAgreementVO
     */
    public List<TemplateSideAgreementVO> batchFindSideAgreementByCodeList(TemplateQueryDTO dto) {
        ApiRequest<TemplateQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        String response = createRequest(apiRequest, "/api/cpc/third/contract/v1/batch/template/side_agreement");

        ApiResponse<Object> view = JSON.parseObject(response, ApiResponse.class);
        Assert.isTrue(view.isSuccess(), " 获取补充协议模板失败, 请联系管理员, 失败原因" + view.getDesc());
        // The content must be a JSON array; its toString text is parsed element by element into
        // TemplateSideAgreementVO.
        return JSON.parseArray(view.getContent().toString(), TemplateSideAgreementVO.class);
    }

    /**
     * 带签名、令牌与时间戳请求头, 以POST方式调用合同服务
     */
    private String createRequest(ApiRequest apiRequest, String url) {
        try {
            // The timestamp is in whole seconds, so 12345678 ms becomes "12345". The same string
            // is both signed and sent in the timestamp header, which lets the receiver recompute
            // the signature.
            String timeSpan = String.valueOf((System.currentTimeMillis() / 1000));
            // The signature depends only on the secret key and the timestamp, not on the body. Two
            // calls made within the same second therefore carry identical sign headers.
            String sign = SignUtil.getSign(certificationConfig.getSecretKey(), timeSpan);
            HttpResponse response = HttpUtil.createRequest(Method.POST, certificationConfig.getCcServiceUrl() + url)
                    .header("Content-Type", "application/json")
                    .header("sign", sign)
                    .header("token", certificationConfig.getCctToken())
                    .header("loginFrom", "yuncai_api")
                    .header("timestamp", timeSpan)
                    .body(JSON.toJSONString(apiRequest))
                    .execute();
            // A non-200 status fails this Assert inside the try, so it ends up in the catch below
            // like a network error. A 200 body is returned even when it reports a business
            // failure, leaving that check to the callers.
            Assert.isTrue(HttpStatus.HTTP_OK == response.getStatus(), "调取cpc服务失败");
            return response.body();
        } catch (Exception e) {
            // Only the message is logged, and the original exception is not chained. Every
            // failure, including a non-200 status, reaches callers as the same timeout-worded
            // IllegalArgumentException.
            log.error("请求服务失败 msg=[{}]", e.getMessage());
            throw new IllegalArgumentException("网络连接超时,请稍后再试");
        }
    }
}
