/*
 * Submits customers of the retail store, internal purchase, other and service supplier roles to OA
 * approval, checks what a revoke would affect, and cancels running approvals. batchSubmit
 * bulk-loads the customers and their child records, groups them by department and validates each
 * customer. For a department with no failed customers, assembleToOA flattens them into form rows,
 * uploadFile and generateExcelFile render those rows into an Excel template and upload it, and an
 * OA workflow is created. Customers and salesmen then get APPROVING status, the oaId and submit
 * info. revokeCheck lists customer names per approval form. cancelApprovalProcess terminates
 * workflows by oaId and passes the affected customers to a callback.
 */
package com.valsalin.cus.service.business.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.cus.dao.repository.CusCustomerAddressRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderService;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerApprovalFormDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerApprovalFormDetailDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.callback.NonSalesCustomerApprovalCallback;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerLevelEnum;
import com.valsalin.cus.service.business.enums.CustomerPaymentPayerIdentityEnum;
import com.valsalin.cus.service.business.enums.CustomerPaymentTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.service.business.enums.InvoiceRemarkRuleEnum;
import com.valsalin.cus.service.business.enums.InvoiceTitleDefaultRuleEnum;
import com.valsalin.cus.model.dto.enums.SettleTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.YesOrNoIntegerEnum;
import com.valsalin.cus.service.business.utils.BatchErrorMessageUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * 非销售型客户/服务供应商客户 提交OA审批
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class NonSalesTypeCustomerApprovalBiz {

    /**
     * Validates internal purchase, other and retail store customers before they are submitted.
     */
    private final CusCustomerBiz cusCustomerBiz;
    /**
     * Validates service supplier customers before they are submitted.
     */
    private final CusCustomerServiceBiz cusCustomerServiceBiz;
    /**
     * Receives the customers of a successfully terminated workflow so their records can be rolled
     * back out of approval.
     */
    private final NonSalesCustomerApprovalCallback nonSalesCustomerApprovalCallback;
    /**
     * Creates OA workflows in batchSubmit and terminates them in cancelApprovalProcess.
     */
    private final OaAdapter oaAdapter;
    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerContactRepositoryService cusCustomerContactRepositoryService;
    private final CusCustomerPaymentInfoRepositoryService customerPaymentInfoRepositoryService;
    private final CusCustomerInvoiceRepositoryService cusCustomerInvoiceRepositoryService;
    private final CusCustomerAddressRepositoryService customerAddressService;
    private final CusCustomerAddressSenderService cusCustomerAddressSenderService;
    private final CusCustomerSalesmanService cusCustomerSalesmanService;
    /**
     * Supplies the local upload directory and the three Excel template locations used by
     * uploadFile and generateExcelFile.
     */
    private final TemplateConfig templateConfig;
    /**
     * Downloads the Excel template to a local path, and uploads the finished workbook whose
     * returned path is sent to OA.
     */
    private final FileUploadUtil fileUploadUtil;
    /**
     * Fills the update time and user fields on entities; batchSubmit then copies them into the
     * submit fields.
     */
    private final BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies the logged-in user, needed both for the submitter name on the form and for the
     * phone number sent to OA.
     */
    private final GateWayWebAuthService gateWayWebAuthService;

    @Resource(name = "commonPoolTaskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Submits the chosen customers as one OA approval form per department and returns a batch
     * result built from per-customer errors. It needs a logged-in user and a non-empty id list.
     * All customers must share one role from the four allowed. Failures are recorded per customer
     * instead of aborting, so other departments are still submitted when one fails.
     */
    public ApiResponse<CusBasicsBatchVO> batchSubmit(List<Long> customerIds) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        Assert.notEmpty(customerIds, "请选择要提交的客户!");
        //组装errorMessage，遍历customerIds（要提交的客户）看数据是否正确
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        //一次性查询所有要提交的客户
        List<CusCustomer> oldCustomers = cusCustomerRepositoryService.listByIds(customerIds);
        //按客户维度封装至CustomerDTO，并完成基本的字段校验，后续按部门分组批量提交
        List<CustomerDTO> customerDTOS = new ArrayList<>();
        // Collects the distinct roles of the loaded customers. For roles [A, A, B] the size is 2
        // and the call is rejected. If no customer is found for the ids, the size is 0 and the
        // same message is raised.
        List<String> customerRoles = oldCustomers.stream().map(CusCustomer::getCustomerRole).distinct().collect(Collectors.toList());
        Assert.isTrue(customerRoles.size() == 1, "该提交功能仅支持提交同一角色的客户!");

        CustomerRoleEnum customerRole = CustomerRoleEnum.getEnumByCode(customerRoles.get(0));
        // A Java assert only runs with -ea. An unknown role code still gets rejected on the next
        // line, because a null role equals none of the four constants.
        assert customerRole != null;
        Assert.isTrue(ObjectUtil.equal(customerRole, CustomerRoleEnum.INTERNAL_PURCHASE)
                || ObjectUtil.equals(customerRole, CustomerRoleEnum.OTHER)
                || ObjectUtil.equals(customerRole, CustomerRoleEnum.RETAIL_STORE)
                || ObjectUtil.equals(customerRole, CustomerRoleEnum.SERVICE_SUPPLIER), "仅零售店铺/内购/其他客户和服务型供应商才能走该审批流");

        // These default to empty lists so that the per-customer filters below work for roles that
        // never load them. RETAIL_STORE loads none of these five lists, and SERVICE_SUPPLIER loads
        // only addresses and contacts.
        List<CusCustomerPaymentInfo> customerPaymentInfos = new ArrayList<>();
        List<CusCustomerAddress> customerAddresses = new ArrayList<>();
        List<CusCustomerAddressSender> customerAddressSenders = new ArrayList<>();
        List<CusCustomerInvoice> cusCustomerInvoices = new ArrayList<>();
        List<CusCustomerContact> cusCustomerContacts = new ArrayList<>();
        if (ObjectUtil.equals(customerRole, CustomerRoleEnum.INTERNAL_PURCHASE)
                || ObjectUtil.equals(customerRole, CustomerRoleEnum.OTHER)) {
            // Each child table is queried once for all customer ids. The rows are split per
            // customer in memory inside the loop.
            customerPaymentInfos = customerPaymentInfoRepositoryService.getByCustomerIds(customerIds);
            customerAddresses = customerAddressService.getByCustomerIds(customerIds);
            customerAddressSenders = cusCustomerAddressSenderService.getByCustomerIds(customerIds);
            cusCustomerContacts = cusCustomerContactRepositoryService.getByCustomerIds(customerIds);
            cusCustomerInvoices = cusCustomerInvoiceRepositoryService.getByCustomerIds(customerIds);
        }
        if (ObjectUtil.equals(customerRole, CustomerRoleEnum.SERVICE_SUPPLIER)) {
            customerAddresses = customerAddressService.getByCustomerIds(customerIds);
            cusCustomerContacts = cusCustomerContactRepositoryService.getByCustomerIds(customerIds);
        }
        // Salesmen are loaded for every role. They feed both the form rows and the later
        // write-back of the oaId.
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.querySalesmanByCusIds(customerIds);
        // Distinct departments, one approval form per department. A null department id forms its
        // own group, because ObjectUtil.equals treats two nulls as equal.
        Set<Long> mdmDepartmentIds = oldCustomers.stream().map(CusCustomer::getMdmDepartmentId).collect(Collectors.toSet());
        // The error list is shared by all departments, but only the errors added for this
        // department's customers keep this department's form from being created.
        for (Long mdmDepartmentId : mdmDepartmentIds) {
            // 每个部门单独提交，只带本部门的客户
            customerDTOS.clear();
            // Snapshot of the shared error count. Example: 3 errors come from an earlier
            // department, and one customer here fails, giving 4. Since 4 ≠ 3, the check after the
            // loop skips this department's form.
            int errorCountBefore = errorMessageList.size();
            // This department's customers. The list is never empty, because the department id was
            // taken from these same customers.
            List<CusCustomer> cusCustomers = oldCustomers.stream().filter(a -> ObjectUtil.equals(a.getMdmDepartmentId(), mdmDepartmentId)).collect(Collectors.toList());
            for (CusCustomer cusCustomer : cusCustomers) {
                try {
                    // Customers in any other status, such as APPROVING, fail here. They are
                    // recorded as errors through the catch below.
                    Assert.isTrue(StringUtils.equals(cusCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode())
                            || StringUtils.equals(cusCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode()),
                            "只有审批状态为【待审核】/【审核驳回】的客户才能提交审批");
                    //数据结构复用
                    CustomerDTO customerDTO = BeanUtil.copyProperties(cusCustomer, CustomerDTO.class);
                    // Each child list is set on the DTO only when the customer has rows. Otherwise
                    // the field stays as copyProperties left it. assembleToOA reads these fields
                    // through CollUtil, which tolerates that.
                    List<CusCustomerPaymentInfo> customerPaymentInfosForCurrentCus = customerPaymentInfos.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(customerPaymentInfosForCurrentCus)) {
                        customerDTO.setCustomerPaymentDTOList(BeanUtil.copyToList(customerPaymentInfosForCurrentCus, CustomerPaymentDTO.class));
                    }
                    List<CusCustomerAddress> customerAddressesForCurrentCus = customerAddresses.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(customerAddressesForCurrentCus)) {
                        customerDTO.setCustomerAddressDTOList(BeanUtil.copyToList(customerAddressesForCurrentCus, CustomerAddressDTO.class));
                    }
                    List<CusCustomerAddressSender> customerAddressSendersForCurrentCus = customerAddressSenders.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(customerAddressSendersForCurrentCus)) {
                        customerDTO.setCustomerAddressSenderDTOList(BeanUtil.copyToList(customerAddressSendersForCurrentCus, CustomerAddressSenderDTO.class));
                    }
                    List<CusCustomerContact> cusCustomerContactsForCurrentCus = cusCustomerContacts.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(cusCustomerContactsForCurrentCus)) {
                        customerDTO.setCustomerContactDTOList(BeanUtil.copyToList(cusCustomerContactsForCurrentCus, CustomerContactDTO.class));
                    }
                    List<CusCustomerInvoice> cusCustomerInvoicesForCurrentCus = cusCustomerInvoices.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(cusCustomerInvoicesForCurrentCus)) {
                        customerDTO.setCustomerInvoiceDTOList(BeanUtil.copyToList(cusCustomerInvoicesForCurrentCus, CustomerInvoiceDTO.class));
                    }
                    List<CusCustomerSalesman> cusCustomerSalesmenForCurrentCus = cusCustomerSalesmen.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(cusCustomerSalesmenForCurrentCus)) {
                        customerDTO.setCustomerSalesmanDTOList(BeanUtil.copyToList(cusCustomerSalesmenForCurrentCus, CustomerSalesmanDTO.class));
                    }
                    // Expands the stored purchase mode code into a list. This has to happen before
                    // the parameter check below, which receives the whole DTO.
                    customerDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customerDTO.getPurchaseMode()));
                    // 请求参数校验
                    if (ObjectUtil.equals(customerRole, CustomerRoleEnum.SERVICE_SUPPLIER)) {
                        // Service suppliers go through a different validator than the other three
                        // roles. Any exception it throws becomes this customer's error message.
                        cusCustomerServiceBiz.checkCustomerParams(customerDTO);
                    } else {
                        cusCustomerBiz.checkCustomerParams(customerDTO);
                    }
                    // Only customers that passed every check reach the list. The list is cleared
                    // at the start of each department, so it never mixes departments.
                    customerDTOS.add(customerDTO);
                } catch (Exception e) {
                    CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                    // The label shown in the batch result, formed as customer name followed by the
                    // code in 【】 brackets.
                    errorMessage.setBillNo(cusCustomer.getCustomerName() + "【" + cusCustomer.getCustomerCode() + "】");
                    errorMessage.setMessage(e.getMessage());
                    errorMessage.setId(cusCustomer.getId());
                    errorMessageList.add(errorMessage);
                }
            }
            // The form is built only when no customer of this department added an error.
            if (errorMessageList.size() == errorCountBefore) {
                try {
                    //校验通过后，将客户信息写入Excel，调用OA接口
                    List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOS = assembleToOA(customerDTOS);
                    CustomerApprovalFormDTO customerApprovalFormDTO = new CustomerApprovalFormDTO();
                    customerApprovalFormDTO.setCustomerRole(customerRole.getDesc());
                    // Safe to take the first element, because the department group always has at
                    // least one customer.
                    customerApprovalFormDTO.setMdmDepartmentName(cusCustomers.get(0).getMdmDepartmentName());
                    customerApprovalFormDTO.setSubmitName(currentLoginUserInfo.getName());
                    // Builds and uploads the Excel file. The returned path is sent to OA in the
                    // form JSON below.
                    String excelPath = uploadFile(customerApprovalFormDTO, customerApprovalFormDetailDTOS, currentLoginUserInfo.getFullName(), customerRole);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("customerRole", customerApprovalFormDTO.getCustomerRole());
                    jsonObject.put("departmentName", customerApprovalFormDTO.getMdmDepartmentName());
                    jsonObject.put("submitName", customerApprovalFormDTO.getSubmitName());
                    jsonObject.put("details", customerApprovalFormDetailDTOS);
                    jsonObject.put("excelPath", excelPath);
                    jsonObject.put("phoneNumber", currentLoginUserInfo.getPhoneNumber());
                    String formJSON = jsonObject.toJSONString();
                    // Service suppliers use the supplier template type; the other three roles
                    // share the customer template type.
                    String templateType;//模板类型：CUSTOMER_ADD_APPROVAL：创建客户审批单、SERVICE_SUPPLIER_ADD_APPROVAL：创建服务供应商审批单。
                    if (ObjectUtil.equals(customerRole, CustomerRoleEnum.SERVICE_SUPPLIER)) {
                        templateType = "SERVICE_SUPPLIER_ADD_APPROVAL";
                    } else {
                        templateType = "CUSTOMER_ADD_APPROVAL";
                    }
                    // The oaId returned here is written onto every customer and salesman of this
                    // department below. Because of that, the write-back must follow this call.
                    String oaId = oaAdapter.createNewWorkFlowV2(formJSON, templateType);
                    //创建审批单后，将客户更新为【审核中】，并回写客户和业务员的oaId及提交信息
                    List<CusCustomer> updateCustomers = new ArrayList<>(cusCustomers.size());
                    for (CusCustomer customer : cusCustomers) {
                        // A fresh entity carrying only the id and the fields to change, rather
                        // than the loaded customer.
                        CusCustomer updateCustomer = new CusCustomer();
                        updateCustomer.setId(customer.getId());
                        updateCustomer.setApprovalStatus(CustomerApprovalStatusEnum.APPROVING.getCode());
                        // This must run before the three submit fields are set, because they are
                        // copied from the update time and user it fills in.
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
                        updateCustomer.setSubmitTime(updateCustomer.getUpdateTime());
                        updateCustomer.setSubmitUserId(updateCustomer.getUpdateUserId());
                        updateCustomer.setSubmitUserName(updateCustomer.getUpdateUserName());
                        updateCustomer.setOaId(oaId);
                        updateCustomers.add(updateCustomer);
                    }
                    List<CusCustomerSalesman> updateCusSalesmen = new ArrayList<>();
                    // cusCustomerSalesmen holds salesmen for every submitted department. The check
                    // below keeps only those belonging to this department's customers.
                    for (CusCustomerSalesman cusCustomerSalesman : cusCustomerSalesmen) {
                        // 只回写本部门客户的业务员
                        if (cusCustomers.stream().noneMatch(c -> ObjectUtil.equals(c.getId(), cusCustomerSalesman.getCusCustomerId()))) {
                            continue;
                        }
                        CusCustomerSalesman updateCusSalesman = new CusCustomerSalesman();
                        updateCusSalesman.setId(cusCustomerSalesman.getId());
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusSalesman);
                        updateCusSalesman.setSubmitTime(updateCusSalesman.getUpdateTime());
                        updateCusSalesman.setSubmitUserId(updateCusSalesman.getUpdateUserId());
                        updateCusSalesman.setSubmitUserName(updateCusSalesman.getUpdateUserName());
                        updateCusSalesman.setOaId(oaId);
                        updateCusSalesmen.add(updateCusSalesman);
                    }
                    // Customers and salesmen are written together in one repository call.
                    cusCustomerRepositoryService.updateCustomerAndCusSalesman(updateCustomers, updateCusSalesmen);
                } catch (Exception e) {
                    // An exception from assembling, uploading, creating the workflow or writing
                    // back is recorded against every customer of this department, all with the
                    // same message.
                    for (CusCustomer cusCustomer : cusCustomers) {
                        CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                        errorMessage.setBillNo(cusCustomer.getCustomerName() + "【" + cusCustomer.getCustomerCode() + "】");
                        errorMessage.setMessage(e.getMessage());
                        errorMessage.setId(cusCustomer.getId());
                        errorMessageList.add(errorMessage);
                    }
                }
            }
        }
        // The total passed is the number of requested ids, not the number of loaded customers.
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户", customerIds.size());
    }

    /**
     * Renders the form rows into a local xlsx file and uploads it, returning the path given by
     * fileUploadUtil. The local name is the upload directory plus "cusSheet-", a 17-digit
     * timestamp with milliseconds, and ".xlsx". The third upload argument is the first pinyin
     * letter of each character of the user's full name, joined by "-"; a two-character Chinese
     * name gives two letters with one dash.
     */
    private String uploadFile(CustomerApprovalFormDTO customerApprovalFormDTO, List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOS, String userName, CustomerRoleEnum customerRole) {
        String filePath = templateConfig.getUploadDir() + "cusSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(customerApprovalFormDTO, customerApprovalFormDetailDTOS, filePath, customerRole);
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * 生成excel文件
     */
    private void generateExcelFile(CustomerApprovalFormDTO customerApprovalFormDTO, List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOS, String filePath, CustomerRoleEnum customerRole) {
        // Header values keyed by the names the template reads. The per-row maps below go under
        // "details" as a list of string maps.
        Map<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("customerRole", customerApprovalFormDTO.getCustomerRole());
        hashMap.put("departmentName", customerApprovalFormDTO.getMdmDepartmentName());
        hashMap.put("submitName", customerApprovalFormDTO.getSubmitName());
        // One string map per form row, with the same keys used in the form JSON sent to OA. Fields
        // a row never received are put as null values.
        List<Map<String, String>> mapList = Lists.newArrayList();
        for (CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO : customerApprovalFormDetailDTOS) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("customerCode", customerApprovalFormDetailDTO.getCustomerCode());
            detailsMap.put("customerName", customerApprovalFormDetailDTO.getCustomerName());
            detailsMap.put("customerRemark", customerApprovalFormDetailDTO.getCustomerRemark());
            detailsMap.put("settleType", customerApprovalFormDetailDTO.getSettleType());
            detailsMap.put("purchaseMode", customerApprovalFormDetailDTO.getPurchaseMode());
            detailsMap.put("customerCategory", customerApprovalFormDetailDTO.getCustomerCategory());
            detailsMap.put("isTracelessDelivery", customerApprovalFormDetailDTO.getIsTracelessDelivery());
            detailsMap.put("invoiceTitleDefaultRule", customerApprovalFormDetailDTO.getInvoiceTitleDefaultRule());
            detailsMap.put("invoiceRemarkRule", customerApprovalFormDetailDTO.getInvoiceRemarkRule());
            detailsMap.put("defaultDeliverRemark", customerApprovalFormDetailDTO.getDefaultDeliverRemark());
            detailsMap.put("customerLevel", customerApprovalFormDetailDTO.getCustomerLevel());
            detailsMap.put("mdmPlatformName", customerApprovalFormDetailDTO.getMdmPlatformName());
            detailsMap.put("thirdCustomerCode", customerApprovalFormDetailDTO.getThirdCustomerCode());
            detailsMap.put("relatedCustomerName", customerApprovalFormDetailDTO.getRelatedCustomerName());
            detailsMap.put("relatedCustomerCode", customerApprovalFormDetailDTO.getRelatedCustomerCode());
            detailsMap.put("paymentType", customerApprovalFormDetailDTO.getPaymentType());
            detailsMap.put("payerIdentity", customerApprovalFormDetailDTO.getPayerIdentity());
            detailsMap.put("accountName", customerApprovalFormDetailDTO.getAccountName());
            detailsMap.put("bank", customerApprovalFormDetailDTO.getBank());
            detailsMap.put("account", customerApprovalFormDetailDTO.getAccount());
            detailsMap.put("receiverName", customerApprovalFormDetailDTO.getReceiverName());
            detailsMap.put("receiverPhone", customerApprovalFormDetailDTO.getReceiverPhone());
            detailsMap.put("province", customerApprovalFormDetailDTO.getProvince());
            detailsMap.put("city", customerApprovalFormDetailDTO.getCity());
            detailsMap.put("area", customerApprovalFormDetailDTO.getArea());
            detailsMap.put("detailReceiveAddress", customerApprovalFormDetailDTO.getDetailReceiveAddress());
            detailsMap.put("isDefault", customerApprovalFormDetailDTO.getIsDefault());
            detailsMap.put("mdmSalesmanName", customerApprovalFormDetailDTO.getMdmSalesmanName());
            detailsMap.put("psBrandName", customerApprovalFormDetailDTO.getPsBrandName());
            detailsMap.put("cusSalesmanType", customerApprovalFormDetailDTO.getCusSalesmanType());
            mapList.add(detailsMap);
        }
        hashMap.put("details", mapList);
        String sourceFileName;
        try {
            // The template is chosen by role; INTERNAL_PURCHASE and OTHER share the last branch.
            if (ObjectUtil.equals(customerRole, CustomerRoleEnum.RETAIL_STORE)) {
                sourceFileName = templateConfig.getRetailStoreCustomerAddTemplate();
            } else if (ObjectUtil.equals(customerRole, CustomerRoleEnum.SERVICE_SUPPLIER)) {
                sourceFileName = templateConfig.getServiceSupplierAddTemplate();
            } else {
                sourceFileName =
                        templateConfig.getInternalOrOtherCustomerAddTemplate();
            }
            // The template is first copied to filePath, and that same path then serves as both
            // template input and output.
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            //模板
            TemplateExportParams params = new TemplateExportParams(
                    //模板路径
                    filePath);
            //输出的路径
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                // The order of the try resources matters. exportExcel reads the template into the
                // workbook before the FileOutputStream truncates the same file. Swapping the two
                // resources would wipe the template before it is read.
                workbook.write(fos);
            }
        } catch (Exception e) {
            // The full exception is logged here. It is then rethrown unchecked, so batchSubmit's
            // catch records it against the whole department.
            log.error("非销货型客户新增审批单提交OA生成excel报表出错,e{}", AssertUtils.getExceptionMsg(e));
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 将客户信息组装至OA审批单
     */
    private List<CustomerApprovalFormDetailDTO> assembleToOA(List<CustomerDTO> customerDTOS) {
        // Flattens each customer into as many rows as its longest child list, with at least one
        // row. Each child kind fills rows from the customer's first row down. Example: 2 payments,
        // 3 addresses and 1 salesman give 3 rows. The base fields go on all 3 rows, payments on
        // rows 1–2, addresses on rows 1–3, and the salesman on row 1.
        List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOS = new ArrayList<>();
        //按行数最多的来新增行
        for (CustomerDTO customerDTO : customerDTOS) {
            // Starting at 1 gives a customer with no child records a single row for its base
            // fields.
            int max = 1;
            // CollUtil.size counts a null list as 0, so unset child lists never win the
            // comparison.
            max = CollUtil.size(customerDTO.getCustomerContactDTOList()) > max ? customerDTO.getCustomerContactDTOList().size() : max;
            max = CollUtil.size(customerDTO.getCustomerInvoiceDTOList()) > max ? customerDTO.getCustomerInvoiceDTOList().size() : max;
            max = CollUtil.size(customerDTO.getCustomerAddressSenderDTOList()) > max ? customerDTO.getCustomerAddressSenderDTOList().size() : max;
            max = CollUtil.size(customerDTO.getCustomerPaymentDTOList()) > max ? customerDTO.getCustomerPaymentDTOList().size() : max;
            max = CollUtil.size(customerDTO.getCustomerAddressDTOList()) > max ? customerDTO.getCustomerAddressDTOList().size() : max;
            max = CollUtil.size(customerDTO.getCustomerSalesmanDTOList()) > max ? customerDTO.getCustomerSalesmanDTOList().size() : max;
            // Index of this customer's first row in the shared list, used as the offset for every
            // child kind below.
            int start = customerApprovalFormDetailDTOS.size();
            for (int i = 0; i < max; i++) {
                customerApprovalFormDetailDTOS.add(new CustomerApprovalFormDetailDTO());
            }
            //客户基础信息
            for (int i = start; i < customerApprovalFormDetailDTOS.size(); i++) {
                CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = customerApprovalFormDetailDTOS.get(i);
                customerApprovalFormDetailDTO.setCustomerCode(customerDTO.getCustomerCode());
                customerApprovalFormDetailDTO.setCustomerName(customerDTO.getCustomerName());
                customerApprovalFormDetailDTO.setCustomerRemark(customerDTO.getRemark());
                // Stored codes are converted to display descriptions through their enums before
                // going to Excel and OA.
                customerApprovalFormDetailDTO.setCustomerLevel(CustomerLevelEnum.getDescByCode(customerDTO.getCustomerLevel()));
                customerApprovalFormDetailDTO.setSettleType(SettleTypeEnum.getDescByCode(customerDTO.getSettleType()));
                customerApprovalFormDetailDTO.setPurchaseMode(CustomerPurchaseModeEnum.getDescByUniqueCode(customerDTO.getPurchaseMode()));
                customerApprovalFormDetailDTO.setCustomerCategory(CustomerCategoryEnum.getDescByCode(customerDTO.getCustomerCategory()));
                customerApprovalFormDetailDTO.setIsTracelessDelivery(YesOrNoEnum.getDescByCode(customerDTO.getIsTracelessDelivery()));
                customerApprovalFormDetailDTO.setInvoiceTitleDefaultRule(InvoiceTitleDefaultRuleEnum.getDescByCode(customerDTO.getInvoiceTitleDefaultRule()));
                customerApprovalFormDetailDTO.setInvoiceRemarkRule(InvoiceRemarkRuleEnum.getDescByCode(customerDTO.getInvoiceRemarkRule()));
                customerApprovalFormDetailDTO.setDefaultDeliverRemark(customerDTO.getDefaultDeliverRemark());
                customerApprovalFormDetailDTO.setMdmPlatformName(customerDTO.getMdmPlatformName());
                customerApprovalFormDetailDTO.setThirdCustomerCode(customerDTO.getThirdCustomerCode());
                customerApprovalFormDetailDTO.setRelatedCustomerName(customerDTO.getRelatedCustomerName());
                customerApprovalFormDetailDTO.setRelatedCustomerCode(customerDTO.getRelatedCustomerCode());
            }
            //财务信息
            if (CollUtil.isNotEmpty(customerDTO.getCustomerPaymentDTOList())) {
                for (int i = 0; i < customerDTO.getCustomerPaymentDTOList().size(); i++) {
                    // start + i always stays within this customer's rows, because i is below the
                    // list size and max is at least that size.
                    CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = customerApprovalFormDetailDTOS.get(start + i);
                    CustomerPaymentDTO customerPaymentDTO = customerDTO.getCustomerPaymentDTOList().get(i);
                    customerApprovalFormDetailDTO.setPaymentType(CustomerPaymentTypeEnum.getDescByCode(customerPaymentDTO.getPaymentType()));
                    customerApprovalFormDetailDTO.setPayerIdentity(CustomerPaymentPayerIdentityEnum.getDescByCode(customerPaymentDTO.getPayerIdentity()));
                    customerApprovalFormDetailDTO.setAccountName(customerPaymentDTO.getAccountName());
                    customerApprovalFormDetailDTO.setBank(customerPaymentDTO.getBank());
                    customerApprovalFormDetailDTO.setAccount(customerPaymentDTO.getAccount());
                }
            }
            //收货地址
            if (CollUtil.isNotEmpty(customerDTO.getCustomerAddressDTOList())) {
                for (int i = 0; i < customerDTO.getCustomerAddressDTOList().size(); i++) {
                    CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = customerApprovalFormDetailDTOS.get(start + i);
                    CustomerAddressDTO customerAddressDTO = customerDTO.getCustomerAddressDTOList().get(i);
                    customerApprovalFormDetailDTO.setReceiverName(customerAddressDTO.getReceiverName());
                    customerApprovalFormDetailDTO.setReceiverPhone(customerAddressDTO.getReceiverPhone());
                    customerApprovalFormDetailDTO.setProvince(customerAddressDTO.getProvince());
                    customerApprovalFormDetailDTO.setCity(customerAddressDTO.getCity());
                    customerApprovalFormDetailDTO.setArea(customerAddressDTO.getArea());
                    customerApprovalFormDetailDTO.setDetailReceiveAddress(customerAddressDTO.getAddress());
                    customerApprovalFormDetailDTO.setIsDefault(YesOrNoIntegerEnum.getDescByCode(customerAddressDTO.getIsDefault()));
                }
            }
            //业务员
            if (CollUtil.isNotEmpty(customerDTO.getCustomerSalesmanDTOList())) {
                for (int i = 0; i < customerDTO.getCustomerSalesmanDTOList().size(); i++) {
                    CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = customerApprovalFormDetailDTOS.get(start + i);
                    CustomerSalesmanDTO customerSalesmanDTO = customerDTO.getCustomerSalesmanDTOList().get(i);
                    customerApprovalFormDetailDTO.setMdmSalesmanName(customerSalesmanDTO.getMdmSalesmanName());
                    customerApprovalFormDetailDTO.setPsBrandName(customerSalesmanDTO.getPsBrandName());
                    customerApprovalFormDetailDTO.setCusSalesmanType(CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanDTO.getType()));
                }
            }
        }
        return customerApprovalFormDetailDTOS;
    }

    /**
     * 撤销审批单前的检查，按OA审批单编号（无编号时为空串）返回关联的客户名称
     */
    public Map<String, List<String>> revokeCheck(List<Long> ids) {
        // Returns customer names keyed by OA code, for every customer that shares an approval form
        // with the selected ones. Forms that have no OA code yet are merged under the empty-string
        // key. Collectors.groupingBy rejects null keys, so every selected customer must carry an
        // oaId.
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(ids);
        Assert.isTrue(CollUtil.isNotEmpty(cusCustomers), "审批单不存在");
        // Used only for its keys: the distinct oaIds of the selected customers.
        Map<String, List<CusCustomer>> collect = cusCustomers.stream().collect(Collectors.groupingBy(CusCustomer::getOaId));
        Map<String, List<String>> map = new HashMap<>();

        List<String> oaIds = new ArrayList<>(collect.keySet());
        //查询同一审批单下的所有客户
        List<CusCustomer> cusCustomerApprovalList = cusCustomerRepositoryService.queryByOaIds(oaIds);
        List<CusCustomer> emptyOaCodeList = cusCustomerApprovalList.stream().filter(customerApproval -> StringUtils.isEmpty(customerApproval.getOaCode())).collect(Collectors.toList());
        List<CusCustomer> oaCodeList = cusCustomerApprovalList.stream().filter(customerApproval -> StringUtils.isNotEmpty(customerApproval.getOaCode())).collect(Collectors.toList());
        // Customers with an OA code are grouped by that code. The rest are grouped by oaId, but
        // those groups are merged into one entry below.
        Map<String, List<CusCustomer>> oaCodeCollect = oaCodeList.stream().collect(Collectors.groupingBy(CusCustomer::getOaCode));
        Map<String, List<CusCustomer>> oaIdCollect = emptyOaCodeList.stream().collect(Collectors.groupingBy(CusCustomer::getOaId));
        for (Map.Entry<String, List<CusCustomer>> stringListEntry : oaCodeCollect.entrySet()) {
            String oaCode = stringListEntry.getKey();
            List<CusCustomer> oaCodeValue = stringListEntry.getValue();
            // The HashSet removes customers that compare equal, so the resulting name order is not
            // defined.
            List<String> codeList = new HashSet<>(oaCodeValue).stream().map(CusCustomer::getCustomerName).collect(Collectors.toList());
            map.put(oaCode, codeList);
        }
        for (Map.Entry<String, List<CusCustomer>> stringListEntry : oaIdCollect.entrySet()) {
            List<CusCustomer> oaIdValue = stringListEntry.getValue();
            List<String> codeList = new HashSet<>(oaIdValue).stream().map(CusCustomer::getCustomerName).collect(Collectors.toList());
            // All forms without an OA code are merged under "". Example: two such oaIds with 2 and
            // 1 customers give the "" key 3 names.
            map.computeIfAbsent("", k -> new ArrayList<>()).addAll(codeList);
        }
        return map;
    }

    /**
     * 审批单撤销
     */
    public ApiResponse<CusBasicsBatchVO> cancelApprovalProcess(List<Long> customerIds) {
        // Terminates the OA workflow for the selected customers that are in approval, and reports
        // failures per customer. Selected customers that are not APPROVING, or that have a blank
        // oaId, are skipped without an error message.
        Assert.isTrue(CollUtil.isNotEmpty(customerIds), "请选择要撤销的客户");
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);

        // Takes oaIds from the customers that are APPROVING and carry a non-blank oaId.
        List<String> oaIds = customers.stream().filter(a -> StringUtils.equals(a.getApprovalStatus(),
                        CustomerApprovalStatusEnum.APPROVING.getCode()) && StringUtils.isNotBlank(a.getOaId()))
                .map(CusCustomer::getOaId).collect(Collectors.toList());
        //逐个oaId撤销
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (String oaId : oaIds) {
            try {
                // The current user is passed to OA serialized as JSON.
                ApiResponse<String> response = oaAdapter.terminateWorkFlow(oaId, JSON.toJSONString(userInfo));
                // An unsuccessful OA response is turned into an exception carrying its
                // description, so it goes through the same catch as a transport failure.
                Assert.isTrue(response.isSuccess(), response.getDesc());
                List<CusCustomer> customerFilterByOaId = customers.stream().filter(a -> StringUtils.equals(a.getOaId(), oaId)).collect(Collectors.toList());
                // The callback receives only the selected customers under this oaId, not every
                // customer on the form. It runs only after OA confirmed the termination.
                nonSalesCustomerApprovalCallback.cancelProcess(customerFilterByOaId);
            } catch (Exception e) {
                // The real cause goes only to the log. Every customer under the failed oaId gets
                // the same fixed message below, whatever the exception was.
                log.error("审批单撤销OA异常:{}", AssertUtils.getExceptionMsg(e));
                List<CusCustomer> cancelFailedCustomers = customers.stream().filter(a -> StringUtils.equals(a.getOaId(), oaId)).collect(Collectors.toList());
                List<CusBasicsBatchVO.ErrorMessage> errorMessages = new ArrayList<>();
                for (CusCustomer cancelFailedCustomer : cancelFailedCustomers) {
                    CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                    errorMessage.setBillNo(cancelFailedCustomer.getCustomerName() + "【" + cancelFailedCustomer.getCustomerCode() + "】");
                    errorMessage.setMessage("只有状态为[审核中]的审批单才能进行撤销操作");
                    errorMessages.add(errorMessage);
                }
                errorMessageList.addAll(errorMessages);
            }
        }
        // The total passed is the number of oaIds visited, not the number of selected customers.
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户", oaIds.size());
    }
}
