/*
 * Imports customers whose category code is INTERNAL_PURCHASE, CUSTOMER_INTIMACY, OTHER, CELEBRITY
 * or INTERNAL_COMPANY, with one customer per row and child tables for contacts, payments,
 * addresses, sender addresses, invoices, stores and salesmen. saveEntity loads districts, brands
 * and salesmen once. Then, for each row, it parses the master table, validates the category, runs
 * the customer check, normalises traceless delivery and the customer role, and parses and checks
 * each recognised child table. Every check writes into one StringBuilder per row. An empty builder
 * leads to CusCustomerBiz.convertAndSaveCustomer; otherwise the row becomes an ImportErrorMsgDto
 * with sheet and row number in the returned list.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressSenderExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerInvoiceExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerPaymentExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreExcelDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.handler.ImportCustomerAddressCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerAddressSenderCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerContactCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerInvoiceCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerPaymentCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerSalesmanCheck;
import com.valsalin.cus.service.business.handler.ImportCustomerStoreCheck;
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

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 客户导入
 * </p>
 *
 */
@Component
@AllArgsConstructor
@Slf4j
public class InterPurchaseOrOtherCustomerImportHandler extends AbstractExcelImportEngine {

    private final StorageFileHelper storageFileHelper;

    private final CusCustomerBiz cusCustomerBiz;

    /**
     * Each check receives the row's StringBuilder, and anything appended to it prevents that row
     * from being saved.
     */
    private final ImportCustomerCheck importCustomerCheck;
    private final ImportCustomerPaymentCheck importCustomerPaymentCheck;
    private final ImportCustomerAddressCheck importCustomerAddressCheck;
    private final ImportCustomerAddressSenderCheck importCustomerAddressSenderCheck;
    private final ImportCustomerInvoiceCheck importCustomerInvoiceCheck;
     private final ImportCustomerStoreCheck importCustomerStoreCheck;
    private final ImportCustomerContactCheck importCustomerContactCheck;
    private final ImportCustomerSalesmanCheck importCustomerSalesmanCheck;

    private final SynTableRedisRepository synTableRedisRepository;

    private final MdmAdapter mdmAdapter;
    private final PsAdapter psAdapter;




    /**
     * Compared with equals against each slave table's name to pick its DTO type and check; a slave
     * table with any other name is skipped.
     */
    private static final String CUS_CUSTOMER_CONTACT = "cus_customer_contact";
    private static final String CUS_CUSTOMER_PAYMENT_INFO = "cus_customer_payment_info";
    private static final String CUS_CUSTOMER_ADDRESS = "cus_customer_address";
    private static final String CUS_CUSTOMER_ADDRESS_SENDER = "cus_customer_address_sender";
    private static final String CUS_CUSTOMER_INVOICE = "cus_customer_invoice";
    private static final String CUS_CUSTOMER_STORE = "cus_customer_store";
    private static final String CUS_CUSTOMER_SALESMAN = "cus_customer_salesman";


    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }


    /**
     * Returns one entry per failed row; rows that passed every check and saved without an
     * exception add nothing.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // Starts empty on each call and is shared by all rows, so whatever importCustomerCheck
        // keeps in it carries from one row to the next.
        Set<String> customerCodes = new HashSet<>();
        // Loaded once before the loop and reused by every row: districts go to the customer,
        // address and sender checks, and brands and salesmen go to the salesman check.
        List<DistrictChnVO> districts = mdmAdapter.getDistricts();
        List<BrandVO>  brands = psAdapter.getAllBrandList();
        List<SalesmanVO> salesmanList = mdmAdapter.getSalesmanList();

        entityList.forEach(importEntity -> {

            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                ImportCustomerExcelDTO cusCustomer = JSON.toJavaObject(importEntity.getMasterTable(), ImportCustomerExcelDTO.class);

                //客户分类不正确，请查看文档上的说明
                if (!StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_PURCHASE.getCode())
                        && !StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.CUSTOMER_INTIMACY.getCode())
                        && !StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.OTHER.getCode())
                        && !StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.CELEBRITY.getCode())
                        && !StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_COMPANY.getCode())) {
                    // An invalid category is recorded, but checking goes on, so the same row can
                    // also collect messages from the later checks.
                    appendMsg(sb, "", "客户分类不正确，请查看文档上的说明");
                }

                importCustomerCheck.check(sb, cusCustomer, customerCodes, null,
                        districts);


                // When a table name appears more than once, each occurrence is checked and its
                // rows are appended to the same list.
                List<ImportEntity.ImportChildEntity> slaveTables = importEntity.getSlaveTable();

                // Traceless delivery only applies when the modes decoded from purchaseMode include
                // batch purchase, and it is normalised here before the sender-address check reads
                // it in the loop below.
                if (CustomerPurchaseModeEnum.getListFromUniqueCode(cusCustomer.getPurchaseMode()).contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())) {
                    // A blank value becomes NO, so a blank never triggers the sender-address
                    // requirement.
                    if (StringUtils.isBlank(cusCustomer.getIsTracelessDelivery())) {
                        cusCustomer.setIsTracelessDelivery(YesOrNoEnum.NO.getCode());
                    }

                    if (StringUtils.equals(YesOrNoEnum.YES.getCode(),cusCustomer.getIsTracelessDelivery())) {
                        // Only the presence of a sender-address table is tested here, and its rows
                        // are validated later by importCustomerAddressSenderCheck.
                        boolean isAddressSenderExist = slaveTables.stream().anyMatch(a -> StringUtils.equals(a.getTableName(),CUS_CUSTOMER_ADDRESS_SENDER));
                        if (!isAddressSenderExist) {
                            appendMsg(sb, "", "是否无痕发货为\"是\"时，发货地址不能为空");
                        }
                    }
                } else {
                    // Without batch purchase any imported value is dropped, so null is what both
                    // the sender check and the save receive.
                    cusCustomer.setIsTracelessDelivery(null);
                }

                // 按客户分类设置客户角色
                if (StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.CUSTOMER_INTIMACY.getCode())
                        || StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.OTHER.getCode())
                        || StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.CELEBRITY.getCode())
                        || StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_COMPANY.getCode())) {
                    // The role must be set before the slave loop because the salesman check reads
                    // getCustomerRole(), and a category outside these five keeps whatever role the
                    // row already carried.
                    cusCustomer.setCustomerRole(CustomerRoleEnum.OTHER.getCode());
                } else if (StringUtils.equals(cusCustomer.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_PURCHASE.getCode())) {
                    cusCustomer.setCustomerRole(CustomerRoleEnum.INTERNAL_PURCHASE.getCode());
                }

                // Filled across all slave tables of this row and handed together to
                // convertAndSaveCustomer only after every check has run.
                List<ImportCustomerContactExcelDTO> customerContactList = new ArrayList<>();
                List<ImportCustomerPaymentExcelDTO> customerPaymentList = new ArrayList<>();
                List<ImportCustomerAddressExcelDTO> customerAddressList = new ArrayList<>();
                List<ImportCustomerAddressSenderExcelDTO> customerAddressSenderList = new ArrayList<>();
                List<ImportCustomerInvoiceExcelDTO> customerInvoiceList = new ArrayList<>();
                List<ImportCustomerStoreExcelDTO> customerStoreLst = new ArrayList<>();
                List<ImportCustomerSalesmanExcelDTO> customerSalesmanList = new ArrayList<>();
                // Tables are handled in the given order, and the store check receives
                // customerContactList as filled so far, so contacts from a table listed after the
                // store table are not in it.
                slaveTables.forEach(slaveTable -> {

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_CONTACT)) {
                        // Each table's data is turned into JSON text and parsed back into a typed
                        // list before its check runs.
                        List<ImportCustomerContactExcelDTO> customerContacts = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerContactExcelDTO.class);
                        importCustomerContactCheck.check(sb, customerContacts);
                        customerContactList.addAll(customerContacts);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_PAYMENT_INFO)) {
                        List<ImportCustomerPaymentExcelDTO> customerPayments = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerPaymentExcelDTO.class);
                        importCustomerPaymentCheck.check(sb, customerPayments);
                        customerPaymentList.addAll(customerPayments);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_ADDRESS)) {
                        List<ImportCustomerAddressExcelDTO> customerAddress = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerAddressExcelDTO.class);
                        // Address rows are checked against the shared district list and the master
                        // row's department id.
                        importCustomerAddressCheck.check(sb, customerAddress, districts,
                                cusCustomer.getMdmDepartmentId());
                        customerAddressList.addAll(customerAddress);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_ADDRESS_SENDER)) {
                        List<ImportCustomerAddressSenderExcelDTO> customerAddressSender = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerAddressSenderExcelDTO.class);
                        // Receives the flag as normalised above: the imported value, or NO when it
                        // was blank under batch purchase, and null without batch purchase.
                        importCustomerAddressSenderCheck.check(sb, customerAddressSender, districts,
                                cusCustomer.getIsTracelessDelivery());
                        customerAddressSenderList.addAll(customerAddressSender);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_INVOICE)) {
                        List<ImportCustomerInvoiceExcelDTO> customerInvoice = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerInvoiceExcelDTO.class);
                        importCustomerInvoiceCheck.check(sb, customerInvoice);
                        customerInvoiceList.addAll(customerInvoice);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_STORE)) {
                        List<ImportCustomerStoreExcelDTO> customerStores = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerStoreExcelDTO.class);
                        // The store check also gets the master row's isHasStore value alongside
                        // the contacts collected so far.
                        importCustomerStoreCheck.check(sb, customerStores, customerContactList,
                                cusCustomer.getIsHasStore());
                        customerStoreLst.addAll(customerStores);
                    }

                    if (slaveTable.getTableName().equals(CUS_CUSTOMER_SALESMAN)) {
                        List<ImportCustomerSalesmanExcelDTO> customerSalesmen = JSON.parseArray(JSON.toJSONString(slaveTable.getData()), ImportCustomerSalesmanExcelDTO.class);
                        // Uses the role set before the loop and the brand and salesman lists
                        // loaded once for the whole batch.
                        importCustomerSalesmanCheck.check(sb, customerSalesmen, cusCustomer.getMdmDepartmentId(),
                                        cusCustomer.getCustomerRole(),brands, salesmanList);
                        customerSalesmanList.addAll(customerSalesmen);
                    }

                });

                // Any message from any check skips the save for this row only, and the finally
                // block reports it.
                if(StringUtils.isNotBlank(sb)){
                    return;
                }
                // Reached only when no check wrote anything, and the customer passed in carries
                // the role and traceless value set above.
                cusCustomerBiz.convertAndSaveCustomer(cusCustomer, customerContactList, customerPaymentList, customerAddressList, customerAddressSenderList,
                        customerInvoiceList, customerStoreLst, customerSalesmanList);
            } catch (Exception e) {
                // An exception from parsing, a check or the save is logged and becomes this row's
                // message, and the loop continues with the next row.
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
     * Appends the message and "; ", with a 【field】 prefix only when field is not blank; every
     * caller here passes "", so two failures read as "A; B; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
