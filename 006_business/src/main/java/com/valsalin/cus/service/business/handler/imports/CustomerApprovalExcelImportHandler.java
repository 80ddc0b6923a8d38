/*
 * Imports customer approval records from an Excel workbook: the base AbstractExcelImportEngine
 * hands saveEntity a batch of parsed rows, each with a master row and named child tables. Before
 * looping it loads, once per batch, the codes and names of all non-deleted customers and customer
 * approvals, plus brands, salesmen and districts from the adapters, and passes them to the check
 * components. Each row is converted to DTOs, checked, and saved through customerApprovalExcelBiz
 * only when no message was collected. Failures are recorded per row as ImportErrorMsgDto with row
 * and sheet numbers, and later rows still run.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressSenderExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerApprovalExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactApprovalExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerPaymentExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreExcelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.customer.CustomerApprovalExcelBiz;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.handler.ImportCustomerAddressApprovalCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerAddressSenderCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerApprovalCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerContactApprovalCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerPaymentCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerSalesmanCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerStoreApprovalCheck;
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
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 处理导入客户-审批
 **/
@Component
public class CustomerApprovalExcelImportHandler extends AbstractExcelImportEngine {
    private static final Logger log = LoggerFactory.getLogger(CustomerApprovalExcelImportHandler.class);
    private final StorageFileHelper storageFileHelper;
    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerApprovalService customerApprovalService;
    private final CustomerApprovalExcelBiz customerApprovalExcelBiz;
    private final ImportCustomerApprovalCheck importCustomerApprovalCheck;
    private final ImportCustomerPaymentCheck importCustomerPaymentCheck;
    private final ImportCustomerAddressApprovalCheck importCustomerAddressApprovalCheck;
    private final ImportCustomerAddressSenderCheck importCustomerAddressSenderCheck;
    private final ImportCustomerStoreApprovalCheck importCustomerStoreApprovalCheck;
    private final ImportCustomerContactApprovalCheck importCustomerContactApprovalCheck;
    private final ImportCustomerSalesmanCheck importCustomerSalesmanCheck;
    private final SynTableRedisRepository synTableRedisRepository;
    private final MdmAdapter mdmAdapter;
    private final PsAdapter psAdapter;

    /**
     * Child table names are compared with String.equals against getTableName(), so a name
     * differing in case or spacing matches no branch and that table's data is ignored.
     */
    private static final String CUS_CUSTOMER_CONTACT = "cus_customer_contact";
    private static final String CUS_CUSTOMER_PAYMENT_INFO = "cus_customer_payment_info";
    private static final String CUS_CUSTOMER_ADDRESS = "cus_customer_address";
    private static final String CUS_CUSTOMER_ADDRESS_SENDER = "cus_customer_address_sender";
    private static final String CUS_CUSTOMER_STORE = "cus_customer_store";
    private static final String CUS_CUSTOMER_SALESMAN = "cus_customer_salesman";

    /**
     * Gives the base import engine the injected file helper.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Returns one ImportErrorMsgDto per row that collected any message; an empty list means every
     * row passed its checks and reached convertAndSaveCustomer without throwing.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        //客户编码、客户名称不能重复
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.list(Wrappers.<CusCustomer>lambdaQuery()
                .eq(CusCustomer::getIsDelete, Boolean.FALSE));
        // The sets start from live customers and then gain the codes and names of non-deleted
        // approvals below, so the master check receives the union of both tables.
        Set<String> customerCodes = cusCustomers.stream().map(CusCustomer::getCustomerCode).collect(Collectors.toSet());
        Set<String> customerNames = cusCustomers.stream().map(CusCustomer::getCustomerName).collect(Collectors.toSet());
        List<CusCustomerApproval> cusCustomerApprovals = customerApprovalService.list(Wrappers.<CusCustomerApproval>lambdaQuery()
                .eq(CusCustomerApproval::getIsDelete, Boolean.FALSE));
        customerCodes.addAll(cusCustomerApprovals.stream().map(CusCustomerApproval::getCustomerCode).collect(Collectors.toSet()));
        customerNames.addAll(cusCustomerApprovals.stream().map(CusCustomerApproval::getCustomerName).collect(Collectors.toSet()));

        // Brand, salesman and district lists are fetched once per batch, and every row's checks
        // see this same snapshot.
        List<BrandVO> brands = psAdapter.getAllBrandList();
        List<SalesmanVO> salesmanList = mdmAdapter.getSalesmanList();
        List<DistrictChnVO> districts = mdmAdapter.getDistricts();

        entityList.forEach(
                importEntity -> {
                    // Each row gets its own message buffer and error record; the sheet number
                    // comes from the master table config, not from the row.
                    StringBuilder sb = new StringBuilder();
                    ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                    errorMsgDto.setRowNo(importEntity.getRowNo());
                    errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                    try {
                        ImportCustomerApprovalExcelDTO cusCustomerApproval = JSON.toJavaObject(importEntity.getMasterTable(), ImportCustomerApprovalExcelDTO.class);
                        // StringUtils.isEmpty is true only for null or "", so a whitespace-only
                        // account name is kept; otherwise it falls back to the code, e.g. code
                        // C001 with an empty account name gives account name C001.
                        if (StringUtils.isEmpty(cusCustomerApproval.getCustomerAccountName())) {
                            cusCustomerApproval.setCustomerAccountName(cusCustomerApproval.getCustomerCode());
                        }
                        // Checks receive sb, and the row is saved only if sb is still blank after
                        // the master and every child check, so all of a row's messages are
                        // reported together.
                        importCustomerApprovalCheck.check(sb, cusCustomerApproval, customerCodes, customerNames, districts);

                        // 数据分类
                        List<ImportEntity.ImportChildEntity> slaveTables = importEntity.getSlaveTable();
                        // One accumulator per child type, filled inside the forEach lambda below
                        // and passed together to the save.
                        List<ImportCustomerContactApprovalExcelDTO> customerContactList = new ArrayList<>();
                        List<ImportCustomerPaymentExcelDTO> customerPaymentList = new ArrayList<>();
                        List<ImportCustomerAddressExcelDTO> customerAddressList = new ArrayList<>();
                        List<ImportCustomerAddressSenderExcelDTO> customerAddressSenderList = new ArrayList<>();
                        List<ImportCustomerStoreExcelDTO> customerStoreLst = new ArrayList<>();
                        List<ImportCustomerSalesmanExcelDTO> customerSalesmanList = new ArrayList<>();

                        // With traceless delivery set to YES, a row with no child tables at all
                        // gets a message that a default receiving address is required.
                        if (StringUtils.equals(cusCustomerApproval.getIsTracelessDelivery(), YesOrNoEnum.YES.getCode())) {
                            if (StringUtils.equals(cusCustomerApproval.getIsTracelessDelivery(), YesOrNoEnum.YES.getCode())
                                    && CollUtil.isEmpty(slaveTables)) {
                                appendMsg(sb, "", "无痕发货时，必须有一个默认收货地址");
                            }
                        }

                        // Each child table is routed by name; its data is serialised to JSON and
                        // parsed back into a list of the matching DTO class before its check runs.
                        slaveTables.forEach(slaveTable -> {
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_CONTACT)) {
                                List<ImportCustomerContactApprovalExcelDTO> customerContacts = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerContactApprovalExcelDTO.class);
                                importCustomerContactApprovalCheck.check(sb, customerContacts);
                                customerContactList.addAll(customerContacts);
                            }
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_PAYMENT_INFO)) {
                                List<ImportCustomerPaymentExcelDTO> customerPayments = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerPaymentExcelDTO.class);
                                importCustomerPaymentCheck.check(sb, customerPayments);
                                customerPaymentList.addAll(customerPayments);
                            }
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_STORE)) {
                                List<ImportCustomerStoreExcelDTO> customerStores = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerStoreExcelDTO.class);
                                importCustomerStoreApprovalCheck.check(sb, customerStores);
                                customerStoreLst.addAll(customerStores);
                            }
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_ADDRESS)) {
                                List<ImportCustomerAddressExcelDTO> customerAddress = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerAddressExcelDTO.class);
                                // Unlike the other child types, address rows are checked and
                                // collected only when the parsed list is non-empty; the check also
                                // gets districts and the master row's department id.
                                if (CollUtil.isNotEmpty(customerAddress)) {
                                    importCustomerAddressApprovalCheck.check(sb, customerAddress, districts, cusCustomerApproval.getMdmDepartmentId());
                                    customerAddressList.addAll(customerAddress);
                                }
                            }
                            // The sender check receives the master row's traceless-delivery flag
                            // alongside the districts.
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_ADDRESS_SENDER)) {
                                List<ImportCustomerAddressSenderExcelDTO> customerAddressSender = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerAddressSenderExcelDTO.class);
                                importCustomerAddressSenderCheck.check(sb, customerAddressSender, districts, cusCustomerApproval.getIsTracelessDelivery());
                                customerAddressSenderList.addAll(customerAddressSender);
                            }
                            // Salesman rows are checked against the master's department id, the
                            // sales role code and the brand and salesman lists loaded before the
                            // loop.
                            if (slaveTable.getTableName().equals(CUS_CUSTOMER_SALESMAN)) {
                                List<ImportCustomerSalesmanExcelDTO> customerSalesmen = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerSalesmanExcelDTO.class);
                                importCustomerSalesmanCheck.check(sb, customerSalesmen, cusCustomerApproval.getMdmDepartmentId(), CustomerRoleEnum.SALES_TYPE.getCode(), brands, salesmanList);
                                customerSalesmanList.addAll(customerSalesmen);
                            }
                        });

                        // Returning leaves only this row's lambda, so nothing is saved for it; the
                        // finally block still records its messages and the batch moves to the next
                        // row.
                        if (StringUtils.isNotBlank(sb)) {
                            return;
                        }

                        // 转换并保存客户
                        customerApprovalExcelBiz.convertAndSaveCustomer(cusCustomerApproval, customerContactList,
                                customerPaymentList, customerAddressList, customerAddressSenderList, customerStoreLst, customerSalesmanList);


                    } catch (Exception e) {
                        // Any exception from parsing, a check or the save is logged and its
                        // message appended, so one failing row does not stop the batch; a null
                        // message is appended as the text null.
                        log.error("客户导入异常: {}", e.getMessage(), e);
                        appendMsg(sb, "", e.getMessage());
                    } finally {
                        // Runs on every path, including the early return, and turns a non-blank
                        // buffer into this row's error record.
                        if (StringUtils.isNotBlank(sb)) {
                            errorMsgDto.setErrorMsg(sb.toString());
                            errorMsgList.add(errorMsgDto);
                        }
                    }

                }
        );
        return errorMsgList;
    }

    /**
     * Each message ends with "; ", and a non-blank field is prefixed as 【field】: , e.g. field A
     * with msg X gives "【A】: X; " while an empty field gives just "X; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    /**
     * The only constructor, so Spring wires every collaborator through it.
     */
    public CustomerApprovalExcelImportHandler(final StorageFileHelper storageFileHelper, final CusCustomerRepositoryService cusCustomerRepositoryService, final CusCustomerApprovalService customerApprovalService, final CustomerApprovalExcelBiz customerApprovalExcelBiz, final ImportCustomerApprovalCheck importCustomerApprovalCheck, final ImportCustomerPaymentCheck importCustomerPaymentCheck, final ImportCustomerAddressApprovalCheck importCustomerAddressApprovalCheck, final ImportCustomerAddressSenderCheck importCustomerAddressSenderCheck, final ImportCustomerStoreApprovalCheck importCustomerStoreApprovalCheck, final ImportCustomerContactApprovalCheck importCustomerContactApprovalCheck, final ImportCustomerSalesmanCheck importCustomerSalesmanCheck, final SynTableRedisRepository synTableRedisRepository, final MdmAdapter mdmAdapter, final PsAdapter psAdapter) {
        this.storageFileHelper = storageFileHelper;
        this.cusCustomerRepositoryService = cusCustomerRepositoryService;
        this.customerApprovalService = customerApprovalService;
        this.customerApprovalExcelBiz = customerApprovalExcelBiz;
        this.importCustomerApprovalCheck = importCustomerApprovalCheck;
        this.importCustomerPaymentCheck = importCustomerPaymentCheck;
        this.importCustomerAddressApprovalCheck = importCustomerAddressApprovalCheck;
        this.importCustomerAddressSenderCheck = importCustomerAddressSenderCheck;
        this.importCustomerStoreApprovalCheck = importCustomerStoreApprovalCheck;
        this.importCustomerContactApprovalCheck = importCustomerContactApprovalCheck;
        this.importCustomerSalesmanCheck = importCustomerSalesmanCheck;
        this.synTableRedisRepository = synTableRedisRepository;
        this.mdmAdapter = mdmAdapter;
        this.psAdapter = psAdapter;
    }

}
