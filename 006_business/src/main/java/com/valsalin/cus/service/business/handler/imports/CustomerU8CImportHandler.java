/*
 * Imports spreadsheet rows that bind a customer code to a CusContrastU8cCustomerBind record,
 * inserting a new binding or updating the one already stored for that code. saveEntity handles
 * each row on its own: it parses the row, looks up the customer by code to fill sourceId, and
 * decides between insert and update by querying existing bindings with the same code. Each row is
 * written straight away and gets an InnerLog entry. A missing customer or any exception becomes a
 * per-row error entry, so one bad row does not stop the rows after it.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.cus.dao.mapper.mysql.CusContrastU8cCustomerBindMapper;
import com.valsalin.cus.model.entity.customer.CusContrastU8cCustomerBind;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.LinkedList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class CustomerU8CImportHandler extends AbstractExcelImportEngine {

    private final CusCustomerBiz cusCustomerBiz;

    private final StorageFileHelper storageFileHelper;

    private final CusContrastU8cCustomerBindMapper contrastU8cCustomerBindMapper;

    private final IdSequenceGenerator idSequenceGenerator;

    private final BaseDaoInitialService baseDaoInitialService;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }


    /**
     * Returns the rows that failed, each with its sheet and row number; rows that succeed are
     * written as they are reached rather than in one batch.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

        List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
        // The operator is parsed once from the sheet config and used to fill the audit fields of
        // every row, on both insert and update.
        BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(),BizOperatorInfo.class);
        for (ImportEntity importEntity : entityList) {
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto importErrorMsgDto = new ImportErrorMsgDto();
            importErrorMsgDto.setRowNo(importEntity.getRowNo());
            importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                JSONObject jsonObject = importEntity.getMasterTable();
                boolean isInsert = Boolean.TRUE;
                CusContrastU8cCustomerBind contrastU8cCustomerBind = JSON.toJavaObject(jsonObject, CusContrastU8cCustomerBind.class);
                // A missing customer only adds an error; the row still runs the binding lookup
                // below and is dropped at the blank-message check.
                CusCustomer customer = cusCustomerBiz.queryCustomerByCode(contrastU8cCustomerBind.getCode());
                if(ObjectUtil.isNull(customer)){
                    appendMsg(sb,"","客户编码对应的客户不存在");
                }else{
                    contrastU8cCustomerBind.setSourceId(customer.getId());
                }

                // An existing binding is matched on code alone; if several share the code, the
                // first one returned supplies the id, and this row is written over that record.
                LambdaQueryWrapper<CusContrastU8cCustomerBind> wrapper = Wrappers.lambdaQuery();
                wrapper.eq(CusContrastU8cCustomerBind::getCode,contrastU8cCustomerBind.getCode());
                List<CusContrastU8cCustomerBind> cusContrastU8cCustomerBinds = contrastU8cCustomerBindMapper.selectList(wrapper);
                if(CollUtil.isNotEmpty(cusContrastU8cCustomerBinds)){
                    contrastU8cCustomerBind.setId(cusContrastU8cCustomerBinds.get(0).getId());
                    isInsert = Boolean.FALSE;
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(contrastU8cCustomerBind, bizOperatorInfo);
                }else{
                    // A new binding takes an id generated from the table name, together with
                    // insert-time audit values.
                    contrastU8cCustomerBind.setId(idSequenceGenerator.generateId("cus_contrast_u8c_customer_bind"));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(contrastU8cCustomerBind, bizOperatorInfo);
                }

                // Skips writing when the customer lookup failed; the finally block still runs and
                // records the error.
                if (StringUtils.isNotBlank(sb)) {
                    continue;
                }
                // The log entry is keyed by the customer id and differs only in its last text
                // between insert and update.
                if(isInsert) {
                    contrastU8cCustomerBindMapper.insert(contrastU8cCustomerBind);
                    InnerLog.addLog(contrastU8cCustomerBind.getSourceId(), "u8c导入保存", InnerLogTypeEnum.CUS_CONTRAST_U8C_CUSTOMER_BIND.getCode(), null, "导入保存");
                }else{
                    contrastU8cCustomerBindMapper.updateById(contrastU8cCustomerBind);
                    InnerLog.addLog(contrastU8cCustomerBind.getSourceId(), "u8c导入保存", InnerLogTypeEnum.CUS_CONTRAST_U8C_CUSTOMER_BIND.getCode(), null, "导入更新");
                }

            } catch (Exception e) {
                // The exception message becomes the row's error, so a database or parse failure on
                // one row still lets the loop go on.
                log.error("u8c导入保存异常: {}", e.getMessage(), e);
                appendMsg(sb,"",e.getMessage());
            }finally {
                // Every failed row passes through here, including rows left by the continue above.
                if(StringUtils.isNotBlank(sb)){
                    importErrorMsgDto.setErrorMsg(sb.toString());
                    importErrorMsgDTOS.add(importErrorMsgDto);
                }
            }
        }


        return importErrorMsgDTOS;
    }

    /**
     * Builds the row's error text: each message ends with "; " and gets a "【field】: " label only
     * when field is not blank, so two messages "a" and "b" with no field give "a; b; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
