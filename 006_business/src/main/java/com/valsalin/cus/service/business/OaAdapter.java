/*
 * Wraps calls to the injected WorkFlowApi client for creating, ending and reading approval process
 * instances. The three create methods copy their string arguments into a request DTO, wrap it in
 * an ApiRequest and log the response as JSON. An unsuccessful response becomes an
 * IllegalArgumentException carrying the response's desc, so a create method returns its content
 * string only on success. The terminate and query methods hand back the raw ApiResponse without
 * checking isSuccess, so callers must check it themselves. The class holds no state apart from the
 * client.
 */
package com.valsalin.cus.service.business;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class OaAdapter {

    private static final Logger log = LoggerFactory.getLogger(OaAdapter.class);

    @Resource
    private WorkFlowApi workFlowApi;

    /**
     * Unlike the two methods below, this one also sends user JSON, and it goes through
     * createOaProcess rather than createOaProcessConfig.
     */
    public String createNewWorkFlow(String formJson, String userJson, String templateType) {
        if (log.isInfoEnabled()) {
            log.info("调用Oa服务，创建审批流程 formJson=[{}], userJson=[{}], templateType=[{}]", formJson, userJson, templateType);
        }
        OaProcessDto oaProcessDto = new OaProcessDto();
        oaProcessDto.setFormJson(formJson);
        oaProcessDto.setUserJson(userJson);
        oaProcessDto.setTemplateType(templateType);
        ApiRequest<OaProcessDto> oaProcessDtoApiRequest = new ApiRequest<>();
        oaProcessDtoApiRequest.setJsonData(oaProcessDto);
        ApiResponse<String> apiResponse = workFlowApi.createOaProcess(oaProcessDtoApiRequest);
        // The level check skips serializing the whole response with fastjson when info logging is
        // off.
        if (log.isInfoEnabled()) {
            log.info("创建审批流程,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }



    /**
     * The templateType argument goes into the templateCode field of FormComponentParams, so this
     * sends the same request as createOaProcessConfig below.
     */
    public String createNewWorkFlowV2(String formJson, String templateType) {
        if (log.isInfoEnabled()) {
            log.info("调用Oa服务，创建审批流程 formJson=[{}], templateType=[{}]", formJson, templateType);
        }
        FormComponentParams formComponentParams = new FormComponentParams();
        formComponentParams.setFormJson(formJson);
        formComponentParams.setTemplateCode(templateType);

        ApiRequest<FormComponentParams> oaProcessDtoApiRequest = new ApiRequest<>();
        oaProcessDtoApiRequest.setJsonData(formComponentParams);
        ApiResponse<String> apiResponse = workFlowApi.createOaProcessConfig(oaProcessDtoApiRequest);
        if (log.isInfoEnabled()) {
            log.info("创建审批流程,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * Builds the same request and applies the same success check as createNewWorkFlowV2. The log
     * label still says templateType although the value is the templateCode argument.
     */
    public String createOaProcessConfig(String formJson, String templateCode) {
        if (log.isInfoEnabled()) {
            log.info("调用Oa服务，创建审批流程 formJson=[{}], templateType=[{}]", formJson, templateCode);
        }
        FormComponentParams formComponentParams = new FormComponentParams();
        formComponentParams.setFormJson(formJson);
        formComponentParams.setTemplateCode(templateCode);

        ApiRequest<FormComponentParams> oaProcessDtoApiRequest = new ApiRequest<>();
        oaProcessDtoApiRequest.setJsonData(formComponentParams);
        ApiResponse<String> apiResponse = workFlowApi.createOaProcessConfig(oaProcessDtoApiRequest);
        if (log.isInfoEnabled()) {
            log.info("创建审批流程,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * Both ids go straight to the client with no request wrapper. The response is returned whether
     * or not it succeeded and is logged only at debug level.
     */
    public ApiResponse<String> terminateWorkFlow(String oaId, String operatingUserId) {
        if (log.isDebugEnabled()) {
            log.debug("撤销OA审核流程入参,oaId:{},operatingUserId:{}", oaId, operatingUserId);
        }

        ApiResponse<String> response = workFlowApi.terminateWorkFlow(oaId, operatingUserId);

        if (log.isDebugEnabled()) {
            log.debug("撤销OA审核流程出参,oaId:{},response:{}", oaId, JSON.toJSONString(response));
        }
        return response;
    }

    /**
     * Unlike getWorkFlowDetail, which sends the id as a bare string, this puts it into the
     * processInstanceId of a BasicQueryDto and wraps that with the ApiRequest constructor rather
     * than setJsonData.
     */
    public ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(String oaId) {
        BasicQueryDto dto = new BasicQueryDto();
        dto.setProcessInstanceId(oaId);
        if (log.isDebugEnabled()) {
            log.debug("提交OA审核入参,内容:{}", JSON.toJSONString(dto));
        }

        ApiResponse<OaProcessInstanceVO> apiResponse = workFlowApi.getOaProcessInstanceRecord(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("提交OA审核出参:{}", JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    public ApiResponse<ProcessInstanceVO> getWorkFlowDetail(String oaId) {
        if (log.isDebugEnabled()) {
            log.debug("提交OA审核入参,内容:{}", oaId);
        }

        ApiResponse<ProcessInstanceVO> apiResponse = workFlowApi.getWorkFlowDetail(oaId);
        if (log.isDebugEnabled()) {
            log.debug("提交OA审核出参:{}", JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * Uses the same BasicQueryDto request as getOaProcessInstanceRecord but returns the
     * OaProcessInstanceInfo type from the framework's dingtalk model package.
     */
    public ApiResponse<OaProcessInstanceInfo> getOaProcessInstanceInfo(String oaId) {
        BasicQueryDto dto = new BasicQueryDto();
        dto.setProcessInstanceId(oaId);
        if (log.isDebugEnabled()) {
            log.debug("获取钉钉审批详情入参,内容:{}", JSON.toJSONString(dto));
        }

        ApiResponse<OaProcessInstanceInfo> apiResponse = workFlowApi.getOaProcessInstanceInfo(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("获取钉钉审批详情出参:{}", JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }
}
