package com.valsalin.oa.stub;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.response.OapiProcessinstanceGetResponse.FormComponentValueVo;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.api.model.vo.OperationRecord;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the oa service behind WorkFlowApi. Starting a process keeps its form in memory and
 * answers a new process instance id; the approval result reaches the program later as a message (the
 * message-queue stand-in), and {@link #complete} records it here so the record queries show it.
 * Processes started outside the program (e.g. a return visit in DingTalk) come from seed/oa.json.
 */
@Slf4j
@Component
public class WorkFlowApiStub implements WorkFlowApi {

    private static final String RUNNING = "RUNNING";

    private final Map<String, Process> processes = new ConcurrentHashMap<>();

    private final AtomicLong sequence = new AtomicLong();

    public WorkFlowApiStub() {
        SeedData.list("oa", "processes", Process.class).forEach(p -> processes.put(p.getProcessInstanceId(), p));
    }

    @Override
    public ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request) {
        OaProcessDto dto = request.getJsonData();
        return dto == null ? ApiResponse.failed("流程参数不能为空") : start(dto.getTemplateType(), dto.getFormJson(), dto.getUserJson());
    }

    @Override
    public ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request) {
        FormComponentParams params = request.getJsonData();
        return params == null ? ApiResponse.failed("流程参数不能为空") : start(params.getTemplateCode(), params.getFormJson(), null);
    }

    @Override
    public ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId) {
        Process process = processes.get(String.valueOf(processInstanceId));
        if (process == null || !RUNNING.equals(process.getStatus())) {
            return ApiResponse.failed(process == null ? "审批实例不存在" : "审批实例已结束,不能撤销");
        }
        complete(processInstanceId, OaResultEnum.FLOW_RESULT_CANCEL.getCode(), "撤销人:" + operatingUserId);
        return ApiResponse.success(processInstanceId);
    }

    @Override
    public ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<BasicQueryDto> request) {
        Process process = find(request);
        if (process == null) {
            return ApiResponse.failed("审批实例不存在");
        }
        OaProcessInstanceVO vo = new OaProcessInstanceVO();
        vo.setBusinessId(process.getBusinessId());
        vo.setOperateRecords(new ArrayList<>());
        vo.getOperateRecords().add(record("发起", null));
        if (process.getResult() != null) {
            String text = OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(process.getResult()) ? "同意"
                    : OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(process.getResult()) ? "拒绝" : "撤销";
            vo.getOperateRecords().add(record(text, process.getRemark()));
        }
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<ProcessInstanceVO> getWorkFlowDetail(String processInstanceId) {
        Process process = processes.get(String.valueOf(processInstanceId));
        if (process == null) {
            return ApiResponse.failed("审批实例不存在");
        }
        ProcessInstanceVO vo = new ProcessInstanceVO();
        vo.setOperationRecords(new ArrayList<>());
        vo.getOperationRecords().add(operation("START", null));
        if (process.getResult() != null) {
            vo.getOperationRecords().add(operation(process.getResult().toUpperCase(), process.getRemark()));
        }
        return ApiResponse.success(vo);
    }

    /** The instance as DingTalk shows it: business id, originator and one component per form field. */
    @Override
    public ApiResponse<OaProcessInstanceInfo> getOaProcessInstanceInfo(ApiRequest<BasicQueryDto> request) {
        Process process = find(request);
        if (process == null) {
            return ApiResponse.failed("审批实例不存在");
        }
        OaProcessInstanceInfo info = new OaProcessInstanceInfo();
        info.setBusinessId(process.getBusinessId());
        OaProcessInstanceInfo.OriginatorUserInfo originator = new OaProcessInstanceInfo.OriginatorUserInfo();
        originator.setName(process.getOriginator());
        info.setOriginatorUserInfo(originator);
        List<FormComponentValueVo> values = new ArrayList<>();
        process.getForm().forEach((name, value) -> {
            FormComponentValueVo component = new FormComponentValueVo();
            component.setName(name);
            component.setValue(value instanceof String ? (String) value : JSON.toJSONString(value));
            values.add(component);
        });
        info.setFormComponentValues(values);
        return ApiResponse.success(info);
    }

    /**
     * Records the approval result of a running instance (agree, refuse or terminate, as in {@link OaResultEnum}),
     * as the OA server does before it sends the result message.
     */
    public boolean complete(String processInstanceId, String result, String remark) {
        Process process = processes.get(String.valueOf(processInstanceId));
        if (process == null || !RUNNING.equals(process.getStatus())) {
            return false;
        }
        process.setResult(result);
        process.setRemark(remark);
        process.setStatus(OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result) ? "TERMINATED" : "COMPLETED");
        return true;
    }

    private ApiResponse<String> start(String templateCode, String formJson, String userJson) {
        if (StrUtil.isBlank(templateCode) || StrUtil.isBlank(formJson) || !JSON.isValidObject(formJson)) {
            return ApiResponse.failed("审批模板和表单(JSON对象)不能为空");
        }
        Process process = new Process();
        process.setProcessInstanceId(IdUtil.fastUUID());
        process.setBusinessId(DateUtil.format(new Date(), "yyyyMMddHHmmss") + String.format("%06d", sequence.incrementAndGet() % 1000000));
        process.setTemplateCode(templateCode);
        process.setForm(JSON.parseObject(formJson));
        process.setOriginator(originator(userJson, process.getForm()));
        process.setStatus(RUNNING);
        processes.put(process.getProcessInstanceId(), process);
        log.info("OA审批已发起: template={}, processInstanceId={}, businessId={}", templateCode, process.getProcessInstanceId(), process.getBusinessId());
        return ApiResponse.success(process.getProcessInstanceId());
    }

    private static String originator(String userJson, JSONObject form) {
        JSONObject user = StrUtil.isNotBlank(userJson) && JSON.isValidObject(userJson) ? JSON.parseObject(userJson) : new JSONObject();
        for (String key : new String[]{"name", "userName", "submitUser", "createUserName"}) {
            String name = StrUtil.blankToDefault(user.getString(key), form.getString(key));
            if (StrUtil.isNotBlank(name)) {
                return name;
            }
        }
        return null;
    }

    private Process find(ApiRequest<BasicQueryDto> request) {
        BasicQueryDto dto = request.getJsonData();
        return dto == null || dto.getProcessInstanceId() == null ? null : processes.get(dto.getProcessInstanceId());
    }

    private static OaProcessInstanceRecordVO record(String result, String remark) {
        OaProcessInstanceRecordVO vo = new OaProcessInstanceRecordVO();
        vo.setOperationResult(result);
        vo.setRemark(remark);
        return vo;
    }

    private static OperationRecord operation(String result, String remark) {
        OperationRecord record = new OperationRecord();
        record.setOperationResult(result);
        record.setRemark(remark);
        return record;
    }

    /** One approval instance as the OA server keeps it. */
    @Data
    public static class Process {
        private String processInstanceId;
        private String businessId;
        private String templateCode;
        private JSONObject form = new JSONObject();
        private String originator;
        private String status;
        private String result;
        private String remark;
    }
}
