/*
 * Imports customer whitelist rows from an Excel sheet. saveEntity turns each row's master-table
 * JSON into a CustomerWhitelistDTO, then runs two batch queries: one for the customers and one for
 * the stored whitelists whose customer code appears in the batch. Each row is checked against
 * those results and against the other rows. Rows that pass are filled in with the customer's id,
 * name and department and saved one at a time through CustomerWhitelistBiz.saveExcel. Rows that
 * fail become ImportErrorMsgDto entries with sheet and row number, and saveEntity returns that
 * list.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CustomerWhitelistService;
import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;
import com.valsalin.cus.service.business.customer.CustomerWhitelistBiz;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 客户白名单导入 处理器
 * </p>
 *
 */
@Component
@Slf4j
public class CustomerWhitelistExcelImportHandler extends AbstractExcelImportEngine {

    @Autowired
    private StorageFileHelper storageFileHelper;
    @Autowired
    private CusCustomerRepositoryService cusCustomerRepositoryService;
    @Autowired
    private CustomerWhitelistService customerWhitelistService;

    @Autowired
    private CustomerWhitelistBiz customerWhitelistBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Returns only the failed rows, so an empty list means every row passed its checks and
     * saveExcel returned normally.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();

        // First pass over all rows, in entityList order, so the in-file duplicate check below sees
        // every row, including rows that later fail.
        List<String> cusCustomerCodes = new LinkedList<>();
        List<CustomerWhitelistDTO> customerWhitelistLinkedList = new LinkedList<>();
        for(ImportEntity importEntity: entityList){
            CustomerWhitelistDTO customerWhitelistDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), CustomerWhitelistDTO.class);
            customerWhitelistLinkedList.add(customerWhitelistDTO);
            cusCustomerCodes.add(customerWhitelistDTO.getCusCustomerCode());
        }

        // Both queries run once per batch, and each row's checks then filter these lists in
        // memory.
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.list(new QueryWrapper<CusCustomer>().lambda().in(CusCustomer::getCustomerCode, cusCustomerCodes));
        List<CustomerWhitelist> customerWhitelistList = customerWhitelistService.list(new QueryWrapper<CustomerWhitelist>().lambda()
                .in(CustomerWhitelist::getCusCustomerCode, cusCustomerCodes));
        entityList.stream().forEach(importEntity -> {

            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

            try {
                // The row is parsed again rather than taken from the first pass, so the customer
                // fields set below land only on this copy, which is the one saved.
                CustomerWhitelistDTO customerWhitelistDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), CustomerWhitelistDTO.class);

                // The row itself is always among these matches, so a size above one means a
                // duplicate inside the file. For example, two rows with code C1 and rule R each
                // get size 2, and both are rejected, not just the second.
                List<CustomerWhitelistDTO> collect = customerWhitelistLinkedList.stream().filter(a -> a.getWhitelistRule().equals(customerWhitelistDTO.getWhitelistRule()) && a.getCusCustomerCode().equals(customerWhitelistDTO.getCusCustomerCode()))
                        .collect(Collectors.toList());
                // These are stored whitelists for the same customer and rule that are not expired, and
                // any match blocks the row.
                List<CustomerWhitelist> customerWhitelists = customerWhitelistList.stream().filter(a -> a.getCusCustomerCode().equals(customerWhitelistDTO.getCusCustomerCode())
                        && a.getWhitelistRule().equals(customerWhitelistDTO.getWhitelistRule()) && !"3".equals(a.getEnableStatus()))
                        .collect(Collectors.toList());
                if(customerWhitelists.size() != 0 || collect.size() != 1 ){
                    appendMsg(sb, null, "生效状态为“待生效、生效中”时，同一客户、同一白名单规则唯一！");
                }

                List<CusCustomer> cusCustomerList = cusCustomers.stream().filter(a -> a.getCustomerCode().equals(customerWhitelistDTO.getCusCustomerCode())).collect(Collectors.toList());
                // Zero matches means the code is unknown, and two or more stored customers with
                // one code are reported the same way.
                if (cusCustomerList.size() != 1) {
                    appendMsg(sb, null, "客户编码不存在！");
                } else {
                    CusCustomer cusCustomer = cusCustomerList.get(0);
                    // Only status 2 passes, and only then are the customer fields copied for
                    // saveExcel.
                    if(!cusCustomer.getEnableStatus().equals(2)){
                        appendMsg(sb, null, "客户状态为：未启用、停用！");
                    }else{
                        customerWhitelistDTO.setCusCustomerId(cusCustomer.getId());
                        customerWhitelistDTO.setCusCustomerName(cusCustomer.getCustomerName());
                        customerWhitelistDTO.setMdmDeptId(cusCustomer.getMdmDepartmentId());
                        customerWhitelistDTO.setMdmDeptName(cusCustomer.getMdmDepartmentName());
                    }
                }

                // Any collected message skips the save, and the finally block still records the
                // row.
                if(StringUtils.isNotBlank(sb)){
                    return;
                }

                customerWhitelistBiz.saveExcel(customerWhitelistDTO);
            } catch (Exception e) {
                // A failure in one row, including one thrown by saveExcel, becomes that row's
                // message while the remaining rows carry on.
                log.error("客户白名单导入异常: {}", e.getMessage(), e);
                appendMsg(sb, "", e.getMessage());
            } finally {
                if (StringUtils.isNotBlank(sb)) {
                    errorMsgDto.setErrorMsg(sb.toString());
                    errorMsgList.add(errorMsgDto);
                }
            }
        });


        return errorMsgList;
    }

    /**
     * Appends the message followed by "; ", with a 【field】 prefix only when field is not blank;
     * every caller here passes null or "", so a row's errors read like "A; B; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
