/*
 * Turns approved OA visit-record approval instances into customer return (visit) records, and
 * serves those records back for paging and detail views. An OA callback enters through oaCallback,
 * which ignores anything but an agreed result and loads the instance's form. It skips instances
 * whose business id is already stored, and otherwise hands the form to covertReturnRecord. That
 * converter reads the department field and the detail table, builds one record per detail row, and
 * resolves each customer against the customer repository. oaCallback then stamps every record with
 * a bill number, id and system values before one batch save, while selectPage and getDetails only
 * query.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.dingtalk.api.response.OapiProcessinstanceGetResponse;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerReturnDetailService;
import com.valsalin.cus.dao.repository.CusCustomerReturnRecordService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CusCustomerReturnDetailDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerReturnRecordDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnDetail;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnRecord;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.enums.DiningTypeEnum;
import com.valsalin.cus.service.business.enums.PurposeTypeEnum;
import com.valsalin.cus.service.business.enums.RetrurnCustomerTypeEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.cus.service.business.utils.DateUtil;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.oa.model.dto.enums.OaResultEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Lombok's AllArgsConstructor generates the constructor, so every final field below is a required
 * constructor argument supplied by Spring.
 */
@Service
@AllArgsConstructor
public class CustomerReturnRecordBiz implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(CustomerReturnRecordBiz.class);

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final CusCustomerReturnRecordService cusCustomerReturnRecordService;

    private final CusCustomerReturnDetailService cusCustomerReturnDetailService;

    private final OaAdapter oaAdapter;

    /**
     * Generates ids per entity class; it is called once for each new return record before the
     * batch insert.
     */
    private final IdSequenceGenerator idSequence;

    /**
     * 基础
     */
    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * 动态表单api
     */
    private final BaseDynamicTableApiImpl baseDynamicTableApi;

    /**
     * 获取单据编号工具
     */
    private final AcquireBillNoUtil acquireBillNoUtil;


    /**
     * 回访记录oa回调
     *
     * @param processInstanceId
     * @param result
     * @param status
     */
    @Override
    public void oaCallback(String processInstanceId, String result, String status) {
        // Only the agree result continues; rejected or other outcomes return without touching the
        // database, so they leave no record.
        if (!OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            return;
        }
        ApiResponse<OaProcessInstanceInfo> apiResponse = oaAdapter.getOaProcessInstanceInfo(processInstanceId);
        // Spring's Assert throws IllegalArgumentException here, outside the try below, so an OA
        // lookup failure reaches the caller without the error log or the IllegalStateException
        // wrapping.
        Assert.isTrue(apiResponse.isSuccess(), "连接Oa服务失败" + apiResponse.getDesc());
        OaProcessInstanceInfo oaProcessInstanceInfo = apiResponse.getContent();

        // All records built from one instance share its business id as their code, so a second
        // delivery of the same approval finds an existing row and stops here. The false flag makes
        // getOne return the first match instead of throwing when several rows share that code.
        CusCustomerReturnRecord customerReturnRecord = cusCustomerReturnRecordService.getOne(new QueryWrapper<CusCustomerReturnRecord>().lambda()
                .eq(CusCustomerReturnRecord::getCode, oaProcessInstanceInfo.getBusinessId()), false);
        if (customerReturnRecord != null) {
            return;
        }
        // Conversion and saving share one try block. Any failure, such as an unknown customer, is
        // logged and rethrown, and nothing from this instance is saved, because saveBatch
        // runs only after every row has converted.
        try {
            //转换数据
            List<CusCustomerReturnRecord> cusCustomerReturnRecords = covertReturnRecord(oaProcessInstanceInfo);
            //生成单据编号
            for (CusCustomerReturnRecord cusCustomerReturnRecord : cusCustomerReturnRecords) {

                // Each record gets its own bill number from the customerVisitRecordBillNo sequence
                // with the CVR prefix, so a form with three detail rows consumes three numbers.
                cusCustomerReturnRecord.setBillNo(acquireBillNoUtil.getBillNo("customerVisitRecordBillNo", "CVR"));
                // The id is set before the system-value initialisation, and both happen for every
                // record before anything is inserted.
                cusCustomerReturnRecord.setId(idSequence.generateId(CusCustomerReturnRecord.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerReturnRecord);
            }
            // When the form had no detail table, the list is empty and no row is written for this
            // instance.
            cusCustomerReturnRecordService.saveBatch(cusCustomerReturnRecords);

        } catch (Exception e) {
            log.error("saveReturnRecord  error msg=[{}],processInstanceId=[{}], result=[{}], status=[{}]", e.getMessage(),
                    processInstanceId, result, status, e);
            // Wrapping as IllegalStateException keeps the original exception as the cause, so the
            // stack trace survives for whoever handles the callback failure.
            throw new IllegalStateException("saveReturnRecord error, processInstanceId=" + processInstanceId, e);
        }
    }

    /**
     * oa转换客户回访
     *
     * @param oaProcessInstanceInfo
     * @return
     */
    private List<CusCustomerReturnRecord> covertReturnRecord(OaProcessInstanceInfo oaProcessInstanceInfo) {
        // Holds one record per detail table row, in form order; it stays empty when the form has
        // no 回访明细 component.
        List<CusCustomerReturnRecord> cusCustomerReturnRecordArrayList = new ArrayList<>();
        // The department name defaults to an empty string when the form has no 部门 component, and
        // only the first component with that name is used.
        String returnDeptName = "";
        Optional<OapiProcessinstanceGetResponse.FormComponentValueVo> deptOptional = oaProcessInstanceInfo.getFormComponentValues()
                .stream().filter(component ->
                        StrUtil.equals(component.getName(), "部门")
                ).findFirst();
        if (deptOptional.isPresent()) {
            returnDeptName = deptOptional.get().getValue();
        }
        Optional<OapiProcessinstanceGetResponse.FormComponentValueVo> detailOptional = oaProcessInstanceInfo.getFormComponentValues()
                .stream().filter(component ->
                        StrUtil.equals(component.getName(), "回访明细")
                ).findFirst();
        if (detailOptional.isPresent()) {
            // The detail component's value is a JSON array string; each element is one table row,
            // and its cells sit in its rowValue array.
            JSONArray jsonArray = JSON.parseArray(detailOptional.get().getValue());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CusCustomerReturnRecord cusCustomerReturnRecord = new CusCustomerReturnRecord();
                //设置oa单编号
                cusCustomerReturnRecord.setCode(oaProcessInstanceInfo.getBusinessId());
                //设置创建人
                cusCustomerReturnRecord.setReturnUserName(oaProcessInstanceInfo.getOriginatorUserInfo().getName());
                // Each cell is matched by its label against the if blocks below. Unmatched labels
                // are ignored, and a later cell with the same label overwrites the earlier value.
                JSONArray rowValueList = jsonObject.getJSONArray("rowValue");
                for (int j = 0; j < rowValueList.size(); j++) {
                    JSONObject object = rowValueList.getJSONObject(j);
                    //设置部门
                    cusCustomerReturnRecord.setReturnDeptName(returnDeptName);
                    //设置客户
                    if (StrUtil.equals(object.getString("label"), "选择回访客户")) {
                        // The customer cell carries the chosen customer in extendValue, whose key
                        // is the customer code. A missing object, a blank code or an unknown
                        // customer each throws IllegalArgumentException, which aborts the whole
                        // instance.
                        JSONObject customerObject = object.getJSONObject("extendValue");
                        if (ObjectUtil.isNull(customerObject)) {
                            throw new IllegalArgumentException("客户信息不能为空");
                        }
                        String customerCode = customerObject.getString("key");
                        if (StrUtil.isBlank(customerCode)) {
                            throw new IllegalArgumentException("客户编码为空");
                        }
                        CusCustomer cusCustomer = cusCustomerRepositoryService.getByCustomerCode(customerCode);
                        if (cusCustomer == null) {
                            throw new IllegalArgumentException("查无客户");
                        }
                        // Code, id, name and MDM department are copied from the stored customer
                        // rather than from the form, so the record reflects the repository's
                        // values.
                        cusCustomerReturnRecord.setCustomerCode(cusCustomer.getCustomerCode());
                        cusCustomerReturnRecord.setCustomerId(cusCustomer.getId());
                        cusCustomerReturnRecord.setCustomerName(cusCustomer.getCustomerName());
                        cusCustomerReturnRecord.setMdmDepartmentId(cusCustomer.getMdmDepartmentId());
                        cusCustomerReturnRecord.setMdmDepartmentName(cusCustomer.getMdmDepartmentName());
                    }
                    //设置回访时间
                    if (StrUtil.equals(object.getString("label"), "[\"回访开始时间\",\"回访结束时间\"]")) {
                        // This cell's label is itself a JSON array naming both ends of the range,
                        // and its value is a JSON array string of two times. Index 0 becomes the
                        // start and index 1 the end, and both are parsed with the yyyy-MM-dd HH:mm
                        // pattern.
                        JSONArray dateRangeArray = JSON.parseArray(object.getString("value"));
                        List<String> dateList = dateRangeArray.toJavaList(String.class);
                        cusCustomerReturnRecord.setStartReturnTime(DateUtil.getDate(dateList.get(0), "yyyy-MM-dd HH:mm"));
                        cusCustomerReturnRecord.setEndReturnTime(DateUtil.getDate(dateList.get(1), "yyyy-MM-dd HH:mm"));

                    }

                    //设置同行人
                    if (StrUtil.equals(object.getString("label"), "同行人") && !StrUtil.equals(object.getString("value"), "null")
                    ) {
                        // The companion cell can hold the literal text null; that case leaves
                        // togetherUserName unset instead of storing the word.
                        cusCustomerReturnRecord.setTogetherUserName(object.getString("value"));
                    }
                    //回访地点
                    if (StrUtil.equals(object.getString("label"), "回访地点")) {
                        cusCustomerReturnRecord.setReturnPlace(object.getString("value"));
                    }
                    //会面人
                    if (StrUtil.equals(object.getString("label"), "会面人")) {
                        cusCustomerReturnRecord.setMeetingUserName(object.getString("value"));
                    }
                    //客户类型
                    if (StrUtil.equals(object.getString("label"), "客户类型")) {
                        // Customer type here, and dining type below, store codes that the enums
                        // look up from the displayed description.
                        cusCustomerReturnRecord.setCustomerType(RetrurnCustomerTypeEnum.getCodeByDesc(object.getString("value")));
                    }
                    //用餐情况
                    if (StrUtil.equals(object.getString("label"), "用餐情况")) {
                        cusCustomerReturnRecord.setDiningType(DiningTypeEnum.getCodeByDesc(object.getString("value")));
                    }
                    //客户分析总结
                    if (StrUtil.equals(object.getString("label"), "客户分析总结")) {
                        cusCustomerReturnRecord.setCustomerAnalyseSummarize(object.getString("value"));
                    }
                    //回访小结
                    if (StrUtil.equals(object.getString("label"), "回访小结")) {
                        cusCustomerReturnRecord.setSummarize(object.getString("value"));
                    }
                    //拜访目的
                    if (StrUtil.equals(object.getString("label"), "拜访目的")) {
                        // Purpose is a multi-select, so its value is a JSON array of descriptions.
                        // Each description is mapped to its code, and the codes are joined by
                        // commas; for example, descriptions mapping to codes A and B give A,B.
                        JSONArray valueList = object.getJSONArray("value");
                        List<String> stringList = valueList.toJavaList(String.class);
                        List<String> purposeTypeList = CollUtil.newArrayList();
                        for (String s : stringList) {
                            purposeTypeList.add(PurposeTypeEnum.getCodeByDesc(s));
                        }
                        cusCustomerReturnRecord.setPurposeType(String.join(",", purposeTypeList));
                    }
                    //拜访内容
                    if (StrUtil.equals(object.getString("label"), "拜访内容")) {
                        cusCustomerReturnRecord.setVisitContent(object.getString("value"));
                    }
                    //客户反馈情况
                    if (StrUtil.equals(object.getString("label"), "客户反馈情况")) {
                        cusCustomerReturnRecord.setFeedback(object.getString("value"));
                    }
                    //预计回款
                    if (StrUtil.equals(object.getString("label"), "预计回款")) {
                        cusCustomerReturnRecord.setPredictRepayment(object.getString("value"));
                    }

                }

                cusCustomerReturnRecordArrayList.add(cusCustomerReturnRecord);
            }


        }
        return cusCustomerReturnRecordArrayList;
    }


    /**
     * 分页查询
     *
     * @param queryDataRequest
     * @return
     */
    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {

        // Paging, filtering and the row shape are all decided by the dynamic form service; the
        // request passes through unchanged and its response is returned as is.
        return baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
    }

    /**
     * 获取客户回访记录详情
     *
     * @param dataId
     */
    public CusCustomerReturnRecordDTO getDetails(long dataId) {
        // The record is loaded by primary key and its matching properties are copied into the DTO
        // before the detail rows are attached.
        CusCustomerReturnRecord cusCustomerReturnRecord = cusCustomerReturnRecordService.getById(dataId);
        CusCustomerReturnRecordDTO dto = new CusCustomerReturnRecordDTO();
        BeanConvertUtil.copyProperties(cusCustomerReturnRecord, dto);
        //客户回访明细
        List<CusCustomerReturnDetail> cusCustomerReturnDetailList = cusCustomerReturnDetailService.list(new QueryWrapper<CusCustomerReturnDetail>().lambda()
                .eq(CusCustomerReturnDetail::getCusCustomerReturnId,
                        cusCustomerReturnRecord.getId()));
        // Details are linked by cusCustomerReturnId equal to the record id and are converted to
        // DTOs by the same property-copy utility.
        List<CusCustomerReturnDetailDTO> cusCustomerReturnDetailDTOS = BeanConvertUtil.convertList(cusCustomerReturnDetailList, CusCustomerReturnDetailDTO.class);
        dto.setCusCustomerReturnDetailList(cusCustomerReturnDetailDTOS);
        return dto;
    }
}
