/*
 * Manages customers of the service-supplier kind: deleting them, enabling or stopping them,
 * validating and saving them, and searching them by page. checkAndSaveServiceSupplier runs
 * checkCustomerParams first, which covers field rules, contacts, addresses, salesmen, and
 * uniqueness against stored customers, pending approvals and master-data suppliers. It then runs
 * saveCustomer, which builds the customer row, hands contacts, addresses and salesmen to their own
 * helpers, writes them in one repository call and syncs the account from the reread row. Status
 * changes move customers between not enabled, enabled and stopped, and initialise accounts only
 * for customers enabled for the first time. Searching turns generic column conditions into a
 * CustomerPageDTO, removes each consumed condition from the caller's list, and restricts results
 * to the service kind.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.constant.CustomerEnableStatus;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerKindEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.model.request.DeleteDynamicFormDataRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务型供应商对外提供调用接口服务类
 * </p>
 */
@Service
@RequiredArgsConstructor
public class CusCustomerServiceBiz{


    private static final Logger log = LoggerFactory.getLogger(CusCustomerServiceBiz.class);

    private final CusCustomerContactBiz customerContactBiz;

    private final CusCustomerAddressBiz cusCustomerAddressBiz;

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final CusCustomerApprovalService cusCustomerApprovalService;

    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Supplies ids for new customers, keyed by the underscore form of the entity class name (see
     * assembleCustomer).
     */
    private final IdSequenceGenerator idSequence;

    /**
     * Master-data lookups, used here to fetch a platform's code and name and to check that a
     * customer code is not already a supplier code.
     */
    private final MdmAdapter mdmAdapter;

    /**
     * Shared customer logic, reused for account initialisation and syncing and for the paged
     * customer query.
     */
    private final CusCustomerBiz cusCustomerBiz;

    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    /**
     * 动态表格 服务型供应商删除
     *
     * @param deleteRequest
     */
    public void deleteServiceCustomer(DeleteDynamicFormDataRequest deleteRequest) {
        // Only the ids inside the request's JSON payload are used; nothing else in the request is
        // read here.
        DeleteDynamicFormDataRequest.DeleteIdsDto jsonData = deleteRequest.getJsonData();
        // 获取要删除的ids
        List<Long> ids = jsonData.getIds();
        // 客户状态不为“未启用”时，不允许删除
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(ids);
        // Every loaded row is checked before the removal below. A single customer in any other
        // status aborts the whole batch with IllegalArgumentException, and nothing is deleted.
        for (CusCustomer cusCustomer : cusCustomers) {
            Assert.isTrue(ObjectUtil.equals(cusCustomer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED), "客户状态不为“未启用”时，不允许删除");
        }
        // 删除
        cusCustomerRepositoryService.removeByIds(ids);
    }

    /**
     * 更新客户状态
     *
     * @param ids    ids
     * @param status 要更改的状态
     */
    public void updateCustomerServiceStatus(List<Long> ids, Integer status) {
        // Rows are loaded once, changed in memory by the branches below and written back together
        // by updateBatchById.
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(ids);
        // 需要初始化平台 商城账户 的客户集合
        List<Long> customerIdsNeedInitFcAccount = new ArrayList<>();
        // Enabling is allowed from not enabled or from stopped. Not-enabled ids are recorded
        // before the status is overwritten, because after the assignment every row reads ENABLED
        // and first-time enables can no longer be told apart. For example, rows in NOT_ENABLED and
        // STOP_USING both become ENABLED, but only the first id goes to initFcAccount.
        if (CustomerEnableStatus.ENABLED.equals(status)) {
            cusCustomers.forEach(customer -> {
                Assert.isTrue((CustomerEnableStatus.NOT_ENABLED.equals(customer.getEnableStatus()) || CustomerEnableStatus.STOP_USING.equals(customer.getEnableStatus())), "状态必须为停用或禁用才能启用!");
                // 当客户状态为未启用的时候需要新增外层商城账号,添加到客户集合中
                if (ObjectUtil.equals(customer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED)) {
                    customerIdsNeedInitFcAccount.add(customer.getId());
                }
                customer.setEnableStatus(CustomerEnableStatus.ENABLED);
            });
        } else if (CustomerEnableStatus.STOP_USING.equals(status)) {
            // Stopping is allowed only from ENABLED; any other current status fails the whole call
            // before anything is written.
            cusCustomers.forEach(customer -> {
                Assert.isTrue(CustomerEnableStatus.ENABLED.equals(customer.getEnableStatus()), "状态必须为启用才能禁用!");
                customer.setEnableStatus(CustomerEnableStatus.STOP_USING);
            });
        }
        // Runs for every status value, so a value that matched neither branch still stamps the
        // update system fields and rewrites the rows without changing their status.
        cusCustomers.forEach(baseDaoInitialService::initialUpdateBaseDaoSystemValue);

        // Log entries are added only for the two handled statuses, one per customer id.
        if (ObjectUtil.equals(CustomerEnableStatus.ENABLED, status)) {
            cusCustomers.forEach(customer -> InnerLog.addLog(customer.getId(), "启用", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户启用"));
        } else if (ObjectUtil.equals(CustomerEnableStatus.STOP_USING, status)) {
            cusCustomers.forEach(customer -> InnerLog.addLog(customer.getId(), "停用", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户停用"));

        }
        cusCustomerRepositoryService.updateBatchById(cusCustomers);

        // Accounts are initialised only after the batch update has stored the ENABLED status, and
        // only for customers that were never enabled before; re-enabling a stopped customer skips
        // this.
        if (CollUtil.isNotEmpty(customerIdsNeedInitFcAccount)) {
            cusCustomerBiz.initFcAccount(customerIdsNeedInitFcAccount);
        }
    }

    /**
     * 检查并保存服务型客户
     *
     * @param dto
     */
    public Long checkAndSaveServiceSupplier(CustomerDTO dto) {
        // 检查参数
        checkCustomerParams(dto);

        // 保存数据
        return saveCustomer(dto);
    }

    /**
     * 保存客户数据
     *
     * @param customerDTO 客户DTO
     */
    public Long saveCustomer(CustomerDTO customerDTO) {
        // Whether a stored row exists for the DTO id decides update versus insert; the old row is
        // also read below to detect a name change and to check its approval status.
        CusCustomer oldCustomer = cusCustomerRepositoryService.getById(customerDTO.getId());
        boolean isCustomerUpdate = ObjectUtil.isNotNull(oldCustomer);
        //1.组装客户
        CusCustomer cusCustomer = assembleCustomer(customerDTO, oldCustomer);
        // For a new customer this is the id just generated in assembleCustomer, so the contact,
        // address and salesman rows built next are tied to it before anything is saved.
        Long customerId = cusCustomer.getId();
        //2.组装联系人
        List<CusCustomerContact> customerContactList = customerContactBiz.assembleCustomerContact(customerId, customerDTO.getCustomerContactDTOList(), false);
        //3.获取收货地址
        List<CusCustomerAddress> customerAddressList = cusCustomerAddressBiz.assembleCusCustomerAddress(customerId, customerDTO.getCustomerAddressDTOList(), false);
        //5.客户业务员
        List<Long> removeCusSalesmanIds = cusCustomerSalesmanBiz.calcRemoveCusSalesmanIds(customerId, customerDTO.getCustomerSalesmanDTOList(), false);
        // Salesman ids to drop are computed from the incoming list before the new salesman rows
        // are assembled; both are passed to the single save call below.
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanBiz.assembleCustomerSalesman(customerId, customerDTO.getCustomerSalesmanDTOList(), false);

        // Salesmen may be changed on a new customer, or on an existing one whose stored approval
        // status is not APPROVAL_PASS; an approved customer keeps its salesmen.
        boolean isAllowUpdateSalesman = false;
        //未审核通过的可以修改业务员
        boolean isCustomerNameChange = false;
        if (ObjectUtil.isNotNull(oldCustomer)) {
            // A name change counts only when the new name is non-blank and differs from the stored
            // one, so a blank name in the DTO never flags a change.
            if (StringUtils.isNotBlank(cusCustomer.getCustomerName()) && !StringUtils.equals(oldCustomer.getCustomerName(), cusCustomer.getCustomerName())) {
                isCustomerNameChange = true;
            }
            if (!StringUtils.equals(oldCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode())) {
                isAllowUpdateSalesman = true;
            }
        } else {//新增
            isAllowUpdateSalesman = true;
        }
        //6.保存客户数据
        cusCustomerRepositoryService.saveOrUpdateCustomer(cusCustomer, null, customerContactList, Collections.emptyList(), Collections.emptyList(), customerAddressList, Collections.emptyList(), cusCustomerSalesmen, removeCusSalesmanIds, Collections.emptyList(), null, isCustomerUpdate, isCustomerNameChange, isAllowUpdateSalesman, null, null, null, null);

        // The customer is reread after saving so that the account sync works from the row as
        // stored, not from the in-memory object assembled above.
        CusCustomer newCustomer = cusCustomerRepositoryService.getById(cusCustomer.getId());
        //7.同步客户账户
        cusCustomerBiz.syncFcAccount(newCustomer);
        return customerId;
    }

    /**
     * 组装客户
     *
     * @param customerDTO 客户DTO
     * @param oldCustomer 旧客户
     */
    private CusCustomer assembleCustomer(CustomerDTO customerDTO, CusCustomer oldCustomer) {
        // Built fresh from the DTO on both paths. The listed property names are skipped by the
        // bean copy, so those columns are never taken from the request.
        CusCustomer cusCustomer = new CusCustomer();
        //需要排除的字段
        List<String> ignoreColumnList = new ArrayList<>(Arrays.asList("authenticationStatus","authenticationMethod","isSignContract"));
        // A null DTO id means insert. The copy leaves the id null, insert system values are
        // stamped, and then an id is drawn from the sequence named after the entity class in
        // underscore form; for example, CusCustomer gives cus_customer.
        if (ObjectUtil.isNull(customerDTO.getId())) {
            String[] ignoreColumnArrays = ignoreColumnList.toArray(new String[50]);
            BeanUtil.copyProperties(customerDTO, cusCustomer, ignoreColumnArrays);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomer);
            cusCustomer.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomer.getClass().getSimpleName())));
            //服务型供应商固定客户角色与客户类型
            cusCustomer.setCustomerRole(CustomerRoleEnum.SERVICE_SUPPLIER.getCode());
            // Role and kind are fixed on insert whatever the DTO carried. On update customerKind
            // is excluded from the copy, so this save never changes the kind.
            cusCustomer.setCustomerKind(CustomerKindEnum.SERVICE.getCode());
            // The log entry is written after the id is assigned, so it refers to the new customer.
            InnerLog.addLog(cusCustomer.getId(), "服务型供应商新增", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "服务型供应商新增");
            // New records always start as waiting for approval, whatever status the DTO held.
            cusCustomer.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
        } else {
            //更新时不能编辑的字段
            List<String> notEnabledEditColumnList = Arrays.asList("customerKind", "enableStatus");
            // On update customerKind and enableStatus are also excluded, so this save never
            // changes them; the id comes from the DTO through the copy.
            ignoreColumnList.addAll(new ArrayList<>(notEnabledEditColumnList));
            String[] ignoreColumnArrays = ignoreColumnList.toArray(new String[50]);
            BeanUtil.copyProperties(customerDTO, cusCustomer, ignoreColumnArrays);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomer);
            InnerLog.addLog(cusCustomer.getId(), "服务型供应商更新", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "服务型供应商更新");
        }
        // When a platform id is present, its code and name are fetched from master data and stored
        // alongside it. The lookup reads the id from the DTO, which holds the same value the copy
        // placed on the entity.
        if (ObjectUtil.isNotNull(cusCustomer.getMdmPlatformId())){
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(customerDTO.getMdmPlatformId());
            cusCustomer.setMdmPlatformCode(mdmPlatformVO.getCode());
            cusCustomer.setMdmPlatformName(mdmPlatformVO.getName());
        }
        // The selected purchase modes are turned into a single stored code by the enum helper;
        // this runs on both insert and update.
        cusCustomer.setPurchaseMode(CustomerPurchaseModeEnum.getUniqueCodeFromList(customerDTO.getPurchaseModeList()));
        return cusCustomer;
    }

    /**
     * 检查并验证数据
     *
     * @param dto 客户DTO
     */
    public void checkCustomerParams(CustomerDTO dto) {
        // Salesman checking is on by default. It is skipped only for an existing stored customer
        // that is approved or whose stored role is the sales type, so new customers are always
        // checked.
        boolean isCheckSalesman = true;
        if (ObjectUtil.isNotNull(dto.getId())) {
            //判断客户状态 //客户为审核通过不校验业务员
            CusCustomer oldCustomer = cusCustomerRepositoryService.getById(dto.getId());
            if (ObjectUtil.isNotNull(oldCustomer)) {
                if (StringUtils.equals(oldCustomer.getApprovalStatus(), CustomerApprovalStatusEnum.APPROVAL_PASS.getCode())) {
                    isCheckSalesman = false;
                }
                //销售型客户不校验业务员
                if (StringUtils.equals(oldCustomer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
                    isCheckSalesman = false;
                }
            }
        }

        //校验客户相关信息
        this.checkServiceSupplierParam(dto);
        //校验联系人
        customerContactBiz.checkCustomerContactParams(dto.getCustomerContactDTOList());
        //校验收货地址
        if (CollUtil.isNotEmpty(dto.getCustomerAddressDTOList())) {
            // Addresses are validated against a reduced DTO carrying only the id, the department
            // and a role forced to service supplier, so any role in the request does not affect
            // the address rules. The check is skipped when no addresses are sent.
            CustomerDTO checkAddressDTO = new CustomerDTO();
            checkAddressDTO.setId(dto.getId());
            checkAddressDTO.setMdmDepartmentId(dto.getMdmDepartmentId());
            checkAddressDTO.setCustomerRole(CustomerRoleEnum.SERVICE_SUPPLIER.getCode());
            cusCustomerAddressBiz.checkAddressParams(dto.getCustomerAddressDTOList(), checkAddressDTO, false);
        }
        //校验业务员
        if (isCheckSalesman) {
            // Uses the role from the request DTO, not the stored role that decided whether to run
            // this check.
            cusCustomerSalesmanBiz.checkCustomerSalesman(dto.getCustomerSalesmanDTOList(), dto.getMdmDepartmentId(), dto.getCustomerRole());
        }
    }

    /**
     * 检查服务型供应商参数
     *
     * @param dto
     */
    private void checkServiceSupplierParam(CustomerDTO dto) {
        // Assert throws IllegalArgumentException with the given message, so the first failing rule
        // stops validation and the later checks, including the uniqueness queries, do not run.
        Assert.notNull(dto, "客户信息不能为空！");
        if (StringUtils.isNotBlank(dto.getDefaultDeliverRemark())) {
            // Strings of up to 255 characters pass, so the longest accepted remark is 255
            // characters.
            Assert.isTrue(dto.getDefaultDeliverRemark().length() <= 255, "【默认发货备注】最大允许长度为255个字符，当前长度为：" + dto.getDefaultDeliverRemark().length());
        }
        //数据更新时
        if (ObjectUtil.isNotNull(dto.getId())) {
            // Update rules read the stored row. Purchase modes must be present, and once the
            // stored customer has left NOT_ENABLED, the department and customer code must match
            // the stored values exactly.
            CusCustomer cusCustomer = cusCustomerRepositoryService.getById(dto.getId());
            //采购模式
            Assert.notNull(dto.getPurchaseModeList(), "采购模式必选一个或以上！");
            //所属事业部未启用时才可被编辑
            if (ObjectUtil.notEqual(cusCustomer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED)) {
                // Example: a stored ENABLED customer in department 10, submitted with department
                // 11, fails here; the same request against a NOT_ENABLED customer passes.
                Assert.isTrue(ObjectUtil.equals(cusCustomer.getMdmDepartmentId(), dto.getMdmDepartmentId()), "“所属事业部”未启用时才可编辑！");
                Assert.isTrue(StringUtils.equals(cusCustomer.getCustomerCode(), dto.getCustomerCode()), "“客户编码”未启用时才可编辑！");
            }
        } else {//新增时
            // On insert the code, name, department and category are required, and the category is
            // limited to the OTHER or CELEBRITY codes.
            Assert.notBlank(dto.getCustomerCode(), "客户编码不能为空");
            Assert.notBlank(dto.getCustomerName(), "客户名称不能为空");
            Assert.notNull(dto.getMdmDepartmentId(), "所属事业部不能为空");
            Assert.notBlank(dto.getCustomerCategory(), "客户分类不能为空");
            Assert.isTrue(StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.OTHER.getCode()) || StringUtils.equals(dto.getCustomerCategory(), CustomerCategoryEnum.CELEBRITY.getCode()), "客户分类仅可设置为其他/红人");
        }
        //唯一性校验
        this.serviceSupplierUniqueCheck(dto);
    }

    /**
     * 根据客户条件查询客户客户信息
     *
     * @param jsonData
     * @return
     */
    public PageResponse<CustomerVO> queryPage(CommonSearchRequest jsonData){
        // The caller's condition list is passed in and shrinks as conditions are consumed. The
        // kind is set after conversion, so results are restricted to service customers whatever
        // the conditions held.
        CustomerPageDTO customerPageDTO = this.covertSearchCondition(jsonData.getSearchCondition());
        customerPageDTO.setCustomerKind(CustomerKindEnum.SERVICE.getCode());
        // Page size and index are narrowed to int for the query DTO, while the response below
        // echoes the request's original values.
        customerPageDTO.setPageSize(jsonData.getPageSize().intValue());
        customerPageDTO.setPageNum(jsonData.getPageIndex().intValue());

        Page<CustomerVO> queryFormDataResponse = cusCustomerBiz.queryCustomerPageVO(customerPageDTO);
        List<CustomerVO> customerVOS = queryFormDataResponse.getRecords();

        PageResponse<CustomerVO> pageResponse = new PageResponse<>();
        pageResponse.setRecords(customerVOS);
        // The total page count is cast from long to int; the total row count keeps the long value.
        pageResponse.setTotalPage((int)queryFormDataResponse.getPages());
        pageResponse.setTotalNum(queryFormDataResponse.getTotal());
        pageResponse.setPageIndex(jsonData.getPageIndex());
        pageResponse.setPageSize(jsonData.getPageSize());
        return pageResponse;
    }

    /**
     * 根据搜索条件查询参数封装
     * @param searchConditionList
     * @return
     */
    public CustomerPageDTO covertSearchCondition(List<SearchCondition> searchConditionList){
        // Each supported column is looked up by name, its value is split on commas into a list,
        // and the condition is removed from the input list. The caller's list must therefore be
        // mutable, and afterwards it holds only unrecognised conditions. For most columns only one
        // matching condition is used; createTime and updateTime take every match.
        CustomerPageDTO customerPageDTO = new CustomerPageDTO();
        //1.1客户编码(原客户编码)列表
        SearchCondition customerCode = getSearchCondition(searchConditionList, "customerCode");
        if (customerCode != null) {
            String searchValue = customerCode.getSearchValue();
            // String.split drops trailing empty pieces, so "A01,B02," becomes [A01, B02].
            String[] split = searchValue.split(",");
            // LIKE sets the union flag to 0 and every other search type sets it to 1. The same
            // rule applies to the name, remark, third-party code, salesman and related-name
            // columns. For example, a LIKE value "A01,B02" yields the list [A01, B02] with flag 0.
            if (ObjectUtil.equals(customerCode.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setCustomerCodeIsUnion(0);
            }else {
                customerPageDTO.setCustomerCodeIsUnion(1);
            }
            customerPageDTO.setCustomerCodeList(Arrays.asList(split));

            searchConditionList.remove(customerCode);
        }
        //1.2客户名称(原客户名称)
        SearchCondition customerName = getSearchCondition(searchConditionList, "customerName");
        if (customerName != null) {
            String searchValue = customerName.getSearchValue();
            String[] split = searchValue.split(",");
            if (ObjectUtil.equals(customerName.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setCustomerNameIsUnion(0);
            }else {
                customerPageDTO.setCustomerNameIsUnion(1);
            }
            customerPageDTO.setCustomerNameList(Arrays.asList(split));

            searchConditionList.remove(customerName);
        }

        //2.1客户类型
        SearchCondition customerType = getSearchCondition(searchConditionList, "customerType");
        if (customerType != null) {
            String searchValue = customerType.getSearchValue();
            String[] split = searchValue.split(",");
            List<Integer> splitList = new ArrayList<>();
            for (String s : split) {
                // Each piece must parse as an integer; a non-numeric piece throws
                // NumberFormatException and ends the conversion, with earlier conditions already
                // removed from the list.
                splitList.add(Integer.valueOf(s));
            }
            customerPageDTO.setCustomerType(splitList);
            searchConditionList.remove(customerType);
        }
        //2.3客户分类
        SearchCondition customerCategory = getSearchCondition(searchConditionList, "customerCategory");
        if (customerCategory != null) {
            String searchValue = customerCategory.getSearchValue();
            String[] split = searchValue.split(",");
            // Category, settle type, purchase mode, the invoice rules and related codes are passed
            // on as plain string lists with no union flag.
            customerPageDTO.setCustomerCategoryList(Arrays.asList(split));

            searchConditionList.remove(customerCategory);
        }
        //2.4结款类型
        SearchCondition settleType = getSearchCondition(searchConditionList, "settleType");
        if (settleType != null) {
            String searchValue = settleType.getSearchValue();
            String[] split = searchValue.split(",");
            customerPageDTO.setSettleType(Arrays.asList(split));

            searchConditionList.remove(settleType);
        }
        //2.5采购方式
        SearchCondition purchaseMode = getSearchCondition(searchConditionList, "purchaseMode");
        if (purchaseMode != null) {
            String searchValue = purchaseMode.getSearchValue();
            String[] split = searchValue.split(",");
            customerPageDTO.setPurchaseModeList(Arrays.asList(split));

            searchConditionList.remove(purchaseMode);
        }

        //3.1默认发货备注
        SearchCondition defaultDeliverRemark = getSearchCondition(searchConditionList, "defaultDeliverRemark");
        if (defaultDeliverRemark != null) {
            String searchValue = defaultDeliverRemark.getSearchValue();
            String[] split = searchValue.split(",");
            if (ObjectUtil.equals(defaultDeliverRemark.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setDefaultDeliverRemarkIsUnion(0);
            }else {
                customerPageDTO.setDefaultDeliverRemarkIsUnion(1);
            }
            customerPageDTO.setDefaultDeliverRemarkList(Arrays.asList(split));

            searchConditionList.remove(defaultDeliverRemark);
        }
        //3.2默认开票抬头
        SearchCondition invoiceTitleDefaultRule = getSearchCondition(searchConditionList, "invoiceTitleDefaultRule");
        if (invoiceTitleDefaultRule != null) {
            String searchValue = invoiceTitleDefaultRule.getSearchValue();
            String[] split = searchValue.split(",");
            customerPageDTO.setInvoiceTitleDefaultRule(Arrays.asList(split));

            searchConditionList.remove(invoiceTitleDefaultRule);
        }

        //3.3默认开票备注
        SearchCondition invoiceRemarkRule = getSearchCondition(searchConditionList, "invoiceRemarkRule");
        if (invoiceRemarkRule != null) {
            String searchValue = invoiceRemarkRule.getSearchValue();
            String[] split = searchValue.split(",");
            customerPageDTO.setInvoiceRemarkRule(Arrays.asList(split));

            searchConditionList.remove(invoiceRemarkRule);
        }
        //3.3所属平台
        SearchCondition mdmPlatformId = getSearchCondition(searchConditionList, "mdmPlatformId");
        if (mdmPlatformId != null) {
            String searchValue = mdmPlatformId.getSearchValue();
            String[] split = searchValue.split(",");
            List<Long> splitList = new ArrayList<>();
            for (String s : split) {
                // Platform, department and cause-department ids are parsed as Long and throw
                // NumberFormatException on non-numeric pieces.
                splitList.add(Long.valueOf (s));
            }
            customerPageDTO.setMdmPlatformIds(splitList);

            searchConditionList.remove(mdmPlatformId);
        }

        //3.4第三方客户编码
        SearchCondition thirdCustomerCode = getSearchCondition(searchConditionList, "thirdCustomerCode");
        if (thirdCustomerCode != null) {
            String searchValue = thirdCustomerCode.getSearchValue();
            String[] split = searchValue.split(",");
            if (ObjectUtil.equals(thirdCustomerCode.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setThirdCustomerCodeIsUnion(0);
            }else {
                customerPageDTO.setThirdCustomerCodeIsUnion(1);
            }
            customerPageDTO.setThirdCustomerCodeList(Arrays.asList(split));

            searchConditionList.remove(thirdCustomerCode);
        }

        //4.1客户状态
        SearchCondition enableStatus = getSearchCondition(searchConditionList, "enableStatus");
        if (enableStatus != null) {
            String searchValue = enableStatus.getSearchValue();
            String[] split = searchValue.split(",");
            List<Integer> splitList = new ArrayList<>();
            for (String s : split) {
                splitList.add(Integer.valueOf (s));
            }
            customerPageDTO.setEnableStatus(splitList);

            searchConditionList.remove(enableStatus);
        }

        //4.2所属事业部列表
        SearchCondition mdmDepartmentId = getSearchCondition(searchConditionList, "mdmDepartmentId");
        if (mdmDepartmentId != null) {
            String searchValue = mdmDepartmentId.getSearchValue();
            String[] split = searchValue.split(",");
            List<Long> splitList = new ArrayList<>();
            for (String s : split) {
                splitList.add(Long.valueOf (s));
            }
            customerPageDTO.setMdmDepartmentIds(splitList);

            searchConditionList.remove(mdmDepartmentId);
        }
        //4.3归属部门列表
        SearchCondition mdmCauseDeptId = getSearchCondition(searchConditionList, "mdmCauseDeptId");
        if (mdmCauseDeptId != null) {
            String searchValue = mdmCauseDeptId.getSearchValue();
            String[] split = searchValue.split(",");
            List<Long> splitList = new ArrayList<>();
            for (String s : split) {
                splitList.add(Long.valueOf (s));
            }
            customerPageDTO.setMdmCauseDeptIdList(splitList);

            searchConditionList.remove(mdmCauseDeptId);
        }

        //5.1创建人
        SearchCondition createUserName = getSearchCondition(searchConditionList, "createUserName");
        if (createUserName != null) {
            String searchValue = createUserName.getSearchValue();
            // User-name filters are stored as the whole value, without splitting.
            customerPageDTO.setCreateUserName(searchValue);

            searchConditionList.remove(createUserName);
        }
        //5.2创建时间
        List<SearchCondition> createTime = getSearchListCondition(searchConditionList, "createTime");
        // All createTime conditions are first collected into a separate list, so removing from the
        // input list inside the loop does not disturb the iteration. GE sets the start and LE the
        // end, both parsed as date-times; conditions of any other type stay in the input list.
        if (CollUtil.isNotEmpty(createTime)){
            for (SearchCondition searchCondition : createTime) {
                String searchValue = searchCondition.getSearchValue();
                if (ObjectUtil.equals(searchCondition.getSearchType(), SearchType.GE)){
                    customerPageDTO.setCreateTimeStart(DateUtil.parseDateTime(searchValue));
                    searchConditionList.remove(searchCondition);
                }
                if (ObjectUtil.equals(searchCondition.getSearchType(), SearchType.LE)){
                    customerPageDTO.setCreateTimeEnd(DateUtil.parseDateTime(searchValue));
                    searchConditionList.remove(searchCondition);
                }
            }
        }
        //6.1更新人
        SearchCondition updateUserName = getSearchCondition(searchConditionList, "updateUserName");
        if (updateUserName != null) {
            String searchValue = updateUserName.getSearchValue();
            customerPageDTO.setUpdateUserName(searchValue);

            searchConditionList.remove(updateUserName);
        }
        //6.2更新时间
        List<SearchCondition> updateTime = getSearchListCondition(searchConditionList, "updateTime");
        // Same range handling as createTime: GE sets the start, LE the end, and other types stay
        // in the list.
        if (CollUtil.isNotEmpty(updateTime)){
            for (SearchCondition searchCondition : updateTime) {
                String searchValue = searchCondition.getSearchValue();
                if (ObjectUtil.equals(searchCondition.getSearchType(), SearchType.GE)){
                    customerPageDTO.setUpdateTimeStart(DateUtil.parseDateTime(searchValue));
                    searchConditionList.remove(searchCondition);
                }
                if (ObjectUtil.equals(searchCondition.getSearchType(), SearchType.LE)){
                    customerPageDTO.setUpdateTimeEnd(DateUtil.parseDateTime(searchValue));
                    searchConditionList.remove(searchCondition);
                }
            }
        }
        //7.客户负责人
        SearchCondition mdmSalesmanName = getSearchCondition(searchConditionList, "mdmSalesmanName");
        if (mdmSalesmanName != null) {
            String searchValue = mdmSalesmanName.getSearchValue();
            String[] split = searchValue.split(",");
            if (ObjectUtil.equals(mdmSalesmanName.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setMdmSalesmanNameIsUnion(0);
            }else {
                customerPageDTO.setMdmSalesmanNameIsUnion(1);
            }
            customerPageDTO.setMdmSalesmanNameList(Arrays.asList(split));

            searchConditionList.remove(mdmSalesmanName);
        }
        //8.客户id
        SearchCondition ids = getSearchCondition(searchConditionList, "id");
        if (ids != null) {
            String searchValue = ids.getSearchValue();
            String[] split = searchValue.split(",");
            List<Long> idList = new ArrayList<>();
            if (ArrayUtil.isNotEmpty(split)){
                for (String id : split) {
                    idList.add(Long.valueOf (id));
                }
            }
            customerPageDTO.setIds(idList);

            searchConditionList.remove(ids);
        }
        //9.1关联新客户名称
        SearchCondition relatedCustomerName = getSearchCondition(searchConditionList, "relatedCustomerName");
        if (relatedCustomerName != null) {
            String searchValue = relatedCustomerName.getSearchValue();
            String[] split = searchValue.split(",");
            if (ObjectUtil.equals(relatedCustomerName.getSearchType(), SearchType.LIKE)){
                customerPageDTO.setRelatedCustomerNameIsUnion(0);
            }else {
                customerPageDTO.setRelatedCustomerNameIsUnion(1);
            }
            customerPageDTO.setRelatedCustomerNameList(Arrays.asList(split));

            searchConditionList.remove(relatedCustomerName);
        }
        //9.2关联新客户编码
        SearchCondition relatedCustomerCode = getSearchCondition(searchConditionList, "relatedCustomerCode");
        if (relatedCustomerCode != null) {
            String searchValue = relatedCustomerCode.getSearchValue();
            String[] split = searchValue.split(",");
            customerPageDTO.setRelatedCustomerCodeList(Arrays.asList(split));

            searchConditionList.remove(relatedCustomerCode);
        }
        return customerPageDTO;
    }

    /**
     * Returns one condition whose column name matches, or null; any further conditions with the
     * same name stay in the list.
     */
    private SearchCondition getSearchCondition(List<SearchCondition> searchConditionList, String columnName){
        return searchConditionList.stream().filter(s -> CharSequenceUtil.equals(s.getColumnName(), columnName))
                .findAny().orElse(null);
    }

    /**
     * Collects all matches into a new list, which lets callers remove them from the source list
     * while iterating.
     */
    private List<SearchCondition> getSearchListCondition(List<SearchCondition> searchConditionList, String columnName){
        return searchConditionList.stream().filter(s -> CharSequenceUtil.equals(s.getColumnName(), columnName))
                .collect(Collectors.toList());
    }

    /**
     * 服务型供应商唯一性校验
     *
     * @param dto dto
     */
    private void serviceSupplierUniqueCheck(CustomerDTO dto) {
        // A probe DTO carries only the fields the uniqueness queries filter on. notInId excludes
        // the customer being updated from the stored-customer search, and it is null on insert.
        CustomerDTO customerDTO = new CustomerDTO();
        customerDTO.setNotInId(dto.getId());
        customerDTO.setCustomerCode(dto.getCustomerCode());
        customerDTO.setThirdCustomerCode(dto.getThirdCustomerCode());
        customerDTO.setMdmPlatformId(dto.getMdmPlatformId());
        customerDTO.setMdmDepartmentId(dto.getMdmDepartmentId());
        List<CusCustomer> customerList = cusCustomerRepositoryService.checkCustomerUnique(customerDTO);
        // The exclusion is cleared before pending approvals are queried, so approvals are searched
        // without excluding any id.
        customerDTO.setNotInId(null);
        List<CusCustomerApproval> customerApprovalList = cusCustomerApprovalService.checkCustomerUnique(customerDTO);

        //服务专用唯一性校验
        //客户名称唯一性校验
        CusCustomer serviceSupplierSearchByName = cusCustomerRepositoryService.queryCustomerServiceByName(dto.getCustomerName());
        // Any stored service customer with this name fails the check unless it is the same record;
        // on insert the DTO id is null, so every match fails.
        Assert.isFalse(ObjectUtil.isNotNull(serviceSupplierSearchByName) && ObjectUtil.notEqual(serviceSupplierSearchByName.getId(), dto.getId())
                , "供应商名称已存在于服务型供应商");
        //跨表供应商编码校验
        SupplierVO supplierVO = mdmAdapter.querySupplierBySupplierCode(dto.getCustomerCode());
        // The customer code must not already exist as a supplier code in master data.
        Assert.isNull(supplierVO,"供应商编码已存在于供应商列表");

        if (CollUtil.isNotEmpty(customerList)) {
            customerList.forEach(customer -> {
                // Codes collide ignoring case; for example, a stored "ab01" blocks a new "AB01".
                Assert.isFalse(StringUtils.equalsIgnoreCase(customer.getCustomerCode(), dto.getCustomerCode()), "供应商编码已存在于客户资料");
                // A third-party code clashes only when one was given, the department matches, and
                // either no platform was given or the platforms match. Example: third-party code
                // x1, department 7 and no platform collides with a stored row X1, department 7,
                // platform 3, because a missing platform matches every platform.
                Assert.isFalse(
                        StringUtils.isNotBlank(dto.getThirdCustomerCode())
                                && ObjectUtil.equals(customer.getMdmDepartmentId(), dto.getMdmDepartmentId())
                                && ( ObjectUtil.isNull(dto.getMdmPlatformId()) || ObjectUtil.equals(customer.getMdmPlatformId(), dto.getMdmPlatformId()) )
                                && StringUtils.equalsIgnoreCase(customer.getThirdCustomerCode(), dto.getThirdCustomerCode())
                        , "同平台同事业部下第三方客户编码已存在于客户资料");
            });
        }

        if (CollUtil.isNotEmpty(customerApprovalList)) {
            customerApprovalList.forEach(customer -> {
                // Pending approval records are held to the same two rules as stored customers.
                Assert.isFalse(StringUtils.equalsIgnoreCase(customer.getCustomerCode(), dto.getCustomerCode()), "供应商编码已存在于待审核客户于待审核客户");
                Assert.isFalse(
                        StringUtils.isNotBlank(dto.getThirdCustomerCode())
                                && ObjectUtil.equals(customer.getMdmDepartmentId(), dto.getMdmDepartmentId())
                                && ( ObjectUtil.isNull(dto.getMdmPlatformId()) || ObjectUtil.equals(customer.getMdmPlatformId(), dto.getMdmPlatformId()) )
                                && StringUtils.equalsIgnoreCase(customer.getThirdCustomerCode(), dto.getThirdCustomerCode())
                        , "同平台同事业部下第三方客户编码已存在于待审核客户");
            });
        }
    }
}
