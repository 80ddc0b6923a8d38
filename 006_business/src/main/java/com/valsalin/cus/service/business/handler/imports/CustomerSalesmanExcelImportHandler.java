/*
 * Imports spreadsheet rows that assign salesmen to customers, either as the default salesman or
 * for a given brand, and stores them as salesman-assignment records. The first pass in saveEntity
 * turns each sheet row into a CustomerSalesmanImportResultDTO, checks that type and brand agree
 * and drops rows that repeat an earlier accepted row. The accepted rows then go through
 * cusCustomerSalesmanBiz.importCommonProcess. A second pass reports any row whose errorMessage is
 * set and turns the rest into entities, which are saved in one batch. Finally the Redis data of
 * the customers and salesmen whose assignments became active at once is refreshed.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanImportResultDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.customer.CusRedisKeyCommonOperateBiz;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeActivateStatusEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeApprovalStatusEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class CustomerSalesmanExcelImportHandler extends AbstractExcelImportEngine {

    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    private final IdSequenceGenerator idSequence;

    private final BaseDaoInitialService baseDaoInitialService;

    private final StorageFileHelper storageFileHelper;

    private final CusCustomerSalesmanService cusCustomerSalesmanService;

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final CusRedisKeyCommonOperateBiz cusRedisKeyCommonOperateBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Returns one error entry per failed row, holding the sheet number and row number. The list
     * mixes rows rejected in the first pass with rows that carry an errorMessage after
     * importCommonProcess.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // Holds the rows accepted so far; it is also what each later row is compared against in
        // the duplicate check, so a row is only ever checked against rows above it.
        List<CustomerSalesmanImportResultDTO> customerSalesmanImportResultDTOS = new ArrayList<>();
        for (ImportEntity importEntity : entityList) {
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            StringBuilder sb = new StringBuilder();
            try {
                // Any parse or conversion failure lands in the catch below and becomes this row's
                // error text instead of aborting the batch.
                CustomerSalesmanImportResultDTO customerSalesmanImportResultDTO = JSON.toJavaObject(importEntity.getMasterTable(), CustomerSalesmanImportResultDTO.class);

                // The row number is carried on the DTO so that errors found in the second pass can
                // still point to the right sheet row.
                customerSalesmanImportResultDTO.setRowNo(importEntity.getRowNo());

                // The two checks exclude each other by type: a default-type row must leave the
                // brand blank, and a designated-brand row must fill it in. A row of any other type
                // passes both.
                if (StringUtils.equals(customerSalesmanImportResultDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode()) && StringUtils.isNotBlank(customerSalesmanImportResultDTO.getPsBrandCode())) {
                    appendMsg(sb,"","默认业务员无需输入品牌信息");
                }
                if (StringUtils.equals(customerSalesmanImportResultDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode()) && StringUtils.isBlank(customerSalesmanImportResultDTO.getPsBrandCode())) {
                    appendMsg(sb,"","指定品牌负责业务员必须输入品牌信息");
                }

                // Customer code, salesman code and brand code are compared case-insensitively, but
                // type is compared exactly. Two blank brands count as equal, so two default rows
                // for the same customer and salesman clash.
                if(CollUtil.isNotEmpty(customerSalesmanImportResultDTOS)){
                    boolean isRepeat = customerSalesmanImportResultDTOS.stream().anyMatch(item
                            -> StringUtils.equalsIgnoreCase(item.getCustomerCode(), customerSalesmanImportResultDTO.getCustomerCode())
                            && StringUtils.equalsIgnoreCase(item.getMdmSalesmanCode(), customerSalesmanImportResultDTO.getMdmSalesmanCode())
                            && StringUtils.equalsIgnoreCase(item.getPsBrandCode(), customerSalesmanImportResultDTO.getPsBrandCode())
                            && StringUtils.equals(item.getType(), customerSalesmanImportResultDTO.getType()));
                    if(isRepeat){
                        appendMsg(sb,"","该条记录重复");
                    }
                }

                // Any error message skips the add below. The finally block still runs on this
                // continue, so the rejected row is recorded there.
                if(StringUtils.isNotBlank(sb)){
                    continue;
                }

                customerSalesmanImportResultDTOS.add(customerSalesmanImportResultDTO);
            } catch (Exception e) {
                log.error("负责业务员变更导入异常: {}", e.getMessage(), e);
                appendMsg(sb,"",e.getMessage());
            }finally {
                // One place that turns a non-empty message into an error entry, whether it came
                // from validation, the duplicate check or an exception.
                if(StringUtils.isNotBlank(sb)){
                    errorMsgDto.setErrorMsg(sb.toString());
                    errorMsgList.add(errorMsgDto);
                }
            }
        }

        // 导入公共处理
        cusCustomerSalesmanBiz.importCommonProcess(customerSalesmanImportResultDTOS, null);

        // 需要更新缓存的业务员ID和客户ID集合
        Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();
        // Sets, so a customer or salesman named in several activated rows is refreshed only once.
        Set<Long> customerIdsNeedRefreshCache = new HashSet<>();
        List<CusCustomerSalesman> cusCustomerSalesmen = new ArrayList<>();
        for (CustomerSalesmanImportResultDTO customerSalesmanImportResultDTO : customerSalesmanImportResultDTOS) {
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(customerSalesmanImportResultDTO.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            // Rows that importCommonProcess left with an error message are reported and not saved.
            if (StringUtils.isNotBlank(customerSalesmanImportResultDTO.getErrorMessage())) {

                errorMsgDto.setErrorMsg(customerSalesmanImportResultDTO.getErrorMessage());

                errorMsgList.add(errorMsgDto);
                continue;
            }

            // Each accepted row gets a fresh id and the base insert values, which supply the
            // create time and create user copied below.
            CusCustomerSalesman cusCustomerSalesman = BeanUtil.copyProperties(customerSalesmanImportResultDTO, CusCustomerSalesman.class);
            cusCustomerSalesman.setId(idSequence.generateId(CusCustomerSalesman.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSalesman);
            // A row with a pid is stored as waiting for approval and not yet active, and its cache
            // is not touched.
            if (ObjectUtil.isNotNull(cusCustomerSalesman.getPid())) {
                cusCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.WAIT_APPROVAL.getCode());
                cusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.UNACTIVATED.getCode());
            } else {
                // A row without a pid is approved and active at once, with submit and activation
                // stamped from the create time and creator. Only these rows queue customer and
                // salesman ids for a cache refresh.
                cusCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode());
                cusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
                cusCustomerSalesman.setActivateTime(cusCustomerSalesman.getCreateTime());
                cusCustomerSalesman.setSubmitTime(cusCustomerSalesman.getCreateTime());
                cusCustomerSalesman.setSubmitUserId(cusCustomerSalesman.getCreateUserId());
                cusCustomerSalesman.setSubmitUserName(cusCustomerSalesman.getCreateUserName());
                salesmanIdsNeedRefreshCache.add(cusCustomerSalesman.getMdmSalesmanId());
                customerIdsNeedRefreshCache.add(cusCustomerSalesman.getCusCustomerId());
            }
            cusCustomerSalesmen.add(cusCustomerSalesman);
        }

        // All valid rows are saved together after the loop, so cache refreshes below happen only
        // after the save returns.
        cusCustomerSalesmanService.saveBatch(cusCustomerSalesmen);

        // The customers are loaded by id so that redisKeyDelete receives full customer records
        // rather than bare ids.
        if (CollUtil.isNotEmpty(customerIdsNeedRefreshCache)) {
            List<CusCustomer> customerNeedRefreshCache = cusCustomerRepositoryService.listByIds(customerIdsNeedRefreshCache);
            cusRedisKeyCommonOperateBiz.redisKeyDelete(customerNeedRefreshCache);
        }

        if (CollUtil.isNotEmpty(salesmanIdsNeedRefreshCache)) {
            cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);
        }

        return errorMsgList;
    }

    /**
     * Joins messages into one string, each ending in "; ", with an optional field label in front;
     * for example, field "" and messages "a" then "b" give "a; b; ", and field "x" with "a" gives
     * "【x】: a; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
