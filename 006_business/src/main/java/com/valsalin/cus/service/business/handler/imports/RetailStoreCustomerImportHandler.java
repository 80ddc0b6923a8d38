/*
 * Imports retail-store customers from parsed Excel rows. Each row's master table becomes a
 * customer DTO, which is checked for category and base data, and its salesman child rows are
 * checked too. The customer is saved with the retail-store role only when no check produced a
 * message. District, brand and salesman lists are fetched once per call and shared by every row's
 * checks. Each row's problems are joined into one text through appendMsg and returned as
 * row-and-sheet entries, so a bad row does not stop the batch.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.customer.SysParamBiz;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.handler.ImportCustomerCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerSalesmanCheck;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.ps.api.model.vo.BrandVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RetailStoreCustomerImportHandler extends AbstractExcelImportEngine {

    private final static Logger log = LoggerFactory.getLogger(RetailStoreCustomerImportHandler.class);

    private final StorageFileHelper storageFileHelper;
    private final CusCustomerBiz cusCustomerBiz;
    private final ImportCustomerCheck importCustomerCheck;
    private final ImportCustomerSalesmanCheck importCustomerSalesmanCheck;
    private final SynTableRedisRepository synTableRedisRepository;
    private final MdmAdapter mdmAdapter;
    private final PsAdapter psAdapter;
    private final SysParamBiz sysParamBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // Only rows that end with a non-blank message are added, so an empty result means no row
        // was rejected.
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // One set lives for the whole call and goes to every row's base check, so anything the
        // check records carries over to later rows.
        Set<String> customerCodes = new HashSet<>();
        //加载区域信息
        List<DistrictChnVO> districts = mdmAdapter.getDistricts();
        //加载品牌列表
        List<BrandVO> brands = psAdapter.getAllBrandList();
        //加载业务员列表
        List<SalesmanVO> salesmanList = mdmAdapter.getSalesmanList();
        // Each row gets its own message buffer and an error entry keyed by its row number and the
        // master sheet number.
        entityList.forEach(importEntity -> {
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

            try {
                //导入的客户信息
                ImportCustomerExcelDTO cusCustomer = JSON.toJavaObject(importEntity.getMasterTable(), ImportCustomerExcelDTO.class);
                // Only the TP and B2C category codes pass; a mismatch adds a message, but checking
                // goes on so the row reports all its problems at once.
                if (!StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.TP.getCode())
                        && !StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.B2C.getCode())) {
                    appendMsg(sb, "", "客户分类不正确，请查看文档上的说明");
                }
                //校验客户基础信息
                importCustomerCheck.check(sb, cusCustomer, customerCodes, null, districts);
                List<ImportEntity.ImportChildEntity> slaveTables = importEntity.getSlaveTable();
                List<ImportCustomerSalesmanExcelDTO> customerSalesmanList = new ArrayList<>();
                slaveTables.forEach(slaveTable -> {
                    // Child tables with any other name are ignored. Salesman rows are checked
                    // against the customer's MDM department, the retail-store role and the
                    // preloaded brands and salesmen, and are kept even when that check adds
                    // messages, because the save below is gated on the buffer.
                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_SALESMAN)) {
                        List<ImportCustomerSalesmanExcelDTO> customerSalesmen = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerSalesmanExcelDTO.class);
                        //校验业务员
                        importCustomerSalesmanCheck.check(sb, customerSalesmen, cusCustomer.getMdmDepartmentId(), CustomerRoleEnum.RETAIL_STORE.getCode(), brands, salesmanList);
                        customerSalesmanList.addAll(customerSalesmen);
                    }
                });
                // This return leaves only this row's lambda, and the finally block still records
                // the message; otherwise the role is set to retail store and only the salesman
                // list is passed, with empty lists for the other collections.
                if (StringUtils.isNotBlank(sb)) {
                    return;
                }
                //业务转换并保存
                //客户角色信息
                cusCustomer.setCustomerRole(CustomerRoleEnum.RETAIL_STORE.getCode());
                //转换保存客户信息
                cusCustomerBiz.convertAndSaveCustomer(cusCustomer, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), customerSalesmanList);


            } catch (Exception e) {
                // Parse, check or save failures are logged and added to this row's messages, and
                // the loop moves on to the next row.
                log.error("客户导入异常: {}", e.getMessage(), e);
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
     * Adds one message ending in "; ", with a bracketed prefix when field is not blank: field
     * "phone" and msg "empty" give "【phone】: empty; ", while the "" passed by this class gives
     * just "empty; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    private static final String CUS_CUSTOMER_SALESMAN = "cus_customer_salesman";
    public RetailStoreCustomerImportHandler(final StorageFileHelper storageFileHelper, final CusCustomerBiz cusCustomerBiz, final ImportCustomerCheck importCustomerCheck, final ImportCustomerSalesmanCheck importCustomerSalesmanCheck, final SynTableRedisRepository synTableRedisRepository,
                                            final MdmAdapter mdmAdapter, final PsAdapter psAdapter, final SysParamBiz sysParamBiz) {
        this.storageFileHelper = storageFileHelper;
        this.cusCustomerBiz = cusCustomerBiz;
        this.importCustomerCheck = importCustomerCheck;
        this.importCustomerSalesmanCheck = importCustomerSalesmanCheck;
        this.synTableRedisRepository = synTableRedisRepository;
        this.mdmAdapter = mdmAdapter;
        this.psAdapter = psAdapter;
        this.sysParamBiz = sysParamBiz;
    }
}
