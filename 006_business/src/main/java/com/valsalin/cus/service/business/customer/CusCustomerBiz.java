/*
 * Coordinates the customer master record with its child records (contacts, payment accounts,
 * invoices, receiving and sending addresses, stores, salesmen) and with the Mdm, Sc, Fc, Tic and
 * Ps adapters. Writes follow one pattern. Validation runs first through checkCustomerParams and
 * customerUniqueCheck. Entities are then assembled and persisted through a single
 * CusCustomerRepositoryService call. Follow-up calls come last: mini-program account sync, fund
 * account sync, invoice change message and cache key removal, and most of their failures are
 * logged rather than rethrown. Reads build paged or single views; queryCustomerPagePreProcess
 * first rewrites the search DTO in place (permission scope, hex-encoded search values, sub-table
 * id filters, sort column) before the repository query. Several batch operations collect
 * per-customer errors into CusBasicsBatchVO.ErrorMessage lists instead of stopping at the first
 * failure.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanLogService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerTagService;
import com.valsalin.cus.dao.repository.CustomerColumnConfigService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerColumnConfigDTO;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerStatusDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.model.dto.customer.GetCustomerStatusDTO;
import com.valsalin.cus.model.dto.customer.QueryCustomerWithPermissionDTO;
import com.valsalin.cus.model.dto.customer.SaveRetailStoreCustomerDTO;
import com.valsalin.cus.model.dto.customer.UserDetailQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoDetailsDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerUpdateOrderMethodDTO;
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
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.service.business.adapter.fc.FcAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.adapter.tic.TicAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.CustomerEnableStatus;
import com.valsalin.cus.service.business.constant.CustomerTypeConstant;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.customer.contract.ContractBiz;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.enums.CustomerApplyTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.InvoiceRemarkRuleEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeActivateStatusEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.BatchErrorMessageUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.PermissionProcessUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.cus.vo.CustomerCountVO;
import com.valsalin.cus.vo.CustomerDefaultOrderMethodVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.cus.vo.UserDetailCustomerInfoVO;
import com.valsalin.cus.vo.UserDetailPaymentInfoVO;
import com.valsalin.cus.vo.UserDetailUserInfoVO;
import com.valsalin.cus.vo.UserDetailVO;
import com.valsalin.cus.vo.certification.CusCertificationInfoResultVO;
import com.valsalin.cus.vo.tag.CusTagVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.model.dto.account.FcAccountManageSaveDTO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.customeroperate.MdmRememberCustomerOperateVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.ps.api.model.vo.spu.PsTagVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.user.MiniUserDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户档案主表 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class CusCustomerBiz {

    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerSalesmanService cusCustomerSalesmanRepositoryService;
    private final CusCustomerSalesmanLogService cusCustomerSalesmanLogService;
    private final CusCustomerInvoiceRepositoryService cusCustomerInvoiceRepositoryService;
    private final CustomerColumnConfigService customerColumnConfigService;
    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;
    private final CusCustomerInvoiceBiz cusCustomerInvoiceBiz;
    private final CusCustomerContactBiz customerContactBiz;
    private final CusCustomerPaymentInfoBiz customerPaymentInfoBiz;
    private final CusCustomerAddressBiz cusCustomerAddressBiz;
    private final CusCustomerAddressSenderBiz cusCustomerAddressSenderBiz;
    private final CusCustomerStoreBiz cusCustomerStoreBiz;
    private final CusRedisKeyCommonOperateBiz cusRedisKeyCommonOperateBiz;
    private final CusCertificationBiz cusCertificationBiz;

    /**
     * Adapters for other services as used in this class: mdmAdapter for platform, department,
     * deal-table and last-operation lookups; scAdapter for users and mini-program accounts;
     * fcAdapter for fund accounts and points; ticAdapter for QR codes; psAdapter for product tags.
     */
    private final MdmAdapter mdmAdapter;
    private final ScAdapter scAdapter;
    private final FcAdapter fcAdapter;
    private final TicAdapter ticAdapter;
    private final PsAdapter psAdapter;
    private final CusPropertyConfig propertyConfig;
    /**
     * Produces new primary keys. assembleCustomer passes it the underscore form of the entity
     * class name, while convertAndSaveCustomer and saveRetailStoreCustomer pass the class itself.
     */
    private final IdSequenceGenerator idSequence;
    private final BaseDaoInitialService baseDaoInitialService;
    private final GateWayWebAuthService gateWayWebAuthService;
    /**
     * Source of system configuration values read by key: the initial account password in
     * assemblyMiniUserDTO and the special-column JSON in dynamicQuery.
     */
    private final SynTableRedisRepository synTableRedisRepository;
    private final CusCustomerApprovalService cusCustomerApprovalService;
    private final CusCertificationInfoService cusCertificationInfoService;
    private final CusCustomerSubjectBiz cusCustomerSubjectBiz;
    private final CusCustomerSubjectContractService cusCustomerSubjectContractService;
    private final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;
    private final CusCustomerTagService cusCustomerTagService;
    private final CusCustomerHabitBiz cusCustomerHabitBiz;
    private final SysParamBiz sysParamBiz;
    private final ContractBiz contractBiz;


    /**
     * 客户列表查询中需要处理的搜索字段
     */
    private static final List<String> COLUMN_LIST = getColumnList();

    /**
     * 客户列表查询中需要加密处理的搜索字段
     */
    private static final List<String> ENCRYPTED_COLUMN_LIST = getEncryptedColumnList();

    /**
     * The names listed here are handed to ParameterColumnHandler.convertParameter in
     * queryCustomerPagePreProcess. The list is built once at class load, because the static
     * COLUMN_LIST initializer calls this method, and Arrays.asList makes it fixed-size, so it
     * cannot be extended at runtime.
     */
    private static List<String> getColumnList() {
        return Arrays.asList(
                "customerName",
                "customerCode",
                "customerNameOrCode",
                "address",
                "defaultDeliverRemark",
                "thirdCustomerCode",
                "paymentAccountName",
                "invoiceTitle",
                "invoiceTaxpayerIdentificationNo",
                "invoiceBank",
                "invoiceReceiverName",
                "receiverName",
                "receiverAddress",
                "mdmSalesmanName",
                "realNameOrCompanyName",
                "contactName",
                "contactPhone",
                "relatedCustomerName",
                "relatedCustomerCode");
    }

    /**
     * Companion list for ParameterColumnHandler.convertEncryptedParameter, which also receives
     * propertyConfig; these search fields are kept apart from COLUMN_LIST so the two handlers
     * process disjoint sets of names.
     */
    private static List<String> getEncryptedColumnList() {
        return Arrays.asList("paymentAccount",
                "invoiceBankAccount",
                "invoicePhone",
                "invoiceReceiverPhone",
                "invoiceEmail",
                "receiverPhone",
                "invoiceAddress",
                "invoiceReceiverAddress");
    }

    /**
     * Entry point for a full create or edit. checkCustomerParams must run first because
     * saveCustomer makes no validation call of its own. Any failed assertion throws an
     * IllegalArgumentException and stops the flow before anything is written.
     */
    public Long checkAndSaveCustomer(CustomerDTO dto) {
        checkCustomerParams(dto);
        return saveCustomer(dto);
    }

    /**
     * Returns the id of the saved customer. Work runs in a fixed order. It reads the stored row,
     * assembles the main entity and every child list, and computes change flags against the stored
     * row. It then persists everything in one saveOrUpdateCustomer call. Follow-ups that need the
     * saved state run last: mini-program account, fund account, invoice change message, deal table
     * refresh and cache keys. The flags and oldInvoices must be read before the write, otherwise
     * they would see the new values.
     */
    public Long saveCustomer(CustomerDTO customerDTO) {

        // Read before assembly so it reflects the stored state; when no row is returned,
        // isCustomerUpdate is false and the change flags and salesman rule below take the create
        // branch.
        CusCustomer oldCustomer = cusCustomerRepositoryService.getById(customerDTO.getId());

        boolean isCustomerUpdate = ObjectUtil.isNotNull(oldCustomer);

        // 组装数据
        CusCustomer cusCustomer = assembleCustomer(customerDTO, oldCustomer);

        // For a new customer this id was just generated inside assembleCustomer, so every child
        // list below is keyed to it before any row exists in the database.
        Long customerId = cusCustomer.getId();

        // 联系人信息
        List<CusCustomerContact> customerContactList = customerContactBiz.assembleCustomerContact(customerId, customerDTO.getCustomerContactDTOList(), false);
        // 收款信息
        List<CusCustomerPaymentInfo> customerPaymentInfoList = customerPaymentInfoBiz.assembleCusCustomerPaymentInfos(customerId, customerDTO.getCustomerPaymentDTOList(), false);
        // 发票信息
        List<CusCustomerInvoice> cusCustomerInvoiceList = cusCustomerInvoiceBiz.assembleCusCustomerInvoices(customerId, customerDTO.getCustomerInvoiceDTOList(), customerDTO.getCompanyName(), customerDTO.getCustomerType());
        // 收货地址信息
        List<CusCustomerAddress> customerAddressList = cusCustomerAddressBiz.assembleCusCustomerAddress(customerId, customerDTO.getCustomerAddressDTOList(), false);
        // 发货信息记录
        List<CusCustomerAddressSender> customerAddressSenderList = cusCustomerAddressSenderBiz.assembleCusCustomerAddress(customerId, customerDTO.getCustomerAddressSenderDTOList(), false);
        // 负责业务员关联
        List<Long> removeCusSalesmanIds = cusCustomerSalesmanBiz.calcRemoveCusSalesmanIds(customerId, customerDTO.getCustomerSalesmanDTOList(), false);
        // removeCusSalesmanIds is computed from the same incoming salesman list just above, and
        // both results go into the one save call, so removals and the new salesman set reach the
        // repository together.
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanBiz.assembleCustomerSalesman(customerId, customerDTO.getCustomerSalesmanDTOList(), false);

        // A minimal CusCustomer with only id, incoming code and incoming name is what
        // assembleConvertCustomerStore receives, so store assembly sees the DTO values rather than
        // the full assembled entity.
        CusCustomer customer = new CusCustomer();
        customer.setId(customerId);
        customer.setCustomerCode(customerDTO.getCustomerCode());
        customer.setCustomerName(customerDTO.getCustomerName());
        // 零售店铺
        List<CusCustomerStore> customerStoreList = cusCustomerStoreBiz.assembleConvertCustomerStore(customerDTO.getCustomerStoreDTOList(), customer, false);

        // oldInvoices stays null when the incoming invoice list is empty, which the comparison
        // step after the save treats as nothing to compare.
        List<CusCustomerInvoice> oldInvoices = null;
        List<CusCustomerInvoice> decryptedCustomerInvoiceList = new ArrayList<>();
        List<Long> invoiceIds = cusCustomerInvoiceList.stream().map(CusCustomerInvoice :: getId).collect(Collectors.toList());
        // Each invoice is copied field by field with BeanUtil.copyProperties before the save, so
        // the comparison after the save uses the values as assembled here, whatever the save call
        // later does to the original entity objects.
        cusCustomerInvoiceList.forEach(cusCustomerInvoice -> {
            CusCustomerInvoice decryptedCustomerInvoice = new CusCustomerInvoice();
            BeanUtil.copyProperties(cusCustomerInvoice,decryptedCustomerInvoice);
            decryptedCustomerInvoiceList.add(decryptedCustomerInvoice);
        });
        // Stored invoices are loaded before the write; read after saveOrUpdateCustomer, the same
        // ids would return the new values and every comparison would find no difference.
        if (CollUtil.isNotEmpty(invoiceIds)) {
            oldInvoices = cusCustomerInvoiceRepositoryService.listByIds(invoiceIds);
        }

        // 记录客户名称是否发生变化
        boolean isCustomerNameChange = false;
        // 记录平台是否发生变化
        boolean isPlatformChange = false;
        // 记录第三方客户编码是否发生变化
        boolean isThirdCustomerCodeChange = false;
        // 客户角色为零售店铺、内购、其他、服务供应商时，新增或当前未审核通过则允许修改业务员
        boolean isAllowUpdateSalesman = false;
        // Change flags are computed only when a stored row exists; for a create they all stay
        // false, so the deal table refresh is skipped and saveOrUpdateCustomer receives false for
        // the name change.
        if (ObjectUtil.isNotNull(oldCustomer)) {
            // A blank incoming name never counts as a change. Example: stored name A and incoming
            // A gives false, incoming B gives true, incoming blank gives false.
            if (StringUtils.isNotBlank(cusCustomer.getCustomerName()) && !StringUtils.equals(oldCustomer.getCustomerName(), cusCustomer.getCustomerName())) {
                isCustomerNameChange = true;
            }

            // Unlike the name check, blank values count here: stored code X and incoming null
            // differ, so clearing the third-party code also triggers updateDealsCustomer after the
            // save.
            if (!StringUtils.equals(oldCustomer.getThirdCustomerCode(), cusCustomer.getThirdCustomerCode())) {
                isThirdCustomerCodeChange = true;
            }
            // Null-safe comparison of platform ids; moving from a platform to none, or from none
            // to a platform, is a change.
            if (ObjectUtil.notEqual(oldCustomer.getMdmPlatformId(), cusCustomer.getMdmPlatformId())) {
                isPlatformChange = true;
            }
            // For an existing customer, salesman edits are allowed only if its stored role is one
            // of these four and it is not yet APPROVAL_PASS. Example: stored RETAIL_STORE with
            // WAIT_APPROVAL gives true; the same role with APPROVAL_PASS gives false; a stored
            // SALES_TYPE customer is false whatever its approval status.
            if (StringUtils.equalsAny(oldCustomer.getCustomerRole(), CustomerRoleEnum.RETAIL_STORE.getCode(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode(), CustomerRoleEnum.OTHER.getCode(), CustomerRoleEnum.SERVICE_SUPPLIER.getCode()) &&
                    !StringUtils.equals(oldCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode())) {
                isAllowUpdateSalesman = true;
            }
        }else {
            // For a create there is no stored row, so the incoming role decides alone and approval
            // status is not consulted.
            if (StringUtils.equalsAny(customerDTO.getCustomerRole(), CustomerRoleEnum.RETAIL_STORE.getCode(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode(), CustomerRoleEnum.OTHER.getCode(), CustomerRoleEnum.SERVICE_SUPPLIER.getCode())) {
                isAllowUpdateSalesman = true;
            }
        }
        // 如果客户来源于审核操作生成，需要更新审核状态
        CusCustomerApproval updateCustomerApproval = null;
        // Applies only when the save originates from an approval record. That record is marked
        // passed, stamped with the current time and flagged as having generated a customer, then
        // handed to the same save call as the customer.
        if (ObjectUtil.isNotNull(customerDTO.getApprovalId())) {
            updateCustomerApproval = new CusCustomerApproval();
            updateCustomerApproval.setId(customerDTO.getApprovalId());
            updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
            updateCustomerApproval.setApproveTime(new Date());
            updateCustomerApproval.setIsGenerateCustomer(YesOrNoEnum.YES.getCode());
            // Fills the update audit fields on the approval record before it is written together
            // with the customer.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
        }

        // 执行整体保存或者更新操作
        cusCustomerRepositoryService.saveOrUpdateCustomer(cusCustomer, null, customerContactList, customerPaymentInfoList, cusCustomerInvoiceList,
                customerAddressList, customerAddressSenderList, cusCustomerSalesmen, removeCusSalesmanIds, customerStoreList, updateCustomerApproval, isCustomerUpdate, isCustomerNameChange, isAllowUpdateSalesman, null, null, null, null);

        // 生产小程序账号
        CusCustomer newCustomer = cusCustomerRepositoryService.getById(cusCustomer.getId());
        try {
            // Runs against the row read back after the save, so the account sync sees the
            // persisted values. A failure is logged and swallowed, and the customer stays saved.
            scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(Collections.singletonList(newCustomer));
        } catch (Exception e){
            log.error("生产小程序账号失败,失败原因【{}】", e.getMessage());
        }

        // 资金池-新增账号接口
        syncFcAccount(newCustomer);

        // 查出旧发票信息,和新数据进行对比,判断是否需要下发开票变更MQ
        if(CollUtil.isNotEmpty(decryptedCustomerInvoiceList) && CollUtil.isNotEmpty(oldInvoices)){
            // Only invoices present both in the incoming list and among the stored rows are
            // compared; an invoice with no stored match produces no change message here.
            List<CusCustomerInvoice> theInvoiceWaitToSend = new ArrayList<>();
            // Copied to an effectively final local because the lambda below cannot capture
            // oldInvoices, which is reassigned after its declaration.
            List<CusCustomerInvoice> finalOldInvoices = oldInvoices;
            decryptedCustomerInvoiceList.forEach(newInvoice -> {
                Optional<CusCustomerInvoice> first = finalOldInvoices.stream().filter(item -> ObjectUtil.equals(newInvoice.getId(),item.getId())).findFirst();
                if (first.isPresent()) {
                    CusCustomerInvoice oldInvoice = first.get();
                    // checkDifference decides whether this invoice joins the batch; a single
                    // sendInvoiceChangeMessage call then carries all changed invoices of this
                    // save, and no call is made when none changed.
                    if(cusCustomerInvoiceBiz.checkDifference(oldInvoice,newInvoice)){
                        theInvoiceWaitToSend.add(newInvoice);
                    }
                }
            });

            if(CollUtil.isNotEmpty(theInvoiceWaitToSend)){
                cusCustomerInvoiceBiz.sendInvoiceChangeMessage(theInvoiceWaitToSend);
            }
        }

        // 若平台或第三方客户编码有变更，需修改交易信息表
        if (isPlatformChange || isThirdCustomerCodeChange) {
            // The refresh is keyed by this one customer id and runs only when the stored platform
            // or third-party code differs from the incoming one.
            mdmAdapter.updateDealsCustomer(Collections.singletonList(customerId));
        }

        // 清除更新的信息对应的redisKey
        if (ObjectUtil.isNotNull(customerDTO.getId())) {
            // The stored row read before the save is what redisKeyDelete receives; the call is
            // skipped when the DTO carries no id.
            cusRedisKeyCommonOperateBiz.redisKeyDelete(Collections.singletonList(oldCustomer));
        }

        return customerId;
    }

    /**
     * 为客户新建小程序账号、资金池账号等信息
     *
     * @param idList:客户id列表
     */
    public void otherOperation(List<Long> idList) {
        // Loads the rows once and builds one mini-program user and one fund account per customer,
        // then sends each list in a single batch call. Ids with no row contribute nothing. The two
        // remote calls are guarded separately, so a fund-account failure is logged and the
        // mini-program batch is still attempted.
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(idList);

        List<MiniUserDTO> userList = new ArrayList<>(idList.size());
        List<FcAccountManageSaveDTO> accountList = new ArrayList<>(idList.size());
        customers.forEach(customer -> {
            //封装小程序账号对象
            MiniUserDTO userDTO = new MiniUserDTO();
            // assemblyMiniUserDTO throws when a new background account has no initial password
            // configured; that exception happens here inside the loop, before either remote call,
            // so neither batch is sent.
            assemblyMiniUserDTO(customer, userDTO);
            userList.add(userDTO);

            // 资金池账号保存
            FcAccountManageSaveDTO account = new FcAccountManageSaveDTO();
            account.setAccountName(customer.getCustomerName());
            account.setAccountNo(customer.getCustomerCode());
            account.setAccountSourceId(customer.getId());
            accountList.add(account);
        });
        try {
            // 资金池批量账号保存
            fcAdapter.saveByCustomer(accountList);
        } catch (Exception e) {
            log.error("资金池-新增账号接口调用异常,异常原因【{}】",e.getMessage());
        }
        try{
            // 批量生产小程序账号
            scAdapter.batchSynMiniProgramUser(userList);
        } catch (Exception e){
            log.error("生产小程序账号失败,失败原因【{}】", e.getMessage());
        }

    }

    /**
     * 批量初始化资金池账户
     *
     * @param idList
     */
    public void initFcAccount(List<Long> idList) {
        // Same fund-account construction as otherOperation without the mini-program step;
        // updateEnableStatus calls it with only the ids that moved from NOT_ENABLED to ENABLED.
        // Each account uses the customer name as account name, the code as account number and the
        // id as source id.
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(idList);

        List<FcAccountManageSaveDTO> accountList = new ArrayList<>(idList.size());
        customers.forEach(customer -> {
            // 资金池账号保存
            FcAccountManageSaveDTO account = new FcAccountManageSaveDTO();
            account.setAccountName(customer.getCustomerName());
            account.setAccountNo(customer.getCustomerCode());
            account.setAccountSourceId(customer.getId());
            accountList.add(account);
        });
        // A failure is logged, not rethrown, so the status change that triggered this call remains
        // in place when the fund service call fails.
        try {
            // 资金池批量账号保存
            fcAdapter.saveByCustomer(accountList);
        } catch (Exception e) {
            log.error("资金池-新增账号接口调用异常,异常原因【{}】",e.getMessage());
        }
    }

    /**
     * Single-customer form used after saveCustomer. The customer must be non-null since its
     * getters run before the try block, and only the remote call itself is guarded.
     */
    public void syncFcAccount(CusCustomer customer) {
        // 资金池账号保存
        FcAccountManageSaveDTO account = new FcAccountManageSaveDTO();
        account.setAccountName(customer.getCustomerName());
        account.setAccountNo(customer.getCustomerCode());
        account.setAccountSourceId(customer.getId());
        try {
            // 资金池批量账号保存
            fcAdapter.saveByCustomer(Collections.singletonList(account));
        } catch (Exception e) {
            log.error("资金池-新增账号接口调用异常,异常原因【{}】",e.getMessage());
        }
    }

    /**
     * Builds the entity to persist from the DTO. A new customer (no id) gets every field except
     * the four in ignoreColumnList, plus fresh insert audit values, a generated id and an insert
     * log. An edit also skips the fields that may not change after creation, and for sales-type
     * customers some role-specific ones. Both paths then resolve platform and related-customer
     * names, encode purchase modes and fill the hex search fields.
     */
    private CusCustomer assembleCustomer(CustomerDTO customerDTO, CusCustomer oldCustomer) {
        // 客户主表
        CusCustomer cusCustomer = new CusCustomer();
        // authenticationStatus, authenticationMethod, isSignContract and orderMethod are never
        // copied from this DTO in either branch. The list is wrapped in a new ArrayList because
        // the edit branch adds and removes entries, and a bare Arrays.asList would throw on those
        // calls.
        List<String> ignoreColumnList = new ArrayList<>(Arrays.asList("authenticationStatus", "authenticationMethod", "isSignContract", "orderMethod"));
        if (ObjectUtil.isNull(customerDTO.getId())) {
            String[] ignoreColumnArrays = ignoreColumnList.toArray(new String[50]);
            // 新增
            BeanUtil.copyProperties(customerDTO, cusCustomer, ignoreColumnArrays);
            // 补充审计字段
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomer);
            // The sequence is keyed by the entity's simple class name in underscore form, so
            // CusCustomer yields cus_customer.
            cusCustomer.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomer.getClass().getSimpleName())));
            // The insert log is written with the newly generated id, which is why it comes after
            // the id assignment.
            InnerLog.addLog(cusCustomer.getId(), "客户新增", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户新增");
            // 非销货型客户新增时置为待审核
            if (!StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
                // Role is read from the entity after the copy, so it is the incoming role.
                // Sales-type customers keep whatever approval status the DTO carried, while every
                // other role starts as WAIT_APPROVAL.
                cusCustomer.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
            }
        } else {
            // 不可编辑的字段
            List<String> notEnabledEditColumnList = Arrays.asList(
                    "customerKind",
                    "customerRole",
                    "enableStatus",
                    "customerSource",
                    "customerSourcePlatform",
                    "customerAccountName",
                    "customerAccountPhone",
                    "approvalStatus",
                    "oaCode",
                    "oaId",
                    "approveTime",
                    "submitTime",
                    "submitUserId",
                    "submitUserName");
            // These fields are fixed after creation: the copy below does not write them, so the
            // edit entity leaves them unset.
            ignoreColumnList.addAll(new ArrayList<>(notEnabledEditColumnList));
            // 编辑
            // 销货型客户：客户分类由采购模式转换得到，是否有店铺由已有店铺或新增店铺决定
            if (StringUtils.equals(oldCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
                // For a stored sales-type customer, category and the store flag are not taken from
                // the DTO. The category is derived from the purchase mode list through
                // transferPurchaseModeToCustomerCategory.
                ignoreColumnList.addAll(new ArrayList<>(Arrays.asList("customerCategory", "isHasStore")));
                cusCustomer.setCustomerCategory(CustomerPurchaseModeEnum.transferPurchaseModeToCustomerCategory(customerDTO.getPurchaseModeList()));
                List<CusCustomerStore> cusCustomerStores = cusCustomerStoreBiz.queryByCusIds(Collections.singletonList(oldCustomer.getId()));
                // The flag is YES when the customer already has any store, or when the incoming
                // store list has an entry without an id, that is, a store being added. Example: no
                // stored stores and incoming stores [id=5] gives NO; incoming [id=null] gives YES.
                if (CollUtil.isNotEmpty(cusCustomerStores)) {
                    cusCustomer.setIsHasStore(YesOrNoEnum.YES.getCode());
                } else {
                    if (CollUtil.isNotEmpty(customerDTO.getCustomerStoreDTOList()) && customerDTO.getCustomerStoreDTOList().stream().anyMatch(item -> ObjectUtil.isNull(item.getId()))) {
                        cusCustomer.setIsHasStore(YesOrNoEnum.YES.getCode());
                    } else {
                        cusCustomer.setIsHasStore(YesOrNoEnum.NO.getCode());
                    }
                }
                // 当销货客户的关联账号为系统创建时 允许修改
                if (ObjectUtil.isNull(oldCustomer.getUserId())) {
                    // A null userId on the stored sales-type row makes the account name and phone
                    // editable again by removing them from the ignore list; removeAll drops every
                    // occurrence.
                    ignoreColumnList.removeAll(new ArrayList<>(Arrays.asList("customerAccountName", "customerAccountPhone")));
                }
            }
            String[] ignoreColumnArrays = ignoreColumnList.toArray(new String[50]);
            // The copy runs after the derived values are set. Because customerCategory and
            // isHasStore are ignored for sales-type rows, the copy does not overwrite the derived
            // values.
            BeanUtil.copyProperties(customerDTO, cusCustomer, ignoreColumnArrays);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomer);
            InnerLog.addLog(cusCustomer.getId(), "客户更新", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户更新");
        }


        // 补充平台编码和名称
        if (ObjectUtil.isNotNull(cusCustomer.getMdmPlatformId())) {
            // The guard reads the copied entity but the lookup uses the DTO value; the two are the
            // same because mdmPlatformId is in neither ignore list.
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(customerDTO.getMdmPlatformId());
            cusCustomer.setMdmPlatformCode(mdmPlatformVO.getCode());
            cusCustomer.setMdmPlatformName(mdmPlatformVO.getName());
        }

        // 关联客户id转换为名称和编码
        if (ObjectUtil.isNotNull(cusCustomer.getRelatedCustomerId())) {
            // Fills the denormalized related-customer name and code from the referenced row, read
            // by its id.
            CusCustomer relatedCustomer = cusCustomerRepositoryService.getById(cusCustomer.getRelatedCustomerId());
            cusCustomer.setRelatedCustomerName(relatedCustomer.getCustomerName());
            cusCustomer.setRelatedCustomerCode(relatedCustomer.getCustomerCode());
        }

        //采购模式存唯一code的拼接
        cusCustomer.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(customerDTO.getPurchaseModeList()));

        // Runs after all copying, so the hex search fields reflect the final address and account
        // phone; when either is blank on the entity its search column is left unset.
        customerEncrypted(cusCustomer);

        return cusCustomer;
    }


    /**
     * 移除客户及其子表
     *
     * @param customerIds
     */
    public ApiResponse<CusBasicsBatchVO> deleteCustomerAndSublist(List<Long> customerIds) {
        // All-or-nothing. Every loaded customer is validated first, and the repository delete runs
        // only when none failed, so one violation blocks the whole batch. Ids with no stored row
        // produce no error and are still passed to the delete. The response gets the error list
        // and the requested count; with 3 ids and 1 error the helper receives 1 message out of 3.
        Assert.notEmpty(customerIds, "请选择要删除的客户");
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (CusCustomer customer : customers) {
            try {
                // Only NOT_ENABLED customers qualify, and an APPROVING approval status is rejected
                // even then; the catch turns either assertion message into the per-customer error
                // text.
                Assert.isTrue(ObjectUtil.equals(CustomerEnableStatus.NOT_ENABLED, customer.getEnableStatus()), "不是未启用状态，不允许删除");
                Assert.isFalse(StringUtils.equals(CustomerApprovalStatusEnum.APPROVING.getCode(), customer.getApprovalStatus()), "【审核中】的客户不允许删除");
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setId(customer.getId());
                // The bill number combines name and code; for example, name Shop A with code C001
                // gives Shop A【C001】.
                errorMessage.setBillNo(customer.getCustomerName() + "【" + customer.getCustomerCode() + "】");
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        }
        if (CollUtil.isEmpty(errorMessageList)) {
            cusCustomerRepositoryService.deleteCustomerAndSublist(customerIds);
        }
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户", customerIds.size());
    }

    /**
     * 根据id查询客户
     *
     * @param id
     */
    public CustomerDTO queryCustomerById(Long id) {
        // Returns the DTO form used for editing. It copies the stored fields and attaches only
        // AUTHENTICATED certification records; null is passed as the third filter. It uses an
        // empty list instead of null when none exist and expands the stored purchase-mode code
        // into a list.
        CusCustomer cusCustomer = cusCustomerRepositoryService.getById(id);
        CustomerDTO customerDTO = BeanUtil.copyProperties(cusCustomer, CustomerDTO.class);
        List<CusCertificationInfo> cusCertificationInfoList = cusCertificationBiz.getByCustomerId(id, Collections.singletonList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()), null);
        if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
            List<CusCertificationInfoDetailsDTO> cusCertificationInfoDetailsDTOS = BeanConvertUtil.convertList(cusCertificationInfoList, CusCertificationInfoDetailsDTO.class);
            customerDTO.setCusCertificationInfoList(cusCertificationInfoDetailsDTOS);
        } else {
            customerDTO.setCusCertificationInfoList(CollUtil.newArrayList());
        }
        //采购模式按逗号分割附值
        customerDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(cusCustomer.getPurchaseMode()));

        return customerDTO;
    }

    /**
     * 查询客户详情
     *
     * @param id
     */
    public CustomerVO queryCustomerDetail(Long id) {
        // Assembles the detail view from the stored row: masked account phone, activated salesmen,
        // certification records with masked identifiers, purchase modes, pending update
        // applications, brand-authorization presence and the department code.
        CusCustomer cusCustomer = cusCustomerRepositoryService.getById(id);
        CustomerVO customerVO = BeanUtil.copyProperties(cusCustomer, CustomerVO.class);
        // 手机号脱敏
        customerVO.setCustomerAccountPhoneSensitive(StringUtil.phoneEncrypt(customerVO.getCustomerAccountPhone()));
        // 查询业务员设置
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanRepositoryService.queryActivatedSalesmanByCusIds(Collections.singletonList(id));
        if (CollUtil.isNotEmpty(cusCustomerSalesmen)) {
            // Several salesmen collapse into comma-joined, de-duplicated strings plus id lists.
            // Example: two activated salesmen 7 and 8, both in department 5, give mdmCauseDeptId 5
            // and mdmSalesmanId 7,8. Names are de-duplicated separately, so two salesmen with the
            // same name appear once in the name string but twice among the ids.
            customerVO.setMdmCauseDeptId(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmCauseDeptId).map(String::valueOf).distinct().collect(Collectors.joining(",")));
            customerVO.setMdmCauseDeptIds(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmCauseDeptId).distinct().collect(Collectors.toList()));
            customerVO.setMdmCauseDeptName(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmCauseDeptName).distinct().collect(Collectors.joining(",")));
            customerVO.setMdmSalesmanId(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanId).map(String::valueOf).distinct().collect(Collectors.joining(",")));
            customerVO.setMdmSalesmanIds(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanId).distinct().collect(Collectors.toList()));
            customerVO.setMdmSalesmanName(cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanName).distinct().collect(Collectors.joining(",")));
        }
        // 查询认证信息
        List<CusCertificationInfoDetailsDTO> cusCertificationInfoList = cusCertificationBiz.getCertificationInfoByCustomerId(id);
        // Masking happens in place on the returned list. ID card and credit code get masked copies
        // and mobile is cleared. For PERSON subjects, company name and organization are blanked
        // after the masked organization was already computed from the original. A null subject
        // code becomes an empty string.
        for (CusCertificationInfoDetailsDTO cusCertificationInfoDetailsDTO : cusCertificationInfoList) {
            cusCertificationInfoDetailsDTO.setSensitiveIdCard(StringUtil.idCardEncrypt(cusCertificationInfoDetailsDTO.getIdCard()));
            cusCertificationInfoDetailsDTO.setSensitiveOrganization(StringUtil.enterpriseCreditCodeEncrypt(cusCertificationInfoDetailsDTO.getOrganization()));
            cusCertificationInfoDetailsDTO.setMobile(null);
            if (StringUtils.equals(cusCertificationInfoDetailsDTO.getSubjectType(), CusCertificationEnum.SubjectTypeEnum.PERSON.getValue())) {
                cusCertificationInfoDetailsDTO.setCompanyName("");
                cusCertificationInfoDetailsDTO.setOrganization("");
            }
            if (ObjectUtil.isNull(cusCertificationInfoDetailsDTO.getCusCustomerSubjectCode())) {
                cusCertificationInfoDetailsDTO.setCusCustomerSubjectCode("");
            }
        }
        customerVO.setCusCertificationInfoList(cusCertificationInfoList);

        customerVO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(cusCustomer.getPurchaseMode()));

        // 查询客户是否有审批中的信息修改申请，如有则展示出来
        CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
        dto.setApprovalStatus(CustomerApprovalStatusEnum.APPROVING.getCode());
        dto.setApplyType(CustomerApplyTypeEnum.UPDATE_APPLY.getCode());
        dto.setCustomerId(id);
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByCondition(dto);
        if (CollUtil.isNotEmpty(cusCustomerApprovals)) {
            List<JSONObject> approvingModifyBills = new ArrayList<>();
            cusCustomerApprovals.forEach(cusCustomerApproval -> {
                JSONObject approvingModifyBill = new JSONObject();
                approvingModifyBill.put("billNo", cusCustomerApproval.getBillNo());
                approvingModifyBill.put("id", cusCustomerApproval.getId());
                approvingModifyBills.add(approvingModifyBill);
            });
            customerVO.setApprovingModifyBills(approvingModifyBills);
        }
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrands = cusCustomerStoreAuthBrandContractService.listByCusIds(Collections.singletonList(id));
        // 代理品牌授权信息是否存在
        customerVO.setIsHasAuthBrand(CollUtil.isNotEmpty(cusCustomerStoreAuthBrands));

        // The department lookup always runs with the stored department id; only its code is taken
        // from the result.
        CauseDeptVO causeDeptVO = mdmAdapter.queryCauseDeptById(cusCustomer.getMdmDepartmentId());
        customerVO.setMdmDepartmentCode(causeDeptVO.getCode());

        return customerVO;
    }

    public List<CusCustomer> queryCustomerByIds(List<Long> ids) {
        return cusCustomerRepositoryService.queryCustomerByIds(ids);
    }

    /**
     * 启用/停用 客户档案
     *
     * @param idList
     * @param enableStatus
     */
    public List<CusBasicsBatchVO.ErrorMessage> updateEnableStatus(List<Long> idList, Integer enableStatus) {
        // Applies one target status to many customers and validates each separately. A customer
        // that fails any check adds an error and is not updated; the others are updated one row at
        // a time. Department and salesman data are fetched once for the whole batch before the
        // loop.
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        List<CusCustomer> oldCusCustomers = cusCustomerRepositoryService.listByIds(idList);

        List<Long> customerIdsNeedInitFcAccount = new ArrayList<>();

        // Distinct department ids for one batch lookup; each customer later finds its own
        // department in causeDeptVOS by id.
        List<Long> mdmDepartmentIds = oldCusCustomers.stream().map(CusCustomer::getMdmDepartmentId).distinct().collect(Collectors.toList());
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptByIds(mdmDepartmentIds);

        List<Long> customerIds = oldCusCustomers.stream().map(BaseDo :: getId).collect(Collectors.toList());
        // 查询所有负责业务员信息
        List<CusCustomerSalesman>  cusCustomerSalesmen = cusCustomerSalesmanRepositoryService.querySalesmanByCusIds(customerIds);
        // 查询客户地址信息
        List<CusCustomerAddress> addresses = cusCustomerAddressBiz.queryByCusCustomerIds(customerIds);
        oldCusCustomers.forEach(oldCustomer -> {
            try {
                // 更新启用状态
                if (ObjectUtil.equals(enableStatus, CustomerEnableStatus.ENABLED)) {
                    Assert.isFalse(ObjectUtil.equals(oldCustomer.getEnableStatus(), CustomerEnableStatus.ENABLED), "已启用的用户不允许启用");
                    Assert.notBlank(oldCustomer.getCustomerCategory(), "客户分类为空，不允许启用");
                    // Only a move from NOT_ENABLED queues a fund account; re-enabling a STOP_USING
                    // customer passes the same checks but creates none.
                    if (ObjectUtil.equals(oldCustomer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED)) {
                        // 启用操作需触发资金池账户生成逻辑
                        customerIdsNeedInitFcAccount.add(oldCustomer.getId());
                    }

                    // Approval is required only for these three roles; SERVICE_SUPPLIER is not
                    // among them here, unlike the salesman rules in saveCustomer and
                    // checkCustomerParams.
                    if (StringUtils.equalsAny(oldCustomer.getCustomerRole(), CustomerRoleEnum.RETAIL_STORE.getCode(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode(), CustomerRoleEnum.OTHER.getCode())) {
                        Assert.isTrue(StringUtils.equals(oldCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode()), "未审核的用户不允许启用");
                    }
                    // 启用时校验负责业务员是否存在
                    Optional<CauseDeptVO> causeDeptVOOptional = causeDeptVOS.stream().filter(item -> ObjectUtil.equals(item.getId(),oldCustomer.getMdmDepartmentId())).findFirst();
                    // A customer whose department is not found fails with its own message before
                    // the salesman rule is consulted.
                    Assert.isTrue(causeDeptVOOptional.isPresent(),"未能匹配到事业部信息");
                    if (causeDeptVOOptional.isPresent()) {
                        String mdmDepartmentCode = causeDeptVOOptional.get().getCode();
                        // Whether a salesman is mandatory depends on the department code and role,
                        // as decided by sysParamBiz. When required, the customer needs at least
                        // one ACTIVATED salesman of its own. The first check rejects when the
                        // batch-wide list is empty. The filtered list then catches customers whose
                        // salesmen are inactive or belong only to other customers.
                        Boolean isNeedSalesman = sysParamBiz.isDeptMustHasCusSalesman(mdmDepartmentCode, oldCustomer.getCustomerRole());
                        if (isNeedSalesman) {
                            if (!CollUtil.isNotEmpty(cusCustomerSalesmen)) {
                                throw new IllegalArgumentException("该客户的负责业务员关联不能为空");
                            }
                            List<CusCustomerSalesman> customerSalesmanForCus = cusCustomerSalesmen.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), oldCustomer.getId())
                                    && StringUtils.equals(item.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())).collect(Collectors.toList());
                            Assert.notEmpty(customerSalesmanForCus, "该客户的负责业务员关联不能为空");
                        }
                    }
                    // 客户唯一性校验
                    customerUniqueCheck(BeanUtil.copyProperties(oldCustomer, CustomerDTO.class));

                    List<CusCustomerAddress> addressList = addresses.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), oldCustomer.getId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(addressList)) {
                        // Addresses are checked only if the customer has any, using the compare
                        // precision from cusCustomerAddressBiz and the stored department.
                        int comparePrecision = cusCustomerAddressBiz.getComparePrecision();
                        cusCustomerAddressBiz.checkCustomerAddressUnique(BeanUtil.copyToList(addressList, CustomerAddressDTO.class),oldCustomer.getId(),oldCustomer.getMdmDepartmentId(),comparePrecision,false);
                    }
                } else if(ObjectUtil.equals(enableStatus,CustomerEnableStatus.STOP_USING)){
                    // Stopping is rejected for NOT_ENABLED and STOP_USING customers. A target
                    // status other than ENABLED or STOP_USING passes through both branches without
                    // checks and is written as given.
                    Assert.isFalse(ObjectUtil.equals(oldCustomer.getEnableStatus(), CustomerEnableStatus.STOP_USING) ||
                            ObjectUtil.equals(oldCustomer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED), "未启用/已停用的用户不允许停用");
                }
                // The update entity carries only the id, the new status and update audit values.
                CusCustomer updateCustomer = new CusCustomer();
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
                updateCustomer.setId(oldCustomer.getId());
                updateCustomer.setEnableStatus(enableStatus);
                if (ObjectUtil.equals(enableStatus, CustomerEnableStatus.ENABLED)) {
                    InnerLog.addLog(oldCustomer.getId(), "启用", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户启用");
                } else if(ObjectUtil.equals(enableStatus,CustomerEnableStatus.STOP_USING)){
                    InnerLog.addLog(oldCustomer.getId(), "停用", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户停用");
                }
                cusCustomerRepositoryService.updateById(updateCustomer);
            } catch (Exception e) {
                // The id may already have been queued before a later assertion failed, so it is
                // removed again; List.remove(Object) applies because the argument is a Long, not
                // an int index.
                customerIdsNeedInitFcAccount.remove(oldCustomer.getId());
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setBillNo(oldCustomer.getCustomerName());
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        });


        // Fund accounts are created after the loop in one call for all customers that newly became
        // ENABLED.
        if (CollUtil.isNotEmpty(customerIdsNeedInitFcAccount)) {
            // 启用时需触发资金池账户生成逻辑
            initFcAccount(customerIdsNeedInitFcAccount);
        }
        // Cache keys are cleared for every loaded customer, including those that failed
        // validation.
        cusRedisKeyCommonOperateBiz.redisKeyDelete(oldCusCustomers);
        return errorMessageList;
    }

    /**
     * 查询前进行预处理
     *
     * @param customerPageDTO:前端传值对象
     * @return 子表条件无匹配时返回null
     */
    private Page<CustomerDTO> queryCustomerPagePreProcess(CustomerPageDTO customerPageDTO) {
        //处理特殊权限逻辑
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Mutates the incoming DTO in place and returns a fresh Page, or null to signal that a
        // sub-table filter matched no customer; callers turn null into an empty page, a zero total
        // or zero counts. Permission rules for the current login user are applied to the DTO
        // before any other rewriting.
        PermissionProcessUtil.processCustomerPermission(currentLoginUserInfo, customerPageDTO);

        // The page is created from the caller's number and size before any rewriting, and the
        // empty-result callers use the same two values.
        Page<CustomerDTO> page = new Page<>(customerPageDTO.getPageNum(), customerPageDTO.getPageSize());
        // 搜索参数处理
        ParameterColumnHandler.convertParameter(customerPageDTO, COLUMN_LIST);
        ParameterColumnHandler.convertEncryptedParameter(customerPageDTO, ENCRYPTED_COLUMN_LIST, propertyConfig);

        //采购模式转为唯一code值
        customerPageDTO.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(customerPageDTO.getPurchaseModeList()));

        // Runs after the column handlers, so it sees the address, receiver address, contact phone
        // lists and account phone as they left them. It replaces them with the
        // StringUtil.bytesToHexString form that customerEncrypted also writes for address and
        // account phone on save.
        hashEncryptSearch(customerPageDTO);

        // 客户列表传入的orderByColumnName是表字段驼峰格式，需要转为下划线。如createTime 转为create_time
        String columnName = ObjectUtil.isNotNull(customerPageDTO.getOrderByColumnName()) ? StringUtil.changeFieldToColumnName(customerPageDTO.getOrderByColumnName()) : "create_time";

        // Default sort is create_time descending. A missing column falls back to create_time and a
        // missing direction to descending. Example: orderByColumnName createTime becomes
        // create_time through changeFieldToColumnName.
        if (ObjectUtil.isNull(customerPageDTO.getIsOrderByDesc())) {
            customerPageDTO.setIsOrderByDesc(true);
        }
        customerPageDTO.setOrderByColumnName(columnName);

        // 处理关联子表字段搜索
        // 得到子表的搜索情况
        if (!StringUtils.isAllBlank(customerPageDTO.getContactPhone(), customerPageDTO.getContactName())) {
            // 通过过滤子表得到ids
            List<Long> customerIds = customerContactBiz.queryIdsByCustomerPage(customerPageDTO);
            // 如果为空就直接返回
            if (CollUtil.isEmpty(customerIds)) {
                // Returning null short-circuits: no contact matched, so no customer can match and
                // the main query is skipped.
                return null;
            }
            // 当前查询的子表并不为空，将子表的结果加入搜索条件
            customerPageDTO.setIdsSearchBySubTable(customerIds);
        }
        // Each sub-table block runs only when one of its fields is filled, and an empty id list
        // from any block ends preprocessing with null.
        if (!StringUtils.isAllBlank(customerPageDTO.getPaymentAccount(), customerPageDTO.getPaymentAccountName())) {
            // 通过过滤子表得到ids
            List<Long> customerIds = customerPaymentInfoBiz.queryIdsByCustomerPage(customerPageDTO);
            // 如果为空就直接返回
            if (CollUtil.isEmpty(customerIds)) {
                return null;
            }
            // 当前查询的子表并不为空，将子表的结果加入搜索条件
            customerPageDTO.setIdsSearchBySubTable(customerIds);
        }
        if (!StringUtils.isAllBlank(customerPageDTO.getReceiverName(), customerPageDTO.getReceiverPhone(), customerPageDTO.getReceiverAddress())) {
            // 通过过滤子表得到ids
            List<Long> customerIds = cusCustomerAddressBiz.queryIdsByCustomerPage(customerPageDTO);
            // 如果为空就直接返回
            if (CollUtil.isEmpty(customerIds)) {
                return null;
            }
            // 当前查询的子表并不为空，将子表的结果加入搜索条件
            customerPageDTO.setIdsSearchBySubTable(customerIds);
        }
        // The invoice block covers ten fields, including those from ENCRYPTED_COLUMN_LIST already
        // processed by convertEncryptedParameter.
        if (!StringUtils.isAllBlank(customerPageDTO.getInvoiceTitle(), customerPageDTO.getInvoiceTaxpayerIdentificationNo(),
                customerPageDTO.getInvoiceBank(), customerPageDTO.getInvoiceBankAccount(), customerPageDTO.getInvoicePhone(),
                customerPageDTO.getInvoiceAddress(), customerPageDTO.getInvoiceReceiverPhone(), customerPageDTO.getInvoiceReceiverName(),
                customerPageDTO.getInvoiceReceiverAddress(), customerPageDTO.getInvoiceEmail())) {
            // 通过过滤子表得到ids
            List<Long> customerIds = cusCustomerInvoiceBiz.queryIdsByCustomerPage(customerPageDTO);
            // 如果为空就直接返回
            if (CollUtil.isEmpty(customerIds)) {
                return null;
            }
            // 当前查询的子表并不为空，将子表的结果加入搜索条件
            customerPageDTO.setIdsSearchBySubTable(customerIds);
        }

        // isAllBlank with a single argument behaves like isBlank, so this block runs whenever a
        // real name or company name is searched.
        if (!StringUtils.isAllBlank(customerPageDTO.getRealNameOrCompanyName())) {
            // 通过过滤子表得到ids
            List<Long> customerIds = cusCertificationBiz.queryIdsByCustomerPage(customerPageDTO);
            // 如果为空就直接返回
            if (CollUtil.isEmpty(customerIds)) {
                return null;
            }
            // 当前查询的子表并不为空，将子表的结果加入搜索条件
            customerPageDTO.setIdsSearchBySubTable(customerIds);
        }

        return page;
    }

    /**
     * 分页列表查询
     *
     * @param customerPageDTO
     * @return
     */
    public Page<CustomerDTO> queryCustomerPage(CustomerPageDTO customerPageDTO) {
        // Runs preprocessing, then a records query and a separate count query with the same
        // rewritten DTO. Each record then gets a masked phone, a purchase mode list and id lists
        // parsed from comma strings. It also gets the person or company name from its first
        // AUTHENTICATED certification, chosen by customer type.
        Page<CustomerDTO> page = queryCustomerPagePreProcess(customerPageDTO);
        if (page == null) {
            // The empty page keeps the requested number and size, with no records.
            return new Page<>(customerPageDTO.getPageNum(), customerPageDTO.getPageSize());
        }

        List<CustomerDTO> records = cusCustomerRepositoryService.queryCustomerPage(customerPageDTO);
        Integer total = cusCustomerRepositoryService.queryCustomerTotal(customerPageDTO);
        page.setRecords(records);
        page.setTotal(total);

        records.forEach(customerDTO -> {
            customerDTO.setCustomerAccountPhoneSensitive(StringUtil.phoneEncrypt(customerDTO.getCustomerAccountPhone()));
            customerDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customerDTO.getPurchaseMode()));

            if (StringUtils.isNotBlank(customerDTO.getMdmSalesmanId())) {
                // The repository returns salesman and department ids as comma strings; for
                // example, 7,8 becomes [7, 8]. Long.valueOf throws NumberFormatException on any
                // non-numeric piece.
                customerDTO.setMdmSalesmanIds(Arrays.stream(customerDTO.getMdmSalesmanId().split(",")).map(Long::valueOf).collect(Collectors.toList()));
            }
            if (StringUtils.isNotBlank(customerDTO.getMdmCauseDeptId())) {
                customerDTO.setMdmCauseDeptIds(Arrays.stream(customerDTO.getMdmCauseDeptId().split(",")).map(Long::valueOf).collect(Collectors.toList()));
            }
        });

        // 查询认证信息，取客户第一条已认证的信息
        List<Long> customerIds = records.stream().map(CustomerDTO::getId).distinct().collect(Collectors.toList());
        // Certification details are fetched once for all record ids of the page and matched per
        // record in memory.
        if (CollUtil.isNotEmpty(customerIds)) {
            List<CusCertificationInfoDetailsDTO> cusCertificationInfoDetailsDTOS = cusCertificationBiz.getByCustomerIdList(new ArrayList<>(customerIds));
            if (CollUtil.isNotEmpty(cusCertificationInfoDetailsDTOS)) {
                records.forEach(customerDTO -> {
                    // The first matching record wins. PERSONAL customers take personName and
                    // COMPANY customers take companyName; any other type gets only
                    // certificationId.
                    Optional<CusCertificationInfoDetailsDTO> cusCertificationInfoDetailsOptional = cusCertificationInfoDetailsDTOS.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), customerDTO.getId()) && ObjectUtil.equals(item.getCertificationStatus(), CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())).findFirst();
                    cusCertificationInfoDetailsOptional.ifPresent(cusCertificationInfoDetails -> {
                        customerDTO.setCertificationId(cusCertificationInfoDetails.getId());
                        if (ObjectUtil.equals(customerDTO.getCustomerType(), CustomerTypeEnum.PERSONAL.getCode())) {
                            customerDTO.setRealNameOrCompanyName(cusCertificationInfoDetails.getPersonName());
                        } else if (ObjectUtil.equals(customerDTO.getCustomerType(), CustomerTypeEnum.COMPANY.getCode())) {
                            customerDTO.setRealNameOrCompanyName(cusCertificationInfoDetails.getCompanyName());
                        }
                    });
                });
            }
        }
        return page;
    }

    /**
     * 分页列表查询
     *
     * @param customerPageDTO
     * @return
     */
    public Page<CustomerVO> queryCustomerPageVO(CustomerPageDTO customerPageDTO) {
        // 先查询出来分页数据
        Page<CustomerDTO> customerDTOPage = queryCustomerPage(customerPageDTO);

        // Converts the DTO page to VOs and then adds default salesman and tag details. The total
        // is taken from the DTO page, which stays at the Page default of 0 when preprocessing
        // returned null.
        List<CustomerVO> customerVOList = BeanConvertUtil.convertList(customerDTOPage.getRecords(), CustomerVO.class);

        Page<CustomerVO> customerVoPage = new Page<>(customerPageDTO.getPageNum(), customerPageDTO.getPageSize());
        customerVoPage.setTotal(customerDTOPage.getTotal());
        customerVoPage.setRecords(customerVOList);

        // 为每个客户查询出具体的标签信息
        List<Long> customerIds = customerVOList.stream().map(CustomerVO::getId).distinct().collect(Collectors.toList());
        if (CollUtil.isNotEmpty(customerIds)) {
            // setDefaultSalesmanInfo fills the default salesman fields for the whole list with one
            // query.
            setDefaultSalesmanInfo(customerVOList);

            List<CusCustomerTag> cusCustomerTags = cusCustomerTagService.queryByCusIds(customerIds);

            if (CollUtil.isNotEmpty(cusCustomerTags)) {
                // Tags are resolved in one psAdapter call for all distinct tag ids of the page,
                // then mapped back per customer.
                List<Long> tagIds = cusCustomerTags.stream().map(CusCustomerTag :: getPsTagId).distinct().collect(Collectors.toList());
                List<PsTagVO> psTagVOS = psAdapter.queryTagByIds(tagIds);

                if (CollUtil.isNotEmpty(psTagVOS)) {
                    List<CusTagVO> cusTagVOS = BeanUtil.copyToList(psTagVOS, CusTagVO.class);

                    Map<Long, List<CusCustomerTag>> customerToTagMap = cusCustomerTags.stream().collect(Collectors.groupingBy(CusCustomerTag::getCusCustomerId));
                    // Collectors.toMap needs unique tag ids from psAdapter and throws
                    // IllegalStateException on a duplicate key.
                    Map<Long, CusTagVO> psTagIdMap = cusTagVOS.stream().collect(Collectors.toMap(CusTagVO::getId, item -> item));
                    for (CustomerVO customerVO : customerVOList) {
                        // Customers without any tag row keep psTagList unset.
                        if (customerToTagMap.containsKey(customerVO.getId())) {
                            List<CusCustomerTag> tagsForCus = customerToTagMap.get(customerVO.getId());
                            List<CusTagVO> tagVOSForCus = new ArrayList<>();
                            for (CusCustomerTag tag : tagsForCus) {
                                tagVOSForCus.add(psTagIdMap.get(tag.getPsTagId()));
                            }
                            customerVO.setPsTagList(tagVOSForCus);
                        }
                    }
                }
            }
        }
        return customerVoPage;
    }

    /**
     * 统计查询
     *
     * @param customerPageDTO
     * @return
     */
    public Integer queryCustomerTotal(CustomerPageDTO customerPageDTO) {
        // Same preprocessing as the page query, so the count uses identical filters; a null from
        // preprocessing yields 0 without querying the main table.
        Page<CustomerDTO> page = queryCustomerPagePreProcess(customerPageDTO);
        if (page == null) {
            return 0;
        }
        return cusCustomerRepositoryService.queryCustomerTotal(customerPageDTO);
    }

    /**
     * 各客户角色的数量查询
     *
     * @param customerPageDTO
     * @return
     */
    public CustomerCountVO queryCustomerCount(CustomerPageDTO customerPageDTO) {
        Page<CustomerDTO> page = queryCustomerPagePreProcess(customerPageDTO);
        // When a sub-table filter leaves no customer, all four role counts are zero; otherwise the
        // repository counts with the same rewritten filters.
        if (page == null) {
            CustomerCountVO customerCountVO = new CustomerCountVO();
            customerCountVO.setSalesType(0);
            customerCountVO.setRetailStore(0);
            customerCountVO.setInternalPurchase(0);
            customerCountVO.setOther(0);
            return customerCountVO;
        }
        return cusCustomerRepositoryService.queryCustomerCount(customerPageDTO);
    }

    /**
     * 查询指定的用户信息
     *
     * @param dto
     * @return
     */
    public CusCustomer queryOneCustomer(CustomerQueryInfoDTO dto) {
        return cusCustomerRepositoryService.queryOneCustomer(dto);
    }

    /**
     * 组装生产用户信息
     *
     * @param customer
     * @return
     */
    public void assemblyMiniUserDTO(CusCustomer customer, MiniUserDTO miniUserDTO) {
        // Fills the given MiniUserDTO in place from the customer. The user id is the customer's
        // userId, which is null when no account is linked yet; that null is what selects the
        // new-account path below.
        miniUserDTO.setId(customer.getUserId());
        miniUserDTO.setType(2);
        miniUserDTO.setCustomerId(customer.getId());
        // Account name, display name and phone come from the customer account only for
        // BACKGROUND_ADDITIONS customers; for other sources this method leaves them unset.
        if (StringUtils.equals(customer.getCustomerSource(), CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode())) {
            //用户名、姓名取客户主账号
            miniUserDTO.setUserName(customer.getCustomerAccountName());
            miniUserDTO.setName(customer.getCustomerAccountName());
            miniUserDTO.setPhone(customer.getCustomerAccountPhone());
            //创建的账号取系统参数-[客户账户初始密码]
            if (ObjectUtil.isNull(customer.getUserId())) {
                String cusAccountInitPassword = synTableRedisRepository.getSystemConfigValue("CUS_ACCOUNT_INIT_PASSWORD");
                Assert.isTrue(StringUtils.isNotBlank(cusAccountInitPassword), "系统参数-[客户账户初始密码]未设置!");
                miniUserDTO.setPassword(cusAccountInitPassword);
                miniUserDTO.setStatus(CustomerEnableStatus.ENABLED);
            }
        }
        miniUserDTO.setCustomerSettleType(customer.getSettleType());
        // Purchase modes are expanded from the stored unique code with the same conversion the
        // read paths use.
        miniUserDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customer.getPurchaseMode()));
        miniUserDTO.setIsActivate(0);
        miniUserDTO.setCustomerType(String.valueOf(customer.getCustomerType()));
        miniUserDTO.setCustomerSource(customer.getCustomerSource());
        miniUserDTO.setCustomerName(customer.getCustomerName());
        miniUserDTO.setCustomerCode(customer.getCustomerCode());
        miniUserDTO.setCustomerCategory(customer.getCustomerCategory());
    }

    /**
     * 查询指定的客户信息
     *
     * @param dto
     * @return
     */
    public List<CustomerVO> queryCustomer(CustomerQueryInfoDTO dto) {
        // Splits the name and code filters first, then queries. It optionally resolves tags and
        // always attaches the activated DEFAULT salesman. An empty result returns
        // Collections.emptyList().
        queryDTOParamSplit(dto);
        List<CustomerVO> customerVOS = cusCustomerRepositoryService.queryCustomer(dto);
        // ObjectUtil.equals against true treats a null flag as false, so tags are resolved only on
        // explicit request.
        if (ObjectUtil.equals(dto.getIsQueryCustomerTag(), true)) {
            Set<Long> allTagIds = new HashSet<>();
            for (CustomerVO customerVO : customerVOS) {
                if (StringUtils.isNotBlank(customerVO.getPsTagId())) {
                    // psTagId is a comma string from the repository. For example, 3,5 yields
                    // placeholder tag VOs with ids 3 and 5, later filled with name and color.
                    List<Long> tagIds = StrUtil.split(customerVO.getPsTagId(), ',').stream().map(Long::valueOf).collect(Collectors.toList());
                    List<CusTagVO> tagVOS = new ArrayList<>(tagIds.size());
                    for (Long tagId : tagIds){
                        CusTagVO cusTagVO = new CusTagVO();
                        cusTagVO.setId(tagId);
                        tagVOS.add(cusTagVO);
                    }
                    customerVO.setPsTagList(tagVOS);
                    allTagIds.addAll(tagIds);
                }
            }
            if (CollUtil.isNotEmpty(allTagIds)) {
                // 查询所有标签数据
                List<PsTagVO> psTagVOS = psAdapter.queryTagByIds(new ArrayList<>(allTagIds));
                Map<Long, PsTagVO> tagMap = psTagVOS.stream().collect(Collectors.toMap(PsTagVO::getId, item -> item));
                for (CustomerVO customerVO : customerVOS ){
                    if (CollUtil.isNotEmpty(customerVO.getPsTagList())) {
                        // 遍历设置标签数据
                        for (CusTagVO cusTagVO : customerVO.getPsTagList()) {
                            PsTagVO psTag = tagMap.get(cusTagVO.getId());
                            if (ObjectUtil.isNotNull(psTag)) {
                                cusTagVO.setName(psTag.getName());
                                cusTagVO.setColor(psTag.getColor());
                            }
                        }
                    }
                }
            }
        }
        // 查询默认业务员信息
        if (CollUtil.isNotEmpty(customerVOS)) {
            List<Long> customerIds = customerVOS.stream().map(CustomerVO::getId).collect(Collectors.toList());
            // 查询默认业务员信息
            CustomerSalesmanDTO customerSalesmanDTO = new CustomerSalesmanDTO();
            customerSalesmanDTO.setCustomerIdList(customerIds);
            customerSalesmanDTO.setType(CustomerSalesmanTypeEnum.DEFAULT.getCode());
            customerSalesmanDTO.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
            List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanRepositoryService.queryCustomerSalesmanByParam(customerSalesmanDTO);
            for (CustomerVO customerVO : customerVOS) {
                // The first DEFAULT salesman found per customer is used; a customer without one
                // keeps the default fields unset.
                Optional<CusCustomerSalesman> cusCustomerSalesmanOptional = cusCustomerSalesmen.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), customerVO.getId())).findFirst();
                if (cusCustomerSalesmanOptional.isPresent()) {
                    CusCustomerSalesman cusCustomerSalesman = cusCustomerSalesmanOptional.get();
                    customerVO.setDefaultSalesmanId(cusCustomerSalesman.getMdmSalesmanId());
                    customerVO.setDefaultSalesmanName(cusCustomerSalesman.getMdmSalesmanName());
                    customerVO.setDefaultSalesmanDeptId(cusCustomerSalesman.getMdmCauseDeptId());
                    customerVO.setDefaultSalesmanDeptName(cusCustomerSalesman.getMdmCauseDeptName());
                }
            }
            return customerVOS;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * 查询符合oa下拉框要求的客户列表
     *
     * @param customerName 客户名称
     */
    public List<CusCustomer> queryCustomerForOaDropDownList(String customerName) {
        return cusCustomerRepositoryService.queryCustomerForOaDropDownList(customerName);
    }

    /**
     * 查询可以更新操作用户app的客户
     *
     * @return
     */
    public List<CusCustomer> queryByUpdateOperationApp() {
        return cusCustomerRepositoryService.queryByUpdateOperationApp();
    }

    /**
     * 同步客户用户
     *
     * @param ids
     */
    public void syncCustomerUser(List<Long> ids) {
        // Builds one user per id and sends one batch without catching failures, unlike
        // otherOperation. It skips only customers that are not ENABLED, are SALES_TYPE and have no
        // userId. Example: a disabled retail store without userId is still synced, and so is a
        // disabled sales-type customer with a userId.
        List<MiniUserDTO> list = new ArrayList<>();
        for (Long id : ids) {
            CusCustomer cusCustomer = cusCustomerRepositoryService.getById(id);
            if (ObjectUtil.notEqual(cusCustomer.getEnableStatus(), CustomerEnableStatus.ENABLED)) {
                if ((StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode()) && ObjectUtil.isNull(cusCustomer.getUserId()))) {
                    continue;
                }
            }
            MiniUserDTO miniUserDTO = new MiniUserDTO();
            assemblyMiniUserDTO(cusCustomer, miniUserDTO);
            list.add(miniUserDTO);
        }
        // The batch call is made even when every id was skipped and the list is empty.
        scAdapter.batchSynMiniProgramUser(list);
    }


    /**
     * 批量修改客户所属事业部
     *
     * @param dto
     */
    public ApiResponse<CusBasicsBatchVO> changeCauseDeptList(CustomerDTO dto) {
        // Moves customers to a new department in three phases. First, per-customer validation
        // builds partial update entities. Second, the salesmen of those that passed are
        // deactivated or removed. Third, one repository call writes customers and salesmen. Errors
        // are collected per customer and the remaining customers are still changed.
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        Assert.notEmpty(dto.getIdList(), "请选择需要变更事业部的客户");
        List<CusCustomer> cusCustomers = queryCustomerByIds(dto.getIdList());
        // 查询客户对应的地址信息
        List<CusCustomerAddress> addresses = cusCustomerAddressBiz.queryByCusCustomerIds(dto.getIdList());
        // 查询客户负责业务员信息
        List<CusCustomerSalesman> customerSalesmen = cusCustomerSalesmanRepositoryService.querySalesmanByCusIds(dto.getIdList());
        List<CusCustomer> changeCusCustomers = new ArrayList<>();
        for (CusCustomer cusCustomer : cusCustomers) {
            try {
                // Moving to the same department is rejected, as is any customer with a salesman
                // link still APPROVING.
                Assert.isTrue(ObjectUtil.notEqual(cusCustomer.getMdmDepartmentId(),dto.getMdmDepartmentId()),"该客户所属事业部和变更事业部相同，无需变更");
                boolean isExistApprovingSalesman = customerSalesmen.stream().anyMatch(item -> ObjectUtil.equals(item.getCusCustomerId(), cusCustomer.getId()) && StringUtils.equals(item.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVING.getCode()));
                Assert.isFalse(isExistApprovingSalesman, "该客户存在审核中客户业务员关联，无法变更部门");
                // The loaded entity's department is replaced before the uniqueness and address
                // checks, so both are evaluated against the target department. Example: a customer
                // moved from department 1 to 2 is checked for name and third-party code clashes
                // inside 2.
                cusCustomer.setMdmDepartmentId(dto.getMdmDepartmentId());
                customerUniqueCheck(BeanUtil.copyProperties(cusCustomer,CustomerDTO.class));
                List<CusCustomerAddress> addressList = addresses.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());

                if (CollUtil.isNotEmpty(addressList)) {
                    int comparePrecision = cusCustomerAddressBiz.getComparePrecision();
                    cusCustomerAddressBiz.checkCustomerAddressUnique(BeanUtil.copyToList(addressList, CustomerAddressDTO.class),cusCustomer.getId(),dto.getMdmDepartmentId(),comparePrecision,false);
                }

                CusCustomer changeCusCustomer = new CusCustomer();

                changeCusCustomer.setId(cusCustomer.getId());
                // 所属事业部id
                changeCusCustomer.setMdmDepartmentId(dto.getMdmDepartmentId());
                // 所属事业部
                changeCusCustomer.setMdmDepartmentName(dto.getMdmDepartmentName());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(changeCusCustomer);
                changeCusCustomers.add(changeCusCustomer);
                // The log text records the old and new department names; the old name is read from
                // the loaded entity, whose name field the earlier id assignment did not touch.
                InnerLog.addLog(cusCustomer.getId(), "所属事业部变更", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户变改所属部门【" +
                        cusCustomer.getMdmDepartmentName() + "】->【" +
                        dto.getMdmDepartmentName() + "】");
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setBillNo(cusCustomer.getCustomerName() + "【" + cusCustomer.getCustomerCode() + "】");
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        }

        Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();

        if (CollUtil.isNotEmpty(changeCusCustomers)) {
            // 处理变更客户的关联业务员：已激活的置为失效，待审核和审核驳回的直接删除
            List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
            List<Long> updateCusIds = changeCusCustomers.stream().map(BaseDo::getId).collect(Collectors.toList());
            // Restricts the batch salesman list to customers that passed validation, so failed
            // customers keep their salesmen.
            customerSalesmen = customerSalesmen.stream().filter(item -> updateCusIds.contains(item.getCusCustomerId())).collect(Collectors.toList());
            List<CusCustomerSalesman> updateCusSalesmen = new ArrayList<>();
            List<Long> removeCusSalesmanIds = new ArrayList<>();
            customerSalesmen.forEach(customerSalesman -> {
                // 已激活的直接置为失效状态
                if (StringUtils.equals(customerSalesman.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())) {
                    // 补充审计字段
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerSalesman);
                    // Deactivation time and user are copied from the update audit values, which is
                    // why initialUpdateBaseDaoSystemValue runs before these getters. Links that
                    // are neither ACTIVATED nor pending or rejected are left as they are.
                    customerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.DEACTIVATED.getCode());
                    customerSalesman.setDeactivateReason("客户变更事业部");
                    customerSalesman.setDeactivateTime(customerSalesman.getUpdateTime());
                    customerSalesman.setDeactivateUserId(customerSalesman.getUpdateUserId());
                    customerSalesman.setDeactivateUserName(customerSalesman.getUpdateUserName());
                    updateCusSalesmen.add(customerSalesman);
                    // One log entry is generated per deactivated link, keyed by customer, brand
                    // and type; the logs are saved together after the main update.
                    CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "负责业务员失效", "客户变更事业部");
                    cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
                    // 记录需要刷新缓存的业务员id
                    salesmanIdsNeedRefreshCache.add(customerSalesman.getMdmSalesmanId());
                } else if (StringUtils.equals(customerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.WAIT_APPROVAL.getCode())
                        || StringUtils.equals(customerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVAL_REJECT.getCode())) {
                    // 待审核和审核驳回的业务员申请数据，允许自动删除
                    removeCusSalesmanIds.add(customerSalesman.getId());
                }
            });
            // Customers and salesman changes go through one repository call. The salesman logs are
            // saved in a separate call afterwards, followed by the deal table refresh for the
            // moved ids.
            cusCustomerRepositoryService.changeCauseDeptAndDeactivateSalesmanList(changeCusCustomers, updateCusSalesmen, removeCusSalesmanIds);
            cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
            // 更新交易数据冗余表
            mdmAdapter.updateDealsCustomer(updateCusIds);
        }

        cusRedisKeyCommonOperateBiz.redisKeyDelete(cusCustomers);
        // Cache keys are cleared for every loaded customer, and account info is refreshed for each
        // salesman whose link was deactivated; the set is empty when nothing changed.
        cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户编码", dto.getIdList().size());
    }

    /**
     * Applies the same optional values to many customers. Each non-blank DTO field is set on a
     * partial entity, blank ones are left unset, and idCardValidTime is copied from the stored
     * row. All entities go to one updateBatchById call, then cache keys are cleared. Example:
     * settleType given and category blank sets only settleType besides id, idCardValidTime and
     * audit values.
     */
    public void updateBatchCustomer(CustomerDTO customerDTO) {
        List<Long> customerIds = customerDTO.getIds();
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);
        List<CusCustomer> updateCustomers = new LinkedList<>();
        for (CusCustomer cusCustomer : cusCustomers) {
            CusCustomer updateCustomer = new CusCustomer();
            updateCustomer.setId(cusCustomer.getId());
            updateCustomer.setIdCardValidTime(cusCustomer.getIdCardValidTime());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
            // 结算方式
            if (StringUtils.isNotBlank(customerDTO.getSettleType())) {
                updateCustomer.setSettleType(customerDTO.getSettleType());
            }
            //开票信息默认规则
            if (StringUtils.isNotBlank(customerDTO.getInvoiceRemarkRule())) {
                updateCustomer.setInvoiceRemarkRule(customerDTO.getInvoiceRemarkRule());
            }
            if (StringUtils.isNotBlank(customerDTO.getInvoiceTitleDefaultRule())) {
                updateCustomer.setInvoiceTitleDefaultRule(customerDTO.getInvoiceTitleDefaultRule());
            }

            //是否支持代发货
            if(StringUtils.isNotBlank(customerDTO.getIsDropShipping())){
                updateCustomer.setIsDropShipping(customerDTO.getIsDropShipping());
            }

            // 客户分类
            if (StringUtils.isNotBlank(customerDTO.getCustomerCategory())) {
                updateCustomer.setCustomerCategory(customerDTO.getCustomerCategory());
            }

            updateCustomers.add(updateCustomer);
        }
        cusCustomerRepositoryService.updateBatchById(updateCustomers);
        cusRedisKeyCommonOperateBiz.redisKeyDelete(cusCustomers);
    }

    /**
     * @param getCusCustomer:导入的客户主表信息
     * @param customerContactList:导入的联系人信息
     * @param customerPaymentList:收款人信息
     * @param customerAddressList:导入的客户地址信息
     * @param customerAddressSenderList:导入的发货人地址信息
     * @param customerInvoiceList:导入的发票信息
     * @param customerStoreLst:零售店铺明细
     * @param customerSalesmanList:关联业务员
     * @return void
     * @description: 转化并保存客户档案信息
     */
    public void convertAndSaveCustomer(ImportCustomerExcelDTO getCusCustomer, List<ImportCustomerContactExcelDTO> customerContactList,
                                       List<ImportCustomerPaymentExcelDTO> customerPaymentList, List<ImportCustomerAddressExcelDTO> customerAddressList,
                                       List<ImportCustomerAddressSenderExcelDTO> customerAddressSenderList, List<ImportCustomerInvoiceExcelDTO> customerInvoiceList,
                                       List<ImportCustomerStoreExcelDTO> customerStoreLst, List<ImportCustomerSalesmanExcelDTO> customerSalesmanList) {
        // Turns one imported row and its child rows into entities and inserts them through one
        // insertBatchCustomerAndOther call; no parameter or uniqueness check runs here. Source,
        // source platform and WAIT_APPROVAL are set after the property copy, so imported values
        // for those fields never survive. NOT_ENABLED is set before the copy.
        CusCustomer cusCustomer = new CusCustomer();
        cusCustomer.setEnableStatus(CustomerEnableStatus.NOT_ENABLED);
        BeanConvertUtil.copyProperties(getCusCustomer, cusCustomer);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomer);

        // The id comes from the sequence keyed by the class here, unlike the underscore-name key
        // in assembleCustomer.
        cusCustomer.setId(idSequence.generateId(CusCustomer.class));
        cusCustomer.setCustomerSource(CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode());
        cusCustomer.setCustomerSourcePlatform(CustomerSourcePlatformEnum.BACKGROUND.getCode());
        cusCustomer.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
        // customerType is taken from the import row and passed to invoice assembly together with
        // the customer name.
        Integer customerType = getCusCustomer.getCustomerType();

        // Hex search fields are computed before child assembly; the child lists need only the id.
        customerEncrypted(cusCustomer);

        // 联系人信息
        Long customerId = cusCustomer.getId();
        // Each import list is converted to the DTO form that saveCustomer also passes, so import
        // and manual save share the child assembly methods. Salesmen are the exception:
        // simpleAssembleCustomerSalesman takes the raw import rows.
        List<CusCustomerContact> cusCustomerContacts = customerContactBiz.assembleCustomerContact(customerId, BeanConvertUtil.convertList(customerContactList, CustomerContactDTO.class), false);
        // 发票信息
        List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceBiz.assembleCusCustomerInvoices(customerId, BeanConvertUtil.convertList(customerInvoiceList, CustomerInvoiceDTO.class), cusCustomer.getCustomerName(), customerType);
        // 收货地址信息
        List<CusCustomerAddress> cusCustomerAddresses =
                cusCustomerAddressBiz.assembleCusCustomerAddress(customerId, BeanConvertUtil.convertList(customerAddressList, CustomerAddressDTO.class), false);
        // 发货信息记录
        List<CusCustomerAddressSender> cusCustomerAddressSender = cusCustomerAddressSenderBiz.assembleCusCustomerAddress(customerId, BeanConvertUtil.convertList(customerAddressSenderList, CustomerAddressSenderDTO.class), false);
        List<CusCustomerStore> cusCustomerStores = cusCustomerStoreBiz.assembleConvertCustomerStore(BeanConvertUtil.convertList(customerStoreLst, CustomerStoreDTO.class), cusCustomer, false);
        // 收款信息
        List<CusCustomerPaymentInfo> cusCustomerPaymentInfos = customerPaymentInfoBiz.assembleCusCustomerPaymentInfos(customerId, BeanConvertUtil.convertList(customerPaymentList, CustomerPaymentDTO.class), false);
        // 关联业务员
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanBiz.simpleAssembleCustomerSalesman(customerId, customerSalesmanList, false);

        CustomerDTO cusDto = new CustomerDTO();
        BeanConvertUtil.copyProperties(cusCustomer, cusDto);
        // 保存客户信息
        InnerLog.addLog(cusCustomer.getId(), "导入新增", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户新增");

        // A single-element list: the repository batch insert is used here for one customer and all
        // its children.
        cusCustomerRepositoryService.insertBatchCustomerAndOther(Collections.singletonList(cusCustomer), cusCustomerContacts,
                cusCustomerInvoices, cusCustomerAddresses, cusCustomerAddressSender, cusCustomerStores, cusCustomerPaymentInfos, cusCustomerSalesmen);
    }

    /**
     * 查看指定的客户
     *
     * @param customerCode
     * @return
     */
    public CusCustomer queryCustomerByCode(String customerCode) {
        return cusCustomerRepositoryService.queryCustomerByCode(customerCode);
    }


    /**
     * dto中批量查询的条件分割
     * @param dto
     */
    private void queryDTOParamSplit(CustomerQueryInfoDTO dto) {
        //客户名称
        if (StringUtils.isNotBlank(dto.getCusCustomerName())) {

            // 优先根据回车划分
            String[] customerNames = dto.getCusCustomerName().split("\n");
            // A line break takes priority: a value containing one is split into exact-match names,
            // otherwise it is split on spaces into like-terms. Example: A and B on separate lines
            // give exact names [A, B]; A B gives like-terms [A, B]; A alone gives the like-term
            // [A].
            if (customerNames.length > 1) {
                dto.setCustomerNameEq(customerNames);
            } else {
                // 根据空格划分
                customerNames = dto.getCusCustomerName().split(" ");
                if (customerNames.length != 0) {
                    dto.setCustomerNameLike(customerNames);
                }
            }

        }
        //客户编码
        if (StringUtils.isNotBlank(dto.getCusCustomerCode())) {

            // 优先根据回车划分
            String[] customerCodes = dto.getCusCustomerCode().split("\n");
            if (customerCodes.length > 1) {
                // Codes always become exact-match terms, whether split on line breaks or spaces;
                // for example, C1 C2 gives exact codes [C1, C2].
                dto.setCustomerCodeEq(customerCodes);
            } else {
                // 根据空格划分
                customerCodes = dto.getCusCustomerCode().split(" ");
                if (customerCodes.length != 0) {
                    dto.setCustomerCodeEq(customerCodes);
                }
            }
        }
    }

    /**
     * 将开票规则和客户编码和客户名称拼接起来（放入InvoiceRemarkRuleConcat中）
     *
     * @param customerVOS
     */
    public void concatInvoiceRemarkRule(List<CustomerVO> customerVOS) {
        // Fills invoiceRemarkRuleConcat in place per rule. CODE gives the code, and CODE_AND_NAME
        // gives code, a space and name: C001 and Shop A give C001 Shop A. NO_REMARK gives an empty
        // string. Any other or null rule leaves the field untouched.
        for (CustomerVO customerVO : customerVOS) {
            //开票规则为仅客户编码
            if (StringUtils.equals(customerVO.getInvoiceRemarkRule(), InvoiceRemarkRuleEnum.CODE.getCode())) {
                customerVO.setInvoiceRemarkRuleConcat(customerVO.getCustomerCode());
            } else if (StringUtils.equals(customerVO.getInvoiceRemarkRule(), InvoiceRemarkRuleEnum.CODE_AND_NAME.getCode())) {
                //开票规则为客户编码&客户名称
                customerVO.setInvoiceRemarkRuleConcat(customerVO.getCustomerCode() + " " + customerVO.getCustomerName());
            } else if (StringUtils.equals(customerVO.getInvoiceRemarkRule(), InvoiceRemarkRuleEnum.NO_REMARK.getCode())) {
                //开票规则为不带备注(此时备注栏无数据)
                customerVO.setInvoiceRemarkRuleConcat("");
            }
        }
    }

    /**
     * 根据权限返回符合的客户id和编码信息
     *
     * @param accountId   用户id
     * @param salesmanIds 业务员
     * @return 客户id和编码拼接的字符串
     */
    public Map<String, String> queryCustomerWithPermission(Long accountId, List<Long> salesmanIds) {
        // Explicit salesman ids take precedence. Without them, the account's department permission
        // decides: an include list if present, else an exclude list, else no department condition
        // at all.
        QueryCustomerWithPermissionDTO dto = new QueryCustomerWithPermissionDTO();
        if (CollUtil.isEmpty(salesmanIds)) {
            // The permission map is read under the key mdm_cause_dept_child. PERMISSION and
            // EXCLUDE_PERMISSION hold comma-separated department ids; for example, 3,4 becomes [3,
            // 4].
            Map<String, String> permissionMap = DataPermissionUtil.getPermissionDataIdMap(accountId, "mdm_cause_dept_child");

            String permissionDataIds = permissionMap.get("PERMISSION");
            if (StringUtils.isNotBlank(permissionDataIds)) {
                // 只包含 或者两个都 包含
                List<Long> departmentIds = Arrays.stream(permissionDataIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                dto.setDepartmentIds(departmentIds);
            } else {
                // 不包含
                String excludePermissionDataIds = permissionMap.get("EXCLUDE_PERMISSION");
                if (StringUtils.isNotBlank(excludePermissionDataIds)) {
                    List<Long> excludeDepartmentIds = Arrays.stream(excludePermissionDataIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                    dto.setExcludeDepartmentIds(excludeDepartmentIds);
                }
            }
        } else {
            // 如果选择了业务员就没必要根据事业部了
            dto.setSalesmanIdList(salesmanIds);
        }
        List<CustomerVO> customerVOS = cusCustomerRepositoryService.queryCustomerWithPermission(dto);
        Map<String, String> resultMap = new HashMap<>();
        if (CollUtil.isNotEmpty(customerVOS)) {
            // Ids are joined plainly and codes are each wrapped in single quotes. Example:
            // customers 1 (C1) and 2 (C2) give ids 1,2 and codes 'C1','C2'.
            String ids = customerVOS.stream().map(CustomerVO::getId).map(String::valueOf).collect(Collectors.joining(","));
            String codes = customerVOS.stream().map(x -> "'" + x.getCustomerCode() + "'" ).collect(Collectors.joining(","));
            resultMap.put("ids", ids);
            resultMap.put("codes",codes);
        }
        // With no match both keys get the literal -9999, so the map always carries both ids and
        // codes.
        if (CollUtil.isEmpty(resultMap)) {
            resultMap.put("ids", "-9999");
            resultMap.put("codes","-9999");
        }
        return resultMap;
    }

    /**
     * 查询公众号二维码和小程序二维码
     * @param type 1-小程序二维码;2-公众号二维码
     * @return
     */
    public String getQrcode(String type) {
        // Works only for the logged-in customer: the id comes from the login info, and a missing
        // row fails the assertion. Each type caches its code in its own column on first request,
        // and later requests return the stored value without calling ticAdapter.
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        CusCustomer customer = cusCustomerRepositoryService.getById(user.getCustomerId());
        Assert.notNull(customer,"未能找到对应的客户信息");

        if(StrUtil.equals(type,"1")){
            if(StrUtil.isNotBlank(customer.getQrcode())){
                return customer.getQrcode();
            }else{
                // The request key joins customer code and type; for example, code C001 with type 1
                // gives C001,1.
                String qrcode = ticAdapter.getMiniQr(customer.getCustomerCode()+","+type);
                customer.setQrcode(qrcode);
                // The whole loaded entity is written back to store the new code.
                cusCustomerRepositoryService.updateById(customer);
                return qrcode;
            }
        }
        if(StrUtil.equals(type,"2")){
            if(StrUtil.isNotBlank(customer.getDfQrcode())){
                return customer.getDfQrcode();
            }else{
                String qrcode = ticAdapter.getMiniQr(customer.getCustomerCode()+","+type);
                customer.setDfQrcode(qrcode);
                cusCustomerRepositoryService.updateById(customer);
                return qrcode;
            }
        }
        // Any type other than 1 or 2 returns null without a remote call.
        return null;
    }

    /**
     * 客户地址和账号手机号生成hash搜索字段
     *
     * @param customer
     */
    public void customerEncrypted(CusCustomer customer) {
        // Search columns are derived with StringUtil.bytesToHexString over getBytes(), which uses
        // the platform default charset. hashEncryptSearch and syncCustomerPhone apply the same
        // conversion, so stored values and search terms agree as long as all of them run with the
        // same charset. Blank values leave the search column unset.
        if (StringUtils.isNotBlank(customer.getAddress())){
            customer.setHashAddress(StringUtil.bytesToHexString(customer.getAddress().getBytes()));
        }
        if (StringUtils.isNotBlank(customer.getCustomerAccountPhone())) {
            customer.setCustomerAccountHashPhone(StringUtil.bytesToHexString(customer.getCustomerAccountPhone().getBytes()));
        }
    }


    /**
     * 业务数据HASH加密搜索
     */
    private void hashEncryptSearch(CustomerPageDTO customerPageDTO){
        // Replaces each search list with the encoded form of its non-blank entries. Blanks are
        // dropped, so a list of only blanks becomes an empty list rather than null.
        if (CollUtil.isNotEmpty(customerPageDTO.getReceiverAddressList())) {
            List<String> searchList = new LinkedList<>();
            customerPageDTO.getReceiverAddressList().forEach( receiverAddress -> {
                if (StringUtils.isNotBlank(receiverAddress)) {
                    searchList.add(StringUtil.bytesToHexString(receiverAddress.getBytes()));
                }
            });
            customerPageDTO.setReceiverAddressList(searchList);
        }
        if (CollUtil.isNotEmpty(customerPageDTO.getAddressList())) {
            List<String> searchList = new LinkedList<>();
            customerPageDTO.getAddressList().forEach( address -> {
                if (StringUtils.isNotBlank(address)) {
                    searchList.add(StringUtil.bytesToHexString(address.getBytes()));
                }
            });
            customerPageDTO.setAddressList(searchList);
        }
        // The plain account phone stays on the DTO, and the encoded copy goes into
        // customerAccountHashPhone.
        if (StringUtils.isNotBlank(customerPageDTO.getCustomerAccountPhone())) {
            customerPageDTO.setCustomerAccountHashPhone(StringUtil.bytesToHexString(customerPageDTO.getCustomerAccountPhone().getBytes()));
        }
        if (CollUtil.isNotEmpty(customerPageDTO.getContactPhoneList())) {
            List<String> searchList = new LinkedList<>();
            customerPageDTO.getContactPhoneList().forEach( phone -> {
                if (StringUtils.isNotBlank(phone)) {
                    searchList.add(StringUtil.bytesToHexString(phone.getBytes()));
                }
            });
            customerPageDTO.setContactPhoneList(searchList);
        }
    }


    /**
     * 给customerVOS设置默认的业务员-业务员部门信息
     *
     * @param customerVOS
     */
    public void setDefaultSalesmanInfo(List<CustomerVO> customerVOS) {
        // One query fetches the ACTIVATED DEFAULT salesmen of all listed customers. Each salesman
        // is matched to its customer by a linear search. A customer with several such salesmen
        // therefore ends with the values of the last one returned, unlike queryCustomer, which
        // takes the first.
        if (CollUtil.isNotEmpty(customerVOS)) {
            List<Long> customerIds = customerVOS.stream().map(CustomerVO::getId).collect(Collectors.toList());
            // 查询默认业务员信息
            CustomerSalesmanDTO dto = new CustomerSalesmanDTO();
            dto.setCustomerIdList(customerIds);
            dto.setType(CustomerSalesmanTypeEnum.DEFAULT.getCode());
            dto.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
            List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanRepositoryService.queryCustomerSalesmanByParam(dto);
            for (CusCustomerSalesman customerSalesman : cusCustomerSalesmen) {
                Optional<CustomerVO> customerOptional = customerVOS.stream().filter(item -> ObjectUtil.equals(item.getId(), customerSalesman.getCusCustomerId())).findFirst();
                if (customerOptional.isPresent()) {
                    CustomerVO customerVO = customerOptional.get();
                    customerVO.setDefaultSalesmanId(customerSalesman.getMdmSalesmanId());
                    customerVO.setDefaultSalesmanName(customerSalesman.getMdmSalesmanName());
                    customerVO.setDefaultSalesmanDeptId(customerSalesman.getMdmCauseDeptId());
                    customerVO.setDefaultSalesmanDeptName(customerSalesman.getMdmCauseDeptName());
                }
            }
        }
    }

    /**
     * 查询客户信息
     *
     * @return
     */
    public CustomerStatusDTO getCustomerStatus(GetCustomerStatusDTO getCustomerStatusDTO) {
        // Builds the mall-side status of the logged-in user. It covers the application's approval
        // state and, if the user has a customer, its last operation, habits, authentication and
        // contract state. It also adds activation and, on request, the unsigned contract count. A
        // null argument is replaced by an empty DTO so the contract flag check at the end can run.
        if(getCustomerStatusDTO==null){
            getCustomerStatusDTO = new GetCustomerStatusDTO();
        }
        //根据用户id查询客户id
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(user, "用户登录失效,请重新登录");

        // 查询用户
        UserVO userVO = scAdapter.selectUserById(user.getId());
        Assert.notNull(userVO, "查询用户信息失败, 请联系管理员");

        //一物一码走token客户id,获取为空时,走数据库客户id
        if (user.getCustomerId()!=null){
            // A customer id carried in the login info overrides the one stored on the user record.
            userVO.setCustomerId(user.getCustomerId());
        }
        CustomerStatusDTO dto = new CustomerStatusDTO();

        // MyBatis-Plus getOne with a wrapper throws when several rows match, so this expects at
        // most one non-deleted ADD_APPLY per user.
        CusCustomerApproval cusCustomerApproval = cusCustomerApprovalService.getOne(new QueryWrapper<CusCustomerApproval>().lambda()
                .eq(CusCustomerApproval::getUserId, user.getId())
                .eq(CusCustomerApproval::getApplyType, CustomerApplyTypeEnum.ADD_APPLY.getCode())
                .eq(CusCustomerApproval::getIsDelete, Boolean.FALSE));
        // approvalStatus becomes the literal 1 for an application not yet passed, or for one
        // passed while the user has no customer. It becomes 2 for a passed application with a
        // customer, and stays unset when there is no application. The customer branch below sets 2
        // whenever the user has a customer.
        if (cusCustomerApproval != null && !CustomerApprovalStatusEnum.APPROVAL_PASS.getCode().equals(cusCustomerApproval.getApprovalStatus())) {
            dto.setApprovalStatus("1");
        } else if (cusCustomerApproval != null && CustomerApprovalStatusEnum.APPROVAL_PASS.getCode().equals(cusCustomerApproval.getApprovalStatus()) && userVO.getCustomerId() == null) {
            dto.setApprovalStatus("1");
        } else if (cusCustomerApproval != null && CustomerApprovalStatusEnum.APPROVAL_PASS.getCode().equals(cusCustomerApproval.getApprovalStatus())) {
            dto.setApprovalStatus("2");
        }
        if (userVO.getCustomerId() != null) {

            //查询客户上次操作
            MdmRememberCustomerOperateVO mdmRememberCustomerOperateVO = mdmAdapter.selectRememberCustomerOperate(userVO.getCustomerId());
            if (Objects.nonNull(mdmRememberCustomerOperateVO)) {
                // The purchase mode of the last remembered operation is returned as
                // customerLastOperate when the master-data service has one.
                dto.setCustomerLastOperate(mdmRememberCustomerOperateVO.getPurchaseMode());
            }

            dto.setCustomerId(userVO.getCustomerId());
            // The habit lookup is keyed by the user id, not the customer id.
            String customerSpuHabit = cusCustomerHabitBiz.getCustomerSpuHabit(userVO.getId());
            dto.setCustomerSpuHabit(customerSpuHabit);

            dto.setApprovalStatus("2");

            CusCustomer cusCustomer = cusCustomerRepositoryService.getById(userVO.getCustomerId());

            // The stored customer row supplies type, name, authentication data and purchase modes
            // for the status.
            dto.setCustomerType(cusCustomer.getCustomerType());

            if (cusCustomer.getAuthenticationMethod() != null) {
                dto.setAuthenticationMethod(cusCustomer.getAuthenticationMethod());
            }

            if (cusCustomer.getAuthenticationStatus() != null) {
                dto.setAuthenticationStatus(cusCustomer.getAuthenticationStatus().toString());
                // AUTHENTICATION_NULLIFY is reported as UNAUTHENTICATION, so callers see the
                // unauthenticated code for both.
                if (CustomerAuthenticationStatusEnum.AUTHENTICATION_NULLIFY.getCode().equals(cusCustomer.getAuthenticationStatus())) {
                    dto.setAuthenticationStatus(CustomerAuthenticationStatusEnum.UNAUTHENTICATION.getCode().toString());
                }
            }

            dto.setCompanyName(cusCustomer.getCustomerName());

            // The check uses the stored status, so a NULLIFY customer does not enter this branch
            // even though it is reported as unauthenticated. For UNAUTHENTICATION with a FAIL or
            // NAME_FAIL record, the status becomes the literal 3 and the first record's failure
            // reason is returned.
            if (CustomerAuthenticationStatusEnum.UNAUTHENTICATION.getCode().equals(cusCustomer.getAuthenticationStatus())) {
                List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.selectCertificationList(CollUtil.newArrayList(cusCustomer.getId())
                        , CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.FAIL.getValue(),
                                CusCertificationEnum.CertificationStatusEnum.NAME_FAIL.getValue()));
                if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
                    dto.setAuthenticationStatus("3");
                    dto.setAuditFailReason(cusCertificationInfoList.get(0).getAuditFailReason());
                }
            }
            if (CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode().equals(cusCustomer.getAuthenticationStatus())) {
                // Only AUTHENTICATED records of the ON_LINE method are listed by id.
                List<CusCertificationInfo> cusCertificationInfoList = cusCertificationBiz.getByCustomerId(cusCustomer.getId(), CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()), CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());

                if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
                    List<Long> idList = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
                    dto.setCusCertificationInfoIdList(idList);
                }
            }

            List<CusCustomerSubject> customerSubjectList = cusCustomerSubjectBiz.getByCusCustomerId(cusCustomer.getId());
            if (CollUtil.isNotEmpty(customerSubjectList)) {
                // Subject ids are collected once and reused by the three contract queries below.
                List<Long> cusCustomerSubjectId = customerSubjectList.stream().map(BaseDo::getId).collect(Collectors.toList());
                // Contract state covers all subjects of the customer. It is 2 when any non-deleted
                // contract has sign status TWO and status ONE, otherwise 3 when any has sign
                // status THERE, otherwise 1. A customer without subjects gets 1.
                List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>()
                        .lambda()
                        .in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectId)
                        .eq(CusCustomerSubjectContract::getIsDelete, Boolean.FALSE)
                        .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue()
                        ).eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue()));

                if (CollUtil.isNotEmpty(cusCustomerSubjectContractList)) {
                    dto.setSignContractStatus("2");
                } else {
                    List<CusCustomerSubjectContract> customerSubjectContracts = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>()
                            .lambda()
                            .in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectId)
                            .eq(CusCustomerSubjectContract::getIsDelete, Boolean.FALSE)
                            .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.THERE.getValue()));
                    if (CollUtil.isNotEmpty(customerSubjectContracts)) {
                        dto.setSignContractStatus("3");
                    } else {
                        dto.setSignContractStatus("1");
                    }
                }

                List<CusCustomerSubjectContract> contractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>()
                        .lambda().in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectId)
                        .eq(CusCustomerSubjectContract::getIsDelete, Boolean.FALSE));
                // isContractExpire is set to 1 only when at least one contract exists and none has
                // status ONE. Example: three contracts none in ONE gives 1; two of three not in
                // ONE leaves it unset.
                if (CollUtil.isNotEmpty(contractList)) {
                    List<CusCustomerSubjectContract> customerSubjectContracts = contractList.stream().filter(item -> !StrUtil.equals(item.getStatus(), CusCertificationEnum.ContractStatusEnum.ONE.getValue())).collect(Collectors.toList());
                    if (customerSubjectContracts.size() == contractList.size()) {
                        dto.setIsContractExpire("1");
                    }
                }
            } else {
                dto.setSignContractStatus("1");
            }

            if (StringUtils.isNotBlank(cusCustomer.getPurchaseMode())) {
                dto.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(cusCustomer.getPurchaseMode()));
            }
        }

        //该账号是否已激活
        if (userVO.getIsActivate() != null) {
            dto.setIsActivation(String.valueOf(userVO.getIsActivate()));
        }

        //该客户是否需要查询合同状态标识
        // 查询合同状态
        if (StrUtil.equals(getCustomerStatusDTO.getIsQueryContract(), FcCommonEnum.YesOrNoStrEnum.YES.getValue()) && dto.getCustomerId() != null) {
            // Runs only when the caller passes the YES value and a customer id was found. Up to
            // 99999 rows with status ONE are requested in one page, and notSignContractCount sums
            // each record's count. Example: records with 2 and 3 give 5; no records give 0.
            ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
            thirdContractPagingDTO.setCurrent(1L);
            thirdContractPagingDTO.setSize(99999L);
            thirdContractPagingDTO.setStatus(Integer.valueOf(CusCertificationEnum.ContractStatusEnum.ONE.getValue()));
            ApiRequest<ThirdContractPagingDTO> apiRequest = new ApiRequest<>();
            apiRequest.setJsonData(thirdContractPagingDTO);

            Page<CustomerSubjectContractDTO> customerSubjectContractDTOPage = contractBiz.selectContractPage(apiRequest);

            List<CustomerSubjectContractDTO> records = customerSubjectContractDTOPage.getRecords();
            if (CollUtil.isEmpty(records)) {
                dto.setNotSignContractCount(0L);
            } else {
                long sum = records.stream().mapToLong(CustomerSubjectContractDTO::getNotSignContractCount).sum();
                dto.setNotSignContractCount(sum);
            }
        }

        return dto;
    }

    /**
     * Propagates a phone changed by the account holder to both the customer row and the approval
     * row linked to the user id. It stores the phone encrypted by AesUtil.encryptMysql with the
     * configured key, plus the hex search value. When neither row exists it only logs and returns
     * normally; otherwise one repository call updates whichever exists, with null for the missing
     * one.
     */
    public void syncCustomerPhone(Long userId, String phone) {
        String logContent = "客户自主修改手机号";
        Assert.notNull(userId, "userId不能为空");
        Assert.notBlank(phone,"手机号不能为空!");
        String encryptedPhone = AesUtil.encryptMysql(phone, propertyConfig.getEncrypterKey());
        // Same encoding as customerEncrypted, so account-phone searches through hashEncryptSearch
        // find the new value.
        String hashPhone = StringUtil.bytesToHexString(phone.getBytes());
        // 从客户信息表中找找用户
        CusCustomer customer = cusCustomerRepositoryService.getByUserId(userId);
        // 找下客户审核表中同步账户信息
        CusCustomerApproval cusCustomerApproval = cusCustomerApprovalService.getByUserId(userId);
        if (ObjectUtil.isNull(customer) && ObjectUtil.isNull(cusCustomerApproval)) {
            log.error("客户账号修改手机号同步客户信息失败，未能通过userId:{}在客户信息/客户审核表中找到对应记录", userId);
        } else {
            CusCustomer updateCustomer = null;
            CusCustomerApproval updateCustomerApproval = null;
            if (ObjectUtil.isNotNull(customer)) {
                updateCustomer = new CusCustomer();
                updateCustomer.setId(customer.getId());
                updateCustomer.setCustomerAccountPhone(encryptedPhone);
                updateCustomer.setCustomerAccountHashPhone(hashPhone);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
                // 写日志
                InnerLog.addLog(customer.getId(), logContent, InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, logContent);
            }
            if (ObjectUtil.isNotNull(cusCustomerApproval)) {
                updateCustomerApproval = new CusCustomerApproval();
                updateCustomerApproval.setId(cusCustomerApproval.getId());
                updateCustomerApproval.setCustomerAccountPhone(encryptedPhone);
                updateCustomerApproval.setCustomerAccountHashPhone(hashPhone);
                // 写日志
                InnerLog.addLog(cusCustomerApproval.getId(), logContent, InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, logContent);
            }
            cusCustomerRepositoryService.updateCustomerAndApproval(updateCustomer, updateCustomerApproval);

        }
    }


    /**
     * 客户档案相关的参数统一校验
     *
     * @param dto:前端传递给的客户档案新增修改DTO
     * @return void
     */
    public void checkCustomerParams(CustomerDTO dto) {
        // Full validation for saveCustomer. It covers main fields, contacts, payment, invoices,
        // receiving addresses when required, sender addresses, stores and salesmen, each through
        // its own biz call. Any failure throws and stops the chain, so the first failing group
        // decides the message.
        boolean isCheckAddress = false;
        boolean isCheckSalesman = true;
        if (ObjectUtil.isNotNull(dto.getId())) {
            // 修改时根据数据库中的客户角色和审核状态判断是否校验业务员
            CusCustomer oldCustomer = cusCustomerRepositoryService.getById(dto.getId());
            // Salesman checks are skipped for a stored SALES_TYPE customer and for the four listed
            // roles once approved. They run for a new customer or an unapproved customer of those
            // roles. Example: stored OTHER with APPROVAL_PASS skips; stored OTHER with
            // WAIT_APPROVAL checks.
            if (ObjectUtil.isNotNull(oldCustomer)) {
                // 零售店铺、内购、其他、服务供应商且已审核通过时不校验业务员
                if (StringUtils.equalsAny(oldCustomer.getCustomerRole(), CustomerRoleEnum.RETAIL_STORE.getCode(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode(), CustomerRoleEnum.OTHER.getCode(), CustomerRoleEnum.SERVICE_SUPPLIER.getCode()) && StringUtils.equals(oldCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode())) {
                    isCheckSalesman = false;
                }
                if (StringUtils.equals(oldCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
                    isCheckSalesman = false;
                }
            }
        }

        // 检测地址信息
        if (StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
            // 销货型客户：客户地址字段未配置审核或事业部无需修改审批，且传入了客户地址时才校验
            CustomerColumnConfigDTO conditionDTO = new CustomerColumnConfigDTO();
            // For sales-type input, addresses are checked only when some are supplied and either
            // no customerAddress column is audited or the department does not require modification
            // approval. Every other role is always checked, even with an empty list. Example: an
            // audited column plus a department requiring approval skips the check.
            conditionDTO.setTableName("customerAddress");
            conditionDTO.setIsAuditing(1);
            List<CusCustomerColumnConfig> cusCustomerColumnConfigs = customerColumnConfigService.queryByCondition(conditionDTO);
            boolean isDeptMustModifyApprove = sysParamBiz.isDeptMustModifyApprove(dto.getMdmDepartmentId());
            if ((CollUtil.isEmpty(cusCustomerColumnConfigs) ||
                    !isDeptMustModifyApprove) &&
                    CollUtil.isNotEmpty(dto.getCustomerAddressDTOList())) {
                isCheckAddress = true;
            }
        } else {
            isCheckAddress = true;
        }

        // 检测客户信息参数
        checkCustomerParam(dto);

        // 检测联系人列表
        customerContactBiz.checkCustomerContactParams(dto.getCustomerContactDTOList());

        // 检测收款账号
        customerPaymentInfoBiz.checkCustomerPaymentParams(dto.getCustomerPaymentDTOList(), dto.getAuthenticationStatus(), dto.getId());

        // 检测发票信息
        List<CustomerInvoiceDTO> customerInvoiceDTOList = dto.getCustomerInvoiceDTOList();
        if (CollUtil.isNotEmpty(customerInvoiceDTOList)) {
            cusCustomerInvoiceBiz.checkCustomerInvoiceParams(customerInvoiceDTOList);
        }

        if (isCheckAddress) {
            // 检测收货地址列表
            List<CustomerAddressDTO> customerAddressDTOList = dto.getCustomerAddressDTOList();
            // The address biz also receives the whole DTO, and false as its last flag.
            cusCustomerAddressBiz.checkAddressParams(customerAddressDTOList,dto,false);
        }

        // 检测发货列表
        List<CustomerAddressSenderDTO> customerAddressSenderDTOList = dto.getCustomerAddressSenderDTOList();
        // With traceless delivery set to YES, at least one sender address and one default sender
        // are required; this runs before the general sender check, which is skipped for an empty
        // list.
        if(StringUtils.equals(dto.getIsTracelessDelivery(),YesOrNoEnum.YES.getCode())){
            Assert.notEmpty(customerAddressSenderDTOList,"是否无痕发货为\"是\"时,发货地址不能为空");
            boolean isHasDefaultAddressSender = customerAddressSenderDTOList.stream().anyMatch(item -> YesOrNoConstant.YES.equals(item.getIsDefault()));
            Assert.isTrue(isHasDefaultAddressSender,"是否无痕发货为\"是\"时，发货信息记录必须有一条默认发货记录");
        }


        if (CollUtil.isNotEmpty(customerAddressSenderDTOList)) {
            cusCustomerAddressSenderBiz.checkAddressParams(customerAddressSenderDTOList);
        }

        // 检测零售店铺
        if (CollUtil.isNotEmpty(dto.getCustomerStoreDTOList()) && StringUtils.equals(dto.getIsHasStore(), YesOrNoEnum.YES.getCode())) {
            // Store checks run only when stores are supplied and isHasStore is YES, and they
            // receive a DTO carrying only the department name.
            CustomerDTO checkStoreDTO = new CustomerDTO();
            checkStoreDTO.setMdmDepartmentName(dto.getMdmDepartmentName());
            cusCustomerStoreBiz.checkCustomerStoreParam(checkStoreDTO, dto.getCustomerStoreDTOList());
        }

        // 校验客户业务员
        if (isCheckSalesman) {
            // Uses the incoming department and role, even on edits where the skip decision above
            // used the stored role.
            cusCustomerSalesmanBiz.checkCustomerSalesman(dto.getCustomerSalesmanDTOList(), dto.getMdmDepartmentId(), dto.getCustomerRole());
        }
    }


    /**
     * 检测客户信息参数
     * 1. 根据不同客户角色校验不同字段
     * 2. 对客户名称、编码、平台客户编码做唯一性校验
     * 3. 如果客户角色为销货型客户且账号为系统创建，需要校验客户登录账号的唯一性
     *
     * @param dto:前端传递给后端的客户档案简单信息
     */
    public void checkCustomerParam(CustomerDTO dto) {
        // Checks role-specific required fields and then runs the uniqueness check. Edits read the
        // stored row and validate against its role and status; creates validate the incoming role.
        // Called by checkCustomerParams and by saveRetailStoreCustomer.
        Assert.notNull(dto, "客户信息不能为空！");
        if (StringUtils.isNotBlank(dto.getDefaultDeliverRemark())) {
            // 255-character limit; for example, a 300-character remark fails with the current
            // length 300 in the message.
            Assert.isTrue(dto.getDefaultDeliverRemark().length() <= 255, "【默认发货备注】最大允许长度为255个字符，当前长度为：" + dto.getDefaultDeliverRemark().length());
        }

        // 修改时校验字段
        if (ObjectUtil.isNotNull(dto.getId())) {
            // 查询出来不能修改的数据
            CusCustomer cusCustomer = cusCustomerRepositoryService.getById(dto.getId());

            // 对于销货型/内购型/其他型客户，采购模式为必填，选多个
            // 是否无痕发货，采购模式中有批发选项时为必填，是/否
            if(StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode()) ||
            StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode()) || StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.OTHER.getCode())){
                // The stored role decides here. Purchase modes are required, and when they include
                // BATCH_PURCHASE, isTracelessDelivery is required too.
                Assert.notNull(dto.getPurchaseModeList(),"采购模式必选一个或以上！");

                if(dto.getPurchaseModeList().contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())){
                    Assert.notNull(dto.getIsTracelessDelivery(),"是否无痕发货不能为空!");
                }
            }

            //启用状态下不可编辑字段
            if (ObjectUtil.notEqual(cusCustomer.getEnableStatus(),CustomerEnableStatus.NOT_ENABLED)){
                // Once the stored status is anything but NOT_ENABLED, department and code must
                // equal the stored ones. Example: an enabled customer with code C001 submitted as
                // C002 fails.
                Assert.isTrue(ObjectUtil.equals(cusCustomer.getMdmDepartmentId(),dto.getMdmDepartmentId()),"“所属事业部”未启用时才可编辑！");
                Assert.isTrue(StringUtils.equals(cusCustomer.getCustomerCode(),dto.getCustomerCode()),"“客户编码”未启用时才可编辑！");
            }

            // 销货型客户的校验
            if (StringUtils.equals(cusCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
                // 已认证状态下客户类型不可编辑
                if (ObjectUtil.equals(cusCustomer.getAuthenticationStatus(), CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode())) {
                    // For an authenticated sales-type customer the customer type must match the
                    // stored one.
                    Assert.isTrue(ObjectUtil.equals(cusCustomer.getCustomerType(), dto.getCustomerType()), "“客户类型”已认证状态下不可编辑！");
                }
                // 当销货客户的关联账号为系统创建时 允许修改客户账户
                if (ObjectUtil.isNull(cusCustomer.getUserId())) {
                    // With no linked user, the account name and phone may come from the DTO or the
                    // stored row. The effective values are checked against existing system users
                    // and against passed approvals; the approval query receives the phone
                    // encrypted with the configured key.
                    Assert.isTrue(StringUtils.isNotBlank(dto.getCustomerAccountName()) || StringUtils.isNotBlank(cusCustomer.getCustomerAccountName()), "客户登录账号不能为空!");
                    // 判断账号是否重复
                    String accountName = StringUtils.isNotBlank(dto.getCustomerAccountName()) ? dto.getCustomerAccountName() : cusCustomer.getCustomerAccountName();
                    String accountPhone = StringUtils.isNotBlank(dto.getCustomerAccountPhone()) ? dto.getCustomerAccountPhone() : cusCustomer.getCustomerAccountPhone();
                    List<UserVO> userVOS = scAdapter.getUsersByUserNameOrPhone(accountName, accountPhone);
                    if (CollUtil.isNotEmpty(userVOS)) {
                        userVOS.forEach(userVO -> {
                            Assert.isFalse(StringUtils.equals(userVO.getUserName(), accountName), "客户登录账号已存在");
                            Assert.isFalse(StringUtils.equals(userVO.getPhone(), accountPhone), "账号绑定手机已存在");
                        });
                    }
                    // 判断审核表中的客户信息有无重复账号
                    CustomerDTO queryUserInfoUniqueDTO = new CustomerDTO();
                    queryUserInfoUniqueDTO.setCustomerAccountName(accountName);
                    queryUserInfoUniqueDTO.setCustomerAccountPhone(AesUtil.encryptMysql(accountPhone, propertyConfig.getEncrypterKey()));
                    queryUserInfoUniqueDTO.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
                    List<CusCustomerApproval> queryUserInfoUniqueList = cusCustomerApprovalService.checkCustomerUserInfoUnique(queryUserInfoUniqueDTO);
                    if (CollUtil.isNotEmpty(queryUserInfoUniqueList)) {
                        queryUserInfoUniqueList.forEach(cusCustomerApproval -> {
                            Assert.isFalse(StringUtils.equals(cusCustomerApproval.getCustomerAccountName(), accountName), "客户登录账号已存在");
                            Assert.isFalse(StringUtils.equals(cusCustomerApproval.getCustomerAccountPhone(), accountPhone), "账号绑定手机已存在");
                        });
                    }
                }
            }

        } else {
            // 判空
            Assert.notBlank(dto.getCustomerCode(), "客户编码不能为空");
            // A new customer needs code, role, name and department. RETAIL_STORE also needs
            // category B2C or TP, and INTERNAL_PURCHASE and OTHER need purchase modes. OTHER
            // further limits category to four values.
            Assert.notBlank(dto.getCustomerRole(), "客户角色不能为空");
            Assert.notBlank(dto.getCustomerName(), "客户名称不能为空");
            Assert.notNull(dto.getMdmDepartmentId(), "所属事业部不能为空");

            if (StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.RETAIL_STORE.getCode())) {
                // 角色为零售店铺
                Assert.notBlank(dto.getCustomerCategory(), "客户分类不能为空");
                Assert.isTrue(StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.B2C.getCode()) ||
                        StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.TP.getCode()), "客户分类仅可设置为B2C/TP");
            } else if (StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.INTERNAL_PURCHASE.getCode()) ||
                    StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.OTHER.getCode())) {
                // 角色为内购、其他
                Assert.notNull(dto.getPurchaseModeList(), "采购模式必选一个或以上");

                // 是否无痕发货，采购模式中有批发选项时为必填
                if(dto.getPurchaseModeList().contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())){
                    Assert.notNull(dto.getIsTracelessDelivery(), "无痕发货不能为空!");
                }
                if (StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.OTHER.getCode())) {
                    Assert.isTrue(StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.CUSTOMER_INTIMACY.getCode()) || StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.OTHER.getCode()) ||
                            StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.CELEBRITY.getCode()) || StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_COMPANY.getCode()), "客户分类仅可设置为红人/客情/其他");
                }
            } else {
                // 判断是否有客户角色
                // 销货型客户必须走审批流
                Assert.notNull(dto.getCustomerRole(), "销货型客户必须走审批流新增!");
            }
        }

        // 检测是否存在同名的客户或者编码
        CustomerDTO checkUniqueDTO = BeanUtil.copyProperties(dto, CustomerDTO.class);
        // 销货型客户：字段配置为需审核的第三方客户编码、客户名称不参与唯一性校验
        if (StringUtils.equals(dto.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
            // For sales-type input, columns configured as audited on table customer drop
            // thirdCustomerCode and customerName from the uniqueness copy. The original DTO is
            // unchanged because only checkUniqueDTO is edited.
            CustomerColumnConfigDTO conditionDTO = new CustomerColumnConfigDTO();
            conditionDTO.setTableName("customer");
            conditionDTO.setIsAuditing(1);
            List<CusCustomerColumnConfig> cusCustomerColumnConfigs = customerColumnConfigService.queryByCondition(conditionDTO);
            if (CollUtil.isNotEmpty(cusCustomerColumnConfigs)) {
                Optional<CusCustomerColumnConfig> thirdCustomerCodeIsAudit = cusCustomerColumnConfigs.stream().filter(item -> StringUtils.equals(item.getColumnName(), "thirdCustomerCode")).findFirst();
                if (thirdCustomerCodeIsAudit.isPresent()) {
                    checkUniqueDTO.setThirdCustomerCode(null);
                }
                Optional<CusCustomerColumnConfig> customerNameIsAudit = cusCustomerColumnConfigs.stream().filter(item -> StringUtils.equals(item.getColumnName(), "customerName")).findFirst();
                if (customerNameIsAudit.isPresent()) {
                    checkUniqueDTO.setCustomerName(null);
                }
            }
        }

        customerUniqueCheck(checkUniqueDTO);

    }


    /**
     * 检测相同主体是否存在同名/同编号客户
     *
     * @param dto:客户档案信息
     * @param isApproval:是否是审批流过来的
     * @return void
     */
    private void customerUniqueCheck(CustomerDTO dto, boolean isApproval) {
        // 修改时如果客户编码，客户名称，三方客户编码三个字段都为空，则不做校验
        if(ObjectUtil.isNotNull(dto.getId())){
            // Looks for clashes in both the customer table and the approval table. On edits where
            // code, name and third-party code are all blank it returns without checks. Company
            // customers also match on name and type; others only on code, third-party code,
            // platform and department.
            if(StringUtils.isAllBlank(dto.getCustomerCode(),dto.getCustomerName(),dto.getThirdCustomerCode())){
                return;
            }
        }

        CustomerDTO customerDTO = new CustomerDTO();
        // notInId is set for the first query and cleared before the second, so the branch order
        // below decides which table it reaches. For a customer (isApproval false) the customer
        // query gets it; for an approval the approval query does. Example: approval 42 sends
        // notInId 42 only to the approval check.
        customerDTO.setNotInId(dto.getId());
        customerDTO.setCustomerCode(dto.getCustomerCode());
        customerDTO.setThirdCustomerCode(dto.getThirdCustomerCode());
        customerDTO.setMdmPlatformId(dto.getMdmPlatformId());
        customerDTO.setMdmDepartmentId(dto.getMdmDepartmentId());
        // 如果客户类型为"企业"，则在同一事业部下不允许重复客户名称
        if (CustomerTypeConstant.COMPANY.equals(dto.getCustomerType())) {
            customerDTO.setCustomerType(dto.getCustomerType());
            customerDTO.setCustomerName(dto.getCustomerName());
        }
        List<CusCustomer> customerList;
        List<CusCustomerApproval> customerApprovalList;

        // notInId只用于排除当前数据所在的表
        if(!isApproval){
            customerList = cusCustomerRepositoryService.checkCustomerUnique(customerDTO);
            customerDTO.setNotInId(null);
            customerApprovalList = cusCustomerApprovalService.checkCustomerUnique(customerDTO);
        } else {
            customerApprovalList = cusCustomerApprovalService.checkCustomerUnique(customerDTO);
            customerDTO.setNotInId(null);
            customerList = cusCustomerRepositoryService.checkCustomerUnique(customerDTO);
        }

        // Code clashes are case-insensitive and count against any matching customer, while name
        // and third-party code clashes count only against ENABLED customers. A missing platform on
        // either side counts as the same platform. Example: third-party code ab12 in department 3
        // clashes with enabled AB12 in department 3 when either platform id is null.
        if (CollUtil.isNotEmpty(customerList)) {
            for (CusCustomer customer : customerList) {
                // 检测同编号客户
                Assert.isFalse(StringUtils.equalsIgnoreCase(customer.getCustomerCode(), dto.getCustomerCode()), "客户编码已存在于客户资料" );
                // 已启用客户在同一事业部下检测同名企业客户
                if(ObjectUtil.equals(customer.getEnableStatus(), CustomerEnableStatus.ENABLED)){
                    Assert.isFalse(StringUtils.equals(customer.getCustomerName(), dto.getCustomerName()) && CustomerTypeConstant.COMPANY.equals(customer.getCustomerType()) && ObjectUtil.equals(customer.getCustomerType(), dto.getCustomerType()) && ObjectUtil.equals(customer.getMdmDepartmentId(), dto.getMdmDepartmentId()), "同事业部下客户名称已存在于企业客户资料");
                    // 检测同平台客户编码：
                    Assert.isFalse(
                            StringUtils.isNotBlank(dto.getThirdCustomerCode()) &&
                            ObjectUtil.equals(customer.getMdmDepartmentId(), dto.getMdmDepartmentId()) && (ObjectUtil.isNull(dto.getMdmPlatformId())
                            || ObjectUtil.isNull(customer.getMdmPlatformId())
                            || ObjectUtil.equals(customer.getMdmPlatformId(), dto.getMdmPlatformId())) &&
                            StringUtils.equalsIgnoreCase(customer.getThirdCustomerCode(), dto.getThirdCustomerCode())
                            , "同平台同事业部下第三方客户编码已存在于客户资料");
                }
            }
        }

        // Approvals are checked without the enable condition: code, company name within the
        // department, and third-party code within department and platform.
        if (CollUtil.isNotEmpty(customerApprovalList)) {
            for (CusCustomerApproval cusCustomerApproval : customerApprovalList) {
                // 检测同编号客户
                Assert.isFalse(StringUtils.equalsIgnoreCase(cusCustomerApproval.getCustomerCode(), dto.getCustomerCode()), "客户编码已存在于待审核客户于待审核客户");
                // 在同一事业部下
                // 检测同名客户：
                Assert.isFalse(
                        StringUtils.equals(cusCustomerApproval.getCustomerName(), dto.getCustomerName()) &&
                        CustomerTypeConstant.COMPANY.equals(cusCustomerApproval.getCustomerType()) &&
                        ObjectUtil.equals(cusCustomerApproval.getCustomerType(), dto.getCustomerType())
                                && ObjectUtil.equals(cusCustomerApproval.getMdmDepartmentId(), dto.getMdmDepartmentId()),
                        "同事业部下客户名称已存在于待审核企业客户");
                // 检测同平台客户编码：
                Assert.isFalse(
                        StringUtils.isNotBlank(dto.getThirdCustomerCode()) &&
                        ObjectUtil.equals(cusCustomerApproval.getMdmDepartmentId(), dto.getMdmDepartmentId())
                        && (ObjectUtil.isNull(dto.getMdmPlatformId())
                        || ObjectUtil.isNull(cusCustomerApproval.getMdmPlatformId())
                        || ObjectUtil.equals(cusCustomerApproval.getMdmPlatformId(), dto.getMdmPlatformId())) &&
                        StringUtils.equalsIgnoreCase(cusCustomerApproval.getThirdCustomerCode(), dto.getThirdCustomerCode()),
                        "同平台同事业部下第三方客户编码已存在于待审核客户");
            }
        }
    }

    /**
     * Form for customer records: notInId reaches the customer table query.
     */
    public void customerUniqueCheck(CustomerDTO dto) {
        customerUniqueCheck(dto,false);
    }

    /**
     * Form for approval records: the approval DTO is copied into a CustomerDTO and checked with
     * notInId reaching the approval table query.
     */
    public void customerUniqueCheck(CusCustomerApprovalDTO dto) {
        customerUniqueCheck(BeanUtil.copyProperties(dto, CustomerDTO.class),true);
    }

    /**
     * 当前登录用户信息，查询用户详情接口
     *
     * @return
     */
    public UserDetailVO queryUserDetail(UserDetailQueryDTO dto) {
        // Builds the logged-in user's profile in stages: user data first, then customer data with
        // points, certifications, payment accounts named after certified persons or companies, and
        // active contracts. Each stage needs the previous one. No user gives an empty result, no
        // customer id stops after user data, and no certification stops before payments and
        // contracts.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        long userId = currentLoginUserInfo.getUserId();
        Assert.notNull(currentLoginUserInfo.getUserId(), "账户id不能为空!");
        UserDetailVO userDetailVO = new UserDetailVO();
        UserVO userVO = scAdapter.selectUserById(userId);
        if (ObjectUtil.isNotNull(userVO)) {
            UserDetailUserInfoVO userInfoVO = new UserDetailUserInfoVO();
            if (StringUtils.isNotBlank(userVO.getPhone())) {
                userInfoVO.setPhone(userVO.getPhone());
                userInfoVO.setSensitivePhone(StringUtil.phoneEncrypt(userVO.getPhone()));
            }
            userInfoVO.setUserName(userVO.getUserName());
            userInfoVO.setNickName(userVO.getNickName());
            userInfoVO.setName(userVO.getName());
            // 客户类型
            userInfoVO.setCustomerType(userVO.getCustomerType());
            if (StringUtils.isNotBlank(userVO.getAvatarUrl())){
                // Only the mini-app login source gets the avatar URL converted through
                // scAdapter.changeImgUrl.
                if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp)) {
                    userInfoVO.setAvatarUrl(scAdapter.changeImgUrl(userVO.getAvatarUrl()));
                } else {
                    userInfoVO.setAvatarUrl(userVO.getAvatarUrl());
                }
            }
            userDetailVO.setUser(userInfoVO);
            Long customerId = userVO.getCustomerId();
            if (ObjectUtil.isNotNull(customerId)) {
                CusCustomer customer = cusCustomerRepositoryService.getById(customerId);
                // 客户信息
                UserDetailCustomerInfoVO customerInfoVO = new UserDetailCustomerInfoVO();
                customerInfoVO.setCustomerName(customer.getCustomerName());
                customerInfoVO.setCityId(customer.getCityId());
                customerInfoVO.setCity(customer.getCity());
                customerInfoVO.setProvinceId(customer.getProvinceId());
                customerInfoVO.setProvince(customer.getProvince());
                customerInfoVO.setAddress(customer.getAddress());
                //采购模式
                customerInfoVO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customer.getPurchaseMode()));

                // 可用积分
                BigDecimal availPoint = fcAdapter.getAvailPoint(customerId);
                // Available points come from fcAdapter by customer id.
                customerInfoVO.setAvailPoint(availPoint);
                userDetailVO.setCustomer(customerInfoVO);
                FindByCustomerDTO findByCustomerDTO = new FindByCustomerDTO();
                findByCustomerDTO.setCusCustomerId(customerId);
                List<CusCertificationInfoResultDTO> cusCertificationInfoDetailsDTOS = cusCertificationBiz.findByCustomer(findByCustomerDTO);
                List<CusCertificationInfoResultVO> certificationInfos = BeanConvertUtil.convertList(cusCertificationInfoDetailsDTOS, CusCertificationInfoResultVO.class);
                // A certificationId in the request narrows the list to that one record; if it
                // matches none, payments and contracts are skipped as well.
                if (ObjectUtil.isNotNull(dto.getCertificationId())) {
                    certificationInfos = certificationInfos.stream().filter(item -> ObjectUtil.equals(item.getId(), dto.getCertificationId())).collect(Collectors.toList());
                }
                if (CollUtil.isNotEmpty(certificationInfos)) {
                    certificationInfos.forEach(certificationInfo -> {
                        if (StringUtils.isNotBlank(certificationInfo.getIdCard())) {
                            certificationInfo.setIdCard(certificationInfo.getIdCard());
                            certificationInfo.setSensitiveIdCard(StringUtil.idCardEncrypt(certificationInfo.getIdCard()));
                        }
                        certificationInfo.setPersonName(certificationInfo.getPersonName());
                        certificationInfo.setCompanyName(certificationInfo.getCompanyName());
                        if (StringUtils.isNotBlank(certificationInfo.getOrganization())) {
                            certificationInfo.setOrganization(certificationInfo.getOrganization());
                            certificationInfo.setSensitiveOrganization(StringUtil.enterpriseCreditCodeEncrypt(certificationInfo.getOrganization()));
                        }
                    });
                    userDetailVO.setCertification(certificationInfos);
                    // 查询收款信息
                    List<String> personNames = certificationInfos.stream().filter(item -> StringUtils.equals(item.getSubjectType(), CusCertificationEnum.SubjectTypeEnum.PERSON.getValue())).map(CusCertificationInfoResultVO::getPersonName).collect(Collectors.toList());
                    List<String> companyNames = certificationInfos.stream().filter(item -> StringUtils.equals(item.getSubjectType(), CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue())).map(CusCertificationInfoResultVO::getCompanyName).collect(Collectors.toList());
                    List<String> realNameList = new ArrayList<>();
                    realNameList.addAll(personNames);
                    realNameList.addAll(companyNames);
                    if (CollUtil.isNotEmpty(realNameList)) {
                        List<CusCustomerPaymentInfo> paymentInfos = customerPaymentInfoBiz.getCustomerSubjectByCustomerId(customerId, realNameList);
                        if (CollUtil.isNotEmpty(paymentInfos)) {
                            List<UserDetailPaymentInfoVO> userDetailPaymentInfoVOS = BeanUtil.copyToList(paymentInfos, UserDetailPaymentInfoVO.class);
                            userDetailVO.setPayments(userDetailPaymentInfoVOS);
                        } else {
                            userDetailVO.setPayments(CollUtil.newArrayList());
                        }
                    }
                    // 查询合同状态
                    ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
                    thirdContractPagingDTO.setCurrent(1L);
                    thirdContractPagingDTO.setSize(99999L);
                    thirdContractPagingDTO.setStatus(Integer.valueOf(CusCertificationEnum.ContractStatusEnum.ONE.getValue()));
                    //查询
                    thirdContractPagingDTO.setIsQuerySingContract("1");
                    ApiRequest<ThirdContractPagingDTO> apiRequest = new ApiRequest<>();
                    apiRequest.setJsonData(thirdContractPagingDTO);
                    //分页查询签署状态
                    Page<CustomerSubjectContractDTO> customerSubjectContractDTOPage = contractBiz.selectContractPage(apiRequest);
                    //合同数据
                    List<CustomerSubjectContractDTO> records = customerSubjectContractDTOPage.getRecords();
                    userDetailVO.setContract(records);
                }
            }
        }
        return userDetailVO;
    }

    /**
     * 根据企业名称，判断是否存在这个企业客户
     *
     * @param companyName 企业名称
     * @return 客户及待审核客户中都不存在时返回true
     */
    public boolean checkCompanyNameExist(String companyName) {
        Assert.notBlank(companyName, "企业名称不能为空");
        CusCustomer customer = cusCustomerRepositoryService.checkCompanyNameExist(companyName);
        CusCustomerApproval customerApproval = cusCustomerApprovalService.checkCompanyNameExist(companyName);
        // True only when neither the customer table nor the approval table returns a row for this
        // name; each !isNotNull is simply isNull.
        return !ObjectUtil.isNotNull(customer) && !ObjectUtil.isNotNull(customerApproval);
    }

    /**
     * 修改客户办公地址信息
     *
     * @param dto:客户id，城市，地址
     */
    public void updateCustomerAddress(CustomerDTO dto) {
        Long id = dto.getId();
        Assert.notNull(id, "客户id不能为空");
        // Province and city ids must be both set or both null; for example, province 11 without a
        // city fails. Names and address are written as given, nulls included.
        Assert.isTrue((ObjectUtil.isNotNull(dto.getProvinceId()) && ObjectUtil.isNotNull(dto.getCityId())) || (ObjectUtil.isNull(dto.getProvinceId()) && ObjectUtil.isNull(dto.getCityId())), "省市信息未填写完整!");
        CusCustomer customer = new CusCustomer();
        customer.setId(id);
        // 往客户档案中写入客户的省份和城市相关信息
        customer.setAddress(dto.getAddress());
        customer.setProvince(dto.getProvince());
        customer.setProvinceId(dto.getProvinceId());
        customer.setCity(dto.getCity());
        customer.setCityId(dto.getCityId());
        cusCustomerRepositoryService.updateById(customer);
        // 写入日志
        InnerLog.addLog(id, "客户自主修改办公地址", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户自主修改办公地址");
    }

    /**
     * 查询前端接口访问者身份是否为客户
     *
     * @return 客户id/null
     */
    public Long getClientCustomerId() {
        // Only yuncai_mall and yuncai_mall_miniapp logins count as customers; any other login
        // source gets null even when the login info holds a customer id.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // 检测当前调用接口的用户是否有权限获取到这个客户信息
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            return currentLoginUserInfo.getCustomerId();
        }
        return null;
    }

    /**
     * 平台推送时，零售店铺客户由后台自动推送，无需审核，推送数据转换为客户档案数据并保存数据库
     *
     * @return 保存后的客户信息
     */
    public CustomerDTO saveRetailStoreCustomer(SaveRetailStoreCustomerDTO saveRetailStoreCustomerDTO) {

        // Creates an approved, ENABLED retail-store customer from a platform push. It generates a
        // free PT code, validates with checkCustomerParam, resolves platform and department names,
        // then saves and logs. The code must exist before validation because the create branch of
        // checkCustomerParam requires a non-blank code.
        CustomerDTO checkDTO = BeanUtil.copyProperties(saveRetailStoreCustomerDTO,CustomerDTO.class);
        // 检测必填字段字段
        checkDTO.setCustomerRole(CustomerRoleEnum.RETAIL_STORE.getCode());

        boolean isGenerateCustomerCodeSuccess = false;

        String customerCode;
        CustomerDTO customerDTO;
        // The latest code is read once, and each attempt tries the next number plus the attempt
        // index. Example: latest PT0000123 gives PT0000124, then PT0000125, up to PT0000128.
        // Without a latest code every attempt builds PT0000001.
        String latestRetailStoreCustomerCode = cusCustomerRepositoryService.getLatestRetailStoreCustomerCode();
        // 最多尝试5次生成不重复的客户编码
        for(int i = 0;i<5;i++){
            if(StringUtils.isNotBlank(latestRetailStoreCustomerCode)){
                // 去除前两个字母
                String indexString = latestRetailStoreCustomerCode.substring(2);
                int index = Integer.parseInt(indexString) + 1 + i;
                customerCode = "PT" + String.format("%07d",index);
            } else{
                customerCode = "PT" + String.format("%07d",1);
            }

            customerDTO = new CustomerDTO();
            customerDTO.setCustomerCode(customerCode);
            List<CusCustomer> cusCustomers = cusCustomerRepositoryService.checkCustomerUnique(customerDTO);
            List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.checkCustomerUnique(customerDTO);
            // A code counts as free only when neither customers nor approvals return it; both the
            // check copy and the push DTO then receive the chosen code.
            if (CollUtil.isEmpty(cusCustomers) && CollUtil.isEmpty(cusCustomerApprovals)) {
                isGenerateCustomerCodeSuccess = true;
                checkDTO.setCustomerCode(customerCode);
                saveRetailStoreCustomerDTO.setCustomerCode(customerCode);
                break;
            }
        }

        // After five taken codes the whole push fails.
        Assert.isTrue(isGenerateCustomerCodeSuccess, "生成零售店铺时，尝试生成客户编码失败!");

        checkCustomerParam(checkDTO);

        // The entity is copied from the push DTO after the code was set on it. Role, enable status
        // and approval status are then fixed regardless of pushed values.
        CusCustomer customer = BeanUtil.copyProperties(saveRetailStoreCustomerDTO, CusCustomer.class);
        // 平台推送的 零售店铺 客户直接生效
        baseDaoInitialService.initialInsertBaseDaoSystemValue(customer);
        customer.setId(idSequence.generateId(CusCustomer.class));
        customer.setCustomerRole(CustomerRoleEnum.RETAIL_STORE.getCode());
        customer.setEnableStatus(CustomerEnableStatus.ENABLED);
        customer.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
        if (ObjectUtil.isNotNull(customer.getMdmPlatformId())) {
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(customer.getMdmPlatformId());
            // Unlike assembleCustomer, a missing platform or department fails here with its own
            // message.
            Assert.notNull(mdmPlatformVO, "未能匹配到平台信息");
            customer.setMdmPlatformCode(mdmPlatformVO.getCode());
            customer.setMdmPlatformName(mdmPlatformVO.getName());
        }
        if (ObjectUtil.isNotNull(customer.getMdmDepartmentId())) {
            CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
            causeDeptDTO.setIds(Collections.singletonList(customer.getMdmDepartmentId()));
            List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
            Assert.notEmpty(causeDeptVOS,"未能匹配到事业部信息");
            // Only the first department returned supplies the name.
            CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
            customer.setMdmDepartmentName(causeDeptVO.getName());
        }
        cusCustomerRepositoryService.save(customer);
        // 写入日志
        InnerLog.addLog(customer.getId(), "客户新增", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "平台店铺推送创建");

        return BeanUtil.copyProperties(customer,CustomerDTO.class);
    }

    /**
     * 批量更新客户PC端下单方式和代下单方式
     *
     * @param dto
     */
    public void batchUpdateCustomerOrderMethod(CustomerUpdateOrderMethodDTO dto) {
        // Writes the same orderMethod and dfOrderMethod to every selected customer in one batch
        // update, with one log per customer. It then re-reads the rows and syncs each mini-program
        // account separately, so one failing sync does not stop the rest.
        Assert.notEmpty(dto.getCustomerIds(), "请选择要修改下单方式的客户!");
        List<CusCustomer> updateCustomers = new ArrayList<>();
        for(Long customerId : dto.getCustomerIds()){
            CusCustomer customer = new CusCustomer();
            customer.setId(customerId);
            customer.setOrderMethod(dto.getOrderMethod());
            customer.setDfOrderMethod(dto.getDfOrderMethod());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customer);
            updateCustomers.add(customer);
            // 写入日志
            InnerLog.addLog(customer.getId(), "客户修改下单方式", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户修改下单方式");
        }
        cusCustomerRepositoryService.updateBatchById(updateCustomers);
        // 逐个同步小程序账号
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(dto.getCustomerIds());
        for (CusCustomer customer: customers) {
            try{
                scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(Collections.singletonList(customer));
            } catch (Exception e){
                log.error("生产小程序账号失败,失败原因【{}】", e.getMessage());
            }
        }
    }


    /**
     * 根据表名对应的条件，查询出特殊字段的值
     *
     * @param customerId 客户id
     * @param tableName:表名
     * @return 查询结果集：可能0条、1条、多条。从数据库中查询特殊字段的结果
     */
    public List<JSONObject> dynamicQuery(Long customerId, String tableName) {
        // Allowed tables come from the JSON array in system config
        // CUS_DYNAMIC_QUERY_SPECIAL_COLUMN_CONFIG, each entry holding tableName and columnName.
        // The first entry whose tableName equals the argument supplies the column for the
        // repository query. A table missing from the config throws IllegalArgumentException, so
        // only configured tables reach the repository.
        Assert.notNull(customerId,"客户id不能为空");
        Assert.notBlank(tableName,"表名不能为空");
        // 检测表名是否在配置中
        String jsonConfig = synTableRedisRepository.getSystemConfigValue("CUS_DYNAMIC_QUERY_SPECIAL_COLUMN_CONFIG");

        JSONArray jsonArray = (JSONArray) JSONArray.parse(jsonConfig);
        for (Object o : jsonArray) {
            JSONObject jsonObject = (JSONObject) o;
            String configTableName = jsonObject.getString("tableName");
            if (StringUtils.equals(configTableName, tableName)) {
                return cusCustomerRepositoryService.dynamicQuery(tableName, customerId, jsonObject.getString("columnName"));
            }
        }
        throw new IllegalArgumentException("未匹配到表配置");
    }

    /**
     * Both values come from sysParamBiz keyed by department code; no customer row is read.
     */
    public CustomerDefaultOrderMethodVO getDefaultOrderMethod(String mdmDepartmentCode) {
        CustomerDefaultOrderMethodVO vo = new CustomerDefaultOrderMethodVO();
        vo.setOrderMethod(sysParamBiz.getPcOrderMethodByDepartmentCode(mdmDepartmentCode));
        vo.setDfOrderMethod(sysParamBiz.getDfOrderMethodByDepartmentCode(mdmDepartmentCode));
        return vo;
    }
}
