package com.valsalin.oa.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

/**
 * Stand-in for the oa (workflow) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface WorkFlowApi {
    ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request);

    ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request);

    ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId);

    ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<BasicQueryDto> request);

    ApiResponse<ProcessInstanceVO> getWorkFlowDetail(String processInstanceId);

    ApiResponse<OaProcessInstanceInfo> getOaProcessInstanceInfo(ApiRequest<BasicQueryDto> request);
}
