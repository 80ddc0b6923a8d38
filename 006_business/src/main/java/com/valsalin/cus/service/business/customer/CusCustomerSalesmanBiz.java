/*
 * Maintains customer-to-salesman links of two types: DEFAULT, and DESIGNATED_BRAND tied to one
 * brand. It moves these links through approval and activation states. Batch writes load customers,
 * salesmen (mdmAdapter), brands (psAdapter) and existing links once, check each input against
 * those lists and collect per-item errors. They then save links and CusCustomerSalesmanLog rows
 * together and pass the affected customers and salesmen to cusRedisKeyCommonOperateBiz. Changes to
 * an active link become unactivated child records (pid set). submitApproval groups these by
 * salesman and sends each group to oaAdapter on a thread pool. Queries apply login permissions and
 * fold several links per customer into one row.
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
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanHistoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanLogService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CommonTableKeyDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerSalesmanOaDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanChangeForOaDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanImportResultDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanPageDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.callback.CustomerSalesmanChangeCallback;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.constant.CustomerEnableStatus;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeActivateStatusEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.BatchErrorMessageUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.PermissionProcessUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.cus.vo.CustomerSalesmanCountVO;
import com.valsalin.cus.vo.CustomerSalesmanMapCountVO;
import com.valsalin.cus.vo.CustomerSalesmanPageResultVO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.dto.BusinessLogDto;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.bizlog.vo.BusinessLogVO;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.ps.api.model.vo.BrandVO;

import jakarta.annotation.Resource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.ReflectionUtils;

@Service
@Slf4j
public class CusCustomerSalesmanBiz {

    /**
     * Receives the customers and salesmen whose links became active or were deactivated
     * (redisKeyDelete and synAccountCustomerInfo). It is package-private, unlike the other
     * injected fields.
     */
    @Resource
    CusRedisKeyCommonOperateBiz cusRedisKeyCommonOperateBiz;
    @Resource
    private CusCustomerSalesmanService cusCustomerSalesmanService;
    @Resource
    private CusCustomerSalesmanHistoryService cusCustomerSalesmanHistoryService;
    @Resource
    private CusCustomerSalesmanLogService cusCustomerSalesmanLogService;
    @Resource
    private CusCustomerRepositoryService cusCustomerRepositoryService;
    @Resource
    private IdSequenceGenerator idSequence;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private PsAdapter psAdapter;
    @Resource
    private OaAdapter oaAdapter;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private TemplateConfig templateConfig;
    @Resource
    private FileUploadUtil fileUploadUtil;
    @Resource
    private CustomerSalesmanChangeCallback customerSalesmanChangeCallback;
    @Resource
    private CusCustomerApprovalService cusCustomerApprovalService;
    /**
     * Pool that submitApproval uses to run submitApprovalBaseOperate once per salesman group. The
     * caller blocks on each returned Future, so every group's result is known before the method
     * returns.
     */
    @Resource(name = "commonPoolTaskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;
    @Resource
    private SynTableRedisRepository synTableRedisRepository;
    /**
     * Answers whether a department and customer role must keep at least one salesman link. Both
     * checkCustomerSalesman and the deactivation guard in deactivateCustomerSalesman rely on it.
     */
    @Resource
    private SysParamBiz sysParamBiz;
    /**
     * Field names handed to ParameterColumnHandler.convertParameter before each page or count
     * query. The list comes from Arrays.asList, so it is fixed-size and cannot grow at runtime.
     */
    private static final List<String> COLUMN_LIST = getColumnList();


    private static List<String> getColumnList() {
        return Arrays.asList("customerCode", "thirdCustomerCode", "customerName", "submitUserName");
    }


    /**
     * Convenience overload that always generates an id. saveCustomerSalesmanAdd uses it so every
     * returned entity has an id before saveOrUpdateBatch. saveCustomerSalesmanChange calls the
     * six-argument form with false and assigns ids later.
     */
    private CusCustomerSalesman generateNewCusSalesman(CustomerSalesmanDTO newCusSalesman, CusCustomerSalesman oldCusSalesman, SalesmanVO salesmanVO,
                                                       Optional<BrandVO> brandVOOptional, Long customerId) {

        return generateNewCusSalesman(newCusSalesman, oldCusSalesman, salesmanVO, brandVOOptional, customerId, true);
    }

    /**
     * Builds the entity to save from a DTO plus salesman and brand data looked up by the caller. A
     * DTO without id yields a new record. With an old active record it becomes a child awaiting
     * approval and stays unactivated; without one it is approved and active at once. A DTO with id
     * carries only that id and update audit values, so type, customer and statuses stay null on
     * the returned object. Salesman fields are copied every time; brand fields only when
     * brandVOOptional holds a value, which DEFAULT links never pass.
     */
    private CusCustomerSalesman generateNewCusSalesman(CustomerSalesmanDTO newCusSalesman, CusCustomerSalesman oldCusSalesman, SalesmanVO salesmanVO,
                                                       Optional<BrandVO> brandVOOptional, Long customerId, boolean isGenerateId) {

        CusCustomerSalesman saveCusSalesman = new CusCustomerSalesman();
        if (ObjectUtil.isNull(newCusSalesman.getId())) {
            saveCusSalesman.setType(newCusSalesman.getType());
            saveCusSalesman.setCusCustomerId(customerId);
            // Must run before the else branch below, which copies create time and create user into
            // activate, submit and submitter fields. Without it those fields would be null.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(saveCusSalesman);
            if (isGenerateId) {
                // The sequence key is the snake-case class name: CusCustomerSalesman becomes
                // cus_customer_salesman.
                saveCusSalesman.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(saveCusSalesman.getClass().getSimpleName())));
            }
            if (ObjectUtil.isNotNull(oldCusSalesman)) {
                // Linking to the active record's id makes this row a pending replacement.
                // submitApprovalBaseOperate later reads pid to choose between the "modify" and
                // "add" log text.
                saveCusSalesman.setPid(oldCusSalesman.getId());
                saveCusSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.WAIT_APPROVAL.getCode());
                saveCusSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.UNACTIVATED.getCode());
            } else {
                saveCusSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode());
                saveCusSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
                saveCusSalesman.setActivateTime(saveCusSalesman.getCreateTime());
                saveCusSalesman.setSubmitTime(saveCusSalesman.getCreateTime());
                saveCusSalesman.setSubmitUserId(saveCusSalesman.getCreateUserId());
                saveCusSalesman.setSubmitUserName(saveCusSalesman.getCreateUserName());
            }
        } else {
            saveCusSalesman.setId(newCusSalesman.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(saveCusSalesman);
        }

        // Overwritten for both new and existing ids, so a resubmitted change picks up the
        // salesman's current name, code, cause department and status from mdmAdapter.
        saveCusSalesman.setMdmSalesmanId(salesmanVO.getId());
        saveCusSalesman.setMdmSalesmanName(salesmanVO.getName());
        saveCusSalesman.setMdmSalesmanCode(salesmanVO.getCode());
        saveCusSalesman.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
        saveCusSalesman.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
        saveCusSalesman.setMdmSalesmanStatus(salesmanVO.getStatus());

        brandVOOptional.ifPresent(brandVO -> {
            saveCusSalesman.setPsBrandId(brandVO.getId());
            saveCusSalesman.setPsBrandName(brandVO.getName());
            saveCusSalesman.setPsBrandCode(brandVO.getCode());
            // Brand status is an Integer on BrandVO but stored as text. A status of 2 becomes "2".
            saveCusSalesman.setPsBrandStatus(String.valueOf(brandVO.getStatus()));
        });

        return saveCusSalesman;
    }

    /**
     * The eq condition applies only when customerId is non-null. A null id therefore lists every
     * link of every customer.
     */
    public List<CusCustomerSalesman> queryByCusId(Long customerId) {
        return cusCustomerSalesmanService.list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .eq(null != customerId, CusCustomerSalesman::getCusCustomerId, customerId));
    }

    /**
     * Refreshes copied salesman or brand columns across link rows, one kind at a time. The two
     * asserts allow exactly one of salesmanIdList and psBrandIdList to be non-empty. Both filled
     * fails the first assert; both empty fails the second. The update itself is delegated to the
     * service.
     */
    public void updateSalesmanInfo(CustomerSalesmanDTO customerSalesmanDTO) {

        Assert.isFalse(CollUtil.isNotEmpty(customerSalesmanDTO.getSalesmanIdList()) && CollUtil.isNotEmpty(customerSalesmanDTO.getPsBrandIdList()), "不能同时更新品牌信息或业务员信息!");
        Assert.isFalse(CollUtil.isEmpty(customerSalesmanDTO.getSalesmanIdList()) && CollUtil.isEmpty(customerSalesmanDTO.getPsBrandIdList()), "请选定数据后执行更新!");

        if (CollUtil.isNotEmpty(customerSalesmanDTO.getSalesmanIdList())) {
            log.info("开始客户业务员表的业务员冗余数据更新:{}", customerSalesmanDTO.getSalesmanIdList());
        } else if (CollUtil.isNotEmpty(customerSalesmanDTO.getPsBrandIdList())) {
            log.info("开始客户业务员表的品牌冗余数据更新:{}", customerSalesmanDTO.getPsBrandIdList());
        }
        cusCustomerSalesmanService.updateCustomerSalesman(customerSalesmanDTO);
    }

    /**
     * Only activated links are returned, one row per mdmSalesmanId because of the groupBy. A null
     * customerId drops the customer filter, grouping across all customers.
     */
    public List<CusCustomerSalesman> queryByCusIdGroupBySalesman(Long customerId) {
        return cusCustomerSalesmanService.list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .eq(ObjectUtil.isNotNull(customerId), CusCustomerSalesman::getCusCustomerId, customerId)
                .eq(CusCustomerSalesman::getActivateStatus, SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())
                .groupBy(CusCustomerSalesman::getMdmSalesmanId));
    }

    /**
     * Deletes links still in draft-like states. Every loaded record is checked before anything is
     * written, so one record in another approval state fails the whole call and nothing is logged
     * or removed. Each surviving record gets a log row keyed by customer, brand and type. Removal
     * runs before the logs are saved.
     */
    public void deleteSalesman(List<Long> idList) {
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.listByIds(idList);
        cusCustomerSalesmen.forEach(customerSalesman -> {
            Assert.isTrue(
                    StringUtils.equals(customerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.WAIT_APPROVAL.getCode()) ||
                            StringUtils.equals(customerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVAL_REJECT.getCode()),
                    "审核状态为待审核或审核驳回的记录才能删除");
        });
        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();

        cusCustomerSalesmen.forEach(customerSalesman -> {
            CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "业务员变更记录删除", "业务员变更记录删除");
            cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
        });
        // Collected into a Set so a customer with several deleted links gets a single inner log
        // entry.
        Set<Long> customerIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).collect(Collectors.toSet());
        for (Long customerId : customerIds) {
            InnerLog.addLog(customerId, "指定品牌负责业务员变更", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "指定品牌负责业务员变更");
        }
        cusCustomerSalesmanService.removeByIds(idList);
        cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
    }

    /**
     * 按条件查询
     */
    public List<CustomerSalesmanDTO> queryByCondition(CustomerSalesmanDTO dto) {

        // Only customer id, customer id list and ACTIVATED status go to the database. The
        // remaining filters in dto run in memory after addDefaultSalesmanBrand, so they also match
        // the brand rows expanded from each default link.
        CustomerSalesmanDTO queryDto = new CustomerSalesmanDTO();
        queryDto.setCusCustomerId(dto.getCusCustomerId());
        queryDto.setCustomerIdList(dto.getCustomerIdList());
        queryDto.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.queryCustomerSalesmanByParam(queryDto);
        List<CustomerSalesmanDTO> customerSalesmanDTOList = BeanUtil.copyToList(cusCustomerSalesmen, CustomerSalesmanDTO.class);
        if (CollUtil.isNotEmpty(customerSalesmanDTOList)) {
            // addDefaultSalesmanBrand changes this list in place, removing default rows and
            // appending one row per brand. BeanUtil.copyToList returns a new mutable list, so the
            // service result is not affected.
            addDefaultSalesmanBrand(customerSalesmanDTOList);
        }

        if (StringUtils.isNotBlank(dto.getPsBrandName())) {
            // Substring match on brand name. Rows with a blank brand name are dropped whenever
            // this filter is set.
            customerSalesmanDTOList = customerSalesmanDTOList.stream().filter(a -> StringUtils.isNotBlank(a.getPsBrandName()) && a.getPsBrandName().contains(dto.getPsBrandName())).collect(Collectors.toList());
        }
        if (StringUtils.isNotBlank(dto.getType())) {
            customerSalesmanDTOList = customerSalesmanDTOList.stream().filter(a -> StringUtils.equals(a.getType(), dto.getType())).collect(Collectors.toList());
        }
        if (ObjectUtil.isNotNull(dto.getMdmSalesmanId())) {
            customerSalesmanDTOList = customerSalesmanDTOList.stream().filter(a -> ObjectUtil.equals(a.getMdmSalesmanId(), dto.getMdmSalesmanId())).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(dto.getPsBrandIdList())) {
            customerSalesmanDTOList = customerSalesmanDTOList.stream().filter(a -> dto.getPsBrandIdList().contains(a.getPsBrandId())).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(dto.getPsBrandNameList())) {
            customerSalesmanDTOList = customerSalesmanDTOList.stream().filter(a -> dto.getPsBrandNameList().contains(a.getPsBrandName())).collect(Collectors.toList());
        }
        return customerSalesmanDTOList;
    }

    /**
     * Expands each customer's DEFAULT link into one row per brand that its salesman handles in
     * mdmAdapter, skipping brands the customer already has a link for. Example: customer 7 has a
     * default link to salesman 100 and a designated link for brand 5, and mdmAdapter says 100
     * handles brands 5 and 6. The default row is removed, a copy for brand 6 is added with
     * isDefault YES, and the brand 5 link stays with isDefault NO. Collectors.toMap throws
     * IllegalStateException if one customer has two DEFAULT rows in the list.
     */
    public void addDefaultSalesmanBrand(List<CustomerSalesmanDTO> cusCustomerSalesmen) {
        //按客户取默认业务员
        Map<Long, CustomerSalesmanDTO> cusToDefaultSalesMap = cusCustomerSalesmen.stream().filter(a -> StringUtils.equals(a.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())).collect(Collectors.toMap(CustomerSalesmanDTO::getCusCustomerId, a -> a));
        if (CollUtil.isNotEmpty(cusToDefaultSalesMap.values())) {

            // One mdmAdapter call covers the default salesmen of all customers. The loop below
            // filters the combined result per salesman instead of querying again.
            Set<Long> defaultSalesmanIds = cusToDefaultSalesMap.values().stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
            List<SalesmanBrandVO> salesmanBrandVOSAll = mdmAdapter.querySalesBrandBySalesmanIds(defaultSalesmanIds);

            //其余记录设置为非默认
            cusCustomerSalesmen.forEach(a -> a.setIsDefault(YesOrNoConstant.NO.toString()));
            for (Map.Entry<Long, CustomerSalesmanDTO> entry : cusToDefaultSalesMap.entrySet()) {
                Long customerId = entry.getKey();
                CustomerSalesmanDTO defaultSalesman = entry.getValue();
                // The default row is removed whether or not mdmAdapter returns brands for its
                // salesman. A salesman with no brands therefore leaves the customer with no
                // default row in the result.
                cusCustomerSalesmen.remove(defaultSalesman);
                List<SalesmanBrandVO> salesmanBrandVOS = salesmanBrandVOSAll.stream().filter(a -> ObjectUtil.equals(a.getMdmSalesmanId(), defaultSalesman.getMdmSalesmanId())).collect(Collectors.toList());

                if (CollUtil.isNotEmpty(salesmanBrandVOS)) {
                    for (SalesmanBrandVO salesmanBrandVO : salesmanBrandVOS) {
                        // Checked against the live list, which already holds copies added earlier
                        // in this loop. A brand listed twice for the salesman still yields one
                        // row.
                        boolean isSalesBrandExist = cusCustomerSalesmen.stream().anyMatch(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId) && ObjectUtil.equals(a.getPsBrandId(), salesmanBrandVO.getPsBrandId()));
                        if (!isSalesBrandExist) {
                            // Copies every field except id, so the synthetic rows keep type
                            // DEFAULT and the salesman data but have a null id.
                            CustomerSalesmanDTO cusCustomerSalesman = BeanUtil.copyProperties(defaultSalesman, CustomerSalesmanDTO.class, "id");
                            cusCustomerSalesman.setPsBrandId(salesmanBrandVO.getPsBrandId());
                            cusCustomerSalesman.setPsBrandCode(salesmanBrandVO.getPsBrandCode());
                            cusCustomerSalesman.setPsBrandName(salesmanBrandVO.getPsBrandName());
                            cusCustomerSalesman.setPsBrandStatus(salesmanBrandVO.getStatus());
                            cusCustomerSalesman.setIsDefault(YesOrNoConstant.YES.toString());
                            cusCustomerSalesmen.add(cusCustomerSalesman);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes dto to the service unchanged; nothing is expanded. DEFAULT links are flagged YES and
     * get the fixed placeholder brand text in place of a brand name. Every other link is flagged
     * NO.
     */
    public List<CustomerSalesmanDTO> queryCustomerSalesmanById(CustomerSalesmanDTO dto) {
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.queryCustomerSalesmanByParam(dto);
        List<CustomerSalesmanDTO> customerSalesmanDTOList = BeanUtil.copyToList(cusCustomerSalesmen, CustomerSalesmanDTO.class);
        for (CustomerSalesmanDTO customerSalesmanDTO : customerSalesmanDTOList) {
            //业务员默认
            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                customerSalesmanDTO.setIsDefault(YesOrNoEnum.YES.getCode());
                customerSalesmanDTO.setPsBrandName("业务员所负责的品牌");
            } else {
                customerSalesmanDTO.setIsDefault(YesOrNoEnum.NO.getCode());
            }

        }
        return customerSalesmanDTOList;
    }

    /**
     * Rewrites cause department id and name on every link row whose mdmSalesmanId is in
     * dto.getSalesmanIds(), whatever its approval or activation state.
     */
    public void updateCustomerSalesmanDept(CustomerSalesmanDTO dto) {
        cusCustomerSalesmanService.update(new UpdateWrapper<CusCustomerSalesman>().lambda()
                .in(CusCustomerSalesman::getMdmSalesmanId, dto.getSalesmanIds())
                .set(CusCustomerSalesman::getMdmCauseDeptId, dto.getMdmCauseDeptId())
                .set(CusCustomerSalesman::getMdmCauseDeptName, dto.getMdmCauseDeptName()));
    }

    /**
     * Fills salesman details on each VO from one batch mdmAdapter call. VOs whose salesman id is
     * missing from the result keep their current values. Matching is a linear search per VO over
     * the returned list.
     */
    public void setSalesmanInfoFromMdm(List<CustomerSalesmanVO> customerSalesmanVOList) {
        List<Long> salesmenIdList = customerSalesmanVOList.stream().map(CustomerSalesmanVO::getMdmSalesmanId).collect(Collectors.toList());
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(salesmenIdList);
        for (CustomerSalesmanVO cusCustomerSalesman : customerSalesmanVOList) {
            Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> a.getId().equals(cusCustomerSalesman.getMdmSalesmanId())).findFirst();

            if (salesmanVOOptional.isPresent()) {
                SalesmanVO salesmanVO = salesmanVOOptional.get();
                cusCustomerSalesman.setMdmSalesmanName(salesmanVO.getName());
                cusCustomerSalesman.setMdmSalesmanCode(salesmanVO.getCode());
                cusCustomerSalesman.setMdmBusinessDeptId(salesmanVO.getBusinessDeptId());
                cusCustomerSalesman.setMdmBusinessDeptName(salesmanVO.getBusinessDeptName());
                cusCustomerSalesman.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
                cusCustomerSalesman.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());

                cusCustomerSalesman.setOaDingdingCode(salesmanVO.getOaDingdingCode());
                cusCustomerSalesman.setMdmSalesmanPhone(salesmanVO.getPhone());
            }

        }
    }

    /**
     * customerId takes precedence over cusApprovalId; only one lookup runs. The resulting customer
     * code is written onto every VO. If both ids are null, the initial empty value is written
     * instead.
     */
    public void setCustomerInfo(List<CustomerSalesmanVO> customerSalesmanVOList, Long customerId, Long cusApprovalId) {
        String customerCode = "";
        if (ObjectUtil.isNotNull(customerId)) {
            CusCustomer customer = cusCustomerRepositoryService.getById(customerId);
            customerCode = customer.getCustomerCode();
        } else if (ObjectUtil.isNotNull(cusApprovalId)) {
            CusCustomerApproval cusCustomerApproval = cusCustomerApprovalService.getById(cusApprovalId);
            customerCode = cusCustomerApproval.getCustomerCode();
        }

        for (CustomerSalesmanVO customerSalesmanVO : customerSalesmanVOList) {
            customerSalesmanVO.setCusCustomerCode(customerCode);
        }
    }

    /**
     * 客户增加业务员
     *
     * @param customerSalesmanDTO 业务员对象
     * @return ApiResponse<CusBasicsBatchVO>
     */
    public ApiResponse<CusBasicsBatchVO> saveCustomerSalesmanAdd(CustomerSalesmanDTO customerSalesmanDTO) {
        // Either explicit brand rows or a default salesman id must be present; the next call
        // checks customerIdList separately.
        Assert.isTrue(CollUtil.isNotEmpty(customerSalesmanDTO.getCustomerSalesmanDTOList()) || ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId()), "待保存的客户业务员变更记录不能为空!");

        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();

        // Replaces the request list with the customer × row expansion. From here on, every DTO is
        // newly built and typed, and carries no id of its own.
        generateCusCustomerListByOperateTypeAdd(customerSalesmanDTO);

        List<CustomerSalesmanDTO> cusCustomerSalesmenDTOS = customerSalesmanDTO.getCustomerSalesmanDTOList();

        List<Long> originIds = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getId).collect(Collectors.toList());
        // Ids come from the expanded DTOs, which generateCusCustomerListByOperateTypeAdd builds
        // without ids. Any record this returns with approval status APPROVING or APPROVAL_PASS
        // fails the whole call.
        List<CusCustomerSalesman> originCusSalesmen = cusCustomerSalesmanService.listByIds(originIds);
        //审核中/已生效记录不允许修改
        originCusSalesmen.forEach(originCusSalesman ->
                Assert.isFalse(StringUtils.equals(originCusSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode()) ||
                        StringUtils.equals(originCusSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVING.getCode()), "审核中/已生效记录不允许修改数据!"));

        List<CusCustomerSalesman> customerSalesmenList = new ArrayList<>();

        Set<Long> customerIds = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getCusCustomerId).collect(Collectors.toSet());
        // Customers, salesmen, salesman-brand pairs, all brands and all existing links are each
        // fetched once before the loop. The loop then does only in-memory lookups.
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);

        Set<Long> salesmanIdList = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
        if (ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId())) {
            // The default salesman is added so its mdmAdapter data is loaded along with the
            // brand-row salesmen.
            salesmanIdList.add(customerSalesmanDTO.getDefaultSalesmanId());
        }
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(new ArrayList<>(salesmanIdList));

        SalesmanBrandSaveDTO dto = new SalesmanBrandSaveDTO();
        dto.setSalesmanIds(salesmanIdList);
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.queryByCondition(dto);
        List<BrandVO> brandList = psAdapter.getAllBrandList();

        // Existing links of every requested customer, in all states. The duplicate checks below
        // filter this list by activation status.
        List<CusCustomerSalesman> cusCustomerSalesmenOriginList = cusCustomerSalesmanService.querySalesmanByCusIds(new ArrayList<>(customerIds));

        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
        Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();
        Set<Long> customerIdsNeedRefreshCache = new HashSet<>();

        for (CustomerSalesmanDTO cusCustomerSalesmanDTO : cusCustomerSalesmenDTOS) {

            Optional<CusCustomer> customerOptional = cusCustomers.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getCusCustomerId())).findFirst();
            // These asserts sit outside the try below. A missing or not-enabled customer, a
            // salesman failing the post "0" / status "2" checks, or a missing or disabled brand
            // aborts the whole call, not just this item.
            Assert.isTrue(customerOptional.isPresent(), "未匹配到客户信息");
            customerOptional.ifPresent(customer1 ->
                    Assert.isTrue(ObjectUtil.notEqual(customer1.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED), "客户未启用")
            );

            Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> a.getId().equals(cusCustomerSalesmanDTO.getMdmSalesmanId())).findFirst();
            Assert.isTrue(salesmanVOOptional.isPresent(), "未匹配到业务员信息");
            salesmanVOOptional.ifPresent(salesmanVO1 -> {
                Assert.isTrue(StringUtils.equals(salesmanVO1.getPost(), "0"), "该业务用户未岗位不是业务员");
                Assert.isTrue(StringUtils.equals(salesmanVO1.getStatus(), "2"), "业务员未启用");
            });

            Optional<BrandVO> brandVOOptional = Optional.empty();
            // Only DESIGNATED_BRAND rows look up a brand. DEFAULT rows keep an empty Optional, so
            // no brand fields are set and no ownership check runs.
            if (StringUtils.equals(cusCustomerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                brandVOOptional = brandList.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getPsBrandId())).findFirst();

                Assert.isTrue(brandVOOptional.isPresent(), "未匹配到品牌信息");
                brandVOOptional.ifPresent(brandVO -> Assert.isTrue(ObjectUtil.equals(brandVO.getStatus(), 2), "品牌未启用"));
            }

            if (customerOptional.isPresent() && salesmanVOOptional.isPresent()) {
                CusCustomer customer = customerOptional.get();
                Long customerId = customer.getId();
                SalesmanVO salesmanVO = salesmanVOOptional.get();
                brandVOOptional.ifPresent(brandVO -> {
                    // The brand must appear among the salesman's brands returned by
                    // mdmAdapter.queryByCondition. This assert is also outside the try, so a
                    // mismatch ends the method.
                    boolean isMatchSalesBrand = salesmanBrandVOS.stream().anyMatch(a -> ObjectUtil.equals(a.getPsBrandId(), brandVO.getId()) && ObjectUtil.equals(a.getMdmSalesmanId(), salesmanVO.getId()));
                    Assert.isTrue(isMatchSalesBrand, "该品牌不是当前移交业务员的负责品牌");
                });

                // Built before the try so the catch can label the error with customer, salesman,
                // brand and type.
                String recordName = generateRecordName(customer, salesmanVO, brandVOOptional, cusCustomerSalesmanDTO.getType());
                try {

                    // An ACTIVATED link with the same customer, type and brand id counts as
                    // already existing. For DEFAULT rows both brand ids are null, and
                    // ObjectUtil.equals treats two nulls as equal.
                    Optional<CusCustomerSalesman> oldCustomerSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), cusCustomerSalesmanDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), cusCustomerSalesmanDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())
                    ).findFirst();

                    // Pending links with the same key block a new one, except the record being
                    // edited, which is excluded by id. The thrown message names the blocking
                    // record's approval status.
                    Optional<CusCustomerSalesman> unApprovalCusSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), cusCustomerSalesmanDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), cusCustomerSalesmanDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.UNACTIVATED.getCode())
                            && ObjectUtil.notEqual(a.getId(), cusCustomerSalesmanDTO.getId())
                    ).findFirst();
                    unApprovalCusSalesmanOptional.ifPresent(cusCustomerSalesman -> Assert.isFalse(true, "在状态为[" + SalesmanChangeApprovalStatusEnum.getDescByCode(cusCustomerSalesman.getApprovalStatus()) + "]的记录中，已存在相同的记录"));

                    // A second activated link for the same key is refused. The exception is caught
                    // below and becomes this item's error.
                    Assert.isFalse(oldCustomerSalesmanOptional.isPresent(), "在状态为[已生效]的记录中，已存在相同的记录");
                    CusCustomerSalesman insertCustomerSalesman;
                    CusCustomerSalesmanLog cusCustomerSalesmanLog;
                    if (oldCustomerSalesmanOptional.isPresent()) {
                        CusCustomerSalesman oldCusSalesman = oldCustomerSalesmanOptional.get();
                        insertCustomerSalesman = generateNewCusSalesman(cusCustomerSalesmanDTO, oldCusSalesman, salesmanVO, brandVOOptional, customerId);
                        StringBuilder titleBuilder = new StringBuilder();
                        if (ObjectUtil.isNotNull(cusCustomerSalesmanDTO.getId())) {
                            Optional<CusCustomerSalesman> originCusSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getId())).findFirst();
                            String approvalStatus = "";
                            if (originCusSalesmanOptional.isPresent()) {
                                approvalStatus = SalesmanChangeApprovalStatusEnum.getDescByCode(originCusSalesmanOptional.get().getApprovalStatus());
                            }
                            titleBuilder.append("变更业务员").append("[").append(approvalStatus).append("]").append("记录修改");
                        } else {
                            titleBuilder.append("变更业务员").append("[").append("待审核").append("]").append("记录新增");
                        }
                        cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(cusCustomerSalesmanDTO, titleBuilder.toString(), "当前记录内容为" + "【" + oldCusSalesman.getMdmSalesmanName() + "/" + oldCusSalesman.getMdmCauseDeptName() + "】->" + "【" + salesmanVO.getName() + "/" + salesmanVO.getMdmCauseDeptName() + "】");
                    } else {

                        // No active link exists, so generateNewCusSalesman creates an already
                        // approved and activated record with a generated id. This path writes the
                        // "approval passed" log and marks the salesman and customer for the
                        // refresh calls after saving.
                        insertCustomerSalesman = generateNewCusSalesman(cusCustomerSalesmanDTO, null, salesmanVO, brandVOOptional, customerId);
                        StringBuilder content = new StringBuilder();
                        brandVOOptional.ifPresent(brandVO -> content.append("品牌:").append("【").append(brandVO.getName()).append("】"));
                        // Produces for example 品牌:【B】新增<type brief>负责业务员:【S/D】, where B is the
                        // brand, S the salesman name and D his cause department. The brand part is
                        // absent for DEFAULT rows.
                        content.append("新增").append(CustomerSalesmanTypeEnum.getBriefDescByCode(cusCustomerSalesmanDTO.getType())).append("负责业务员:").append("【").append(salesmanVO.getName()).append("/").append(salesmanVO.getMdmCauseDeptName()).append("】");
                        cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(cusCustomerSalesmanDTO, "审批通过", content.toString());

                        salesmanIdsNeedRefreshCache.add(insertCustomerSalesman.getMdmSalesmanId());
                        customerIdsNeedRefreshCache.add(insertCustomerSalesman.getCusCustomerId());
                    }
                    cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
                    customerSalesmenList.add(insertCustomerSalesman);

                } catch (Exception e) {
                    // Failures inside the try are recorded per item, labelled with the record
                    // name, and the loop continues with the next DTO.
                    CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                    errorMessage.setBillNo(recordName);
                    errorMessage.setMessage(e.getMessage());
                    errorMessageList.add(errorMessage);
                }
            }
        }
        // Logged for every customer in the request, including those whose items all failed.
        customerIds.forEach(customerId -> InnerLog.addLog(customerId, "客户业务员变更提交", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户业务员变更提交"));

        // Links and their logs are saved together and only when at least one item succeeded. An
        // empty log list is never saved on its own.
        if (CollUtil.isNotEmpty(customerSalesmenList)) {
            cusCustomerSalesmanService.saveOrUpdateBatch(customerSalesmenList);
            cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
        }
        if (CollUtil.isNotEmpty(customerIdsNeedRefreshCache)) {
            // The customers are reloaded by id before being passed to redisKeyDelete, which takes
            // entities rather than ids.
            List<CusCustomer> customerNeedRefreshCache = cusCustomerRepositoryService.listByIds(customerIdsNeedRefreshCache);
            cusRedisKeyCommonOperateBiz.redisKeyDelete(customerNeedRefreshCache);
        }
        if (CollUtil.isNotEmpty(salesmanIdsNeedRefreshCache)) {

            cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);
        }
        // Ids were assigned inside generateNewCusSalesman, so each saved link reports its id.
        List<Long> successIds = customerSalesmenList.stream().map(CusCustomerSalesman::getId).collect(Collectors.toList());

        // The total passed is the size of the expanded list, so with 2 customers and 3 rows the
        // total is 6.
        ApiResponse<CusBasicsBatchVO> response = BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户业务员关联", cusCustomerSalesmenDTOS.size());
        response.getContent().setSuccessIds(successIds);
        return response;
    }

    /**
     * Validates every DTO inside one try per item and saves only if none failed; a single error
     * writes nothing. Unlike saveCustomerSalesmanAdd, the list is used as given, and duplicates
     * within the request are rejected. Salesman and customer departments must match. An active
     * link to a different salesman turns the item into a pending child record rather than an
     * error. Errors are keyed by each DTO's uniqueVal.
     */
    public ApiResponse<JSONObject> saveCustomerSalesmanChange(CustomerSalesmanDTO customerSalesmanDTO) {
        Assert.isTrue(CollUtil.isNotEmpty(customerSalesmanDTO.getCustomerSalesmanDTOList()) || ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId()), "待保存的客户业务员变更记录不能为空!");

        List<JSONObject> errorMessageList = new ArrayList<>();

        List<CustomerSalesmanDTO> cusCustomerSalesmenDTOS = customerSalesmanDTO.getCustomerSalesmanDTOList();

        List<Long> originIds = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getId).collect(Collectors.toList());
        // Editing a record that is APPROVING or APPROVAL_PASS fails the whole call before any item
        // is examined.
        List<CusCustomerSalesman> originCusSalesmen = cusCustomerSalesmanService.listByIds(originIds);
        //审核中/已生效记录不允许修改
        originCusSalesmen.forEach(originCusSalesman ->
                Assert.isFalse(StringUtils.equals(originCusSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode()) ||
                        StringUtils.equals(originCusSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVING.getCode()), "审核中/已生效记录不允许修改数据!"));

        List<CusCustomerSalesman> customerSalesmenList = new ArrayList<>();

        Set<Long> customerIds = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getCusCustomerId).collect(Collectors.toSet());
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);

        Set<Long> salesmanIdList = cusCustomerSalesmenDTOS.stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
        if (ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId())) {
            salesmanIdList.add(customerSalesmanDTO.getDefaultSalesmanId());
        }
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(new ArrayList<>(salesmanIdList));

        SalesmanBrandSaveDTO dto = new SalesmanBrandSaveDTO();
        dto.setSalesmanIds(salesmanIdList);
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.queryByCondition(dto);
        List<BrandVO> brandList = psAdapter.getAllBrandList();

        List<CusCustomerSalesman> cusCustomerSalesmenOriginList = cusCustomerSalesmanService.querySalesmanByCusIds(new ArrayList<>(customerIds));

        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
        Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();
        Set<Long> customerIdsNeedRefreshCache = new HashSet<>();

        for (CustomerSalesmanDTO cusCustomerSalesmanDTO : cusCustomerSalesmenDTOS) {
            try {

                // Compared with items already accepted in this call. Two DTOs for customer 7,
                // DESIGNATED_BRAND, brand 5 make the second fail with the duplicate message.
                Optional<CusCustomerSalesman> insertCustomerSalesmanOptional = customerSalesmenList.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), cusCustomerSalesmanDTO.getCusCustomerId())
                        && StringUtils.equals(a.getType(), cusCustomerSalesmanDTO.getType())
                        && ObjectUtil.equals(a.getPsBrandId(), cusCustomerSalesmanDTO.getPsBrandId())
                ).findFirst();
                Assert.isFalse(insertCustomerSalesmanOptional.isPresent(), "存在重复关联");

                Optional<CusCustomer> customerOptional = cusCustomers.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getCusCustomerId())).findFirst();
                Assert.isTrue(customerOptional.isPresent(), "未匹配到客户信息");
                customerOptional.ifPresent(customer1 -> {
                    Assert.isTrue(ObjectUtil.notEqual(customer1.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED), "客户未启用");
                    // The department in the outer request, when set, must equal each customer's
                    // department.
                    if (ObjectUtil.isNotNull(customerSalesmanDTO.getMdmBusinessDeptId())) {
                        Assert.isTrue(ObjectUtil.equals(customer1.getMdmDepartmentId(), customerSalesmanDTO.getMdmBusinessDeptId()), "该客户所属事业部和选定事业部不一致");
                    }
                });

                Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> a.getId().equals(cusCustomerSalesmanDTO.getMdmSalesmanId())).findFirst();
                Assert.isTrue(salesmanVOOptional.isPresent(), "未匹配到业务员信息");
                salesmanVOOptional.ifPresent(salesmanVO1 -> {
                    Assert.isTrue(StringUtils.equals(salesmanVO1.getPost(), "0"), "该业务用户未岗位不是业务员");
                    Assert.isTrue(StringUtils.equals(salesmanVO1.getStatus(), "2"), "业务员未启用");
                });

                Optional<BrandVO> brandVOOptional = Optional.empty();
                if (StringUtils.equals(cusCustomerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                    brandVOOptional = brandList.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getPsBrandId())).findFirst();

                    Assert.isTrue(brandVOOptional.isPresent(), "未匹配到品牌信息");
                    brandVOOptional.ifPresent(brandVO -> Assert.isTrue(ObjectUtil.equals(brandVO.getStatus(), 2), "品牌未启用"));
                }

                if (customerOptional.isPresent() && salesmanVOOptional.isPresent()) {
                    CusCustomer customer = customerOptional.get();
                    Long customerId = customer.getId();
                    SalesmanVO salesmanVO = salesmanVOOptional.get();
                    // The salesman's business department must equal the customer's department. The
                    // import path applies the same check.
                    Assert.isTrue(ObjectUtil.equals(salesmanVO.getBusinessDeptId(), customer.getMdmDepartmentId()), "业务员和客户不属于同一个事业部");
                    brandVOOptional.ifPresent(brandVO -> {
                        boolean isMatchSalesBrand = salesmanBrandVOS.stream().anyMatch(a -> ObjectUtil.equals(a.getPsBrandId(), brandVO.getId()) && ObjectUtil.equals(a.getMdmSalesmanId(), salesmanVO.getId()));
                        Assert.isTrue(isMatchSalesBrand, "该品牌不是当前移交业务员的负责品牌");
                    });

                    Optional<CusCustomerSalesman> oldCustomerSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), cusCustomerSalesmanDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), cusCustomerSalesmanDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())
                    ).findFirst();

                    Optional<CusCustomerSalesman> unApprovalCusSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), cusCustomerSalesmanDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), cusCustomerSalesmanDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.UNACTIVATED.getCode())
                            && ObjectUtil.notEqual(a.getId(), cusCustomerSalesmanDTO.getId())
                    ).findFirst();
                    unApprovalCusSalesmanOptional.ifPresent(cusCustomerSalesman -> Assert.isFalse(true, "在状态为[" + SalesmanChangeApprovalStatusEnum.getDescByCode(cusCustomerSalesman.getApprovalStatus()) + "]的记录中，已存在相同的记录"));
                    // An active link to the same salesman is a no-op change and is rejected. An
                    // active link to a different salesman lets the item continue as a replacement.
                    if (oldCustomerSalesmanOptional.isPresent()) {
                        CusCustomerSalesman cusCustomerSalesman = oldCustomerSalesmanOptional.get();
                        Assert.isFalse(ObjectUtil.equals(cusCustomerSalesman.getMdmSalesmanId(), cusCustomerSalesmanDTO.getMdmSalesmanId()), "在状态为[已生效]的记录中，已存在相同的记录");
                    }
                    CusCustomerSalesman insertCustomerSalesman;
                    CusCustomerSalesmanLog cusCustomerSalesmanLog;
                    // Replacement: the new record gets pid = active record id and starts
                    // unactivated and awaiting approval. Its id is left unset (isGenerateId false)
                    // until the batch is known to be valid. The log title says "modify" when the
                    // DTO carries an id and "add" otherwise. The content shows old → new salesman
                    // and department.
                    if (oldCustomerSalesmanOptional.isPresent()) {
                        CusCustomerSalesman oldCusSalesman = oldCustomerSalesmanOptional.get();
                        insertCustomerSalesman = generateNewCusSalesman(cusCustomerSalesmanDTO, oldCusSalesman, salesmanVO, brandVOOptional, customerId, false);
                        StringBuilder titleBuilder = new StringBuilder();
                        if (ObjectUtil.isNotNull(cusCustomerSalesmanDTO.getId())) {
                            Optional<CusCustomerSalesman> originCusSalesmanOptional = cusCustomerSalesmenOriginList.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesmanDTO.getId())).findFirst();
                            String approvalStatus = "";
                            if (originCusSalesmanOptional.isPresent()) {
                                approvalStatus = SalesmanChangeApprovalStatusEnum.getDescByCode(originCusSalesmanOptional.get().getApprovalStatus());
                            }
                            titleBuilder.append("变更业务员").append("[").append(approvalStatus).append("]").append("记录修改");
                        } else {
                            titleBuilder.append("变更业务员").append("[").append("待审核").append("]").append("记录新增");
                        }
                        cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(cusCustomerSalesmanDTO, titleBuilder.toString(), "当前记录内容为" + "【" + oldCusSalesman.getMdmSalesmanName() + "/" + oldCusSalesman.getMdmCauseDeptName() + "】->" + "【" + salesmanVO.getName() + "/" + salesmanVO.getMdmCauseDeptName() + "】");
                    } else {
                        // No active link, so the record is approved and activated immediately.
                        // Only this branch feeds the refresh sets, because a pending replacement
                        // does not change the active link.
                        insertCustomerSalesman = generateNewCusSalesman(cusCustomerSalesmanDTO, null, salesmanVO, brandVOOptional, customerId, false);

                        StringBuilder content = new StringBuilder();
                        brandVOOptional.ifPresent(brandVO -> content.append("品牌:").append("【").append(brandVO.getName()).append("】"));
                        content.append("新增").append(CustomerSalesmanTypeEnum.getBriefDescByCode(cusCustomerSalesmanDTO.getType())).append("负责业务员:").append("【").append(salesmanVO.getName()).append("/").append(salesmanVO.getMdmCauseDeptName()).append("】");
                        cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(cusCustomerSalesmanDTO, "审批通过", content.toString());

                        salesmanIdsNeedRefreshCache.add(insertCustomerSalesman.getMdmSalesmanId());
                        customerIdsNeedRefreshCache.add(insertCustomerSalesman.getCusCustomerId());
                    }
                    cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
                    customerSalesmenList.add(insertCustomerSalesman);
                }

            } catch (Exception e) {
                JSONObject errorMessage = new JSONObject();
                errorMessage.put("uniqueVal", cusCustomerSalesmanDTO.getUniqueVal());
                errorMessage.put("message", e.getMessage());
                errorMessageList.add(errorMessage);
            }
        }
        JSONObject result = new JSONObject();

        // All-or-nothing: the inner logs, ids, saves and refresh calls run only when no DTO
        // produced an error.
        if (CollUtil.isEmpty(errorMessageList)) {
            customerIds.forEach(customerId -> InnerLog.addLog(customerId, "客户业务员变更提交", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户业务员变更提交"));


            if (CollUtil.isNotEmpty(customerSalesmenList)) {
                customerSalesmenList.forEach(cusCustomerSalesman -> {
                    // Edited records keep their ids, and new ones get a sequence id only now, so a
                    // rejected batch consumes no ids.
                    if (ObjectUtil.isNull(cusCustomerSalesman.getId())) {
                        cusCustomerSalesman.setId(idSequence.generateId(CusCustomerSalesman.class));
                    }
                });
                cusCustomerSalesmanService.saveOrUpdateBatch(customerSalesmenList);
                cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);

                if (CollUtil.isNotEmpty(customerIdsNeedRefreshCache)) {
                    List<CusCustomer> customerNeedRefreshCache = cusCustomerRepositoryService.listByIds(customerIdsNeedRefreshCache);
                    cusRedisKeyCommonOperateBiz.redisKeyDelete(customerNeedRefreshCache);
                }
                if (CollUtil.isNotEmpty(salesmanIdsNeedRefreshCache)) {

                    cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);
                }
            }

            List<Long> successIds = customerSalesmenList.stream().map(CusCustomerSalesman::getId).collect(Collectors.toList());
            result.put("successIds", successIds);
            result.put("total", cusCustomerSalesmenDTOS.size());
            // Equal to total because this branch runs only when every item passed.
            result.put("successCount", cusCustomerSalesmenDTOS.size());

        } else {
            // On failure the result holds only the error list; successIds, total and successCount
            // are absent.
            result.put("errorMessage", errorMessageList);
        }

        return ApiResponse.success(result);
    }


    /**
     * Builds a label such as 客户:[C]业务员:[S]品牌:[B]关联类型:[desc]. Null customer or salesman, empty
     * brand and blank type each drop their part.
     */
    private String generateRecordName(CusCustomer customer, SalesmanVO salesmanVO, Optional<BrandVO> brandVO, String type) {
        StringBuilder sb = new StringBuilder();
        if (ObjectUtil.isNotNull(customer)) {
            sb.append("客户:[").append(customer.getCustomerName()).append("]");
        }

        if (ObjectUtil.isNotNull(salesmanVO)) {
            sb.append("业务员:[").append(salesmanVO.getName()).append("]");
        }

        brandVO.ifPresent(vo -> sb.append("品牌:[").append(vo.getName()).append("]"));
        if (StringUtils.isNotBlank(type)) {
            sb.append("关联类型:[").append(CustomerSalesmanTypeEnum.getDescByCode(type)).append("]");
        }
        return sb.toString();
    }

    /**
     * Rewrites the request list as a cross product over customers. Each distinct customer gets one
     * DEFAULT DTO for defaultSalesmanId when it is set, plus one DESIGNATED_BRAND DTO per input
     * row. Only brand id and salesman id are copied from an input row, and its type is forced.
     * Example: customers {1, 2}, a default salesman and 2 brand rows give 2 × (1 + 2) = 6 DTOs.
     * new HashSet throws NullPointerException if customerIdList is null.
     */
    private void generateCusCustomerListByOperateTypeAdd(CustomerSalesmanDTO customerSalesmanDTO) {

        //新增
        List<CustomerSalesmanDTO> cusCustomerSalesmenDTOS = customerSalesmanDTO.getCustomerSalesmanDTOList();

        Set<Long> customerIds = new HashSet<>(customerSalesmanDTO.getCustomerIdList());
        Assert.notEmpty(customerIds, "新增客户业务员变更选定的客户不能为空!");

        Assert.isTrue(CollUtil.isNotEmpty(cusCustomerSalesmenDTOS) || ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId()), "至少要有一条变更记录!");

        List<CustomerSalesmanDTO> customerSalesmanDTOS = new ArrayList<>();
        customerIds.forEach(customerId -> {

            if (ObjectUtil.isNotNull(customerSalesmanDTO.getDefaultSalesmanId())) {

                CustomerSalesmanDTO defaultCusSalesman = new CustomerSalesmanDTO();
                defaultCusSalesman.setCusCustomerId(customerId);
                defaultCusSalesman.setType(CustomerSalesmanTypeEnum.DEFAULT.getCode());
                defaultCusSalesman.setMdmSalesmanId(customerSalesmanDTO.getDefaultSalesmanId());
                customerSalesmanDTOS.add(defaultCusSalesman);
            }

            if (CollUtil.isNotEmpty(cusCustomerSalesmenDTOS)) {
                for (CustomerSalesmanDTO cusCustomerSalesman : cusCustomerSalesmenDTOS) {

                    CustomerSalesmanDTO designatedBrandCusSalesman = new CustomerSalesmanDTO();
                    designatedBrandCusSalesman.setCusCustomerId(customerId);
                    designatedBrandCusSalesman.setType(CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode());
                    designatedBrandCusSalesman.setPsBrandId(cusCustomerSalesman.getPsBrandId());
                    designatedBrandCusSalesman.setMdmSalesmanId(cusCustomerSalesman.getMdmSalesmanId());

                    customerSalesmanDTOS.add(designatedBrandCusSalesman);
                }
            }
        });
        customerSalesmanDTO.setCustomerSalesmanDTOList(customerSalesmanDTOS);

    }


    /**
     * Runs on the pool thread for one salesman's group and returns null on success. It creates the
     * workflow first, then marks every record APPROVING with the returned oaId, submit time and
     * submitter name. It writes one log per record and one inner log per customer before updating.
     * Any exception yields a single error copied from the group's first record, so the whole group
     * is reported as one entry. submitApproval only passes non-empty groups, so get(0) has an
     * element.
     */
    private CustomerSalesmanImportResultDTO submitApprovalBaseOperate(List<CusCustomerSalesman> checkPassCustomerSalesmen, LoginUserInfo userInfo, SalesmanVO salesmanVO) {

        try {
            List<Long> checkPassIds = checkPassCustomerSalesmen.stream().map(CusCustomerSalesman::getId).collect(Collectors.toList());

            String oaId = createApprovalProcessV2(userInfo, checkPassIds, salesmanVO);

            List<CusCustomerSalesman> updateCustomerSalesmen = new ArrayList<>();
            List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();

            checkPassCustomerSalesmen.forEach(customerSalesman -> {
                // A fresh object holding only id, update audit values and the submission fields.
                // The rest of the stored row is not copied into the update.
                CusCustomerSalesman updateCustomerSalesman = new CusCustomerSalesman();
                updateCustomerSalesman.setId(customerSalesman.getId());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerSalesman);
                updateCustomerSalesman.setOaId(oaId);
                updateCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVING.getCode());
                updateCustomerSalesman.setSubmitTime(new Date());
                updateCustomerSalesman.setSubmitUserName(userInfo.getName());
                updateCustomerSalesmen.add(updateCustomerSalesman);

                CusCustomerSalesmanLog cusCustomerSalesmanLog;
                // pid marks a replacement of an active link; without it the record is a new link.
                // The log text differs accordingly.
                if (ObjectUtil.isNotNull(customerSalesman.getPid())) {
                    cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "提交审批", "修改负责业务员");
                } else {
                    cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "提交审批", "新增负责业务员");
                }
                cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
            });

            Set<Long> checkPassCustomerIds = checkPassCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).collect(Collectors.toSet());
            checkPassCustomerIds.forEach(id -> InnerLog.addLog(id, "客户业务员变更--提交客户业务员变更审批", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "提交客户业务员变更审批"));

            cusCustomerSalesmanService.updateBatchById(updateCustomerSalesmen);
            cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);

        } catch (Exception e) {
            log.error(e.getMessage());

            CustomerSalesmanImportResultDTO errorMessage = BeanUtil.copyProperties(checkPassCustomerSalesmen.get(0), CustomerSalesmanImportResultDTO.class);
            errorMessage.setErrorMessage("OA提交异常:【" + e.getMessage() + "】");
            return errorMessage;
        }
        return null;
    }

    /**
     * 批量提交审批--客户业务员关联
     *
     * @param ids 客户业务员Ids
     * @return 提交失败的记录
     */
    public List<CustomerSalesmanImportResultDTO> submitApproval(List<Long> ids) {

        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");

        List<CustomerSalesmanImportResultDTO> errorMessageList = new ArrayList<>();

        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.listByIds(ids);

        // Keyed by SalesmanVO. Every record with the same salesman id gets the same instance from
        // salesmanVOS through findFirst, so records group together even under identity equality.
        Map<SalesmanVO, List<CusCustomerSalesman>> salesmanToCusSalesmanMap = new HashMap<>();

        Set<Long> mdmSalesmanIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanId).collect(Collectors.toSet());
        Set<Long> customerIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).collect(Collectors.toSet());
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);

        SalesmanBrandSaveDTO dto = new SalesmanBrandSaveDTO();
        dto.setSalesmanIds(new HashSet<>(mdmSalesmanIds));
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.queryByCondition(dto);

        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(new ArrayList<>(mdmSalesmanIds));

        List<CusCustomerSalesman> checkPassCustomerSalesmen = new ArrayList<>();
        for (CusCustomerSalesman cusCustomerSalesman : cusCustomerSalesmen) {
            Optional<CusCustomer> customerOptional = cusCustomers.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesman.getCusCustomerId())).findFirst();
            Assert.isTrue(customerOptional.isPresent(), "该关联对应的客户信息不存在!");
            customerOptional.ifPresent(customer -> {
                try {
                    if (StringUtils.equals(cusCustomerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode())) {
                        // This return exits only the lambda for this record, acting as a skip. The
                        // record is neither submitted nor reported.
                        return;
                    }

                    // Only APPROVING is refused here. Waiting, rejected or any other status passes
                    // on to the remaining checks.
                    Assert.isFalse(StringUtils.equals(cusCustomerSalesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVING.getCode()), "“审核状态”为“未审核/审核驳回”时，才可提交审核");

                    if (StringUtils.equals(cusCustomerSalesman.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                        boolean isExistSalesmanBrand = salesmanBrandVOS.stream().anyMatch(a -> ObjectUtil.equals(cusCustomerSalesman.getMdmSalesmanId(), a.getMdmSalesmanId()) && ObjectUtil.equals(cusCustomerSalesman.getPsBrandId(), a.getPsBrandId()));

                        Assert.isTrue(isExistSalesmanBrand, "该品牌不是当前移交业务员的负责品牌");
                    }

                    Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> ObjectUtil.equals(a.getId(), cusCustomerSalesman.getMdmSalesmanId())).findFirst();

                    Assert.isTrue(salesmanVOOptional.isPresent(), "业务用户不存在");

                    // A phone is required because createApprovalProcessV2 puts the salesman's
                    // phone into the workflow payload.
                    salesmanVOOptional.ifPresent(salesmanVO -> Assert.notBlank(salesmanVO.getPhone(), "业务员电话号码不能为空"));

                    salesmanVOOptional.ifPresent(salesmanVO -> {
                        Assert.isTrue(StringUtils.equals(salesmanVO.getPost(), "0"), "该业务用户岗位不是业务员");
                        // Customer department must equal the salesman's business department. The
                        // message is filled with salesman name, business department, customer name
                        // and customer department.
                        Assert.isTrue(ObjectUtil.equals(customer.getMdmDepartmentId(), salesmanVO.getBusinessDeptId()), "该业务员【{}/{}】和客户【{}/{}】不属于同一事业部", salesmanVO.getName(), salesmanVO.getBusinessDeptName(), customer.getCustomerName(), customer.getMdmDepartmentName());
                    });

                    salesmanVOOptional.ifPresent(salesmanVO -> {

                        List<CusCustomerSalesman> cusCustomerSalesmenBySales = salesmanToCusSalesmanMap.get(salesmanVO);
                        if (ObjectUtil.isNull(cusCustomerSalesmenBySales)) {
                            cusCustomerSalesmenBySales = new ArrayList<>();
                        }
                        cusCustomerSalesmenBySales.add(cusCustomerSalesman);
                        salesmanToCusSalesmanMap.put(salesmanVO, cusCustomerSalesmenBySales);
                    });
                    checkPassCustomerSalesmen.add(cusCustomerSalesman);
                } catch (Exception e) {
                    CustomerSalesmanImportResultDTO errorMessage = BeanUtil.copyProperties(cusCustomerSalesman, CustomerSalesmanImportResultDTO.class);
                    errorMessage.setCustomerCode(customer.getCustomerCode());
                    errorMessage.setCustomerName(customer.getCustomerName());
                    errorMessage.setErrorMessage(e.getMessage());

                    errorMessageList.add(errorMessage);
                }
            });
        }

        if (CollUtil.isNotEmpty(checkPassCustomerSalesmen)) {
            List<Future<CustomerSalesmanImportResultDTO>> futures = new ArrayList<>();
            // One task per salesman group. Records pass into the map only together with the
            // checkPass list, so a non-empty checkPass list implies at least one task.
            for (Map.Entry<SalesmanVO, List<CusCustomerSalesman>> entry : salesmanToCusSalesmanMap.entrySet()) {
                Callable<CustomerSalesmanImportResultDTO> callable = () -> submitApprovalBaseOperate(entry.getValue(), userInfo, entry.getKey());

                Future<CustomerSalesmanImportResultDTO> future = taskExecutor.submit(callable);
                futures.add(future);
            }

            // Futures are awaited in submission order. submitApprovalBaseOperate catches Exception
            // in its body, so a failed group normally comes back as a returned error object rather
            // than an ExecutionException.
            futures.forEach(future -> {
                try {
                    CustomerSalesmanImportResultDTO errorMessage = future.get();
                    if (ObjectUtil.isNotNull(errorMessage)) {
                        errorMessageList.add(errorMessage);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // 处理线程中断异常
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // 处理执行异常
                }
            });
        }
        return errorMessageList;

    }

    /**
     * Adapts submitApproval's result to the shared batch response. The label holds customer and
     * salesman, plus the brand for non-default links. The total is the number of requested ids,
     * including skipped and failed ones.
     */
    public ApiResponse<CusBasicsBatchVO> submitApprovalFrameWorkResult(List<Long> ids) {
        List<CustomerSalesmanImportResultDTO> customerSalesmanImportResultDTOS = submitApproval(ids);

        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (CustomerSalesmanImportResultDTO customerSalesmanImportResultDTO : customerSalesmanImportResultDTOS) {
            CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
            if (StringUtils.equals(customerSalesmanImportResultDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                errorMessage.setBillNo("客户:[" + customerSalesmanImportResultDTO.getCustomerName() + "]" +
                        "业务员:[" + customerSalesmanImportResultDTO.getMdmSalesmanName() + "]" +
                        "关联类型:" + "默认");
            } else {
                errorMessage.setBillNo("客户:[" + customerSalesmanImportResultDTO.getCustomerName() + "]" +
                        "业务员:[" + customerSalesmanImportResultDTO.getMdmSalesmanName() + "]" +
                        "品牌:[" + customerSalesmanImportResultDTO.getPsBrandName() + "]" +
                        "关联类型:" + "指定品牌");
            }
            errorMessage.setMessage(customerSalesmanImportResultDTO.getErrorMessage());
            errorMessageList.add(errorMessage);
        }

        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "提交结果", ids.size());
    }


    /**
     * Loads the rows describing each change and replaces type and customer category codes with
     * their descriptions in place. The JSON payload and the Excel file therefore both show text.
     * The payload carries the submitter's phone, the rows, the uploaded Excel path and the
     * salesman's phone. The adapter's returned string becomes the oaId stored on every record of
     * the group.
     */
    private String createApprovalProcessV2(LoginUserInfo userInfo, List<Long> ids, SalesmanVO salesmanVO) {
        List<CusCustomerSalesmanOaDTO> cusCustomerSalesmanOaDTOS = cusCustomerSalesmanService.queryCustomerSalesmanForOa(ids);
        Assert.notEmpty(cusCustomerSalesmanOaDTOS, "请选择变更的客户业务员关联记录后再提交审批！");

        CustomerSalesmanChangeForOaDTO forOaDTO = new CustomerSalesmanChangeForOaDTO();
        cusCustomerSalesmanOaDTOS.forEach(cusCustomerSalesmanOaDTO -> {
            // Must run before setType below, which replaces the type code with its description;
            // after that the comparison would no longer match DEFAULT.
            if (StringUtils.equals(cusCustomerSalesmanOaDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                cusCustomerSalesmanOaDTO.setBrand("新业务员负责的所有品牌");
            }
            cusCustomerSalesmanOaDTO.setCustomerCategory(CustomerCategoryEnum.getDescByCode(cusCustomerSalesmanOaDTO.getCustomerCategory()));

            cusCustomerSalesmanOaDTO.setType(CustomerSalesmanTypeEnum.getDescByCode(cusCustomerSalesmanOaDTO.getType()));
        });
        forOaDTO.setSubmitUser(Collections.singletonList(userInfo.getPhoneNumber()));
        forOaDTO.setCusCustomerSalesmen(cusCustomerSalesmanOaDTOS);
        String excelPath = uploadFile(cusCustomerSalesmanOaDTOS, userInfo.getUserName());
        forOaDTO.setExcelPath(excelPath);
        forOaDTO.setPhoneNumber(salesmanVO.getPhone());
        // 创建OA工作流（OA审批流taskId）
        return oaAdapter.createNewWorkFlowV2(JSON.toJSONString(forOaDTO), "CUSTOMER_SALESMAN_CHANGE");
    }

    /**
     * Names the local file cusSheet-<timestamp to the millisecond>.xlsx under the configured
     * upload directory. It fills it from the template and uploads it under the "cus/" folder. The
     * uploader is tagged with the first letters of the user name's pinyin, joined by "-". The
     * returned value becomes the payload's excelPath.
     */
    private String uploadFile(List<CusCustomerSalesmanOaDTO> cusCustomerSalesmanOaDTOS, String userName) {
        String filePath = templateConfig.getUploadDir() + "cusSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(cusCustomerSalesmanOaDTOS, filePath);
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * Each row becomes a string map under the key cusCustomerSalesmen for the template export. The
     * template is first downloaded to filePath, then read from that same path as the export
     * template. The filled workbook is written back over it. Any failure is logged and rethrown as
     * IllegalStateException, which submitApprovalBaseOperate turns into the group's error.
     */
    private void generateExcelFile(List<CusCustomerSalesmanOaDTO> cusCustomerSalesmanOaDTOS, String filePath) {
        Map<String, Object> hashMap = Maps.newHashMap();
        List<Map<String, String>> mapList = new ArrayList<>();
        for (CusCustomerSalesmanOaDTO cusCustomerSalesmanOaDTO : cusCustomerSalesmanOaDTOS) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("customerCode", cusCustomerSalesmanOaDTO.getCustomerCode());
            detailsMap.put("customerName", cusCustomerSalesmanOaDTO.getCustomerName());
            detailsMap.put("customerCategory", cusCustomerSalesmanOaDTO.getCustomerCategory());
            detailsMap.put("oldSalesman", cusCustomerSalesmanOaDTO.getOldSalesman());
            detailsMap.put("oldSubDeptName", cusCustomerSalesmanOaDTO.getOldSubDeptName());
            detailsMap.put("newSalesman", cusCustomerSalesmanOaDTO.getNewSalesman());
            detailsMap.put("newSubDeptName", cusCustomerSalesmanOaDTO.getNewSubDeptName());
            detailsMap.put("type", cusCustomerSalesmanOaDTO.getType());
            detailsMap.put("brand", cusCustomerSalesmanOaDTO.getBrand());
            mapList.add(detailsMap);
        }
        hashMap.put("cusCustomerSalesmen", mapList);
        try {
            String sourceFileName = templateConfig.getCustomerSalesmanChangeTemplate();
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            // Both the workbook and the output stream are closed by try-with-resources, even if
            // write fails.
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                workbook.write(fos);
            }
        } catch (Exception e) {
            log.error("客户业务员变更提交OA生成excel报表出错:{}", AssertUtils.getExceptionMsg(e));
            throw new IllegalStateException("客户业务员变更提交OA生成excel报表出错", e);
        }
    }

    /**
     * Builds a single CusCustomerSalesmanOaDTO holding the column header labels. Its fields are
     * the same ones generateExcelFile writes per row.
     */
    private CommonTableKeyDTO getTableKey() {
        CommonTableKeyDTO tableKeyDTO = new CommonTableKeyDTO();
        CusCustomerSalesmanOaDTO cusCustomerSalesmanOaDTO = CusCustomerSalesmanOaDTO.builder()
                .customerCode("客户代码")
                .customerName("客户名称")
                .type("移交类型")
                .oldSubDeptName("原部门")
                .oldSalesman("原业务负责人")
                .customerCategory("客户分类")
                .brand("移交品牌")
                .newSubDeptName("新部门")
                .newSalesman("新业务负责人")
                .build();
        tableKeyDTO.setCusCustomerSalesmen(cusCustomerSalesmanOaDTO);
        return tableKeyDTO;
    }


    /**
     * 根据oaId撤销审批流程
     *
     * @param oaIds 审批流编号
     */
    public ApiResponse<CusBasicsBatchVO> cancelApprovalProcess(List<String> oaIds) {
        Assert.isTrue(CollUtil.isNotEmpty(oaIds), "请选择要撤销的审批单");
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");

        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();

        for (String oaId : oaIds) {
            if (StringUtils.isBlank(oaId)) {
                continue;
            }
            CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
            boolean terminated = false;
            try {

                ApiResponse<String> response = oaAdapter.terminateWorkFlow(oaId, JSON.toJSONString(userInfo));
                // A failed termination throws with the adapter's description before terminated is
                // set, so the first error message is chosen.
                Assert.isTrue(response.isSuccess(), response.getDesc());
                terminated = true;
                List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.queryCustomerSalesmanByOaId(oaId);
                customerSalesmanChangeCallback.cancelProcess(cusCustomerSalesmen);
            } catch (Exception e) {
                log.error("审批单撤销OA异常:{}", AssertUtils.getExceptionMsg(e));
                String oaCode = oaId;
                try {
                    // Tries to show the workflow's business id instead of the raw oaId. If that
                    // lookup also fails, the raw oaId stays as the bill number.
                    ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(oaId);
                    oaCode = oaProcessInstanceRecord.getContent().getBusinessId();
                } catch (Exception ex) {
                    log.error("查询审批单信息异常:{}", AssertUtils.getExceptionMsg(ex));
                }
                errorMessage.setBillNo(oaCode);
                errorMessage.setMessage(terminated ? "审批流程已撤销，本地记录更新失败:" + e.getMessage() : "只有状态为[审核中]的审批单才能进行撤销操作");
                errorMessageList.add(errorMessage);
            }
        }
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "钉钉审批编号", oaIds.size());
    }

    /**
     * Every selected link must be ACTIVATED, or the whole call fails before anything is written.
     * Links are handled per customer. An enabled customer whose department code and role require a
     * salesman cannot lose all its active links. Other customers, or those whose department or
     * count is not found, skip that guard. Failing customers are reported by name and code; the
     * rest are deactivated, moved with removeToHistory and logged.
     */
    public ApiResponse<CusBasicsBatchVO> deactivateCustomerSalesman(List<Long> ids, String deactivateReason) {

        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.listByIds(ids);
        cusCustomerSalesmen.forEach(customerSalesman -> {
            Assert.isTrue(
                    StringUtils.equals(customerSalesman.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode()), "要失效的关联必须为已生效关联");
        });

        List<Long> customerIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).distinct().collect(Collectors.toList());
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);
        // Distinct department ids of the affected customers, resolved to their codes in one call;
        // sysParamBiz uses the code below.
        List<Long> mdmDepartmentIds = customers.stream().map(CusCustomer::getMdmDepartmentId).distinct().collect(Collectors.toList());
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(mdmDepartmentIds);
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);

        // Active link count per customer. It is compared with the number selected for that
        // customer.
        List<CustomerSalesmanMapCountVO> customerSalesmanMapCountVOS = cusCustomerSalesmanService.queryActivateCusSalesmenCount(customerIds);
        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
        Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();

        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();

        List<CusCustomerSalesman> deactivateCustomerSalesman = new ArrayList<>();
        for (CusCustomer customer : customers) {
            try {
                List<CusCustomerSalesman> currentGroupCusSalesmen = cusCustomerSalesmen.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customer.getId())).collect(Collectors.toList());

                if (ObjectUtil.equals(customer.getEnableStatus(), CustomerEnableStatus.ENABLED)) {
                    causeDeptVOS.stream().filter(a -> ObjectUtil.equals(a.getId(), customer.getMdmDepartmentId())).findFirst().ifPresent(causeDeptVO -> {

                        boolean deptMustHasCusSalesman = sysParamBiz.isDeptMustHasCusSalesman(causeDeptVO.getCode(), customer.getCustomerRole());
                        if(deptMustHasCusSalesman){
                            // Example: a customer with 3 active links and all 3 selected fails;
                            // selecting 2 of them passes. The check runs before deactivateProcess,
                            // so a failing customer adds no log entries and no refresh ids.
                            customerSalesmanMapCountVOS.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customer.getId())).findFirst().ifPresent(customerSalesmanMapCountVO -> Assert.isFalse(currentGroupCusSalesmen.size() == customerSalesmanMapCountVO.getCount().intValue(), "必须要有一条负责业务员的关联关系，无法全部失效，请使用修改业务员功能进行修改"));
                        }
                    });
                }

                for (CusCustomerSalesman cusCustomerSalesman : currentGroupCusSalesmen) {
                    deactivateProcess(cusCustomerSalesman, deactivateReason, cusCustomerSalesmanLogs, salesmanIdsNeedRefreshCache);
                }
                deactivateCustomerSalesman.addAll(currentGroupCusSalesmen);
            } catch (Exception e) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setId(customer.getId());
                errorMessage.setBillNo(customer.getCustomerName() + "【" + customer.getCustomerCode() + "】");
                errorMessage.setMessage(e.getMessage());
                errorMessageList.add(errorMessage);
            }
        }

        // Runs after the loop with only the links of customers that passed. Refresh runs for every
        // requested customer, including failed ones.
        cusCustomerSalesmanService.removeToHistory(deactivateCustomerSalesman);
        cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);
        cusRedisKeyCommonOperateBiz.redisKeyDelete(cusCustomers);
        cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);

        // The total counts customers, not links.
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "客户", customers.size());
    }

    /**
     * Marks the loaded entity DEACTIVATED in place. It appends a log and the salesman id to the
     * caller's collections. initialUpdateBaseDaoSystemValue must run first, because the
     * deactivation time and user are copied from the update time and update user it fills.
     */
    private void deactivateProcess(CusCustomerSalesman cusCustomerSalesman, String deactivateReason, List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs, Set<Long> salesmanIdsNeedRefreshCache) {

        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerSalesman);
        cusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.DEACTIVATED.getCode());
        cusCustomerSalesman.setDeactivateReason(deactivateReason);
        cusCustomerSalesman.setDeactivateTime(cusCustomerSalesman.getUpdateTime());
        cusCustomerSalesman.setDeactivateUserId(cusCustomerSalesman.getUpdateUserId());
        cusCustomerSalesman.setDeactivateUserName(cusCustomerSalesman.getUpdateUserName());

        CusCustomerSalesmanLog cusCustomerSalesmanLog;

        cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(cusCustomerSalesman.getCusCustomerId(), cusCustomerSalesman.getPsBrandId(), cusCustomerSalesman.getType(), "负责业务员失效", deactivateReason);


        cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);

        salesmanIdsNeedRefreshCache.add(cusCustomerSalesman.getMdmSalesmanId());
    }

    /**
     * Flat page of links visible to the current user. Parameters are converted and permissions
     * applied to dto before the query, and the same dto then drives the count query. DEFAULT rows
     * get the placeholder brand text, and each row gets its type description. Integer counts from
     * the count query go into the result map through beanToMap.
     */
    public PageResult<CustomerSalesmanVO> queryCustomerSalesmanPage(CustomerSalesmanPageDTO dto) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");

        ParameterColumnHandler.convertParameter(dto, COLUMN_LIST);
        Page<CustomerSalesmanDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        PermissionProcessUtil.processCustomerPermission(currentLoginUserInfo, dto);

        Page<CustomerSalesmanDTO> customerSalesmanDTOPage = cusCustomerSalesmanService.queryCustomerSalesmanPage(dto, page);

        List<CustomerSalesmanDTO> records = customerSalesmanDTOPage.getRecords();
        for (CustomerSalesmanDTO customerSalesmanDTO : records) {
            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                customerSalesmanDTO.setPsBrandName("业务员所负责的品牌");
            }
            customerSalesmanDTO.setTypeDesc(CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanDTO.getType()));
        }

        PageResult<CustomerSalesmanVO> pageResult = BeanConvertUtil.convertPage(customerSalesmanDTOPage, CustomerSalesmanVO.class);
        CustomerSalesmanCountVO customerSalesmanCountVO = cusCustomerSalesmanService.queryCustomerSalesmanCount(dto);
        HashMap<String, String> map = beanToMap(customerSalesmanCountVO);
        pageResult.setMap(map);
        return pageResult;
    }


    /**
     * Uses the same parameter conversion and permission filtering as the page queries, so counts
     * match what the user can see.
     */
    public CustomerSalesmanCountVO queryCustomerSalesmanCount(CustomerSalesmanPageDTO dto) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");

        ParameterColumnHandler.convertParameter(dto, COLUMN_LIST);
        PermissionProcessUtil.processCustomerPermission(currentLoginUserInfo, dto);

        return cusCustomerSalesmanService.queryCustomerSalesmanCount(dto);
    }

    /**
     * Same preprocessing as queryCustomerSalesmanCount, but returns the service's export row
     * count.
     */
    public Integer queryCustomerSalesmanCountForExport(CustomerSalesmanPageDTO dto) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");

        ParameterColumnHandler.convertParameter(dto, COLUMN_LIST);
        PermissionProcessUtil.processCustomerPermission(currentLoginUserInfo, dto);

        return cusCustomerSalesmanService.queryCustomerSalesmanCountForExport(dto);
    }

    /**
     * 按客户联动查询业务员列表
     *
     * @param dto 查询条件
     * @return PageResult
     */
    public PageResult<CustomerSalesmanPageResultVO> queryCustomerSalesmanFoldPage(CustomerSalesmanPageDTO dto) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");

        ParameterColumnHandler.convertParameter(dto, COLUMN_LIST);
        Page<CustomerSalesmanDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        PermissionProcessUtil.processCustomerPermission(currentLoginUserInfo, dto);

        //分页查询主表--只查询主表符合条件的客户id
        Page<CustomerSalesmanPageResultVO> customerSalesmanDTOPage = cusCustomerSalesmanService.queryCustomerSalesmanFoldPage(dto, page);
        List<CustomerSalesmanPageResultVO> records = customerSalesmanDTOPage.getRecords();
        if (CollUtil.isNotEmpty(records)) {
            Set<Long> customerIds = records.stream().map(CustomerSalesmanPageResultVO::getCusCustomerId).collect(Collectors.toSet());
            // This sets a field on dto, and the same dto is later passed to
            // queryCustomerSalesmanCount below.
            dto.setFoldPageQueryCustomerIds(new ArrayList<>(customerIds));
            //查询子表---只查符合条件的客户的业务员
            List<CustomerSalesmanDTO> customerSalesmanDTOS = cusCustomerSalesmanService.queryCustomerSalesmanFoldSubQuery(dto);

            //折叠
            for (CustomerSalesmanPageResultVO customerSalesmanPageResultVO : records) {
                List<CustomerSalesmanDTO> customerSalesmen = customerSalesmanDTOS.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerSalesmanPageResultVO.getCusCustomerId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(customerSalesmen)) {
                    if (customerSalesmen.size() == 1) {
                        BeanUtil.copyProperties(customerSalesmen.get(0), customerSalesmanPageResultVO);
                        if (StringUtils.equals(customerSalesmanPageResultVO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                            customerSalesmanPageResultVO.setPsBrandName("业务员所负责的品牌");
                        }
                        customerSalesmanPageResultVO.setTypeDesc(CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanPageResultVO.getType()));
                    } else {
                        customerSalesmanPageResultVO.setChildren(customerSalesmen);

                        // HashSets drop repeats but give no fixed order. Children with brands A, A
                        // and B yield "A,B" or "B,A".
                        Set<String> psBrandName = new HashSet<>();
                        Set<String> type = new HashSet<>();
                        Set<String> mdmSalesmanName = new HashSet<>();
                        Set<String> mdmCauseDeptName = new HashSet<>();
                        Set<String> submitUserName = new HashSet<>();
                        Date submitTime = null;
                        Date updateTime = null;
                        for (CustomerSalesmanDTO customerSalesmanDTO : customerSalesmanPageResultVO.getChildren()) {
                            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                                customerSalesmanDTO.setPsBrandName("业务员所负责的品牌");
                            }
                            psBrandName.add(customerSalesmanDTO.getPsBrandName());
                            type.add(CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanDTO.getType()));
                            customerSalesmanDTO.setTypeDesc(CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanDTO.getType()));
                            mdmSalesmanName.add(customerSalesmanDTO.getMdmSalesmanName());
                            mdmCauseDeptName.add(customerSalesmanDTO.getMdmCauseDeptName());
                            if (StringUtils.isNotBlank(customerSalesmanDTO.getSubmitUserName())) {
                                submitUserName.add(customerSalesmanDTO.getSubmitUserName());
                            }
                            // Keeps the latest non-null time. The first non-null value is taken
                            // when nothing is set yet, and later values replace it only if after
                            // it. Because of &&/|| precedence, after() is only reached once
                            // submitTime is set.
                            if (ObjectUtil.isNull(submitTime) && ObjectUtil.isNotNull(customerSalesmanDTO.getSubmitTime()) || ObjectUtil.isNotNull(customerSalesmanDTO.getSubmitTime()) && customerSalesmanDTO.getSubmitTime().after(submitTime)) {
                                submitTime = customerSalesmanDTO.getSubmitTime();
                            }
                            if (ObjectUtil.isNull(updateTime) && ObjectUtil.isNotNull(customerSalesmanDTO.getUpdateTime()) || ObjectUtil.isNotNull(customerSalesmanDTO.getUpdateTime()) && customerSalesmanDTO.getUpdateTime().after(updateTime)) {
                                updateTime = customerSalesmanDTO.getUpdateTime();
                            }
                        }
                        customerSalesmanPageResultVO.setPsBrandName(String.join(",",psBrandName));
                        customerSalesmanPageResultVO.setTypeDesc(String.join(",", type));
                        customerSalesmanPageResultVO.setMdmSalesmanName(String.join(",",mdmSalesmanName));
                        customerSalesmanPageResultVO.setMdmCauseDeptName(String.join(",",mdmCauseDeptName));
                        customerSalesmanPageResultVO.setSubmitUserName(String.join(",",submitUserName));
                        customerSalesmanPageResultVO.setSubmitTime(submitTime);
                        customerSalesmanPageResultVO.setUpdateTime(updateTime);
                    }
                }
            }

        }


        PageResult<CustomerSalesmanPageResultVO> pageResult = BeanConvertUtil.convertPage(customerSalesmanDTOPage);
        CustomerSalesmanCountVO customerSalesmanCountVO = cusCustomerSalesmanService.queryCustomerSalesmanCount(dto);
        HashMap<String, String> map = beanToMap(customerSalesmanCountVO);
        pageResult.setMap(map);
        return pageResult;
    }

    /**
     * Returns the change log for a link by its customer, brand and type. It therefore covers every
     * record sharing that key, including earlier ones. The id is looked up among live links, then
     * in the history table. businessId must parse as a Long, or Long.valueOf throws
     * NumberFormatException. The page count is derived from the total and the requested page size.
     */
    public PageResponse<BusinessLogVO> queryCustomerSalesmanHistory(BusinessLogDto businessLogDto) {
        String businessId = businessLogDto.getBusinessId();
        Assert.notBlank(businessId, "id不能为空!");
        Long id = Long.valueOf(businessId);

        CusCustomerSalesman currentCustomerSalesman = cusCustomerSalesmanService.getById(id);
        if (ObjectUtil.isNull(currentCustomerSalesman)) {
            currentCustomerSalesman = cusCustomerSalesmanHistoryService.getById(id);
        }

        CusCustomerSalesmanLog dto = new CusCustomerSalesmanLog();
        dto.setCusCustomerId(currentCustomerSalesman.getCusCustomerId());
        dto.setPsBrandId(currentCustomerSalesman.getPsBrandId());
        dto.setType(currentCustomerSalesman.getType());

        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = cusCustomerSalesmanLogService.queryCustomerSalesmanByParam(dto);
        Integer totalCount = cusCustomerSalesmanLogService.queryCountyParam(dto);

        List<BusinessLogVO> voList = new ArrayList<>();
        for (CusCustomerSalesmanLog cusCustomerSalesmanLog : cusCustomerSalesmanLogs) {
            BusinessLogVO businessLogVO = new BusinessLogVO();
            businessLogVO.setAfterData(cusCustomerSalesmanLog.getContent());
            businessLogVO.setTitle(cusCustomerSalesmanLog.getTitle());
            businessLogVO.setCreateUserName(cusCustomerSalesmanLog.getCreateUserName());
            businessLogVO.setCreateTime(cusCustomerSalesmanLog.getCreateTime());
            voList.add(businessLogVO);
        }

        long pages = getPages(totalCount, businessLogDto.getPageSize());

        return new PageResponse<BusinessLogVO>(voList, totalCount.longValue(), Integer.valueOf((int) pages), Long.valueOf((long) businessLogDto.getPageSize()), Long.valueOf((long) businessLogDto.getPageNum()));
    }

    public List<CustomerSalesmanImportResultDTO> textImport(String text, Long mdmBusinessDeptId) {

        // Accepts \r\n, \n or \r line endings, so text from any platform splits into the same
        // rows.
        String[] rows = text.split("\\r?\\n|\\r");
        List<CustomerSalesmanImportResultDTO> resultDTOS = new ArrayList<>(rows.length + 1);

        for (String row : rows) {
            if (StringUtils.isBlank(row)) {
                continue;
            }

            StringBuilder sb = new StringBuilder();
            // Columns are separated by runs of spaces or tabs. A row starting with a space or tab
            // gets an empty first column, which shifts the count by one.
            String[] column = row.split("[ \t]+");
            CustomerSalesmanImportResultDTO resultDTO = new CustomerSalesmanImportResultDTO();

            // Accepted shapes: "customerCode salesmanCode 是" for a DEFAULT link, and "customerCode
            // brandCode salesmanCode 否" for a DESIGNATED_BRAND link. Any other count, or the wrong
            // last column, records a format error, but the row is still filled and kept when it
            // has 3 or 4 columns.
            if ((column.length != 3 && column.length != 4) || (column.length == 4 && !StringUtils.equals(column[3], "否")) || (column.length == 3 && !StringUtils.equals(column[2], "是"))) {
                appendMsg(sb, row, "该行格式不正确");
            }


            boolean isRepeat = false;
            if (column.length == 3) {
                // Repeats within the same text are dropped without an error. Customer codes
                // compare case-sensitively, salesman and brand codes ignore case: "C1 s01 是" after
                // "C1 S01 是" is skipped.
                isRepeat = resultDTOS.stream().anyMatch(a -> StringUtils.equals(a.getCustomerCode(), column[0]) && StringUtils.equalsIgnoreCase(a.getMdmSalesmanCode(), column[1]) && StringUtils.equals(a.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode()));

                resultDTO.setCustomerCode(column[0]);
                resultDTO.setMdmSalesmanCode(column[1]);
                resultDTO.setType(CustomerSalesmanTypeEnum.DEFAULT.getCode());
            }
            if (column.length == 4) {
                isRepeat = resultDTOS.stream().anyMatch(a -> StringUtils.equals(a.getCustomerCode(), column[0]) && StringUtils.equalsIgnoreCase(a.getPsBrandCode(), column[1]) && StringUtils.equalsIgnoreCase(a.getMdmSalesmanCode(), column[2]) && StringUtils.equals(a.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode()));

                resultDTO.setCustomerCode(column[0]);
                resultDTO.setPsBrandCode(column[1]);
                resultDTO.setMdmSalesmanCode(column[2]);
                resultDTO.setType(CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode());
            }
            if (isRepeat) {
                continue;
            }
            // A row with a format error is kept; importCommonProcess skips rows that already carry
            // an error.
            if (StringUtils.isNotBlank(sb)) {
                resultDTO.setErrorMessage(sb.toString());
            }
            resultDTOS.add(resultDTO);
        }


        // Rows are checked and enriched in place, so the returned list carries ids, names and
        // error messages.
        importCommonProcess(resultDTOS, mdmBusinessDeptId);

        return resultDTOS;
    }

    /**
     * Enriches each error-free row and validates it in two phases. Phase one matches customer,
     * salesman and brand codes case-insensitively against preloaded lists and appends every
     * failure to one message. Phase two takes rows that passed and checks brand ownership and
     * existing links per customer. Rows matching an active link to another salesman record its id
     * as pid and the old salesman's details, making them change rows.
     */
    public void importCommonProcess(List<CustomerSalesmanImportResultDTO> customerSalesmanDTOS, Long businessDeptId) {
        List<BrandVO> brandList = psAdapter.getBrandList();
        // A null argument is passed, and the whole returned list is used as the lookup table for
        // salesman codes.
        List<SalesmanVO> salesmanList = mdmAdapter.querySalesmanBatch(null);

        Set<String> customerCodes = customerSalesmanDTOS.stream().map(CustomerSalesmanDTO::getCustomerCode).collect(Collectors.toSet());
        List<CusCustomer> customers = cusCustomerRepositoryService.getByCustomerCodes(new ArrayList<>(customerCodes));
        List<CustomerSalesmanImportResultDTO> successMatchDTOS = new ArrayList<>();

        for (CustomerSalesmanImportResultDTO customerSalesmanDTO : customerSalesmanDTOS) {

            if (StringUtils.isNotBlank(customerSalesmanDTO.getErrorMessage())) {
                continue;
            }

            StringBuilder sb = new StringBuilder();
            Optional<CusCustomer> customerOptional = customers.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getCustomerCode(), customerSalesmanDTO.getCustomerCode())).findFirst();
            if (customerOptional.isPresent()) {
                CusCustomer customer = customerOptional.get();
                if (ObjectUtil.equals(customer.getEnableStatus(), CustomerEnableStatus.NOT_ENABLED)) {
                    // appendMsg with an empty field adds no prefix, so messages accumulate as
                    // "msg1; msg2; ".
                    appendMsg(sb, "", "客户未启用");
                } else if (ObjectUtil.isNotNull(businessDeptId) && ObjectUtil.notEqual(customer.getMdmDepartmentId(), businessDeptId)) {
                    appendMsg(sb, "", "该客户所属事业部和选定事业部不一致");
                } else {
                    customerSalesmanDTO.setCusCustomerId(customer.getId());
                    customerSalesmanDTO.setCustomerName(customer.getCustomerName());
                }
            } else {
                appendMsg(sb, "", "客户编码未匹配到客户");
            }

            Optional<SalesmanVO> salesmanVOOptional = salesmanList.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getCode(), customerSalesmanDTO.getMdmSalesmanCode())).findFirst();
            if (salesmanVOOptional.isPresent()) {
                SalesmanVO salesmanVO = salesmanVOOptional.get();
                if (!StringUtils.equals(salesmanVO.getStatus(), "2")) {
                    appendMsg(sb, "", "业务用户未启用");
                } else if (!StringUtils.equals(salesmanVO.getPost(), "0")) {
                    appendMsg(sb, "", "业务用户岗位不是业务员");
                } else if (customerOptional.isPresent() && ObjectUtil.notEqual(customerOptional.get().getMdmDepartmentId(),salesmanVO.getBusinessDeptId())) {
                    appendMsg(sb, "", "业务员和客户不属于同一个事业部");
                } else {
                    customerSalesmanDTO.setMdmSalesmanId(salesmanVO.getId());
                    customerSalesmanDTO.setMdmSalesmanName(salesmanVO.getName());
                    customerSalesmanDTO.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
                    customerSalesmanDTO.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
                    customerSalesmanDTO.setMdmSalesmanStatus(salesmanVO.getStatus());
                }
            } else {
                appendMsg(sb, "", "业务员编码未匹配到业务员");
            }


            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                Optional<BrandVO> brandVOOptional = brandList.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getCode(), customerSalesmanDTO.getPsBrandCode())).findFirst();
                if (brandVOOptional.isPresent()) {
                    BrandVO brandVO = brandVOOptional.get();
                    if (ObjectUtil.notEqual(brandVO.getStatus(), 2)) {
                        appendMsg(sb, "", "品牌未启用");
                    } else {
                        customerSalesmanDTO.setPsBrandId(brandVO.getId());
                        customerSalesmanDTO.setPsBrandName(brandVO.getName());
                        customerSalesmanDTO.setPsBrandStatus(String.valueOf(brandVO.getStatus()));
                    }
                } else {
                    appendMsg(sb, "", "品牌编码未匹配到品牌");
                }
            }

            if (StringUtils.isNotBlank(sb)) {
                customerSalesmanDTO.setErrorMessage(sb.toString());
            } else {
                successMatchDTOS.add(customerSalesmanDTO);
            }

        }
        // Only rows that passed phase one feed the mdmAdapter brand query and the existing-link
        // lookup.
        Set<Long> customerIds = successMatchDTOS.stream().map(CustomerSalesmanDTO::getCusCustomerId).collect(Collectors.toSet());
        Set<Long> salesmanIdList = successMatchDTOS.stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
        SalesmanBrandSaveDTO dto = new SalesmanBrandSaveDTO();
        dto.setSalesmanIds(salesmanIdList);
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.queryByCondition(dto);
        if (CollUtil.isNotEmpty(customerIds)) {
            List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.querySalesmanByCusIds(new ArrayList<>(customerIds));
            for (Long customerId : customerIds) {
                List<CusCustomerSalesman> customerSalesmenByCustomerId = cusCustomerSalesmen.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)).collect(Collectors.toList());
                // Customers with no existing links skip phase two, including the brand ownership
                // check.
                if (CollUtil.isEmpty(customerSalesmenByCustomerId)) {
                    continue;
                }
                List<CustomerSalesmanImportResultDTO> successMatchDTOSByCustomerId = successMatchDTOS.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)).collect(Collectors.toList());

                for (CustomerSalesmanImportResultDTO customerSalesmanImportResultDTO : successMatchDTOSByCustomerId) {
                    StringBuilder sb = new StringBuilder();
                    if (StringUtils.equals(customerSalesmanImportResultDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                        boolean isExistSalesmanBrand = salesmanBrandVOS.stream().anyMatch(a -> ObjectUtil.equals(customerSalesmanImportResultDTO.getMdmSalesmanId(), a.getMdmSalesmanId()) && ObjectUtil.equals(customerSalesmanImportResultDTO.getPsBrandId(), a.getPsBrandId()));
                        if (!isExistSalesmanBrand) {
                            appendMsg(sb, "", "该品牌不是当前移交业务员的负责品牌");
                        }
                    }

                    Optional<CusCustomerSalesman> oldCustomerSalesmanOptional = customerSalesmenByCustomerId.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), customerSalesmanImportResultDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), customerSalesmanImportResultDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.ACTIVATED.getCode())
                    ).findFirst();

                    Optional<CusCustomerSalesman> unApprovalCusSalesmanOptional = customerSalesmenByCustomerId.stream().filter(a -> ObjectUtil.equals(a.getCusCustomerId(), customerId)
                            && StringUtils.equals(a.getType(), customerSalesmanImportResultDTO.getType())
                            && ObjectUtil.equals(a.getPsBrandId(), customerSalesmanImportResultDTO.getPsBrandId())
                            && StringUtils.equals(a.getActivateStatus(), SalesmanChangeActivateStatusEnum.UNACTIVATED.getCode())
                    ).findFirst();
                    // A pending link with the same customer, type and brand blocks the row. Unlike
                    // the save methods, no record is excluded by id here.
                    unApprovalCusSalesmanOptional.ifPresent(cusCustomerSalesman -> appendMsg(sb, "", "在状态为[" + SalesmanChangeApprovalStatusEnum.getDescByCode(cusCustomerSalesman.getApprovalStatus()) + "]的记录中，已存在相同的记录"));

                    if (oldCustomerSalesmanOptional.isPresent()) {
                        CusCustomerSalesman cusCustomerSalesman = oldCustomerSalesmanOptional.get();
                        if (ObjectUtil.equals(cusCustomerSalesman.getMdmSalesmanId(), customerSalesmanImportResultDTO.getMdmSalesmanId())) {
                            appendMsg(sb, "", "在状态为[已生效]的记录中，已存在相同的记录");

                        }
                        // pid and the old salesman details are set even when an error was recorded
                        // for this row.
                        customerSalesmanImportResultDTO.setPid(cusCustomerSalesman.getId());
                        customerSalesmanImportResultDTO.setOldSalesmanId(cusCustomerSalesman.getMdmSalesmanId());
                        customerSalesmanImportResultDTO.setOldSalesmanName(cusCustomerSalesman.getMdmSalesmanName());
                        customerSalesmanImportResultDTO.setOldSalesmanCode(cusCustomerSalesman.getMdmSalesmanCode());
                        customerSalesmanImportResultDTO.setOldCauseDeptId(cusCustomerSalesman.getMdmCauseDeptId());
                        customerSalesmanImportResultDTO.setOldCauseDeptName(cusCustomerSalesman.getMdmCauseDeptName());
                    }

                    if (StringUtils.isNotBlank(sb)) {
                        customerSalesmanImportResultDTO.setErrorMessage(sb.toString());
                    }
                }
            }
        }

    }

    /**
     * Throws on the first rule broken instead of collecting errors. An empty list is allowed
     * unless sysParamBiz requires a salesman for this department and role. All returned salesmen
     * must have post "0" and status "2". Each row's salesman must exist and share the department.
     * Each DESIGNATED_BRAND row needs an existing brand with status 2 that the salesman handles in
     * mdmAdapter.
     */
    public void checkCustomerSalesman(List<CustomerSalesmanDTO> customerSalesmanDTOS, Long mdmDepartmentId,String customerRole) {

        boolean deptMustHasCusSalesman = sysParamBiz.isDeptMustHasCusSalesman(mdmDepartmentId, customerRole);
        if(deptMustHasCusSalesman){
            Assert.notEmpty(customerSalesmanDTOS, "至少关联一条业务员品牌记录!");
        }
        if (CollUtil.isEmpty(customerSalesmanDTOS)) {
            return;
        }

        Set<Long> salesmanIdList = customerSalesmanDTOS.stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(new ArrayList<>(salesmanIdList));

        for (SalesmanVO salesmanVO : salesmanVOS) {
            Assert.isTrue(StringUtils.equals(salesmanVO.getPost(), "0"), "业务用户【{}】的岗位不是业务员", salesmanVO.getName());
            Assert.isTrue(StringUtils.equals(salesmanVO.getStatus(), "2"), "业务员【{}】未启用", salesmanVO.getName());
        }

        SalesmanBrandSaveDTO dto = new SalesmanBrandSaveDTO();
        dto.setSalesmanIds(salesmanIdList);
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.queryByCondition(dto);

        List<BrandVO> brandList = psAdapter.getAllBrandList();

        for (CustomerSalesmanDTO customerSalesmanDTO : customerSalesmanDTOS) {
            Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> a.getId().equals(customerSalesmanDTO.getMdmSalesmanId())).findFirst();
            // Salesman ids that mdmAdapter does not return are reported here, since the loop above
            // only checks returned entries.
            Assert.isTrue(salesmanVOOptional.isPresent(), "未匹配到业务员信息");


            Optional<BrandVO> brandVOOptional = Optional.empty();
            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                brandVOOptional = brandList.stream().filter(a -> ObjectUtil.equals(a.getId(), customerSalesmanDTO.getPsBrandId())).findFirst();

                Assert.isTrue(brandVOOptional.isPresent(), "未匹配到品牌信息");
                brandVOOptional.ifPresent(brandVO -> Assert.isTrue(ObjectUtil.equals(brandVO.getStatus(), 2), "品牌【{}】未启用", brandVO.getName()));
            }
            if (salesmanVOOptional.isPresent()) {
                SalesmanVO salesmanVO = salesmanVOOptional.get();
                Assert.isTrue(ObjectUtil.equals(mdmDepartmentId, salesmanVO.getBusinessDeptId()), "客户和业务员【{}】不属于同一事业部!", salesmanVO.getName());
                brandVOOptional.ifPresent(brandVO -> {
                    boolean isMatchSalesBrand = salesmanBrandVOS.stream().anyMatch(a -> ObjectUtil.equals(a.getPsBrandId(), brandVO.getId()) && ObjectUtil.equals(a.getMdmSalesmanId(), salesmanVO.getId()));
                    Assert.isTrue(isMatchSalesBrand, "该品牌不是当前移交业务员的负责品牌");
                });
            }
        }

    }

    /**
     * Returns ids of stored links for the customer, or for the approval record when isApproval,
     * that the new list no longer contains. New rows without id are ignored. Example: stored {1,
     * 2, 3}, new ids {2, null} gives [1, 3]. An empty or null new list returns all stored ids; no
     * stored links returns an empty list.
     */
    public List<Long> calcRemoveCusSalesmanIds(Long customerId, List<CustomerSalesmanDTO> newCustomerSalesmanDTOS, boolean isApproval) {
        List<CusCustomerSalesman> oldCustomerSalesmen;
        if (isApproval) {
            oldCustomerSalesmen = cusCustomerSalesmanService.querySalesmanByCusApprIds(Collections.singletonList(customerId));
        } else {
            oldCustomerSalesmen = cusCustomerSalesmanService.querySalesmanByCusIds(Collections.singletonList(customerId));
        }

        if (CollUtil.isNotEmpty(oldCustomerSalesmen)) {
            if (CollUtil.isNotEmpty(newCustomerSalesmanDTOS)) {
                List<Long> newCusSalesIds = newCustomerSalesmanDTOS.stream().map(CustomerSalesmanDTO::getId).filter(ObjectUtil::isNotNull).collect(Collectors.toList());
                return oldCustomerSalesmen.stream().map(CusCustomerSalesman::getId).filter(a -> !newCusSalesIds.contains(a)).collect(Collectors.toList());
            } else {
                return oldCustomerSalesmen.stream().map(CusCustomerSalesman::getId).collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Turns DTOs into entities for the customer or approval record. A row with id is a full copy
     * of the DTO with update audit values. A row without id gets a new id, is approved and
     * activated at once, and is linked through cusApprovalId or cusCustomerId per isApproval.
     * Salesman and, for DESIGNATED_BRAND rows, brand fields are then refreshed when found;
     * unmatched ids keep their copied values.
     */
    public List<CusCustomerSalesman> assembleCustomerSalesman(Long customerId, List<CustomerSalesmanDTO> customerSalesmanDTOS, boolean isApproval) {
        if (CollUtil.isEmpty(customerSalesmanDTOS)) {
            return new ArrayList<>();
        }
        List<CusCustomerSalesman> cusCustomerSalesmen = new ArrayList<>();

        Set<Long> salesmanIdList = customerSalesmanDTOS.stream().map(CustomerSalesmanDTO::getMdmSalesmanId).collect(Collectors.toSet());
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(new ArrayList<>(salesmanIdList));

        List<BrandVO> brandList = psAdapter.getAllBrandList();
        for (CustomerSalesmanDTO customerSalesmanDTO : customerSalesmanDTOS) {
            CusCustomerSalesman cusCustomerSalesman = new CusCustomerSalesman();
            cusCustomerSalesman.setType(customerSalesmanDTO.getType());

            if (ObjectUtil.isNotNull(customerSalesmanDTO.getId())) {
                // Replaces the object built above, so the type set just before comes from the DTO
                // copy for existing rows.
                cusCustomerSalesman = BeanUtil.copyProperties(customerSalesmanDTO, CusCustomerSalesman.class);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerSalesman);
            } else {
                cusCustomerSalesman.setId(idSequence.generateId(CusCustomerSalesman.class));
                cusCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode());
                cusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
                if (isApproval) {
                    cusCustomerSalesman.setCusApprovalId(customerId);
                } else {
                    cusCustomerSalesman.setCusCustomerId(customerId);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSalesman);

            }
            Optional<SalesmanVO> salesmanVOOptional = salesmanVOS.stream().filter(a -> ObjectUtil.equals(a.getId(), customerSalesmanDTO.getMdmSalesmanId())).findFirst();
            if (salesmanVOOptional.isPresent()) {
                SalesmanVO salesmanVO = salesmanVOOptional.get();

                cusCustomerSalesman.setMdmSalesmanId(salesmanVO.getId());
                cusCustomerSalesman.setMdmSalesmanName(salesmanVO.getName());
                cusCustomerSalesman.setMdmSalesmanCode(salesmanVO.getCode());
                cusCustomerSalesman.setMdmSalesmanStatus(salesmanVO.getStatus());
                cusCustomerSalesman.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
                cusCustomerSalesman.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
            }


            if (StringUtils.equals(customerSalesmanDTO.getType(), CustomerSalesmanTypeEnum.DESIGNATED_BRAND.getCode())) {
                Optional<BrandVO> brandVOOptional = brandList.stream().filter(a -> ObjectUtil.equals(a.getId(), customerSalesmanDTO.getPsBrandId())).findFirst();
                if (brandVOOptional.isPresent()) {
                    BrandVO brandVO = brandVOOptional.get();
                    cusCustomerSalesman.setPsBrandId(brandVO.getId());
                    cusCustomerSalesman.setPsBrandName(brandVO.getName());
                    cusCustomerSalesman.setPsBrandCode(brandVO.getCode());
                    cusCustomerSalesman.setPsBrandStatus(String.valueOf(brandVO.getStatus()));
                }
            }
            cusCustomerSalesmen.add(cusCustomerSalesman);
        }
        return cusCustomerSalesmen;
    }


    /**
     * Like assembleCustomerSalesman but without any salesman or brand lookups. Every row gets a
     * fresh id and is approved and activated, and all other fields come from the Excel DTO as
     * copied.
     */
    public List<CusCustomerSalesman> simpleAssembleCustomerSalesman(Long customerId, List<ImportCustomerSalesmanExcelDTO> customerSalesmanDTOS, boolean isApproval) {

        List<CusCustomerSalesman> cusCustomerSalesmen = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerSalesmanDTOS)) {
            for (ImportCustomerSalesmanExcelDTO customerSalesmanDTO : customerSalesmanDTOS) {
                CusCustomerSalesman cusCustomerSalesman = BeanUtil.copyProperties(customerSalesmanDTO, CusCustomerSalesman.class);
                cusCustomerSalesman.setId(idSequence.generateId(CusCustomerSalesman.class));
                cusCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode());
                cusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
                if (isApproval) {
                    cusCustomerSalesman.setCusApprovalId(customerId);
                } else {
                    cusCustomerSalesman.setCusCustomerId(customerId);
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSalesman);
                cusCustomerSalesmen.add(cusCustomerSalesman);
            }
        }
        return cusCustomerSalesmen;
    }

    /**
     * Returns a phone for the customer's salesmen. The DEFAULT row's phone wins when it is
     * non-blank; otherwise the row with the latest update time that has a phone is used; null if
     * none does. The rows come from queryByCondition, where DEFAULT rows are the per-brand copies
     * that keep type DEFAULT. If the default salesman has no brands, there is no DEFAULT row at
     * all.
     */
    public String querySalesmanPhoneByCustomerId(Long customerId) {
        CustomerSalesmanDTO dto = new CustomerSalesmanDTO();
        dto.setCusCustomerId(customerId);
        List<CustomerSalesmanDTO> customerSalesmanDTOList = queryByCondition(dto);
        List<CustomerSalesmanVO> customerVOS = BeanUtil.copyToList(customerSalesmanDTOList, CustomerSalesmanVO.class);
        setSalesmanInfoFromMdm(customerVOS);
        Optional<CustomerSalesmanVO> defaultSalesmanOptional = customerVOS.stream().filter(a -> StringUtils.equals(a.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())).findFirst();
        if (defaultSalesmanOptional.isPresent()) {
            CustomerSalesmanVO defaultSalesman = defaultSalesmanOptional.get();
            if (StringUtils.isNotBlank(defaultSalesman.getMdmSalesmanPhone())) {
                return defaultSalesman.getMdmSalesmanPhone();
            } else {
                // Removes only the first DEFAULT copy. Other copies of the same salesman share its
                // blank phone, so the loop below skips them anyway.
                customerVOS.remove(defaultSalesman);
            }
        }

        // b before a sorts by update time, newest first.
        List<CustomerSalesmanVO> customerSalesmanVOSAfterSorted = customerVOS.stream().sorted((a, b) -> DateUtil.compare(b.getUpdateTime(), a.getUpdateTime())).collect(Collectors.toList());

        for (CustomerSalesmanVO customerSalesmanVO : customerSalesmanVOSAfterSorted) {
            if (StringUtils.isNotBlank(customerSalesmanVO.getMdmSalesmanPhone())) {
                return customerSalesmanVO.getMdmSalesmanPhone();
            }
        }
        return null;
    }

    /**
     * Reports each requested brand not found among the salesman's brands from mdmAdapter, labelled
     * with its psAdapter name. Brand ids that psAdapter does not return produce no error, yet
     * still count in the total.
     */
    public ApiResponse<CusBasicsBatchVO> checkSalesmanBrand(List<Long> brandIds, Long salesmanId) {

        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();

        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.querySalesBrandBySalesmanIds(Collections.singleton(salesmanId));
        List<BrandVO> brandVOS = psAdapter.selectBrandList(brandIds);

        for (Long brandId : brandIds) {
            if (salesmanBrandVOS.stream().noneMatch(a -> ObjectUtil.equals(a.getPsBrandId(), brandId))) {
                brandVOS.stream().filter(a -> ObjectUtil.equals(a.getId(), brandId)).findFirst().ifPresent(
                        brandVO -> {
                            CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                            errorMessage.setId(brandId);
                            errorMessage.setBillNo(brandVO.getName());
                            errorMessage.setMessage("该品牌不是当前业务员的负责品牌");
                            errorMessageList.add(errorMessage);
                        });
            }
        }
        return BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessageList, "品牌", brandIds.size());
    }

    /**
     * Converts Integer fields declared directly on the object's class into strings, ignoring
     * superclass fields. Values above 9999 become "9999+": 12000 gives "9999+", 42 gives "42".
     * Null and non-Integer fields are left out. A null object or any reflection failure yields an
     * empty map.
     */
    private static HashMap<String, String> beanToMap(Object obj) {
        try {
            if (ObjectUtil.isNull(obj)) {
                return new HashMap<>();
            }
            Class<?> clazz = obj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            HashMap<String, String> param = new HashMap<>(fields.length);

            for (Field field : fields) {
                ReflectionUtils.makeAccessible(field);
                String fieldName = field.getName();
                Object value = field.get(obj);
                if (ObjectUtil.isNotNull(value) && Integer.class.equals(value.getClass())) {
                    param.put(fieldName, (Integer) value > 9999 ? "9999+" : String.valueOf(value));
                }
            }
            return param;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Ceiling division: total 21 with page size 10 gives 3 pages, 20 gives 2. A page size of 0
     * returns 0 instead of dividing by zero.
     */
    private long getPages(long total, long pageSize) {
        if (pageSize == 0L) {
            return 0L;
        } else {
            long pages = total / pageSize;
            if (total % pageSize != 0L) {
                ++pages;
            }
            return pages;
        }
    }

    /**
     * appendMsg(sb, "", "x") appends "x; ". With field "f" it appends "【f】: x; ". Repeated calls
     * build one combined message.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }


    /**
     * Writes the business id onto every link submitted under this workflow id. If none exist, the
     * assert fails with the workflow id in the message and nothing is updated. Each update object
     * carries only id, oaCode and update audit values.
     */
    public void updateBusinessIdByProcessInstanceId(String processInstanceId, String businessId) {

        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.queryCustomerSalesmanByOaId(processInstanceId);
        Assert.notEmpty(cusCustomerSalesmen, "负责业务员变更oa回写钉钉流水号，尝试获取审批数据失败，oaId:【{}】", processInstanceId);

        List<CusCustomerSalesman> updateList = new ArrayList<>();
        for (CusCustomerSalesman cusCustomerSalesman : cusCustomerSalesmen) {
            CusCustomerSalesman update = new CusCustomerSalesman();
            update.setId(cusCustomerSalesman.getId());
            update.setOaCode(businessId);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            updateList.add(update);
        }
        cusCustomerSalesmanService.updateBatchById(updateList);

    }
}
