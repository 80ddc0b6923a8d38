/*
 * Sales-type customer applications ("approvals") are created, validated, sent to an OA workflow,
 * withdrawn, deleted and turned into customer records here. Back-office saves and
 * self-registration fill in defaults, bill numbers and hash columns. They then pass the approval
 * and its child rows (contacts, payments, stores, addresses, senders, salesmen) to one repository
 * save. Submission validates each approval, groups them by department, renders and uploads a
 * template Excel sheet, opens one OA workflow per group and marks that group approving; revocation
 * terminates the workflow per oaId. generateCustomer copies approved rows into customer tables
 * under fresh ids, and assembleUpdateCustomer replays recorded column changes onto an existing
 * customer.
 */
package com.valsalin.cus.service.business.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.dao.repository.CusModifyColumnRecordService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalPageDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerRegisterDTO;
import com.valsalin.cus.model.dto.customer.CusModifyColumnRecordDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerAddressApprovalModifyDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerApprovalFormDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerApprovalFormDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerPaymentApprovalModifyDetailDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerStoreApprovalModifyDetailDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerOrderMethodEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.CusModifyColumnRecord;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerApplyTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerContactPositionEnum;
import com.valsalin.cus.service.business.enums.CustomerEnableStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.model.dto.enums.SettleTypeEnum;
import com.valsalin.cus.service.business.enums.StoreChannelTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.YesOrNoIntegerEnum;
import com.valsalin.cus.service.business.utils.BatchErrorMessageUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.ObjectColumnUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.cus.vo.CusCustomerApprovalVO;
import com.valsalin.cus.vo.CustomerApprovalCountVO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.BusinessLog;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.bizlog.enums.LogResultEnum;
import com.valsalin.framework.bizlog.service.BusinessLogService;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.groovy.util.Maps;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose collaborators all arrive through the constructor at the bottom and are kept
 * in final fields; the only static data are the logger, the key strings and COLUMN_LIST. Status
 * codes on CusCustomerApproval gate the public operations. Passed approvals cannot be edited and
 * approving ones take only a remark. Only waiting or rejected approvals can be submitted, or
 * deleted if created in the back office, and only approving ones can be revoked.
 */
@Service
public class CusCustomerApprovalBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerApprovalBiz.class);

    /**
     * Issues bill numbers; both create paths ask for sequence "customerApprovalBillNo" with prefix
     * "KHXZ" and a yyyyMM date pattern, so back-office and self-registered approvals share one
     * numbering rule.
     */
    private final AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Fills the audit columns of an entity; every insert or update entity built in this class
     * passes through initialInsertBaseDaoSystemValue or initialUpdateBaseDaoSystemValue before it
     * is saved, and in the create paths this happens before the id is assigned.
     */
    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Produces primary keys; it is called either with a table-style name (the approval class name
     * in underscore case, or cus_business_log) or with an entity class, depending on the row being
     * created.
     */
    private final IdSequenceGenerator idSequence;

    private final CusCustomerApprovalService cusCustomerApprovalService;

    private final CusCustomerStoreApprovalService customerStoreApprovalService;

    private final CusCustomerPaymentInfoApprovalService customerPaymentInfoApprovalService;

    private final CusCustomerAddressBiz cusCustomerAddressBiz;

    private final CusCustomerAddressSenderBiz cusCustomerAddressSenderBiz;

    private final CusCustomerContactBiz customerContactBiz;

    private final CusCustomerPaymentInfoBiz customerPaymentInfoBiz;

    private final CusCustomerStoreBiz cusCustomerStoreBiz;

    private final CusCustomerStoreApprovalBiz cusCustomerStoreApprovalBiz;

    private final ScAdapter scAdapter;

    private final GateWayWebAuthService gateWayWebAuthService;

    private final MdmAdapter mdmAdapter;

    /**
     * Supplies the local upload directory and the approval Excel template name read by uploadFile
     * and generateExcelFile.
     */
    private final TemplateConfig templateConfig;

    private final FileUploadUtil fileUploadUtil;

    /**
     * Opens OA workflows in createWorkFlow and terminates them in revokeCheckBatch; the id
     * returned on creation is stored on approvals as oaId and becomes the grouping key for
     * revocation and for the OA callback.
     */
    private final OaAdapter oaAdapter;

    /**
     * Runs one submission task per department in checkApprovalBatch; the calling thread blocks on
     * every Future before it builds its response.
     */
    private final ThreadPoolTaskExecutor commonPoolTaskExecutor;

    private final CusCustomerContactApprovalService customerContactApprovalService;

    private final CusCustomerAddressApprovalService customerAddressApprovalService;

    private final CusCustomerAddressSenderApprovalService customerAddressSenderApprovalService;

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final BusinessLogService bizLogService;

    /**
     * Holds the key used to AES-encrypt the account phone for the duplicate-account query against
     * passed approvals in checkCustomerParam.
     */
    private final CusPropertyConfig propertyConfig;

    private final CusModifyColumnRecordService modifyColumnRecordService;

    private final CusCustomerBiz cusCustomerBiz;

    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    private final CusCustomerSalesmanService cusCustomerSalesmanService;

    private final SysParamBiz sysParamBiz;

    /**
     * These keys name child tables in cus_modify_column_record rows (payment, store, customer,
     * customerAddress) read by assembleUpdateCustomer, and also label the list sizes compared in
     * getExcelList; SALESMAN and CONTACT appear only in that size map.
     */
    private static final String PAYMENT = "payment";

    private static final String STORE = "store";

    private static final String CUSTOMER = "customer";

    private static final String CUSTOMER_ADDRESS = "customerAddress";

    private static final String SALESMAN = "salesman";

    private static final String CONTACT = "contact";



    /**
     * Property names handed to ParameterColumnHandler before each page or count query; built once
     * when the class loads and shared by every call.
     */
    private static final List<String> COLUMN_LIST = getColumnList();

    /**
     * Returns a fresh ArrayList of the seven search columns in a fixed order.
     */
    private static List<String> getColumnList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("billNo");
        list.add("customerName");
        list.add("customerCode");
        list.add("thirdCustomerCode");
        list.add("address");
        list.add("relatedCustomerName");
        list.add("relatedCustomerCode");
        return list;
    }

    /**
     * Creates or edits a back-office approval and returns its id. With no id a new record is
     * inserted in WAIT_APPROVAL with a generated id and bill number. With an id, a passed approval
     * is refused, an approving one only has its remark updated and null is returned, and any other
     * status is fully re-saved with its child rows. Rollback is declared for any Exception, not
     * only runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    public Long saveCustomerApproval(CusCustomerApprovalDTO customerApprovalDTO) {
        // isApprovalUpdate is taken before id is reassigned for a new record, so the repository
        // save still learns whether this call started from an existing approval.
        Long id = customerApprovalDTO.getId();
        boolean isApprovalUpdate = ObjectUtil.isNotNull(id);
        boolean isBindUser = false;
        if (ObjectUtil.isNotNull(id)) {
            CusCustomerApproval oldCustomerApproval = cusCustomerApprovalService.getById(id);
            // A passed approval is final; the hutool Assert throws IllegalArgumentException with
            // this message before anything is written.
            Assert.isFalse(StringUtils.equals(oldCustomerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode()), "审核通过单据不允许修改数据");
            // While approving, only the remark may change: the partial entity carries just id,
            // remark and audit fields, and null is returned instead of an id.
            if (StringUtils.equals(oldCustomerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVING.getCode())) {
                CusCustomerApproval updateCusCustomerApproval = new CusCustomerApproval();
                updateCusCustomerApproval.setId(id);
                updateCusCustomerApproval.setRemark(customerApprovalDTO.getRemark());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusCustomerApproval);
                cusCustomerApprovalService.updateById(updateCusCustomerApproval);
                return null;
            }
            // Once an approval holds a userId it keeps it. The stored id overrides the request's,
            // and isBindUser later shields account name and phone from the copy and swaps the
            // account checks in checkCustomerParam.
            if (ObjectUtil.isNotNull(oldCustomerApproval.getUserId())) {
                /** 曾经绑定过用户，不允许更换 */
                isBindUser = true;
                customerApprovalDTO.setUserId(oldCustomerApproval.getUserId());
            }
        }
        /**校验事业部是否必须绑定业务员品牌*/
        sysParamBiz.isDeptMustHasCusSalesman(customerApprovalDTO.getMdmDepartmentId(), CustomerRoleEnum.SALES_TYPE.getCode());
        checkCustomerParam(customerApprovalDTO, isBindUser);
        // Workflow, source and status fields are excluded from the DTO copy so a request cannot
        // set them; for a new record they are assigned below, for an existing one they are simply
        // not present on the entity being saved.
        List<String> ignoredCopyColumnList = new ArrayList<>(Arrays.asList("billNo", "applyType", "customerSource",
                "customerSourcePlatform", "customerRole", "customerCategory", "approvalStatus", "approveTime",
                "submitTime", "submitUserId", "submitUserName", "oaId", "oaCode"));

        if (isBindUser) {
            /** 曾经绑定过用户，不允许更换 */
            ignoredCopyColumnList.addAll(new ArrayList<>(Arrays.asList("customerAccountName", "customerAccountPhone")));
        }
        String[] ignoredCopyColumn = ignoredCopyColumnList.toArray(new String[50]);
        CusCustomerApproval cusCustomerApproval = BeanUtil.copyProperties(customerApprovalDTO, CusCustomerApproval.class, ignoredCopyColumn);

        if (ObjectUtil.isNotNull(id)) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerApproval);
        } else {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerApproval);

            // The sequence key is the entity's simple name in underscore case: CusCustomerApproval
            // becomes cus_customer_approval. The bill number, status WAIT_APPROVAL, ADD apply
            // type, background source and platform and SALES_TYPE role are set only on insert.
            id = idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerApproval.getClass().getSimpleName()));
            cusCustomerApproval.setId(id);
            cusCustomerApproval.setBillNo(acquireBillNoUtil.getBillNo("customerApprovalBillNo", "KHXZ", "yyyyMM"));
            cusCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
            cusCustomerApproval.setApplyType(CustomerApplyTypeEnum.ADD_APPLY.getCode());
            cusCustomerApproval.setCustomerSource(CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode());
            cusCustomerApproval.setCustomerSourcePlatform(CustomerSourcePlatformEnum.BACKGROUND.getCode());
            cusCustomerApproval.setCustomerRole(CustomerRoleEnum.SALES_TYPE.getCode());
        }
        List<String> purchaseModeList = customerApprovalDTO.getPurchaseModeList();
        // The selected purchase modes are stored as one combined code, and the customer category
        // is derived from the same list; readers such as queryById, checkApprovalBatch and the
        // page query expand it back with getListFromUniqueCode.
        String purchaseMode = CustomerPurchaseModeEnum.getUniqueCodeFromList(purchaseModeList);
        cusCustomerApproval.setPurchaseMode(purchaseMode);
        cusCustomerApproval.setCustomerCategory(CustomerPurchaseModeEnum.transferPurchaseModeToCustomerCategory(purchaseModeList));
        //根据事业部计算默认下单方式
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        // The department is looked up in MDM by id. The first returned entry's code picks the
        // default PC and DF order methods, so request values for both are replaced, and an empty
        // result aborts the save with the assert message.
        causeDeptDTO.setIds(Collections.singletonList(customerApprovalDTO.getMdmDepartmentId()));
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        Assert.notEmpty(causeDeptVOS, "未匹配到该事业部");
        CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
        cusCustomerApproval.setOrderMethod(sysParamBiz.getPcOrderMethodByDepartmentCode(causeDeptVO.getCode()));
        cusCustomerApproval.setDfOrderMethod(sysParamBiz.getDfOrderMethodByDepartmentCode(causeDeptVO.getCode()));
        //加密
        customerEncrypted(cusCustomerApproval);
        /** 处理电商平台字段 */
        if (ObjectUtil.isNotNull(cusCustomerApproval.getMdmPlatformId())) {
            // Platform code and name are taken from MDM by the platform id, so any code or name in
            // the request is replaced.
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(cusCustomerApproval.getMdmPlatformId());
            cusCustomerApproval.setMdmPlatformCode(mdmPlatformVO.getCode());
            cusCustomerApproval.setMdmPlatformName(mdmPlatformVO.getName());
        }
        /** 处理关联客户 */
        if (ObjectUtil.isNotNull(cusCustomerApproval.getRelatedCustomerId())) {
            // Related customer name and code are copied from the customer table by id, overriding
            // request values; both are among the COLUMN_LIST search fields.
            CusCustomer relatedCustomer = cusCustomerRepositoryService.getById(cusCustomerApproval.getRelatedCustomerId());
            cusCustomerApproval.setRelatedCustomerName(relatedCustomer.getCustomerName());
            cusCustomerApproval.setRelatedCustomerCode(relatedCustomer.getCustomerCode());
        }

        // Each child assembler receives the approval id as parent and true as its third argument,
        // and the resulting rows are copied into the approval-table entity types; ids and defaults
        // for the rows are decided inside those biz classes.
        List<CusCustomerContactApproval> customerContactList = BeanUtil.copyToList(customerContactBiz.assembleCustomerContact(id, customerApprovalDTO.getCustomerContactDTOList(), true), CusCustomerContactApproval.class);
        List<CusCustomerPaymentInfoApproval> customerPaymentInfoList = BeanUtil.copyToList(customerPaymentInfoBiz.assembleCusCustomerPaymentInfos(id, customerApprovalDTO.getCustomerPaymentDTOList(), true), CusCustomerPaymentInfoApproval.class);

        List<CusCustomerAddressApproval> customerAddressList = BeanUtil.copyToList(cusCustomerAddressBiz.assembleCusCustomerAddress(id, customerApprovalDTO.getCustomerAddressDTOList(), true), CusCustomerAddressApproval.class);
        List<CusCustomerAddressSenderApproval> customerAddressSenderList = BeanUtil.copyToList(cusCustomerAddressSenderBiz.assembleCusCustomerAddress(id, customerApprovalDTO.getCustomerAddressSenderDTOList(), true), CusCustomerAddressSenderApproval.class);

        /** 补充信息 */
        CusCustomer customer = new CusCustomer();
        customer.setId(id);
        customer.setCustomerCode(cusCustomerApproval.getCustomerCode());
        customer.setCustomerName(cusCustomerApproval.getCustomerName());
        List<CusCustomerStoreApproval> customerStoreList = BeanUtil.copyToList(cusCustomerStoreBiz.assembleConvertCustomerStore(customerApprovalDTO.getCustomerStoreDTOList(), customer, true), CusCustomerStoreApproval.class);

        // Salesman ids to remove are computed before the new list is assembled, both against the
        // approval id, and the repository receives both lists in the same save.
        List<Long> removeCusSalesmanIds = cusCustomerSalesmanBiz.calcRemoveCusSalesmanIds(id, customerApprovalDTO.getCustomerSalesmanDTOList(), true);
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanBiz.assembleCustomerSalesman(id, customerApprovalDTO.getCustomerSalesmanDTOList(), true);
        // One repository call writes the header and every child list; the null after the header
        // and the four trailing nulls are arguments this path leaves empty.
        cusCustomerApprovalService.saveCustomerApproval(cusCustomerApproval, null, customerContactList,
                customerPaymentInfoList, customerStoreList, customerAddressList, customerAddressSenderList, cusCustomerSalesmen, removeCusSalesmanIds, isApprovalUpdate, null, null, null, null);
        // The log title follows the request's original id, not the reassigned local id, so inserts
        // and edits are logged under different titles.
        if (ObjectUtil.isNotNull(customerApprovalDTO.getId())) {
            BusinessLog businessLog = buildBusinessLog(cusCustomerApproval.getId(), "后台修改保存", "销货型客户审核信息修改");
            bizLogService.batchInsert(Collections.singletonList(businessLog));
        } else {
            BusinessLog businessLog = buildBusinessLog(cusCustomerApproval.getId(), "后台新增保存", "销货型客户审核信息新增");
            bizLogService.batchInsert(Collections.singletonList(businessLog));
        }
        return id;
    }


    /**
     * Validates a full approval request in a fixed order: header fields, purchase-mode and
     * traceless-delivery rules, store presence, uniqueness, account rules, then each child list.
     * Every local check is a hutool Assert, so the first failure throws IllegalArgumentException
     * carrying its message; checkApprovalBatch catches that into a per-bill error.
     */
    private void checkCustomerParam(CusCustomerApprovalDTO dto, boolean isBindUser) {
        Assert.notNull(dto, "客户信息不能为空");
        Assert.notBlank(dto.getCustomerCode(), "客户编码不能为空");
        Assert.notBlank(dto.getCustomerName(), "客户名称不能为空");
        Assert.notNull(dto.getCustomerType(), "客户类型不能为空");
        Assert.notNull(dto.getMdmDepartmentId(), "所属事业部不能为空");
        Assert.notNull(dto.getProvinceId(), "办公地区不能为空");
        Assert.notNull(dto.getCityId(), "办公地区不能为空");
        Assert.notBlank(dto.getAddress(), "办公详细地址不能为空");
        Assert.notBlank(dto.getSettleType(), "默认结算方式不能为空");
        Assert.notEmpty(dto.getPurchaseModeList(),"采购模式必选一个或以上");
        // Traceless delivery must be answered only when BATCH_PURCHASE is among the selected
        // modes; the notEmpty above guarantees the list is not null here.
        if(dto.getPurchaseModeList().contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())){
            Assert.isTrue(StringUtils.isNotBlank(dto.getIsTracelessDelivery()), "是否无痕发货不能为空");
        }
        Assert.notBlank(dto.getIsHasStore(), "是否有店铺不能为空");
        Assert.notBlank(dto.getInvoiceTitleDefaultRule(), "个人发票抬头默认规则不能为空");
        Assert.notBlank(dto.getInvoiceRemarkRule(), "发票备注规则不能为空");

        /** 如果是否无痕发货时：是，发货信息记录，必须有一条默认发货 */
        if (StringUtils.equals(dto.getIsTracelessDelivery(), YesOrNoEnum.YES.getCode())) {
            Assert.notEmpty(dto.getCustomerAddressSenderDTOList(), "是否无痕发货为“是”时，发货信息记录必须有一条默认发货记录");
            boolean isHasDefaultAddressSender = dto.getCustomerAddressSenderDTOList().stream().anyMatch(a -> YesOrNoConstant.YES.equals(a.getIsDefault()));
            Assert.isTrue(isHasDefaultAddressSender, "是否无痕发货为“是”时，发货信息记录必须有一条默认发货记录");
        }

        /** 当是否有店铺=是时，客户的店铺记录>=1，客户的店铺记录才是必填的。 */
        Assert.isFalse(StringUtils.equals(dto.getIsHasStore(), YesOrNoEnum.YES.getCode()) && CollUtil.isEmpty(dto.getCustomerStoreDTOList()), "是否有店铺=“是”时，店铺信息记录必须>=1条");

        cusCustomerBiz.customerUniqueCheck(dto);

        // Unbound approvals need an account name; the phone is optional but, when present, must
        // match the pattern and must not belong to any system-center user or any other passed
        // approval.
        if (!isBindUser) {
            Assert.notBlank(dto.getCustomerAccountName(), "客户登录账号不能为空");
            if (StringUtils.isNotBlank(dto.getCustomerAccountPhone())) {
                // matches() requires the whole phone to fit one alternative: an 11-digit number
                // starting with 1, a 3-digit area code with 8 digits, or a 4-digit code with 7 or
                // 8 digits. The area-code forms allow an extension of up to 4 digits. A 400 number
                // with 3 and 4 digit groups may carry a short suffix. For example 010-12345678-123
                // passes and 12345 does not.
                Pattern phoneCompile = Pattern.compile("^([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|" +
                        "(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$");
                Assert.isTrue(phoneCompile.matcher(dto.getCustomerAccountPhone()).matches(), "账号绑定手机号格式错误");
            }
            // Any returned user whose name equals the account name, or whose phone equals the
            // account phone, rejects the request with the matching message.
            List<UserVO> userVOS = scAdapter.getUsersByUserNameOrPhone(dto.getCustomerAccountName(), dto.getCustomerAccountPhone());
            if (CollUtil.isNotEmpty(userVOS)) {
                userVOS.forEach(userVO -> {
                    Assert.isFalse(StringUtils.equals(userVO.getUserName(), dto.getCustomerAccountName()), "客户登录账号已存在");
                    Assert.isFalse(StringUtils.equals(userVO.getPhone(), dto.getCustomerAccountPhone()), "账号绑定手机已存在");
                });
            }

            // Passed approvals other than this one (notInId) are searched by account name and by
            // the phone AES-encrypted with the configured key.
            CustomerDTO queryUserInfoUniqueDTO = new CustomerDTO();
            queryUserInfoUniqueDTO.setNotInId(dto.getId());
            queryUserInfoUniqueDTO.setCustomerAccountName(dto.getCustomerAccountName());
            queryUserInfoUniqueDTO.setCustomerAccountPhone(AesUtil.encryptMysql(dto.getCustomerAccountPhone(), propertyConfig.getEncrypterKey()));
            queryUserInfoUniqueDTO.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
            List<CusCustomerApproval> queryUserInfoUniqueList = cusCustomerApprovalService.checkCustomerUserInfoUnique(queryUserInfoUniqueDTO);
            if (CollUtil.isNotEmpty(queryUserInfoUniqueList)) {
                queryUserInfoUniqueList.forEach(cusCustomerApproval -> {
                    Assert.isFalse(StringUtils.equals(cusCustomerApproval.getCustomerAccountName(), dto.getCustomerAccountName()), "客户登录账号已存在");
                    Assert.isFalse(StringUtils.equals(cusCustomerApproval.getCustomerAccountPhone(), dto.getCustomerAccountPhone()), "账号绑定手机已存在");
                });
            }
        } else {
            // A bound approval skips the account checks; instead the bound user must not already
            // be linked to a customer.
            UserVO userVO = scAdapter.selectUserById(dto.getUserId());
            Assert.isNull(userVO.getCustomerId(), "该审批单关联的客户账号已经存在绑定的客户");
        }

        // Child lists are checked last, each by its own biz class; address checks also get this
        // approval's id, department and role through checkAddressDTO.
        customerContactBiz.checkCustomerContactParams(dto.getCustomerContactDTOList());
        customerPaymentInfoBiz.checkCustomerPaymentParams(dto.getCustomerPaymentDTOList(), null, null);
        CustomerDTO checkAddressDTO = new CustomerDTO();
        checkAddressDTO.setId(dto.getId());
        checkAddressDTO.setMdmDepartmentId(dto.getMdmDepartmentId());
        checkAddressDTO.setMdmDepartmentName(dto.getMdmDepartmentName());
        checkAddressDTO.setCustomerRole(dto.getCustomerRole());
        cusCustomerAddressBiz.checkAddressParams(dto.getCustomerAddressDTOList(), checkAddressDTO, true);

        cusCustomerAddressSenderBiz.checkAddressParams(dto.getCustomerAddressSenderDTOList());
        // Store rows are validated only when present and isHasStore is YES, matching the presence
        // rule above.
        if (CollUtil.isNotEmpty(dto.getCustomerStoreDTOList()) && StringUtils.equals(dto.getIsHasStore(), YesOrNoEnum.YES.getCode())) {
            /* 校验客户的店铺记录 */
            cusCustomerStoreBiz.baseCheckCustomerStoreParam(dto.getCustomerStoreDTOList());
        }
        // Salesman rows are checked against the department and role carried on the request.
        cusCustomerSalesmanBiz.checkCustomerSalesman(dto.getCustomerSalesmanDTOList(), dto.getMdmDepartmentId(), dto.getCustomerRole());
    }


    /**
     * Self-registration for the logged-in mall user: validates the form, builds a WAIT_APPROVAL
     * approval bound to that user, optionally with one store and a contact derived from it, and
     * returns the new id. Account name and phone come from the login, not from the form.
     */
    public Long saveCustomerApprovalByCusRegister(CusCustomerRegisterDTO cusCustomerRegisterDTO) {
        LoginUserInfo currentLoginUserInfo = this.gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败");
        // A user already linked to a customer is turned away with a message matching the login
        // source; other login sources fall through to checkCustomerRegisterParam, which rejects
        // them.
        UserVO userVO = this.scAdapter.selectUserById(currentLoginUserInfo.getUserId());
        if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall)) {
            log.info("PC端已绑定客户的账号尝试访问客户注册接口，账号:【{}】", currentLoginUserInfo.getUserName());
            Assert.isNull(userVO.getCustomerId(), "您的账号已绑定客户信息，请尝试【刷新页面后重新登录】");
        } else if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp)) {
            log.info("小程序端已绑定客户的账号尝试访问客户注册接口，账号:【{}】", currentLoginUserInfo.getUserName());
            Assert.isNull(userVO.getCustomerId(), "您的账号已绑定客户信息，请尝试【删除小程序后重新登录】");
        }
        checkCustomerRegisterParam(cusCustomerRegisterDTO, currentLoginUserInfo);
        CusCustomerApproval cusCustomerApproval = new CusCustomerApproval();
        // This name is replaced at the type check below: company registrations keep the company
        // name, others use the login user name.
        cusCustomerApproval.setCustomerName(cusCustomerRegisterDTO.getCompanyName());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerApproval);
        // Audit user names are overwritten with the login user name after the audit fields are
        // filled, so the order of these calls matters.
        cusCustomerApproval.setCreateUserName(currentLoginUserInfo.getUserName());
        cusCustomerApproval.setUpdateUserName(currentLoginUserInfo.getUserName());
        // Same sequence key and bill-number rule as the back-office path.
        Long id = idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerApproval.class.getSimpleName()));
        cusCustomerApproval.setId(id);
        cusCustomerApproval.setBillNo(acquireBillNoUtil.getBillNo("customerApprovalBillNo", "KHXZ", "yyyyMM"));
        cusCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
        cusCustomerApproval.setApplyType(CustomerApplyTypeEnum.ADD_APPLY.getCode());
        cusCustomerApproval.setCustomerSource(CustomerSourceEnum.CUSTOMER_REGISTER.getCode());
        cusCustomerApproval.setCustomerRole(CustomerRoleEnum.SALES_TYPE.getCode());
        cusCustomerApproval.setCustomerType(cusCustomerRegisterDTO.getCustomerType());
        cusCustomerApproval.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(cusCustomerRegisterDTO.getPurchaseModeList()));
        cusCustomerApproval.setCustomerCategory(CustomerPurchaseModeEnum.transferPurchaseModeToCustomerCategory(cusCustomerRegisterDTO.getPurchaseModeList()));

        cusCustomerApproval.setCity(cusCustomerRegisterDTO.getCity());
        cusCustomerApproval.setCityId(cusCustomerRegisterDTO.getCityId());
        cusCustomerApproval.setProvince(cusCustomerRegisterDTO.getProvince());
        cusCustomerApproval.setProvinceId(cusCustomerRegisterDTO.getProvinceId());
        cusCustomerApproval.setAddress(cusCustomerRegisterDTO.getAddress());

        // Source platform follows the login source; the earlier validation lets only these two
        // sources reach this point.
        if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall)) {
            cusCustomerApproval.setCustomerSourcePlatform(CustomerSourcePlatformEnum.PC.getCode());
        } else if (ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp)) {
            cusCustomerApproval.setCustomerSourcePlatform(CustomerSourcePlatformEnum.MINI_APP.getCode());
        }
        // The approval is bound to the current user at creation, so later back-office edits treat
        // it as bound (isBindUser) and keep this account.
        cusCustomerApproval.setUserId(currentLoginUserInfo.getUserId());
        cusCustomerApproval.setCustomerAccountPhone(currentLoginUserInfo.getPhoneNumber());
        cusCustomerApproval.setCustomerAccountName(currentLoginUserInfo.getUserName());
        if (ObjectUtil.equals(cusCustomerRegisterDTO.getCustomerType(), CustomerTypeEnum.COMPANY.getCode())) {
            cusCustomerApproval.setCustomerName(cusCustomerRegisterDTO.getCompanyName());
        } else {
            cusCustomerApproval.setCustomerName(currentLoginUserInfo.getUserName());
        }
        // Hashes are computed after the login phone and office address are set, so both get hash
        // columns.
        customerEncrypted(cusCustomerApproval);

        cusCustomerApproval.setIsHasStore(cusCustomerRegisterDTO.getIsHasStore());
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = new ArrayList<>();

        List<CusCustomerContactApproval> cusCustomerContactApprovals = new ArrayList<>();
        if (StringUtils.equals(cusCustomerRegisterDTO.getIsHasStore(), YesOrNoEnum.YES.getCode())) {
            // With a store, the single store from the form is assembled against the new approval
            // id and its manager phone is forced to the login phone. Channel name and code come
            // from the MDM platform for channelId. A contact row is then derived from the store
            // manager fields and marked non-default.
            String phone = currentLoginUserInfo.getPhoneNumber();
            CustomerStoreDTO customerStoreDTO = cusCustomerRegisterDTO.getCustomerStore();
            CusCustomer customer = new CusCustomer();
            customer.setCustomerName(cusCustomerApproval.getCustomerName());
            customer.setId(id);
            cusCustomerStoreApprovals = BeanUtil.copyToList(cusCustomerStoreBiz.assembleConvertCustomerStore(Collections.singletonList(customerStoreDTO), customer, true), CusCustomerStoreApproval.class);

            CusCustomerStoreApproval cusCustomerStoreApproval = cusCustomerStoreApprovals.get(0);
            cusCustomerStoreApproval.setManagerPhone(phone);
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(customerStoreDTO.getChannelId());

            cusCustomerStoreApproval.setChannel(mdmPlatformVO.getName());
            cusCustomerStoreApproval.setChannelCode(mdmPlatformVO.getCode());
            CusCustomerContactApproval cusCustomerContactApproval = new CusCustomerContactApproval();
            // The contact id comes from the class-based sequence, unlike the approval id above,
            // which uses the name form.
            cusCustomerContactApproval.setId(idSequence.generateId(CusCustomerContactApproval.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerContactApproval);
            cusCustomerContactApproval.setCusCustomerId(id);
            cusCustomerContactApproval.setContactPhone(phone);
            // The contact hash uses the same StringUtil conversion as the approval's phone hash.
            cusCustomerContactApproval.setContactHashPhone(StringUtil.bytesToHexString(phone.getBytes()));
            cusCustomerContactApproval.setContactName(cusCustomerStoreApproval.getStoreManager());
            cusCustomerContactApproval.setWechatNo(cusCustomerStoreApproval.getManagerWechat());
            cusCustomerContactApproval.setEmail(cusCustomerStoreApproval.getManagerEmail());
            cusCustomerContactApproval.setPosition(cusCustomerStoreApproval.getManagerPosition());
            cusCustomerContactApproval.setIsDefault(YesOrNoConstant.NO);
            cusCustomerContactApprovals.add(cusCustomerContactApproval);
        }

        // Payments, addresses, senders and salesmen are saved as empty lists, and isApprovalUpdate
        // is false so the repository handles this as a new approval.
        cusCustomerApprovalService.saveCustomerApproval(cusCustomerApproval, null, cusCustomerContactApprovals, Collections.emptyList(),
                cusCustomerStoreApprovals, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), false, null, null, null, null);

        // Registration writes an InnerLog entry, while the back-office save writes BusinessLog
        // rows.
        InnerLog.addLog(cusCustomerApproval.getId(), "客户注册新增保存", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "销货型客户审核信息新增");
        return id;
    }

    /**
     * Preconditions for self-registration: one approval per user, only the two mall login sources,
     * and required form fields; when a store is declared, its name, channel, manager and identity
     * are required too.
     */
    private void checkCustomerRegisterParam(CusCustomerRegisterDTO dto, LoginUserInfo currentLoginUserInfo) {
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        Assert.notNull(dto, "客户信息不能为空");

        long userId = currentLoginUserInfo.getUserId();
        // Any existing approval for this user blocks a second registration, whatever its status.
        CusCustomerApproval cusCustomerApproval = this.cusCustomerApprovalService.queryCustomerApprovalByUserId(userId);
        Assert.isNull(cusCustomerApproval, "注册信息已存在，无需重复提交");
        Assert.isTrue(ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall) || ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp), "仅有接单小程序/接单PC平台才允许通过此接口注册!");
        Assert.notNull(dto.getCustomerType(), "客户类型不能为空");
        Assert.notNull(dto.getProvinceId(), "办公地区不能为空");
        Assert.notNull(dto.getCityId(), "办公地区不能为空");
        Assert.notBlank(dto.getAddress(), "办公详细地址不能为空");

        Assert.notBlank(dto.getIsHasStore(), "是否有店铺不能为空");
        Assert.notEmpty(dto.getPurchaseModeList(),"采购模式不能为空");
        if (ObjectUtil.equals(dto.getCustomerType(), CustomerTypeEnum.COMPANY.getCode())) {
            Assert.isTrue(StringUtils.isNotBlank(dto.getCompanyName()), "企业名称不能为空");
        }

        if (StringUtils.equals(dto.getIsHasStore(), YesOrNoEnum.YES.getCode())) {
            CustomerStoreDTO customerStoreDTO = dto.getCustomerStore();
            Assert.notNull(customerStoreDTO, "店铺信息不能为空");
            Assert.notBlank(customerStoreDTO.getStoreName(), "店铺名称不能为空");
            Assert.notBlank(customerStoreDTO.getChannelType(), "渠道类型不能为空");
            Assert.notNull(customerStoreDTO.getChannelId(), "店铺渠道不能为空");
            Assert.notBlank(customerStoreDTO.getStoreManager(), "联系人不能为空");
            Assert.notNull(customerStoreDTO.getManagerPosition(), "身份不能为空");
            // The channel type only chooses the message; both branches require urlOrAddress.
            if (StringUtils.equals(customerStoreDTO.getChannelType(), StoreChannelTypeEnum.ONLINE.getCode())) {
                Assert.notNull(customerStoreDTO.getUrlOrAddress(), "店铺链接地址不能为空");
            } else {
                Assert.notNull(customerStoreDTO.getUrlOrAddress(), "店铺实体地址不能为空");
            }

            // 邮箱允许为空
            Pattern emailCompile = Pattern.compile("^(^$)|\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
            Assert.isTrue(emailCompile.matcher(StringUtils.defaultString(customerStoreDTO.getManagerEmail())).matches(), "邮箱格式不正确");
        }

    }

    /**
     * 加密
     *
     * @param customer
     */
    public void customerEncrypted(CusCustomerApproval customer) {
        // Only non-blank values get a hash, stored as StringUtil.bytesToHexString of the platform
        // default-charset bytes; hashEncryptSearch applies the same conversion to search input so
        // equality lookups on the hash columns line up.
        if (StringUtil.isNotBlank(customer.getCustomerAccountPhone())) {
            customer.setCustomerAccountHashPhone(StringUtil.bytesToHexString(customer.getCustomerAccountPhone().getBytes()));
        }
        if (StringUtils.isNotBlank(customer.getAddress())) {
            customer.setHashAddress(StringUtil.bytesToHexString(customer.getAddress().getBytes()));
        }
    }


    /**
     * Saves the approval and submits it to OA in one call. check turns any submission exception
     * into error messages instead of throwing, so a failed submission returns errors while the
     * save stays in place.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<CusBasicsBatchVO> saveAndCheckCustomerApproval(CusCustomerApprovalDTO customerApprovalDTO) {
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        Long id = saveCustomerApproval(customerApprovalDTO);
        /* 校验 */
        customerApprovalDTO.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(customerApprovalDTO.getPurchaseModeList()));
        customerApprovalDTO.setId(id);
        // The status is re-read from the table, and an approval that is approving or passed stops
        // here with an error response.
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(Arrays.asList(id));
        Assert.notEmpty(cusCustomerApprovals, "当前销货型客户审批信息不存在");
        ApiResponse<CusBasicsBatchVO> response = checkStatus(cusCustomerApprovals, errorMessageList);
        if (ObjectUtil.isNotNull(response)) {
            return response;
        }

        // The request DTO itself is submitted, so the Excel sheet shows the request's values;
        // fields excluded from the copy, such as customerSource, appear as the request sent them.
        List<CusBasicsBatchVO.ErrorMessage> errorMessages = check(Arrays.asList(customerApprovalDTO), customerApprovalDTO.getMdmSalesmanId(), customerApprovalDTO.getDingDingDeptId());
        if (CollUtil.isEmpty(errorMessages)) {
            CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
            cusBasicsBatchVO.setId(id);
            return ApiResponse.success(cusBasicsBatchVO);
        }

        // Errors are labelled with the approval number and counted against their own total.
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessages, "审批编号", errorMessages.size());
    }

    /**
     * Batch submit in three stages. Every approval is rebuilt from the tables and fully validated,
     * and any failure returns before anything is sent. Statuses are checked next. Approvals are
     * then grouped by department and each group is submitted as one OA workflow on the task pool;
     * the caller waits for every group and reports the union of their errors.
     */
    public ApiResponse<CusBasicsBatchVO> checkApprovalBatch(List<Long> ids, Long mdmSalesmanId, String dingDingDeptId) {
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(ids);
        Assert.notEmpty(cusCustomerApprovals, "当前销货型客户审批信息不存在");
        List<CusCustomerApprovalDTO> dto = getDTO(ids, cusCustomerApprovals);
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (CusCustomerApprovalDTO customerApprovalDTO : dto) {
            // checkCustomerParam needs the mode list, so it is rebuilt from the stored combined
            // code.
            customerApprovalDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customerApprovalDTO.getPurchaseMode()));
            // An approval with a stored userId is validated as bound, skipping the account-name
            // and phone checks.
            boolean isBindUser = ObjectUtil.isNotNull(customerApprovalDTO.getUserId());
            try {
                /**校验事业部是否必须关联业务员品牌*/
               boolean deptMustHasCusSalesman = sysParamBiz.isDeptMustHasCusSalesman(customerApprovalDTO.getMdmDepartmentId(), customerApprovalDTO.getCustomerRole());
                if (deptMustHasCusSalesman) {
                    Assert.notEmpty(customerApprovalDTO.getCustomerSalesmanDTOList(), "至少关联一条业务员品牌记录!");
                }

                checkCustomerParam(customerApprovalDTO, isBindUser);
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setMessage(e.getMessage());
                errorMessage.setBillNo(customerApprovalDTO.getBillNo());
                errorMessage.setId(customerApprovalDTO.getId());
                errorMessageList.add(errorMessage);
            }
        }

        if (CollUtil.isNotEmpty(errorMessageList)) {
            return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", errorMessageList.size());
        }
        /* 校验 */
        ApiResponse<CusBasicsBatchVO> response = checkStatus(cusCustomerApprovals, errorMessageList);
        if (ObjectUtil.isNotNull(response)) {
            return response;
        }
        List<Future<List<CusBasicsBatchVO.ErrorMessage>>> futures = new ArrayList<>();
        // groupingBy does not accept null keys, but stage one already asserted a department on
        // every approval, so only approvals with a department reach here.
        Map<Long, List<CusCustomerApprovalDTO>> collect = dto.stream().collect(Collectors.groupingBy(CusCustomerApprovalDTO::getMdmDepartmentId));

        for (Map.Entry<Long, List<CusCustomerApprovalDTO>> longListEntry : collect.entrySet()) {
            List<CusCustomerApprovalDTO> customerApprovalDTOS = longListEntry.getValue();
            // Each group gets one task, so one OA workflow and one Excel sheet cover all approvals
            // of a department, and a failure marks every approval in that group.
            Callable<List<CusBasicsBatchVO.ErrorMessage>> callable = () -> check(customerApprovalDTOS, mdmSalesmanId, dingDingDeptId);
            Future<List<CusBasicsBatchVO.ErrorMessage>> future = commonPoolTaskExecutor.submit(callable);
            futures.add(future);
        }

        futures.forEach(future -> {
            try {
                // get blocks until the task finishes. An interrupt restores the thread's flag and
                // an execution failure is only printed; in both cases that group adds no error to
                // the list.
                List<CusBasicsBatchVO.ErrorMessage> errorMessages = future.get();
                if (ObjectUtil.isNotNull(errorMessages)) {
                    errorMessageList.addAll(errorMessages);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        });

        // The total is the number of approvals loaded, not the number of ids passed.
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", cusCustomerApprovals.size());
    }

    /**
     * Loads each child table for all ids in one query, groups rows by parent approval id and
     * assembles one DTO per approval in the order of cusCustomerApprovals. Child approval rows
     * keep the approval id in cusCustomerId; salesman rows keep it in cusApprovalId.
     */
    private List<CusCustomerApprovalDTO> getDTO(List<Long> ids, List<CusCustomerApproval> cusCustomerApprovals) {
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = customerStoreApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals = customerPaymentInfoApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        List<CusCustomerContactApproval> cusCustomerContactApprovals = customerContactApprovalService.listByCustomerApprovalIds(ids);
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        List<CusCustomerAddressSenderApproval> cusCustomerAddressSenderApprovals = customerAddressSenderApprovalService.listByCustomerApprovalIds(ids);
        List<CusCustomerSalesman> customerSalesmanList = cusCustomerSalesmanService.querySalesmanByCusApprIds(ids);

        List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList = new ArrayList<>();
        Map<Long, List<CusCustomerStoreApproval>> storeApprovalMap = cusCustomerStoreApprovals.stream().collect(Collectors.groupingBy(CusCustomerStore::getCusCustomerId));
        Map<Long, List<CusCustomerPaymentInfoApproval>> paymentInfoApprovalMap = cusCustomerPaymentInfoApprovals.stream().collect(Collectors.groupingBy(CusCustomerPaymentInfoApproval::getCusCustomerId));
        Map<Long, List<CusCustomerContactApproval>> customerContactApprovalMap = cusCustomerContactApprovals.stream().collect(Collectors.groupingBy(CusCustomerContactApproval::getCusCustomerId));
        Map<Long, List<CusCustomerAddressApproval>> customerAddressApprovalMap = cusCustomerAddressApprovals.stream().collect(Collectors.groupingBy(CusCustomerAddressApproval::getCusCustomerId));
        Map<Long, List<CusCustomerAddressSenderApproval>> customerAddressSenderApprovalMap = cusCustomerAddressSenderApprovals.stream().collect(Collectors.groupingBy(CusCustomerAddressSenderApproval::getCusCustomerId));
        Map<Long, List<CusCustomerSalesman>> customerSalesmanApprovalMap = customerSalesmanList.stream().collect(Collectors.groupingBy(CusCustomerSalesman::getCusApprovalId));


        for (CusCustomerApproval cusCustomerApproval : cusCustomerApprovals) {
            CusCustomerApprovalDTO customerApprovalDTO = assemble(storeApprovalMap, paymentInfoApprovalMap, customerContactApprovalMap, customerAddressApprovalMap, customerAddressSenderApprovalMap, customerSalesmanApprovalMap, cusCustomerApproval);
            cusCustomerApprovalDTOList.add(customerApprovalDTO);
        }
        return cusCustomerApprovalDTOList;
    }

    /**
     * Runs submit for a group and returns an empty list on success; on any exception every
     * approval in the group gets one error carrying that exception's message, its bill number and
     * id.
     */
    public List<CusBasicsBatchVO.ErrorMessage> check(List<CusCustomerApprovalDTO> approvalDTOS, Long mdmSalesmanId, String dingDingDeptId) {
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        try {
            submit(approvalDTOS, mdmSalesmanId, dingDingDeptId);
        } catch (Exception e) {
            for (CusCustomerApprovalDTO customerApprovalDTO : approvalDTOS) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setMessage(e.getMessage());
                errorMessage.setBillNo(customerApprovalDTO.getBillNo());
                errorMessage.setId(customerApprovalDTO.getId());
                errorMessageList.add(errorMessage);
            }
        }
        return errorMessageList;
    }


    /**
     * Adds an error for each approval already approving or passed to the caller's list and returns
     * a batch response; it returns null when all may be submitted, which callers take as the
     * go-ahead.
     */
    private ApiResponse<CusBasicsBatchVO> checkStatus(List<CusCustomerApproval> cusCustomerApprovals, List<CusBasicsBatchVO.ErrorMessage> errorMessageList) {
        List<CusCustomerApproval> inconformityList = cusCustomerApprovals.stream().filter(cusCustomerApproval1 ->
                StringUtil.equals(cusCustomerApproval1.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVING.getCode())
                        || StringUtil.equals(cusCustomerApproval1.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(inconformityList)) {
            List<Long> errorIds = inconformityList.stream().map(BaseDo::getId).collect(Collectors.toList());
            for (CusCustomerApproval cusCustomerApproval : inconformityList) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setMessage("审核状态为“未审核/审核驳回”时，可执行此操作");
                errorMessage.setBillNo(cusCustomerApproval.getBillNo());
                errorMessage.setId(cusCustomerApproval.getId());
                errorMessageList.add(errorMessage);
            }
            return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", errorIds.size());
        }
        return null;
    }


    /**
     * Submits one group. The first approval supplies role and department for the form, and the MDM
     * salesman gives the submitter name and phone. createWorkFlow returns the OA id, and only then
     * are all ids moved to approving under that id, with a business log written for each.
     */
    private void submit(List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList, Long mdmSalesmanId, String dingDingDeptId) throws Exception {
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "当前登录人不存在");

        /** 提交OA逻辑 */
        CustomerApprovalFormDTO submitOaDTO = new CustomerApprovalFormDTO();
        Assert.notEmpty(cusCustomerApprovalDTOList, "销货型客户审批单不存在！");
        CusCustomerApprovalDTO customerApprovalDTO = cusCustomerApprovalDTOList.get(0);

        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setId(mdmSalesmanId);
        // The salesman is fetched by the id the caller chose, not from the approvals' own salesman
        // rows.
        SalesmanVO salesmanVO = mdmAdapter.selectSalesmanDetail(salesmanDTO);

        submitOaDTO.setCustomerRole(CustomerRoleEnum.getDescByCode(customerApprovalDTO.getCustomerRole()));
        submitOaDTO.setMdmDepartmentName(customerApprovalDTO.getMdmDepartmentName());
        submitOaDTO.setSubmitPhone(salesmanVO.getPhone());
        submitOaDTO.setSubmitName(salesmanVO.getName());
        submitOaDTO.setDingDingDeptId(dingDingDeptId);
        String oaId;
        try {
            // Any failure building or opening the workflow is rethrown as a checked Exception, so
            // check reports it for the whole group and no status is changed.
            oaId = createWorkFlow(submitOaDTO, cusCustomerApprovalDTOList, userInfo);
        } catch (Exception e) {
            log.error("ErrorBiz:提交oa失败" + e);
            throw new Exception("提交oa失败：" + e);
        }

        List<Long> ids = cusCustomerApprovalDTOList.stream().map(CusCustomerApprovalDTO::getId).collect(Collectors.toList());
        cusCustomerApprovalService.changeStatusToApproving(ids, oaId, userInfo);
        List<BusinessLog> businessLogList = new ArrayList<>();
        for (Long id : ids) {
            BusinessLog businessLog = buildBusinessLog(id, "后台新增提交", "销货型客户审核信息新增提交");
            businessLogList.add(businessLog);
        }
        bizLogService.batchInsert(businessLogList);
    }

    /**
     * 创建工作流
     *
     * @param customerApprovalFormDTO
     * @param cusCustomerApprovalDTOList
     * @param userInfo
     * @return java.lang.String
     */
    private String createWorkFlow(CustomerApprovalFormDTO customerApprovalFormDTO, List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList, LoginUserInfo userInfo) {
        String templateType = "CUSTOMER_ADD_APPROVAL";
        JSONObject oaFormJSONObj = new JSONObject();
        // 获取excel文件路径
        String excelPath = uploadFile(customerApprovalFormDTO, cusCustomerApprovalDTOList, userInfo.getUserName(), oaFormJSONObj);

        oaFormJSONObj.put("customerRole", customerApprovalFormDTO.getCustomerRole());
        oaFormJSONObj.put("departmentName", customerApprovalFormDTO.getMdmDepartmentName());
        oaFormJSONObj.put("submitUser", customerApprovalFormDTO.getSubmitName());
        // excelPath is the location returned by fileUploadUtil for the uploaded sheet.
        oaFormJSONObj.put("excelPath", excelPath);
        oaFormJSONObj.put("phoneNumber", customerApprovalFormDTO.getSubmitPhone());

        if (StringUtils.isNotEmpty(customerApprovalFormDTO.getDingDingDeptId())) {
            oaFormJSONObj.put("dingDingDeptId", customerApprovalFormDTO.getDingDingDeptId());
        }

        // Spring's Assert is used here; like the hutool checks it raises IllegalArgumentException.
        org.springframework.util.Assert.isTrue(ObjectUtil.isNotNull(userInfo.getPhoneNumber()), "用户钉钉电话不能为空");
        return oaAdapter.createNewWorkFlowV2(oaFormJSONObj.toJSONString(), templateType);
    }

    /**
     * 上传文件
     *
     * @param customerApprovalFormDTO
     * @param cusCustomerApprovalDTOList
     * @param userName
     * @param oaFormJSONObj
     * @return java.lang.String
     */
    private String uploadFile(CustomerApprovalFormDTO customerApprovalFormDTO, List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList, String userName, JSONObject oaFormJSONObj) {
        // The local path is the upload dir plus "Sheet-" and a timestamp in yyyyMMddHHmmssSSS
        // form; the upload goes under cus/ with the user name's pinyin initials joined by "-".
        String filePath = templateConfig.getUploadDir() + "Sheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(customerApprovalFormDTO, cusCustomerApprovalDTOList, filePath, oaFormJSONObj);
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * 生成excel
     *
     * @param customerApprovalFormDTO
     * @param cusCustomerApprovalDTOList
     * @param filePath
     * @param oaFormJSONObj
     */
    private void generateExcelFile(CustomerApprovalFormDTO customerApprovalFormDTO, List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList, String filePath, JSONObject oaFormJSONObj) {
        // Details go out twice: as DTOs in the OA JSON and as string maps for the template.
        List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOList = getExcelList(cusCustomerApprovalDTOList);

        List<Map<String, String>> excelListMap = toListMap(customerApprovalFormDetailDTOList);
        Map<String, Object> map = new HashMap<>();
        map.put("customerRole", customerApprovalFormDTO.getCustomerRole());
        map.put("departmentName", customerApprovalFormDTO.getMdmDepartmentName());
        map.put("submitName", customerApprovalFormDTO.getSubmitName());
        map.put("details", excelListMap);
        try {
            oaFormJSONObj.put("details", customerApprovalFormDetailDTOList);
            String sourceFileName = templateConfig.getCustomerApprovalTemplate();
            // 下载源模板文件
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            //生成文件覆盖原模板文件
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, map);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                workbook.write(fos);
            }

        } catch (Exception e) {
            // Exceptions here are logged and not rethrown to uploadFile.
            log.error("OA提交生成订单商品Excel表格出错", e);
        }

    }

    /**
     * Each detail DTO becomes a String map through a fastjson round trip, giving the template its
     * placeholder values; fastjson leaves null fields out by default, so those keys are absent
     * from the map.
     */
    private List<Map<String, String>> toListMap(List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOList) {
        List<Map<String, String>> result = new ArrayList<>();
        for (CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO : customerApprovalFormDetailDTOList) {
            Map<String, String> map = JSONObject.parseObject(
                    JSONObject
                            .toJSONString(customerApprovalFormDetailDTO),
                    new TypeReference<Map<String, String>>() {
                    }
            );
            result.add(map);
        }
        return result;
    }


    /**
     * Builds the sheet rows: per approval, one row per address or per contact, whichever branch
     * findMaxValue selects, with the i-th address paired to the i-th contact. Only the first row
     * of an approval carries the customer header fields (flag). When the chosen list is empty, a
     * single header row is written.
     */
    private List<CustomerApprovalFormDetailDTO> getExcelList(List<CusCustomerApprovalDTO> cusCustomerApprovalDTOList) {
        List<CustomerApprovalFormDetailDTO> customerApprovalFormDetailDTOList = new ArrayList<>();
        for (CusCustomerApprovalDTO customerApprovalDTO : cusCustomerApprovalDTOList) {
            boolean flag = true;
            List<CustomerPaymentDTO> customerPaymentDTOList = customerApprovalDTO.getCustomerPaymentDTOList();
            List<CustomerStoreDTO> customerStoreDTOList = customerApprovalDTO.getCustomerStoreDTOList();
            List<CustomerAddressDTO> addressDTOList = customerApprovalDTO.getCustomerAddressDTOList();
            List<CustomerSalesmanDTO> salesmanDTOList = customerApprovalDTO.getCustomerSalesmanDTOList();
            List<CustomerContactDTO> customerContactDTOList = customerApprovalDTO.getCustomerContactDTOList();

            // Payment, store and salesman counts stay 0. The address branch is taken when addresses
            // are the longest list (first in the map's order on ties); any other key takes the
            // contact branch.
            Integer paymentSize = 0;
            Integer storeSize = 0;
            Integer addressSize = 0;
            Integer salesmanSize = 0;
            Integer contactSize = 0;


            if (CollUtil.isNotEmpty(addressDTOList)) {
                addressSize = addressDTOList.size();
            }
            if (CollUtil.isNotEmpty(customerContactDTOList)) {
                contactSize = customerContactDTOList.size();
            }
            Map<String, Integer> maxSizeMap = Maps.of(PAYMENT, paymentSize, STORE, storeSize, CUSTOMER_ADDRESS, addressSize, SALESMAN, salesmanSize, CONTACT,
                    contactSize);
            String maxKey = findMaxValue(maxSizeMap);
            if (StringUtils.equals(CUSTOMER_ADDRESS, maxKey)) {
                if (CollUtil.isNotEmpty(addressDTOList)) {
                    for (int i = 0; i < addressDTOList.size(); i++) {
                        CustomerAddressDTO customerAddressDTO = addressDTOList.get(i);
                        CustomerPaymentDTO customerPaymentDTO = null;
                        CustomerStoreDTO customerStoreDTO = null;
                        CustomerSalesmanDTO salesmanDTO = null;
                        CustomerContactDTO customerContactDTO = null;
                        // contactSize counts down as i counts up, so a contact is taken only while
                        // i is below the original contact count. Example: 3 addresses and 2
                        // contacts give rows (a0,c0), (a1,c1), (a2, no contact).
                        if (contactSize > 0) {
                            customerContactDTO = customerContactDTOList.get(i);
                            contactSize--;
                        }

                        CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = new CustomerApprovalFormDetailDTO();
                        if (flag) {
                            getCustomerApprovalExcelMap(customerApprovalDTO, customerApprovalFormDetailDTO, salesmanDTOList);
                            flag = false;
                        }

                        getChildEexleMap(customerPaymentDTO, customerStoreDTO, customerAddressDTO, customerContactDTO, salesmanDTO, customerApprovalFormDetailDTO);
                        customerApprovalFormDetailDTOList.add(customerApprovalFormDetailDTO);
                    }
                } else {
                    CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = new CustomerApprovalFormDetailDTO();
                    getCustomerApprovalExcelMap(customerApprovalDTO, customerApprovalFormDetailDTO, salesmanDTOList);
                    customerApprovalFormDetailDTOList.add(customerApprovalFormDetailDTO);

                }

            } else {
                if (CollUtil.isNotEmpty(customerContactDTOList)) {
                    for (int i = 0; i < customerContactDTOList.size(); i++) {
                        CustomerContactDTO customerContactDTO = customerContactDTOList.get(i);
                        CustomerPaymentDTO customerPaymentDTO = null;
                        CustomerStoreDTO customerStoreDTO = null;
                        CustomerSalesmanDTO salesmanDTO = null;
                        CustomerAddressDTO customerAddressDTO = null;

                        // Same pairing the other way: 3 contacts and 2 addresses yield (c0,a0),
                        // (c1,a1), (c2, no address). With both lists empty, either branch writes
                        // one header row, so the result is the same.
                        if (addressSize > 0) {
                            customerAddressDTO = addressDTOList.get(i);
                            addressSize--;
                        }
                        CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = new CustomerApprovalFormDetailDTO();
                        if (flag) {
                            getCustomerApprovalExcelMap(customerApprovalDTO, customerApprovalFormDetailDTO, salesmanDTOList);
                            flag = false;
                        }
                        getChildEexleMap(customerPaymentDTO, customerStoreDTO, customerAddressDTO, customerContactDTO, salesmanDTO, customerApprovalFormDetailDTO);
                        customerApprovalFormDetailDTOList.add(customerApprovalFormDetailDTO);
                    }
                } else {
                    CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO = new CustomerApprovalFormDetailDTO();
                    getCustomerApprovalExcelMap(customerApprovalDTO, customerApprovalFormDetailDTO, salesmanDTOList);
                    customerApprovalFormDetailDTOList.add(customerApprovalFormDetailDTO);
                }


            }
        }
        return customerApprovalFormDetailDTOList;
    }

    /**
     * Strict greater-than keeps the first entry seen for the maximum; an empty map returns null,
     * which getExcelList treats as the contact branch.
     */
    public static String findMaxValue(Map<String, Integer> map) {
        int maxValue = Integer.MIN_VALUE;
        String maxKey = null;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (entry.getValue() > maxValue) {
                maxValue = entry.getValue();
                maxKey = entry.getKey();
            }
        }
        return maxKey;
    }

    /**
     * Only the address and contact arguments are read; the payment, store and salesman arguments
     * are accepted but not used. The receive address is province, city, area and detail
     * concatenated.
     */
    private void getChildEexleMap(CustomerPaymentDTO customerPaymentDTO, CustomerStoreDTO customerStoreDTO, CustomerAddressDTO customerAddressDTO, CustomerContactDTO customerContactDTO, CustomerSalesmanDTO salesmanDTO, CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO) {
        // 收货地址
        if (ObjectUtil.isNotNull(customerAddressDTO)) {
            customerApprovalFormDetailDTO.setReceiverAddressType(CustomerAddressTypeEnum.getDescByCode(customerAddressDTO.getType()));
            customerApprovalFormDetailDTO.setReceiverName(customerAddressDTO.getReceiverName());
            customerApprovalFormDetailDTO.setReceiverPhone(customerAddressDTO.getReceiverPhone());
            customerApprovalFormDetailDTO.setDetailReceiveAddress(customerAddressDTO.getProvince() + customerAddressDTO.getCity() + customerAddressDTO.getArea() + customerAddressDTO.getAddress());
        }
        if (ObjectUtil.isNotNull(customerContactDTO)) {
            customerApprovalFormDetailDTO.setContactName(customerContactDTO.getContactName());
            customerApprovalFormDetailDTO.setContactPosition(CustomerContactPositionEnum.getDescByCode(customerContactDTO.getPosition()));
            customerApprovalFormDetailDTO.setContactPhone(customerContactDTO.getContactPhone());
        }

    }

    /**
     * Copies header fields to a detail row, turning codes into descriptions. Blank source,
     * platform, settle type and category codes are passed on as empty strings, and a null third
     * code becomes empty. Salesman names are de-duplicated in encounter order and comma-joined,
     * e.g. A, B, A gives A,B.
     */
    private void getCustomerApprovalExcelMap(CusCustomerApprovalDTO customerApprovalDTO, CustomerApprovalFormDetailDTO customerApprovalFormDetailDTO, List<CustomerSalesmanDTO> salesmanDTOList) {
        customerApprovalFormDetailDTO.setCustomerCode(customerApprovalDTO.getCustomerCode());
        customerApprovalFormDetailDTO.setCustomerName(customerApprovalDTO.getCustomerName());
        String customerSource = customerApprovalDTO.getCustomerSource();
        customerApprovalFormDetailDTO.setCustomerSource(CustomerSourceEnum.getDescByCode(StringUtil.isEmpty(customerSource) ? "" : customerSource));
        String customerSourcePlatform = customerApprovalDTO.getCustomerSourcePlatform();
        customerApprovalFormDetailDTO.setCustomerSourcePlatform(CustomerSourcePlatformEnum.getDescByCode(StringUtil.isEmpty(customerSourcePlatform) ? "" : customerSourcePlatform));
        Integer customerType = customerApprovalDTO.getCustomerType();
        customerApprovalFormDetailDTO.setCustomerType(CustomerTypeEnum.getDescByCode(ObjectUtil.isNull(customerType) ? null : customerType));
        customerApprovalFormDetailDTO.setAddress(customerApprovalDTO.getProvince() + customerApprovalDTO.getCity() + customerApprovalDTO.getAddress());
        String settleType = customerApprovalDTO.getSettleType();
        customerApprovalFormDetailDTO.setSettleType(SettleTypeEnum.getDescByCode(StringUtil.isEmpty(settleType) ? "" : settleType));
        customerApprovalFormDetailDTO.setPurchaseMode(CustomerPurchaseModeEnum.getDescByUniqueCode(customerApprovalDTO.getPurchaseMode()));
        String customerCategory = customerApprovalDTO.getCustomerCategory();
        customerApprovalFormDetailDTO.setCustomerCategory(CustomerCategoryEnum.getDescByCode(StringUtil.isEmpty(customerCategory) ? "" : customerCategory));
        customerApprovalFormDetailDTO.setCustomerAccountPhone(customerApprovalDTO.getCustomerAccountPhone());
        customerApprovalFormDetailDTO.setOrderMethod(CustomerOrderMethodEnum.getDescByCode(customerApprovalDTO.getOrderMethod()));
        customerApprovalFormDetailDTO.setDfOrderMethod(CustomerOrderMethodEnum.getDescByCode(customerApprovalDTO.getDfOrderMethod()));

        if (CollUtil.isNotEmpty(salesmanDTOList)) {
            List<String> salesmanNameList = salesmanDTOList.stream().map(CustomerSalesmanDTO::getMdmSalesmanName).distinct().collect(Collectors.toList());
            String salesmanNameStr = String.join(",", salesmanNameList);
            customerApprovalFormDetailDTO.setMdmSalesmanName(salesmanNameStr);
        }
        customerApprovalFormDetailDTO.setRelatedCustomerName(customerApprovalDTO.getRelatedCustomerName());
        customerApprovalFormDetailDTO.setThirdCustomerCode(StringUtils.defaultString(customerApprovalDTO.getThirdCustomerCode()));


    }


    /**
     * Copies the header and attaches each child list only when this approval has rows; otherwise
     * the DTO's list keeps whatever BeanConvertUtil.copyProperties left there.
     */
    private CusCustomerApprovalDTO assemble(Map<Long, List<CusCustomerStoreApproval>> cusCustomerStoreApprovalsMap, Map<Long, List<CusCustomerPaymentInfoApproval>> cusCustomerPaymentInfoApprovalsMap, Map<Long, List<CusCustomerContactApproval>> customerContactApprovalMap, Map<Long, List<CusCustomerAddressApproval>> customerAddressApprovalMap, Map<Long, List<CusCustomerAddressSenderApproval>> customerAddressSenderApprovalMap, Map<Long, List<CusCustomerSalesman>> customerSalesmanApprovalMap, CusCustomerApproval cusCustomerApproval) {

        CusCustomerApprovalDTO cusCustomerApprovalDTO = new CusCustomerApprovalDTO();
        BeanConvertUtil.copyProperties(cusCustomerApproval, cusCustomerApprovalDTO);

        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = cusCustomerStoreApprovalsMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(cusCustomerStoreApprovals)) {
            List<CustomerStoreDTO> customerStoreDTOS = BeanConvertUtil.convertList(cusCustomerStoreApprovals, CustomerStoreDTO.class);
            cusCustomerApprovalDTO.setCustomerStoreDTOList(customerStoreDTOS);
        }
        List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals = cusCustomerPaymentInfoApprovalsMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovals)) {
            List<CustomerPaymentDTO> customerPaymentDTOS = BeanConvertUtil.convertList(cusCustomerPaymentInfoApprovals, CustomerPaymentDTO.class);
            cusCustomerApprovalDTO.setCustomerPaymentDTOList(customerPaymentDTOS);
        }
        List<CusCustomerContactApproval> cusCustomerContactApprovals = customerContactApprovalMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(cusCustomerContactApprovals)) {
            List<CustomerContactDTO> customerContactDTOS = BeanConvertUtil.convertList(cusCustomerContactApprovals, CustomerContactDTO.class);
            cusCustomerApprovalDTO.setCustomerContactDTOList(customerContactDTOS);
        }
        List<CusCustomerAddressApproval> customerAddressApprovals = customerAddressApprovalMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(customerAddressApprovals)) {
            List<CustomerAddressDTO> customerAddressDTOS = BeanConvertUtil.convertList(customerAddressApprovals, CustomerAddressDTO.class);
            cusCustomerApprovalDTO.setCustomerAddressDTOList(customerAddressDTOS);
        }
        List<CusCustomerAddressSenderApproval> cusCustomerAddressApprovals = customerAddressSenderApprovalMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(cusCustomerAddressApprovals)) {
            List<CustomerAddressSenderDTO> customerAddressDTOS = BeanConvertUtil.convertList(cusCustomerAddressApprovals, CustomerAddressSenderDTO.class);
            cusCustomerApprovalDTO.setCustomerAddressSenderDTOList(customerAddressDTOS);
        }
        List<CusCustomerSalesman> cusCustomerSalesmen = customerSalesmanApprovalMap.get(cusCustomerApproval.getId());
        if (CollUtil.isNotEmpty(cusCustomerSalesmen)) {
            List<CustomerSalesmanDTO> customerSalesmanDTOList = BeanConvertUtil.convertList(cusCustomerSalesmen, CustomerSalesmanDTO.class);
            cusCustomerApprovalDTO.setCustomerSalesmanDTOList(customerSalesmanDTOList);
        }
        return cusCustomerApprovalDTO;
    }

    /**
     * Reads one approval and adds the expanded purchase-mode list and a masked account phone for
     * display.
     */
    public CusCustomerApprovalVO queryById(Long id) {
        CusCustomerApproval cusCustomerApproval = cusCustomerApprovalService.getById(id);
        CusCustomerApprovalVO cusCustomerApprovalVO = BeanUtil.copyProperties(cusCustomerApproval, CusCustomerApprovalVO.class);
        cusCustomerApprovalVO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(cusCustomerApproval.getPurchaseMode()));
        cusCustomerApprovalVO.setCustomerAccountPhoneSensitive(StringUtil.phoneEncrypt(cusCustomerApprovalVO.getCustomerAccountPhone()));
        return cusCustomerApprovalVO;
    }

    /**
     * 根据审批单生成客户信息
     *
     * @param ids：
     * @return 生成的客户id集合
     */
    @LogAnnotation
    public List<Long> generateCustomer(List<Long> ids) {
        // For each approval, a customer is built under a fresh id. Its contacts, stores, payments,
        // addresses and senders are copied under fresh ids pointing at that customer, and salesman
        // rows are repointed in place. The approval is flagged as having generated a customer.
        // Everything goes to one batch save, then logs are written per customer and per store.
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(ids);
        //客户联系人
        List<CusCustomerContactApproval> cusCustomerContactApprovals = customerContactApprovalService.listByCustomerApprovalIds(ids);
        Map<Long, List<CusCustomerContactApproval>> contactListMap = cusCustomerContactApprovals.stream().collect(Collectors.groupingBy(CusCustomerContact::getCusCustomerId));
        //客户店铺
        List<CusCustomerStoreApproval> cusCustomerStoreApprovals = customerStoreApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        Map<Long, List<CusCustomerStoreApproval>> storeListMap = cusCustomerStoreApprovals.stream().collect(Collectors.groupingBy(CusCustomerStore::getCusCustomerId));
        //客户收款
        List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals = customerPaymentInfoApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        Map<Long, List<CusCustomerPaymentInfoApproval>> paymentListMap = cusCustomerPaymentInfoApprovals.stream().collect(Collectors.groupingBy(CusCustomerPaymentInfo::getCusCustomerId));
        //客户地址
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalIds(ids, null, YesOrNoIntegerEnum.NO.getCode());
        Map<Long, List<CusCustomerAddressApproval>> addressListMap = cusCustomerAddressApprovals.stream().collect(Collectors.groupingBy(CusCustomerAddress::getCusCustomerId));
        //发货地址
        List<CusCustomerAddressSenderApproval> cusCustomerAddressSenderApprovals = customerAddressSenderApprovalService.listByCustomerApprovalIds(ids);
        Map<Long, List<CusCustomerAddressSenderApproval>> addrSendListMap = cusCustomerAddressSenderApprovals.stream().collect(Collectors.groupingBy(CusCustomerAddressSender::getCusCustomerId));
        //客户业务员品牌
        List<CusCustomerSalesman> customerSalesmanList = cusCustomerSalesmanService.querySalesmanByCusApprIds(ids);
        Map<Long, List<CusCustomerSalesman>> salesmanListMap = customerSalesmanList.stream().collect(Collectors.groupingBy(CusCustomerSalesman::getCusApprovalId));
        List<CusCustomer> cusCustomerList = new ArrayList<>();
        List<CusCustomerContact> customerContactList = new ArrayList<>();
        List<CusCustomerStore> customerStoreList = new ArrayList<>();
        List<CusCustomerPaymentInfo> customerPaymentInfoList = new ArrayList<>();
        List<CusCustomerAddress> customerAddressList = new ArrayList<>();
        List<CusCustomerAddressSender> customerAddressSenderList = new ArrayList<>();
        List<CusCustomerApproval> customerApprovals = new ArrayList<>();
        List<CusCustomerSalesman> cusCustomerSalesmanList = new ArrayList<>();
        // Approval order fixes the order of cusCustomerList and so of the returned ids.
        for (CusCustomerApproval cusCustomerApproval : cusCustomerApprovals) {
            //更新审核数据状态
            CusCustomerApproval updateCusCustomerApproval = new CusCustomerApproval();
            updateCusCustomerApproval.setId(cusCustomerApproval.getId());
            updateCusCustomerApproval.setIsGenerateCustomer(YesOrNoEnum.YES.getCode());
            customerApprovals.add(updateCusCustomerApproval);
            //生成客户
            Long customerId = assembleCustomer(cusCustomerList, cusCustomerApproval);
            Long id = cusCustomerApproval.getId();
            //生成客户联系人
            assembleCusContact(contactListMap, customerContactList, customerId, id);
            //生成客户店铺
            assembleCusStore(storeListMap, customerStoreList, customerId, id);
            //生成客户收款
            assembleCusPayment(paymentListMap, customerPaymentInfoList, customerId, id);
            //生成客户地址
            assembleCusAddress(addressListMap, customerAddressList, customerId, id);
            //生成发货地址
            assembleCusAddrSend(addrSendListMap, customerAddressSenderList, customerId, id);
            //生成业务员品牌
            assembleCusSalesman(salesmanListMap, cusCustomerSalesmanList, customerId, id);
        }
        // The approval flag updates, new customers and all child rows go into one repository call.
        cusCustomerRepositoryService.saveCustomerBatch(cusCustomerList, null, customerContactList, customerPaymentInfoList, customerAddressList, customerAddressSenderList, customerApprovals, customerStoreList, cusCustomerSalesmanList, null, null, null, null, null, null, null);

        List<Long> customerIds = cusCustomerList.stream().map(BaseDo::getId).collect(Collectors.toList());
        //生成客户日志
        customerIds.forEach(customerId -> InnerLog.addLog(customerId, "客户新增审核通过生成客户资料", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户新增审核通过生成客户资料"));

        if (CollUtil.isNotEmpty(customerStoreList)) {
            // Every store was given a customer id from cusCustomerList, so each lookup finds its
            // customer for the source and platform text in the store log.
            Map<Long, CusCustomer> customerMap = cusCustomerList.stream().collect(Collectors.toMap(BaseDo::getId, a -> a));
            customerStoreList.forEach(cusCustomerStore -> {
                CusCustomer cusCustomer = customerMap.get(cusCustomerStore.getCusCustomerId());
                String customerSource = cusCustomer.getCustomerSource();
                String customerSourceName = CustomerSourceEnum.getDescByCode(customerSource);

                String customerSourcePlatform = cusCustomer.getCustomerSourcePlatform();
                String customerSourcePlatformName = CustomerSourcePlatformEnum.getDescByCode(customerSourcePlatform);

                InnerLog.addLog(cusCustomerStore.getId(), "客户新增审核通过生成客户店铺", InnerLogTypeEnum.CUS_CUSTOMER_STORE.getCode(), null, "来源：" + customerSourceName + "，来源平台：" + customerSourcePlatformName);
            });
        }

        return customerIds;
    }

    /**
     * Salesman rows are not copied: an update entity with the existing id gets the new customer id
     * and an activation time, so the row stays linked to its approval.
     */
    private void assembleCusSalesman(Map<Long, List<CusCustomerSalesman>> salesmanListMap, List<CusCustomerSalesman> cusCustomerSalesmanList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(salesmanListMap)) {
            List<CusCustomerSalesman> customerSalesmens = salesmanListMap.get(id);
            if (CollUtil.isNotEmpty(customerSalesmens)) {
                for (CusCustomerSalesman customerSalesmen : customerSalesmens) {
                    CusCustomerSalesman updateCusSalesman = new CusCustomerSalesman();
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusSalesman);
                    updateCusSalesman.setId(customerSalesmen.getId());
                    updateCusSalesman.setCusCustomerId(customerId);
                    updateCusSalesman.setActivateTime(new Date());
                    cusCustomerSalesmanList.add(updateCusSalesman);
                }
            }
        }
    }

    /**
     * Copies the approval, then replaces the copied approval id with a new customer id; audit
     * fields are set before the id. Drop-shipping is YES only when the expanded purchase modes
     * contain DROP_SHIPPING, and a blank code gives NO.
     */
    private Long assembleCustomer(List<CusCustomer> cusCustomerList, CusCustomerApproval cusCustomerApproval) {
        CusCustomer cusCustomer = new CusCustomer();
        BeanConvertUtil.copyProperties(cusCustomerApproval, cusCustomer);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomer);
        Long customerId = idSequence.generateId(CusCustomer.class);
        cusCustomer.setId(customerId);
        cusCustomer.setEnableStatus(CustomerEnableStatusEnum.ENABLED.getCode());
        cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.UNAUTHENTICATION.getCode());
        String purchaseMode = cusCustomerApproval.getPurchaseMode();
        if (StringUtils.isNotEmpty(purchaseMode) && CustomerPurchaseModeEnum.getListFromUniqueCode(purchaseMode).contains(CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            cusCustomer.setIsDropShipping(YesOrNoEnum.YES.getCode());
        } else {
            cusCustomer.setIsDropShipping(YesOrNoEnum.NO.getCode());
        }
        cusCustomerList.add(cusCustomer);
        return customerId;
    }

    /**
     * Senders are converted as a list, then each gets audit fields, a new id and the customer id;
     * unlike addresses, payments and stores, no approvalId is recorded.
     */
    private void assembleCusAddrSend(Map<Long, List<CusCustomerAddressSenderApproval>> addrSendListMap, List<CusCustomerAddressSender> customerAddressSenderList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(addrSendListMap)) {
            List<CusCustomerAddressSenderApproval> cusCustomerAddressSenderApprovalList = addrSendListMap.get(id);
            if (CollUtil.isNotEmpty(cusCustomerAddressSenderApprovalList)) {
                List<CusCustomerAddressSender> cusCustomerAddressSenders = BeanConvertUtil.convertList(cusCustomerAddressSenderApprovalList, CusCustomerAddressSender.class);
                cusCustomerAddressSenders.forEach(customerAddressSender -> {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddressSender);
                    customerAddressSender.setId(idSequence.generateId(CusCustomerAddressSender.class));
                    customerAddressSender.setCusCustomerId(customerId);
                });
                customerAddressSenderList.addAll(cusCustomerAddressSenders);
            }
        }
    }

    /**
     * Each address records its source row id in approvalId before receiving a new id and the
     * customer id.
     */
    private void assembleCusAddress(Map<Long, List<CusCustomerAddressApproval>> addressListMap, List<CusCustomerAddress> customerAddressList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(addressListMap)) {
            List<CusCustomerAddressApproval> cusCustomerAddressApprovalList = addressListMap.get(id);
            if (CollUtil.isNotEmpty(cusCustomerAddressApprovalList)) {
                List<CusCustomerAddress> customerAddresses = new ArrayList<>();
                for (CusCustomerAddressApproval customerAddressApproval : cusCustomerAddressApprovalList) {
                    CusCustomerAddress customerAddress = BeanUtil.copyProperties(customerAddressApproval, CusCustomerAddress.class);
                    customerAddress.setApprovalId(customerAddressApproval.getId());
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerAddress);
                    customerAddress.setId(idSequence.generateId(CusCustomerAddress.class));
                    customerAddress.setCusCustomerId(customerId);
                    customerAddresses.add(customerAddress);
                }
                customerAddressList.addAll(customerAddresses);
            }
        }
    }

    /**
     * Each payment records its source row id in approvalId, then gets audit fields, a new id and
     * the customer id, in the same order as addresses.
     */
    private void assembleCusPayment(Map<Long, List<CusCustomerPaymentInfoApproval>> paymentListMap, List<CusCustomerPaymentInfo> customerPaymentInfoList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(paymentListMap)) {
            List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovalList = paymentListMap.get(id);
            if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovalList)) {
                List<CusCustomerPaymentInfo> customerPaymentInfos = new ArrayList<>();
                for (CusCustomerPaymentInfoApproval cusCustomerPaymentInfoApproval : cusCustomerPaymentInfoApprovalList) {
                    CusCustomerPaymentInfo customerPaymentInfo = BeanUtil.copyProperties(cusCustomerPaymentInfoApproval, CusCustomerPaymentInfo.class);
                    customerPaymentInfo.setApprovalId(cusCustomerPaymentInfoApproval.getId());
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerPaymentInfo);
                    customerPaymentInfo.setId(idSequence.generateId(CusCustomerPaymentInfo.class));
                    customerPaymentInfo.setCusCustomerId(customerId);
                    customerPaymentInfos.add(customerPaymentInfo);
                }
                customerPaymentInfoList.addAll(customerPaymentInfos);
            }
        }
    }

    /**
     * Each store records its source row id in approvalId, then gets audit fields, a new id and the
     * customer id.
     */
    private void assembleCusStore(Map<Long, List<CusCustomerStoreApproval>> storeListMap, List<CusCustomerStore> customerStoreList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(storeListMap)) {
            List<CusCustomerStoreApproval> cusCustomerStoreApprovalList = storeListMap.get(id);
            if (CollUtil.isNotEmpty(cusCustomerStoreApprovalList)) {
                List<CusCustomerStore> cusCustomerStores = new ArrayList<>();
                for (CusCustomerStoreApproval cusCustomerStoreApproval : cusCustomerStoreApprovalList) {
                    CusCustomerStore cusCustomerStore = BeanUtil.copyProperties(cusCustomerStoreApproval, CusCustomerStore.class);
                    cusCustomerStore.setApprovalId(cusCustomerStoreApproval.getId());
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStore);
                    cusCustomerStore.setId(idSequence.generateId(CusCustomerStore.class));
                    cusCustomerStore.setCusCustomerId(customerId);
                    cusCustomerStores.add(cusCustomerStore);
                }
                customerStoreList.addAll(cusCustomerStores);
            }
        }
    }

    /**
     * Contacts, like senders, keep no link to their approval row.
     */
    private void assembleCusContact(Map<Long, List<CusCustomerContactApproval>> contactListMap, List<CusCustomerContact> customerContactList, Long customerId, Long id) {
        if (CollUtil.isNotEmpty(contactListMap)) {
            List<CusCustomerContactApproval> cusCustomerContactApprovalList = contactListMap.get(id);
            if (CollUtil.isNotEmpty(cusCustomerContactApprovalList)) {
                List<CusCustomerContact> customerContacts = BeanConvertUtil.convertList(cusCustomerContactApprovalList, CusCustomerContact.class);
                customerContacts.forEach(cusCustomerContact -> {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerContact);
                    cusCustomerContact.setId(idSequence.generateId(CusCustomerContact.class));
                    cusCustomerContact.setCusCustomerId(customerId);
                });
                customerContactList.addAll(customerContacts);
            }
        }
    }


    /**
     * The page object is built before pre-processing, which rewrites dto in place; each record's
     * combined purchase code is expanded before conversion to VOs.
     */
    public PageResult<CusCustomerApprovalVO> queryCustomerApprovalPage(CusCustomerApprovalPageDTO dto) {
        Page<CusCustomerApprovalDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        queryPagePreProcess(dto);
        Page<CusCustomerApprovalDTO> cusCustomerApprovalDTOPage = cusCustomerApprovalService.queryCustomerApprovalPage(page, dto);
        List<CusCustomerApprovalDTO> cusCustomerApprovalDTOS = cusCustomerApprovalDTOPage.getRecords();

        for (CusCustomerApprovalDTO customerApprovalDTO : cusCustomerApprovalDTOS) {
            customerApprovalDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customerApprovalDTO.getPurchaseMode()));
        }
        return BeanConvertUtil.convertPage(cusCustomerApprovalDTOPage, CusCustomerApprovalVO.class);
    }

    /**
     * Applies the same pre-processing as the page query so counts use the same filters as the
     * list.
     */
    public CustomerApprovalCountVO queryCustomerApprovalCount(CusCustomerApprovalPageDTO dto) {
        queryPagePreProcess(dto);
        return cusCustomerApprovalService.queryCustomerApprovalCount(dto);
    }

    /**
     * Order: search columns through ParameterColumnHandler, purchase modes into the combined code,
     * then plain address and phone inputs into hash form.
     */
    private void queryPagePreProcess(CusCustomerApprovalPageDTO dto) {
        // 1. 查询参数预处理
        ParameterColumnHandler.convertParameter(dto, COLUMN_LIST);

        // 采购模式列表转换为唯一编码
        dto.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(dto.getPurchaseModeList()));


        // 查询参数处理，哈希加密处理
        hashEncryptSearch(dto);
    }

    /**
     * Previews what a revoke would affect. For the OA ids of the selected approvals, every
     * approval sharing one of them is listed by bill number, keyed by OA code. Approvals with an
     * OA id but no OA code are gathered under one blank key. Unselected approvals in the same
     * workflow therefore appear too.
     */
    public Map<String, List<String>> revokeCheckQuery(List<Long> ids) {
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(ids);
        Assert.isTrue(CollUtil.isNotEmpty(cusCustomerApprovals), "审批单不存在");
        //过滤唯一性
        Map<String, List<CusCustomerApproval>> collect = cusCustomerApprovals.stream().collect(Collectors.groupingBy(CusCustomerApproval::getOaId));
        List<String> oaIds = collect.keySet().stream().collect(Collectors.toList());
        Map<String, List<String>> map = new HashMap<>();
        CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
        dto.setOaIds(oaIds);
        List<CusCustomerApproval> cusCustomerApprovalList = cusCustomerApprovalService.listByCondition(dto);
        List<CusCustomerApproval> emptyOaCodeList = cusCustomerApprovalList.stream().filter(customerApproval -> StringUtils.isEmpty(customerApproval.getOaCode())).collect(Collectors.toList());
        List<CusCustomerApproval> oaCodeList = cusCustomerApprovalList.stream().filter(customerApproval -> StringUtils.isNotEmpty(customerApproval.getOaCode())).collect(Collectors.toList());
        Map<String, List<CusCustomerApproval>> oaCodeCollect = oaCodeList.stream().collect(Collectors.groupingBy(CusCustomerApproval::getOaCode));
        Map<String, List<CusCustomerApproval>> oaIdCollect = emptyOaCodeList.stream().collect(Collectors.groupingBy(CusCustomerApproval::getOaId));

        for (Map.Entry<String, List<CusCustomerApproval>> stringListEntry : oaCodeCollect.entrySet()) {
            String oaCode = stringListEntry.getKey();
            List<CusCustomerApproval> oaCodeValue = stringListEntry.getValue();
            // Collecting into a set removes duplicate entities, as entity equality defines them,
            // before bill numbers are taken.
            List<String> codeList = oaCodeValue.stream().collect(Collectors.toSet()).stream().map(CusCustomerApproval::getBillNo).collect(Collectors.toList());
            map.put(oaCode, codeList);
        }

        for (Map.Entry<String, List<CusCustomerApproval>> stringListEntry : oaIdCollect.entrySet()) {
            List<CusCustomerApproval> oaIdValue = stringListEntry.getValue();
            List<String> codeList = oaIdValue.stream().collect(Collectors.toSet()).stream().map(CusCustomerApproval::getBillNo).collect(Collectors.toList());
            // All groups without an OA code are merged into the same blank key.
            map.computeIfAbsent("", k -> new ArrayList<>()).addAll(codeList);
        }
        return map;
    }

    /**
     * 批量oa撤销
     *
     * @param ids：
     * @return 批量处理结果
     */
    @LogAnnotation
    public ApiResponse<CusBasicsBatchVO> revokeCheckBatch(List<Long> ids) {
        // All selected approvals must be approving, otherwise nothing is revoked. Each distinct OA
        // id is terminated once. A failure adds the OA description as an error for each selected
        // approval in it. Success resets every approval on that OA id to WAIT_APPROVAL, including
        // unselected ones, and logs each.
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(ids);
        Assert.isTrue(CollUtil.isNotEmpty(cusCustomerApprovals), "审批单不存在");
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        ApiResponse<CusBasicsBatchVO> cusBasicsBatchVOApiResponse = checkRevokeStatus(cusCustomerApprovals, errorMessageList);
        if (ObjectUtil.isNotNull(cusBasicsBatchVOApiResponse)) {
            return cusBasicsBatchVOApiResponse;
        }
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        Map<String, List<CusCustomerApproval>> listMap = cusCustomerApprovals.stream().collect(Collectors.groupingBy(CusCustomerApproval::getOaId));
        for (Map.Entry<String, List<CusCustomerApproval>> stringListEntry : listMap.entrySet()) {
            String oaId = stringListEntry.getKey();
            List<CusCustomerApproval> customerApprovals = stringListEntry.getValue();
            // The whole login info object is serialized with fastjson as the operator payload for
            // termination.
            ApiResponse<String> apiResponse = oaAdapter.terminateWorkFlow(oaId, JSON.toJSONString(user));
            if (!apiResponse.isSuccess()) {
                for (CusCustomerApproval cusCustomerApproval : customerApprovals) {
                    CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                    errorMessage.setMessage(apiResponse.getDesc());
                    errorMessage.setBillNo(cusCustomerApproval.getBillNo());
                    errorMessage.setId(cusCustomerApproval.getId());
                    errorMessageList.add(errorMessage);
                }
            } else {
                /** 同一OA流程下的审批单一并撤销 */
                CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
                dto.setOaId(oaId);
                List<CusCustomerApproval> cusCustomerApprovalList = cusCustomerApprovalService.listByCondition(dto);
                cusCustomerApprovalService.updateOaMsg(cusCustomerApprovalList, CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode(), user);
                cusCustomerApprovalList.forEach(customerApproval -> InnerLog.addLog(customerApproval.getId(), "撤销审批", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL_MODIFY.getCode(), null, "撤销审批"));
            }
        }

        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", cusCustomerApprovals.size());
    }

    /**
     * Mirror of checkStatus: anything not approving is reported and a batch response returned;
     * null means the batch may proceed.
     */
    private ApiResponse<CusBasicsBatchVO> checkRevokeStatus(List<CusCustomerApproval> cusCustomerApprovals, List<CusBasicsBatchVO.ErrorMessage> errorMessageList) {
        List<CusCustomerApproval> inconformityList = cusCustomerApprovals.stream().filter(cusCustomerApproval1 ->
                !StringUtil.equals(cusCustomerApproval1.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVING.getCode())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(inconformityList)) {
            List<Long> errorIds = inconformityList.stream().map(BaseDo::getId).collect(Collectors.toList());
            for (CusCustomerApproval cusCustomerApproval : inconformityList) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setMessage("审核状态为“审核中”时，可执行此操作");
                errorMessage.setBillNo(cusCustomerApproval.getBillNo());
                errorMessage.setId(cusCustomerApproval.getId());
                errorMessageList.add(errorMessage);
            }
            return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", errorIds.size());
        }
        return null;
    }


    /**
     * @param opCustomerIdList：客户ID
     * @return 批量处理结果
     */
    public ApiResponse<CusBasicsBatchVO> deleteCustomerAndSublist(List<Long> opCustomerIdList) {
        // Deletes approvals that are waiting or rejected and were created in the back office, with
        // their child rows, in one call; each other approval gets an error with its bill number.
        // Ids not found are neither deleted nor reported, while the total is the input count, e.g.
        // 3 ids with 1 refused reports 1 error out of 3.
        Assert.notEmpty(opCustomerIdList, "客户id不能为空");
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
        /** 单据列表 */
        List<CusCustomerApproval> customerList = cusCustomerApprovalService.listByIds(opCustomerIdList);

        List<Long> deleteCustomerIds = CollUtil.newArrayList();
        customerList.forEach(cusCustomerApproval -> {
            try {
                Assert.isTrue((StringUtils.equals(cusCustomerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode())
                        || StringUtils.equals(cusCustomerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode())) && StringUtils.equals(cusCustomerApproval.getCustomerSource(), CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode()),
                        "状态“未审核/审核驳回”且“申请来源=后台新增”时，才可删除");
                deleteCustomerIds.add(cusCustomerApproval.getId());
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setBillNo(cusCustomerApproval.getBillNo());
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        });

        if (CollUtil.isNotEmpty(deleteCustomerIds)) {
            cusCustomerApprovalService.deleteCustomerAndSublist(deleteCustomerIds);
        }


        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "审批编号", opCustomerIdList.size());
    }


    private void hashEncryptSearch(CusCustomerApprovalPageDTO dto) {
        // Blank address inputs are dropped and the rest replaced by their hash form, so inputs ""
        // and "x" leave one entry; a phone is copied into the hash-phone filter the same way.
        if (CollUtil.isNotEmpty(dto.getAddressList())) {
            List<String> searchList = new LinkedList<>();
            dto.getAddressList().forEach(address -> {
                if (StringUtils.isNotBlank(address)) {
                    searchList.add(StringUtil.bytesToHexString(address.getBytes()));
                }
            });
            dto.setAddressList(searchList);
        }
        if (StringUtils.isNotBlank(dto.getPhone())) {
            dto.setCustomerAccountHashPhone(StringUtil.bytesToHexString(dto.getPhone().getBytes()));
        }
    }

    /**
     * 销售型客户审批，事业部分配
     *
     * @param dto：
     * @return 批量处理结果
     */
    public ApiResponse<CusBasicsBatchVO> changeCauseDeptList(CustomerDTO dto) {
        // Moves approvals to another department after checking that each would stay unique there,
        // including its addresses at the configured precision. Any error means no approval
        // changes. Otherwise only approvals whose department differs and whose status is waiting
        // or rejected are updated; others are skipped without an error.
        List<Long> idList = dto.getIdList();
        List<CusCustomerApproval> updateCustomerApprovals = new ArrayList<>();
        Long mdmDepartmentId = dto.getMdmDepartmentId();
        // All departments are fetched with an empty filter and the target is picked by id; the
        // found entry also supplies the new department name.
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(new CauseDeptDTO());
        Optional<CauseDeptVO> causeDeptOptional = causeDeptVOS.stream().filter(a -> ObjectUtil.equals(a.getId(), mdmDepartmentId)).findFirst();
        Assert.isTrue(causeDeptOptional.isPresent(), "要分配的事业部不存在");

        /** 查询审批列表（客户） */
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByIds(idList);
        /** 通用地址 */
        List<CusCustomerAddressApproval> cusCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalIds(idList, null, YesOrNoIntegerEnum.NO.getCode());
        /** 唯一性错误提示 */
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();

        /** 客户唯一性校验 */
        for (CusCustomerApproval cusCustomerApproval : cusCustomerApprovals) {
            try {
                // 赋值事业部
                CusCustomerApprovalDTO checkApprovalDTO = BeanUtil.copyProperties(cusCustomerApproval, CusCustomerApprovalDTO.class);
                // Uniqueness is checked with the target department set on a copy, not on the
                // stored approval.
                checkApprovalDTO.setMdmDepartmentId(dto.getMdmDepartmentId());
                cusCustomerBiz.customerUniqueCheck(checkApprovalDTO);
                // Address approval rows keep the approval id in cusCustomerId; the list is typed
                // with the base CusCustomerAddress class.
                List<CusCustomerAddress> addressList = cusCustomerAddressApprovals.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomerApproval.getId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(addressList)) {
                    int comparePrecision = cusCustomerAddressBiz.getComparePrecision();
                    cusCustomerAddressBiz.checkCustomerAddressUnique(BeanUtil.copyToList(addressList, CustomerAddressDTO.class), cusCustomerApproval.getId(), dto.getMdmDepartmentId(), comparePrecision, false);
                }
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setId(cusCustomerApproval.getId());
                // The error label here is name【code】 rather than a bill number.
                errorMessage.setBillNo(cusCustomerApproval.getCustomerName() + "【" + cusCustomerApproval.getCustomerCode() + "】");
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        }
        if (CollUtil.isEmpty(errorMessageList)) {
            /** 更新审批单的事业部 */
            causeDeptOptional.ifPresent(causeDeptVO -> cusCustomerApprovals.forEach(customerApproval -> {
                if (!ObjectUtil.equals(customerApproval.getMdmDepartmentId(), mdmDepartmentId) && (StringUtils.equals(customerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode()) || StringUtils.equals(customerApproval.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode()))) {
                    String mdmDepartName = causeDeptVO.getName();
                    CusCustomerApproval updateCustomerApproval = new CusCustomerApproval();
                    updateCustomerApproval.setId(customerApproval.getId());
                    updateCustomerApproval.setMdmDepartmentId(mdmDepartmentId);
                    updateCustomerApproval.setMdmDepartmentName(mdmDepartName);
                    updateCustomerApprovals.add(updateCustomerApproval);
                    InnerLog.addLog(customerApproval.getId(), "分配事业部", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "销货型客户审核信息分配事业部【" + customerApproval.getMdmDepartmentName() + "】->【" + mdmDepartName + "】");
                }
            }));
            cusCustomerApprovalService.updateBatchById(updateCustomerApprovals);
        }
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户", idList.size());
    }


    /**
     * Builds one successful business-log row for an approval: id from the cus_business_log
     * sequence, empty before data, afterData as the description. The local variable named log
     * hides the class logger inside this method.
     */
    private BusinessLog buildBusinessLog(long bizDataId, String title, String afterData) {
        BusinessLog log = new BusinessLog();
        log.setBusinessId(String.valueOf(bizDataId));
        log.setTitle(title);
        log.setBeforeData("");
        log.setAfterData(afterData);
        log.setBizType(InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(log);
        log.setOperateResult(LogResultEnum.SUCCESS.getResult());
        log.setId(idSequence.generateId("cus_business_log"));
        return log;
    }

    /**
     * 取得cus_modify_column_record记录更新客户店铺、客户地址、客户收款
     *
     * @param cusCustomerApproval cusCustomerApproval
     */
    @LogAnnotation
    public void assembleUpdateCustomer(CusCustomerApproval cusCustomerApproval) {
        // Applies a passed modify approval to its customer. New child rows come from the approval
        // tables with ids cleared and approvalId set. Changed rows are rebuilt from
        // cus_modify_column_record grouped by table name: customer-table changes go straight onto
        // customerDTO, the rest through assembleModifyList into child DTOs keyed by businessId.
        // Modified rows come first, new rows are appended, and saveCustomer receives the whole
        // DTO.
        Long approvalId = cusCustomerApproval.getId();
        Long customerId = cusCustomerApproval.getCustomerId();
        List<CusCustomerAddress> addresses = cusCustomerAddressBiz.queryByCusCustomerId(customerId);
        List<CusCustomerStoreApproval> addCustomerStoreApprovals = customerStoreApprovalService.listByCustomerApprovalId(approvalId);
        List<CustomerStoreDTO> addCustomerStoreList = new ArrayList<>();
        for (CusCustomerStoreApproval customerStoreApproval : addCustomerStoreApprovals) {
            CustomerStoreDTO customerStoreDTO = BeanUtil.copyProperties(customerStoreApproval, CustomerStoreDTO.class);
            // The cleared id means the DTO carries no existing store id, while approvalId keeps
            // the link to its source row.
            customerStoreDTO.setId(null);
            customerStoreDTO.setApprovalId(customerStoreApproval.getId());
            addCustomerStoreList.add(customerStoreDTO);
        }
        List<CusCustomerPaymentInfoApproval> addCustomerPaymentInfoApprovals = customerPaymentInfoApprovalService.listByCustomerApprovalId(approvalId);
        List<CustomerPaymentDTO> addCustomerPaymentInfoList = new ArrayList<>();
        for (CusCustomerPaymentInfoApproval cusCustomerPaymentInfoApproval : addCustomerPaymentInfoApprovals) {
            CustomerPaymentDTO customerPaymentDTO = BeanUtil.copyProperties(cusCustomerPaymentInfoApproval, CustomerPaymentDTO.class);
            customerPaymentDTO.setId(null);
            customerPaymentDTO.setApprovalId(cusCustomerPaymentInfoApproval.getId());
            addCustomerPaymentInfoList.add(customerPaymentDTO);
        }
        List<CusCustomerAddressApproval> addCustomerAddressApprovals = customerAddressApprovalService.listByCustomerApprovalId(approvalId);
        List<CustomerAddressDTO> addCustomerAddressList = new ArrayList<>();
        for (CusCustomerAddressApproval customerAddresspproval : addCustomerAddressApprovals) {
            CustomerAddressDTO customerAddressDTO = BeanUtil.copyProperties(customerAddresspproval, CustomerAddressDTO.class);
            customerAddressDTO.setId(null);
            customerAddressDTO.setApprovalId(customerAddresspproval.getId());
            addCustomerAddressList.add(customerAddressDTO);
        }
        CusModifyColumnRecordDTO cusModifyColumnRecordDTO = new CusModifyColumnRecordDTO();
        cusModifyColumnRecordDTO.setCustomerApprovalId(approvalId);
        List<CusModifyColumnRecord> cusModifyColumnRecords = modifyColumnRecordService.listByCondition(cusModifyColumnRecordDTO);
        List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalDTOList = new ArrayList<>();
        List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalDTOList = new ArrayList<>();
        List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalDTOList = new ArrayList<>();
        Map<String, List<CusModifyColumnRecord>> tableCollect = cusModifyColumnRecords.stream().collect(Collectors.groupingBy(CusModifyColumnRecord::getTableName));
        CustomerDTO customerDTO = new CustomerDTO();
        customerDTO.setId(cusCustomerApproval.getCustomerId());
        customerDTO.setApprovalId(approvalId);
        customerDTO.setCustomerName(cusCustomerApproval.getCustomerName());
        customerDTO.setCustomerCode(cusCustomerApproval.getCustomerCode());

        for (Map.Entry<String, List<CusModifyColumnRecord>> stringListEntry : tableCollect.entrySet()) {
            List<CusModifyColumnRecord> columnRecords = stringListEntry.getValue();
            List<CusModifyColumnRecordDTO> cusModifyColumnRecordDTOS = BeanConvertUtil.convertList(columnRecords, CusModifyColumnRecordDTO.class);
            String tableName = stringListEntry.getKey();

            if (StringUtil.equals(CUSTOMER, tableName)) {
                List<CusModifyColumnRecord> entryValue = stringListEntry.getValue();
                for (CusModifyColumnRecord cusModifyColumnRecord : entryValue) {
                    String columnName = cusModifyColumnRecord.getColumnName();

                    // Double quotes are stripped from the stored value, e.g. "abc" becomes abc,
                    // before it is written by field name through reflection.
                    String value = cusModifyColumnRecord.getValue().replaceAll("\"", "");

                    ReflectUtil.setFieldValue(customerDTO, columnName, value);
                    // Each record also sets the customerDTO id to its businessId, so the last
                    // record processed decides it.
                    customerDTO.setId(cusModifyColumnRecord.getBusinessId());

                }
                // Customer-table records never reach assembleModifyList.
                continue;
            }
            this.assembleModifyList(customerPaymentApprovalDTOList, customerStoreApprovalDTOList, customerAddressApprovalDTOList, tableName, cusModifyColumnRecordDTOS);
        }
        if (CollUtil.isNotEmpty(customerPaymentApprovalDTOList)) {

            List<CustomerPaymentDTO> customerPaymentDTOS = new ArrayList<>();
            for (CustomerPaymentApprovalModifyDetailDTO paymentApprovalModifyDetailDTO : customerPaymentApprovalDTOList) {
                CustomerPaymentDTO customerPaymentDTO = new CustomerPaymentDTO();
                BeanConvertUtil.copyProperties(paymentApprovalModifyDetailDTO, customerPaymentDTO);
                customerPaymentDTO.setId(paymentApprovalModifyDetailDTO.getBusinessId());
                String paymentType = paymentApprovalModifyDetailDTO.getPaymentType();
                // Payment type and payer identity arrive as text and are parsed to Integer;
                // Integer.valueOf throws on non-numeric text.
                if (StringUtil.isNotBlank(paymentType)) {
                    customerPaymentDTO.setPaymentType(Integer.valueOf(paymentType));
                }
                String payerIdentity = paymentApprovalModifyDetailDTO.getPayerIdentity();
                if (StringUtil.isNotBlank(payerIdentity)) {
                    customerPaymentDTO.setPayerIdentity(Integer.valueOf(payerIdentity));
                }
                customerPaymentDTOS.add(customerPaymentDTO);
            }
            customerDTO.setCustomerPaymentDTOList(customerPaymentDTOS);
        }

        if (CollUtil.isNotEmpty(customerStoreApprovalDTOList)) {
            List<CustomerStoreDTO> customerStoreDTOS = new ArrayList<>();
            for (CustomerStoreApprovalModifyDetailDTO customerStoreApprovalModifyDetailDTO : customerStoreApprovalDTOList) {
                CustomerStoreDTO customerStoreDTO = new CustomerStoreDTO();
                BeanConvertUtil.copyProperties(customerStoreApprovalModifyDetailDTO, customerStoreDTO);
                // The detail's businessId becomes the store id.
                customerStoreDTO.setId(customerStoreApprovalModifyDetailDTO.getBusinessId());
                customerStoreDTOS.add(customerStoreDTO);
            }

            customerDTO.setCustomerStoreDTOList(customerStoreDTOS);
        }
        if (CollUtil.isNotEmpty(customerAddressApprovalDTOList)) {
            List<CustomerAddressDTO> customerAddressDTOS = new ArrayList<>();
            for (CustomerAddressApprovalModifyDetailDTO customerAddressApprovalModifyDetailDTO : customerAddressApprovalDTOList) {
                CustomerAddressDTO customerAddressDTO = new CustomerAddressDTO();
                BeanConvertUtil.copyProperties(customerAddressApprovalModifyDetailDTO, customerAddressDTO);
                customerAddressDTO.setId(customerAddressApprovalModifyDetailDTO.getBusinessId());
                // The current address with the same id supplies any blank province, city, area or
                // detail, so the hash below covers the full address even when only part of it
                // changed.
                Optional<CusCustomerAddress> oldAddressOptional = addresses.stream().filter(a -> ObjectUtil.equals(a.getId(), customerAddressDTO.getId())).findFirst();
                if (oldAddressOptional.isPresent()) {
                    CusCustomerAddress cusCustomerAddress = oldAddressOptional.get();
                    if (StringUtils.isBlank(customerAddressDTO.getProvince())) {
                        customerAddressDTO.setProvince(cusCustomerAddress.getProvince());
                    }
                    if (StringUtils.isBlank(customerAddressDTO.getCity())) {
                        customerAddressDTO.setCity(cusCustomerAddress.getCity());
                    }
                    if (StringUtils.isBlank(customerAddressDTO.getArea())) {
                        customerAddressDTO.setArea(cusCustomerAddress.getArea());
                    }
                    if (StringUtils.isBlank(customerAddressDTO.getAddress())) {
                        customerAddressDTO.setAddress(cusCustomerAddress.getAddress());
                    }
                }
                // A receiver phone gets both a hash and a masked copy.
                if (StringUtils.isNotBlank(customerAddressDTO.getReceiverPhone())) {
                    customerAddressDTO.setReceiverHashPhone(StringUtil.bytesToHexString(customerAddressDTO.getReceiverPhone().getBytes()));
                    customerAddressDTO.setReceiverTominPhone(StringUtil.phoneEncrypt(customerAddressDTO.getReceiverPhone()));
                }
                if (StringUtils.isNotBlank(customerAddressDTO.getAddress())) {
                    // This hash covers province, city, area and detail together, whereas
                    // customerEncrypted hashes the approval address alone.
                    customerAddressDTO.setHashAddress(StringUtil.bytesToHexString((customerAddressDTO.getProvince() + customerAddressDTO.getCity() + customerAddressDTO.getArea() + customerAddressDTO.getAddress()).getBytes()));
                }
                customerAddressDTOS.add(customerAddressDTO);
            }
            customerDTO.setCustomerAddressDTOList(customerAddressDTOS);
        }

        List<CustomerPaymentDTO> customerPaymentDTOList = customerDTO.getCustomerPaymentDTOList();
        // When no row of a kind was modified, the new-row list is set directly; otherwise new rows
        // are appended after the modified ones.
        if (CollUtil.isEmpty(customerPaymentDTOList)) {
            customerDTO.setCustomerPaymentDTOList(addCustomerPaymentInfoList);
        } else {
            customerPaymentDTOList.addAll(addCustomerPaymentInfoList);
        }
        List<CustomerStoreDTO> customerStoreDTOList = customerDTO.getCustomerStoreDTOList();
        if (CollUtil.isEmpty(customerStoreDTOList)) {
            customerDTO.setCustomerStoreDTOList(addCustomerStoreList);
        } else {
            customerStoreDTOList.addAll(addCustomerStoreList);
        }
        List<CustomerAddressDTO> addressDTOList = customerDTO.getCustomerAddressDTOList();
        if (CollUtil.isEmpty(addressDTOList)) {
            customerDTO.setCustomerAddressDTOList(addCustomerAddressList);
        } else {
            addressDTOList.addAll(addCustomerAddressList);
        }
        // Any store at all marks the customer as having stores.
        if (CollUtil.isNotEmpty(customerDTO.getCustomerStoreDTOList())) {
            customerDTO.setIsHasStore(YesOrNoEnum.YES.getCode());
        }
        // A save failure is recorded as an InnerLog on the customer and not rethrown, so the
        // caller returns normally.
        try {
            cusCustomerBiz.saveCustomer(customerDTO);
        } catch (Exception e) {
            InnerLog.addLog(customerDTO.getId(), "客户修改审批更新失败", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, e.getMessage());
        }
    }

    /**
     * Groups one table's change records by businessId and builds a payment, store or address
     * detail DTO per group, chosen by tableName. Example: table store, businessId 7 and column
     * storeName with value A give a store detail with storeName A and businessId 7.
     */
    public void assembleModifyList(List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalDTOList, List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalDTOList, List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalDTOList, String tableName, List<CusModifyColumnRecordDTO> valueList) {
        Map<Long, List<CusModifyColumnRecordDTO>> collect = valueList.stream().collect(Collectors.groupingBy(CusModifyColumnRecordDTO::getBusinessId));
        for (Map.Entry<Long, List<CusModifyColumnRecordDTO>> longListEntry : collect.entrySet()) {
            CustomerPaymentApprovalModifyDetailDTO customerPaymentApprovalDTO = new CustomerPaymentApprovalModifyDetailDTO();
            CustomerStoreApprovalModifyDetailDTO customerStoreApprovalDTO = new CustomerStoreApprovalModifyDetailDTO();
            CustomerAddressApprovalModifyDetailDTO customerAddressApprovalModifyDetailDTO = new CustomerAddressApprovalModifyDetailDTO();
            List<CusModifyColumnRecordDTO> values = longListEntry.getValue();
            for (CusModifyColumnRecordDTO cusModifyColumnRecordDTO : values) {
                String columnName = cusModifyColumnRecordDTO.getColumnName();
                String value = cusModifyColumnRecordDTO.getValue();
                if (StringUtil.equals(PAYMENT, tableName)) {
                    try {
                        // Each record writes one field by reflection; exceptions from a column or
                        // value that cannot be set are caught and ignored, so that column is
                        // skipped.
                        ReflectUtil.setFieldValue(customerPaymentApprovalDTO, columnName, value);
                        customerPaymentApprovalDTO.setBusinessId(cusModifyColumnRecordDTO.getBusinessId());
                    } catch (Exception e) {
                    }

                }
                if (StringUtil.equals(STORE, tableName)) {
                    try {
                        ReflectUtil.setFieldValue(customerStoreApprovalDTO, columnName, value);
                        customerStoreApprovalDTO.setBusinessId(cusModifyColumnRecordDTO.getBusinessId());
                    } catch (Exception e) {
                    }

                }
                if (StringUtil.equals(CUSTOMER_ADDRESS, tableName)) {
                    try {
                        ReflectUtil.setFieldValue(customerAddressApprovalModifyDetailDTO, columnName, value);
                        customerAddressApprovalModifyDetailDTO.setBusinessId(cusModifyColumnRecordDTO.getBusinessId());
                    } catch (Exception e) {
                    }

                }
            }
            // All three DTOs are created per group, but only those ObjectColumnUtil reports as
            // having a non-null field are kept, which normally leaves only the one tableName
            // filled.
            if (ObjectColumnUtil.isAllFieldNull(customerStoreApprovalDTO) == false) {
                customerStoreApprovalDTOList.add(customerStoreApprovalDTO);
            }
            if (ObjectColumnUtil.isAllFieldNull(customerPaymentApprovalDTO) == false) {
                customerPaymentApprovalDTOList.add(customerPaymentApprovalDTO);
            }
            if (ObjectColumnUtil.isAllFieldNull(customerAddressApprovalModifyDetailDTO) == false) {
                customerAddressApprovalDTOList.add(customerAddressApprovalModifyDetailDTO);
            }
        }
    }

    public void updateBusinessIdByProcessInstanceId(String processInstanceId, String businessId) {
        // OA callback: stores the OA business number as oaCode on every approval with this process
        // id. When none match, the customers carrying that oaId get it instead. When neither
        // exists, the call fails with the id formatted into the message.
        CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
        dto.setOaId(processInstanceId);
        List<CusCustomerApproval> cusCustomerApprovals = cusCustomerApprovalService.listByCondition(dto);
        if (CollUtil.isEmpty(cusCustomerApprovals)) {
            /** 按照OA号查询客户 */
            List<CusCustomer> cusCustomers = cusCustomerRepositoryService.queryByOaId(processInstanceId);
            Assert.notEmpty(cusCustomers, "oa回写钉钉流水号，尝试获取审批数据失败，oaId:【{}】", processInstanceId);
            // 此处更新客户OA编码
            List<CusCustomer> updateList = new ArrayList<>();
            for (CusCustomer cusCustomer : cusCustomers) {
                CusCustomer update = new CusCustomer();
                update.setId(cusCustomer.getId());
                update.setOaCode(businessId);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                updateList.add(update);
            }
            cusCustomerRepositoryService.updateBatchById(updateList);
            return;
        }
        List<CusCustomerApproval> updateList = new ArrayList<>();
        for (CusCustomerApproval customerApproval : cusCustomerApprovals) {
            CusCustomerApproval update = new CusCustomerApproval();
            update.setId(customerApproval.getId());
            update.setOaCode(businessId);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            updateList.add(update);
        }
        cusCustomerApprovalService.updateBatchById(updateList);
    }

    /**
     * 所选客户的业务员品牌数据必须要完全相同时，才可执行此操作
     *
     * @param ids 单据ids集合
     * @return 返回业务员
     */
    public ApiResponse<List<CustomerSalesmanVO>> getSameSalesmanList(List<Long> ids) {
        // Returns the salesmen common to all selected approvals. An empty success is returned when
        // no approval has salesman rows, when any selected id has none, or when the intersection
        // is empty.
        List<CusCustomerSalesman> customerSalesmanList = cusCustomerSalesmanService.querySalesmanByCusApprIds(ids);
        if (CollUtil.isEmpty(customerSalesmanList)) {
            return ApiResponse.success();
        }
        List<Long> differentList = ids.stream().filter(id -> customerSalesmanList.stream().map(CusCustomerSalesman::getCusApprovalId).noneMatch(cusApprovalId -> Objects.equals(id,cusApprovalId))).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(differentList)) {
            return ApiResponse.success();
        }

        // Starts from the distinct union of salesman ids and keeps, per approval, only the ids
        // that approval also has. Example: A {1,2} and B {2,3} leave [2].
        List<Long> salesmanIds = customerSalesmanList.stream().map(CusCustomerSalesman::getMdmSalesmanId).distinct().collect(Collectors.toList());
        Map<Long, List<CusCustomerSalesman>> cusApprMap = customerSalesmanList.stream().collect(Collectors.groupingBy(CusCustomerSalesman::getCusApprovalId));


        for (Map.Entry<Long, List<CusCustomerSalesman>> entry : cusApprMap.entrySet()) {
            List<Long> salesmanIdsInCus = entry.getValue().stream().map(CusCustomerSalesman::getMdmSalesmanId).distinct().collect(Collectors.toList());
            salesmanIds.retainAll(salesmanIdsInCus);
        }


        if (CollUtil.isNotEmpty(salesmanIds)) {
            List<CustomerSalesmanVO> customerSalesmanVOS = new ArrayList<>();
            for (Long salesmanId : salesmanIds) {
                CustomerSalesmanVO customerSalesmanVO = new CustomerSalesmanVO();
                customerSalesmanVO.setMdmSalesmanId(salesmanId);
                customerSalesmanVOS.add(customerSalesmanVO);
            }
            // Only ids are set on the VOs; the remaining fields are filled by
            // setSalesmanInfoFromMdm.
            cusCustomerSalesmanBiz.setSalesmanInfoFromMdm(customerSalesmanVOS);
            return ApiResponse.success(customerSalesmanVOS);
        }
        return ApiResponse.success();
    }

    /**
     * Constructor injection of every collaborator; each field is assigned once here and none is
     * checked for null.
     */
    public CusCustomerApprovalBiz(final AcquireBillNoUtil acquireBillNoUtil, final BaseDaoInitialService baseDaoInitialService, final IdSequenceGenerator idSequence, final CusCustomerApprovalService cusCustomerApprovalService, final CusCustomerStoreApprovalService customerStoreApprovalService, final CusCustomerPaymentInfoApprovalService customerPaymentInfoApprovalService, final CusCustomerAddressBiz cusCustomerAddressBiz, final CusCustomerAddressSenderBiz cusCustomerAddressSenderBiz, final CusCustomerContactBiz customerContactBiz, final CusCustomerPaymentInfoBiz customerPaymentInfoBiz, final CusCustomerStoreBiz cusCustomerStoreBiz, final CusCustomerStoreApprovalBiz cusCustomerStoreApprovalBiz, final ScAdapter scAdapter, final GateWayWebAuthService gateWayWebAuthService, final MdmAdapter mdmAdapter, final TemplateConfig templateConfig, final FileUploadUtil fileUploadUtil, final OaAdapter oaAdapter, final ThreadPoolTaskExecutor commonPoolTaskExecutor, final CusCustomerContactApprovalService customerContactApprovalService, final CusCustomerAddressApprovalService customerAddressApprovalService, final CusCustomerAddressSenderApprovalService customerAddressSenderApprovalService, final CusCustomerRepositoryService cusCustomerRepositoryService, final BusinessLogService bizLogService, final CusPropertyConfig propertyConfig, final CusModifyColumnRecordService modifyColumnRecordService, final CusCustomerBiz cusCustomerBiz, final CusCustomerSalesmanBiz cusCustomerSalesmanBiz, final CusCustomerSalesmanService cusCustomerSalesmanService, final SysParamBiz sysParamBiz) {
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequence = idSequence;
        this.cusCustomerApprovalService = cusCustomerApprovalService;
        this.customerStoreApprovalService = customerStoreApprovalService;
        this.customerPaymentInfoApprovalService = customerPaymentInfoApprovalService;
        this.cusCustomerAddressBiz = cusCustomerAddressBiz;
        this.cusCustomerAddressSenderBiz = cusCustomerAddressSenderBiz;
        this.customerContactBiz = customerContactBiz;
        this.customerPaymentInfoBiz = customerPaymentInfoBiz;
        this.cusCustomerStoreBiz = cusCustomerStoreBiz;
        this.cusCustomerStoreApprovalBiz = cusCustomerStoreApprovalBiz;
        this.scAdapter = scAdapter;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.mdmAdapter = mdmAdapter;
        this.templateConfig = templateConfig;
        this.fileUploadUtil = fileUploadUtil;
        this.oaAdapter = oaAdapter;
        this.commonPoolTaskExecutor = commonPoolTaskExecutor;
        this.customerContactApprovalService = customerContactApprovalService;
        this.customerAddressApprovalService = customerAddressApprovalService;
        this.customerAddressSenderApprovalService = customerAddressSenderApprovalService;
        this.cusCustomerRepositoryService = cusCustomerRepositoryService;
        this.bizLogService = bizLogService;
        this.propertyConfig = propertyConfig;
        this.modifyColumnRecordService = modifyColumnRecordService;
        this.cusCustomerBiz = cusCustomerBiz;
        this.cusCustomerSalesmanBiz = cusCustomerSalesmanBiz;
        this.cusCustomerSalesmanService = cusCustomerSalesmanService;
        this.sysParamBiz = sysParamBiz;
    }
}
