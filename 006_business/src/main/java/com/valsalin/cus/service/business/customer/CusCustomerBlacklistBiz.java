/*
 * Spring service for customer blacklist records. It covers grouped lookup of activated entries,
 * paged queries with status counts, manual and imported creation, and deletion. It also submits OA
 * approval workflows to add or remove entries and can cancel them. New records start as
 * UNACTIVATED and WAIT_APPROVAL, and submission moves them to ADD_APPROVING or REMOVE_APPROVING
 * only from the allowed prior statuses. A submission fills an Excel template, uploads it, sends
 * the path and department OA ids through oaAdapter, and stores the returned oaId on every
 * submitted record. updateBusinessIdByProcessInstanceId later finds records by that oaId and
 * writes the oaCode.
 */
package com.valsalin.cus.service.business.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.cus.dao.repository.CusCustomerBlacklistService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CommonTableKeyDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistOaDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistPageDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistQueryDTO;
import com.valsalin.cus.model.dto.customer.CustomerBlackListForOaV2DTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.enums.BlacklistActivateStatusEnum;
import com.valsalin.cus.service.business.enums.BlacklistApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.BlacklistOaTypeEnum;
import com.valsalin.cus.service.business.enums.BlacklistPunishReasonEnum;
import com.valsalin.cus.service.business.enums.BlacklistPunishRuleEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.vo.BlacklistCusToRuleVO;
import com.valsalin.cus.vo.BlacklistDetailVO;
import com.valsalin.cus.vo.BlacklistRuleToSkuVO;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.cus.vo.CustomerBlacklistCountVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import jakarta.annotation.Resource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ReflectionUtils;

@Service
public class CusCustomerBlacklistBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerBlacklistBiz.class);

    @Autowired
    CusCustomerRepositoryService cusCustomerRepositoryService;
    @Autowired
    CusCustomerSalesmanBiz cusCustomerSalesmanBiz;
    @Autowired
    CusCustomerBlacklistService cusCustomerBlacklistService;
    @Autowired
    PsAdapter psAdapter;
    @Autowired
    MdmAdapter mdmAdapter;
    @Autowired
    OaAdapter oaAdapter;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies a new id per entity class; both save paths call it only when creating a record,
     * never on edit.
     */
    @Autowired
    IdSequenceGenerator idSequence;
    /**
     * Called with the key customerBlacklistBillNo and CBL to get the bill number of each new
     * record, in both the manual and the import path.
     */
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;
    /**
     * Supplies the local upload directory used for the Excel file name and the names of the add
     * and remove Excel templates.
     */
    @Autowired
    private TemplateConfig templateConfig;
    /**
     * Source of the current login user for both submissions and for cancellation; a null user
     * fails those calls through Assert.
     */
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    /**
     * Downloads the Excel template to a local path and uploads the filled file, returning the path
     * that is put into the OA request.
     */
    @Resource
    private FileUploadUtil fileUploadUtil;

    /**
     * Built once at class load by getColumnList and passed to
     * ParameterColumnHandler.convertParameter before the paged query and before each count query.
     */
    private static final List<String> COLUMN_LIST = getColumnList();

    /**
     * Returns activated rows that match the optional filters, grouped by customer and then by
     * punish rule. A filter joins the query only when its value is present (non-null, non-blank or
     * a non-empty list), so an empty query DTO returns every activated row. Example: the rows
     * (customer 1, RULE3, brand 7) and (customer 1, another rule, sku 9) give one customer VO. It
     * holds two rule entries, one with psBrandIds [7] and one with psSkuIds [9].
     */
    public List<BlacklistCusToRuleVO> queryCustomerBlacklist(CusCustomerBlacklistQueryDTO cusCustomerBlacklistQueryDTO) {
        LambdaQueryWrapper<CusCustomerBlacklist> wrapper = new LambdaQueryWrapper<CusCustomerBlacklist>()
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistQueryDTO.getCustomerId()), CusCustomerBlacklist::getCustomerId, cusCustomerBlacklistQueryDTO.getCustomerId())
                .in(CollUtil.isNotEmpty(cusCustomerBlacklistQueryDTO.getCustomerIds()), CusCustomerBlacklist::getCustomerId, cusCustomerBlacklistQueryDTO.getCustomerIds())
                .eq(StringUtils.isNotBlank(cusCustomerBlacklistQueryDTO.getPunishRule()), CusCustomerBlacklist::getPunishRule, cusCustomerBlacklistQueryDTO.getPunishRule())
                .in(CollUtil.isNotEmpty(cusCustomerBlacklistQueryDTO.getPunishRules()), CusCustomerBlacklist::getPunishRule, cusCustomerBlacklistQueryDTO.getPunishRules())
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistQueryDTO.getPsSkuId()), CusCustomerBlacklist::getPsSkuId, cusCustomerBlacklistQueryDTO.getPsSkuId())
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistQueryDTO.getPsSpuId()), CusCustomerBlacklist::getPsSpuId, cusCustomerBlacklistQueryDTO.getPsSpuId())
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistQueryDTO.getMdmSalesmanId()), CusCustomerBlacklist::getMdmSalesmanId, cusCustomerBlacklistQueryDTO.getMdmSalesmanId())
                .eq(CusCustomerBlacklist::getActivateStatus, BlacklistActivateStatusEnum.ACTIVATED.getCode());
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.list(wrapper);
        List<BlacklistCusToRuleVO> cusCustomerBlacklistVOS = new ArrayList<>();

        // Groups are found by linear scans of the output lists, so groups appear in the order
        // their first row comes back from the query.
        cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
            Optional<BlacklistCusToRuleVO> cusToRuleVOOptional = cusCustomerBlacklistVOS.stream().filter(vo -> ObjectUtil.equals(vo.getCustomerId(), cusCustomerBlacklist.getCustomerId())).findFirst();
            BlacklistCusToRuleVO blacklistCusToRuleVO;
            if (cusToRuleVOOptional.isPresent()) {
                blacklistCusToRuleVO = cusToRuleVOOptional.get();
            } else {
                blacklistCusToRuleVO = new BlacklistCusToRuleVO();
                blacklistCusToRuleVO.setRuleToSkuVOS(new ArrayList<>());
                blacklistCusToRuleVO.setCustomerId(cusCustomerBlacklist.getCustomerId());
                cusCustomerBlacklistVOS.add(blacklistCusToRuleVO);
            }

            // Within one customer, rules are matched with StringUtils.equals, so rows whose punish
            // rule is null also share one group.
            Optional<BlacklistRuleToSkuVO> ruleToSkuVOOptional = blacklistCusToRuleVO.getRuleToSkuVOS().stream().filter(ruleToSku -> StringUtils.equals(ruleToSku.getPunishRule(), cusCustomerBlacklist.getPunishRule())).findFirst();
            BlacklistRuleToSkuVO blacklistRuleToSkuVO;
            if (ruleToSkuVOOptional.isPresent()) {
                blacklistRuleToSkuVO = ruleToSkuVOOptional.get();
            } else {
                blacklistRuleToSkuVO = new BlacklistRuleToSkuVO();
                blacklistRuleToSkuVO.setPsBrandIds(new ArrayList<>());
                blacklistRuleToSkuVO.setPsSkuIds(new ArrayList<>());
                blacklistRuleToSkuVO.setSkuDetailMap(new HashMap<>());
                blacklistRuleToSkuVO.setBrandDetailMap(new HashMap<>());
                blacklistRuleToSkuVO.setPunishRule(cusCustomerBlacklist.getPunishRule());
                blacklistCusToRuleVO.getRuleToSkuVOS().add(blacklistRuleToSkuVO);
            }

            // Each row yields one detail holding its punish reason code and the description looked
            // up from BlacklistPunishReasonEnum.
            BlacklistDetailVO detailVO = new BlacklistDetailVO();
            detailVO.setPunishReason(cusCustomerBlacklist.getPunishReason());
            detailVO.setPunishReasonDesc(BlacklistPunishReasonEnum.getDescByCode(cusCustomerBlacklist.getPunishReason()));

            // RULE3 rows are keyed by brand id and all others by SKU id. A second row with the
            // same key appends the id to the list again and replaces the earlier detail in the
            // map.
            if (StringUtils.equals(cusCustomerBlacklist.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
                blacklistRuleToSkuVO.getPsBrandIds().add(cusCustomerBlacklist.getPsBrandId());
                blacklistRuleToSkuVO.getBrandDetailMap().put(cusCustomerBlacklist.getPsBrandId(), detailVO);
            } else {
                blacklistRuleToSkuVO.getPsSkuIds().add(cusCustomerBlacklist.getPsSkuId());
                blacklistRuleToSkuVO.getSkuDetailMap().put(cusCustomerBlacklist.getPsSkuId(), detailVO);
            }
        });

        return cusCustomerBlacklistVOS;
    }

    /**
     * Pages the blacklist using the DTO's page number and size, then attaches status counts
     * computed from the same adjusted DTO. convertParameter must run before both queries so that
     * they filter alike. The counts reach the page result as strings through beanToMap.
     */
    public PageResult<CusCustomerBlacklistVO> queryCustomerBlacklistPage(CusCustomerBlacklistPageDTO cusCustomerBlacklistPageDTO) {
        Page<CusCustomerBlacklistVO> page = new Page<>(cusCustomerBlacklistPageDTO.getPageNum(), cusCustomerBlacklistPageDTO.getPageSize());
        //参数为空处理
        ParameterColumnHandler.convertParameter(cusCustomerBlacklistPageDTO, COLUMN_LIST);
        Page<CusCustomerBlacklistVO> cusCustomerBlacklistVOPage = cusCustomerBlacklistService.queryCustomerBlacklistPage(page, cusCustomerBlacklistPageDTO);
        PageResult<CusCustomerBlacklistVO> pageResult = BeanConvertUtil.convertPage(cusCustomerBlacklistVOPage, CusCustomerBlacklistVO.class);
        //计算状态数量
        CustomerBlacklistCountVO customerBlacklistCountVO = cusCustomerBlacklistService.queryCustomerBlacklistCount(cusCustomerBlacklistPageDTO);
        // Integer count fields become strings, and any value above 9999 is shown as 9999+; a null
        // count VO gives an empty map.
        HashMap<String, String> map = beanToMap(customerBlacklistCountVO);
        pageResult.setMap(map);
        return pageResult;
    }

    /**
     * Runs the same count query as the paged call after the same parameter adjustment, but returns
     * the raw VO without the 9999+ cap.
     */
    public CustomerBlacklistCountVO queryCustomerBlacklistCount(CusCustomerBlacklistPageDTO cusCustomerBlacklistPageDTO) {
        //参数为空处理
        ParameterColumnHandler.convertParameter(cusCustomerBlacklistPageDTO, COLUMN_LIST);
        CustomerBlacklistCountVO customerBlacklistCountVO = cusCustomerBlacklistService.queryCustomerBlacklistCount(cusCustomerBlacklistPageDTO);
        return customerBlacklistCountVO;
    }

    /**
     * Creates a record when the DTO id is null; otherwise it edits the stored record. It then
     * refreshes the customer, product, brand and salesman fields and saves, returning the record
     * id. Checks run in order: undersell price, brand or SKU presence by rule, and uniqueness. The
     * salesman link check comes last, just before the write. Any failed Assert throws, and nothing
     * is written.
     */
    public Long saveOrUpdateCustomerBlacklist(CusCustomerBlacklistDTO cusCustomerBlacklistDTO) {
        CusCustomerBlacklist cusCustomerBlacklist = new CusCustomerBlacklist();
        //校验低价价格
        if (ObjectUtil.isNotNull(cusCustomerBlacklistDTO.getUndersellPrice())) {
            // Zero passes this comparison. The scale check then counts digits after the point,
            // including trailing zeros: 12.5 and 12.50 pass, while 12.505 and 12.500 (scale 3) are
            // rejected.
            Assert.isTrue(ObjectUtil.compare(cusCustomerBlacklistDTO.getUndersellPrice(), BigDecimal.ZERO) >= 0, "低价价格必须大于0");
            Assert.isTrue(cusCustomerBlacklistDTO.getUndersellPrice().scale() <= 2, "低价价格的小数位最多为两位");
        }

        //校验品牌或规格
        if (StringUtils.equals(cusCustomerBlacklistDTO.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
            Assert.notNull(cusCustomerBlacklistDTO.getPsBrandId(), "品牌不能为空");
        } else {
            Assert.notNull(cusCustomerBlacklistDTO.getPsSkuId(), "规格名称不能为空");
        }

        Long id = cusCustomerBlacklistDTO.getId();
        //若为null,新增
        if (ObjectUtil.isNull(id)) {
            //重复校验
            Assert.isTrue(checkUnique(cusCustomerBlacklistDTO), "同一客户、规格和处罚规则只能有一条黑名单记录!");
            // These three properties are excluded from the copy, so values sent by the caller are
            // ignored; they are set explicitly just below.
            BeanUtils.copyProperties(cusCustomerBlacklistDTO, cusCustomerBlacklist, "activateStatus", "approvalStatus", "billNo");
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerBlacklist);
            cusCustomerBlacklist.setId(idSequence.generateId(CusCustomerBlacklist.class));
            //获取单据编码
            cusCustomerBlacklist.setBillNo(acquireBillNoUtil.getBillNo("customerBlacklistBillNo", "CBL"));
            cusCustomerBlacklist.setActivateStatus(BlacklistActivateStatusEnum.UNACTIVATED.getCode());
            cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.WAIT_APPROVAL.getCode());
        } else {
            // Only a record still in WAIT_APPROVAL takes the DTO's fields, after the uniqueness
            // check. A record in any other status keeps its stored fields and changes only its
            // remark.
            cusCustomerBlacklist = cusCustomerBlacklistService.getById(id);
            //审核状态为未审核，则可以修改客户、商品、处罚原因等属性
            if (StringUtils.equals(cusCustomerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.WAIT_APPROVAL.getCode())) {
                //重复校验
                Assert.isTrue(checkUnique(cusCustomerBlacklistDTO), "同一客户、规格和处罚规则只能有一条黑名单记录!");
                BeanUtils.copyProperties(cusCustomerBlacklistDTO, cusCustomerBlacklist, "activateStatus", "approvalStatus", "billNo");
            } else { //其他状态只可修改备注
                cusCustomerBlacklist.setRemark(cusCustomerBlacklistDTO.getRemark());
            }
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
        }

        //默认值获取
        Long customerId = cusCustomerBlacklist.getCustomerId();
        // Customer code, name and business department are copied from the current customer record
        // on every save, both on create and on edit.
        CusCustomer customer = cusCustomerRepositoryService.getById(customerId);
        cusCustomerBlacklist.setCustomerCode(customer.getCustomerCode());
        cusCustomerBlacklist.setCustomerName(customer.getCustomerName());
        cusCustomerBlacklist.setMdmBusinessDeptId(customer.getMdmDepartmentId());
        cusCustomerBlacklist.setMdmBusinessDeptName(customer.getMdmDepartmentName());

        // brandId is assigned exactly once in each branch, so it stays effectively final for the
        // filter lambda further down.
        Long brandId;
        //按品牌处罚时，直接取品牌id
        if (StringUtils.equals(cusCustomerBlacklistDTO.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
            brandId = cusCustomerBlacklistDTO.getPsBrandId();
        } else { //规格处理
            // SKU, SPU and brand fields are reloaded from psAdapter by the DTO's SKU id. The brand
            // id of the SKU then drives the brand lookup and the salesman match.
            QueryInteriorSkuVO sku = psAdapter.getSkuById(cusCustomerBlacklistDTO.getPsSkuId());
            cusCustomerBlacklist.setPsSkuName(sku.getSkuName());
            cusCustomerBlacklist.setPsSkuCode(sku.getSkuCode());
            cusCustomerBlacklist.setPsSpuId(sku.getSpuId());
            cusCustomerBlacklist.setPsSpuCode(sku.getSpuCode());
            cusCustomerBlacklist.setPsSpuName(sku.getSpuName());
            cusCustomerBlacklist.setPsBrandId(sku.getPsBrandId());
            brandId = cusCustomerBlacklist.getPsBrandId();
        }

        // Brand code and name are filled for both rule kinds from the brand id chosen above.
        BrandVO brand = psAdapter.getBrandById(brandId);
        cusCustomerBlacklist.setPsBrandCode(brand.getCode());
        cusCustomerBlacklist.setPsBrandName(brand.getName());

        //校验客户与规格是否存在业务员关联
        CustomerSalesmanDTO dto = new CustomerSalesmanDTO();
        dto.setCusCustomerId(customerId);
        // Loads every salesman link of the customer. The first link whose brand equals brandId
        // supplies the salesman; if none matches, the save is rejected.
        List<CustomerSalesmanDTO> cusCustomerSalesmen = cusCustomerSalesmanBiz.queryByCondition(dto);

        Optional<CustomerSalesmanDTO> customerSalesmanOptional = cusCustomerSalesmen.stream()
                .filter(customerSalesman -> ObjectUtil.equal(customerSalesman.getPsBrandId(), brandId)).findFirst();

        //校验客户和该规格所属品牌是否有关联业务员
        if (customerSalesmanOptional.isPresent()) {
            CustomerSalesmanDTO cusCustomerSalesman = customerSalesmanOptional.get();
            // The salesman's details come from mdmAdapter, and the cause department stored on the
            // record is the one the salesman belongs to. This call needs the batch to return at
            // least one entry.
            List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(Collections.singletonList(cusCustomerSalesman.getMdmSalesmanId()));
            SalesmanVO salesmanVO = salesmanVOS.get(0);
            cusCustomerBlacklist.setMdmSalesmanId(salesmanVO.getId());
            cusCustomerBlacklist.setMdmSalesmanName(salesmanVO.getName());
            cusCustomerBlacklist.setMdmSalesmanCode(salesmanVO.getCode());
            cusCustomerBlacklist.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
            cusCustomerBlacklist.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
            // saveOrUpdate decides between insert and update by id. A new record already got its
            // id above, so the returned id is valid in both cases.
            cusCustomerBlacklistService.saveOrUpdate(cusCustomerBlacklist);
            return cusCustomerBlacklist.getId();

        } else {
            // Assert.isTrue(false, ...) always throws, so the return below it is never reached.
            Assert.isTrue(false, "该客户与该规格所属品牌没有关联!");
            return null;
        }
    }

    /**
     * 导入保存黑名单数据.
     */
    public Long importSaveCustomerBlacklist(CusCustomerBlacklistDTO cusCustomerBlacklistDTO, BizOperatorInfo bizOperatorInfo) {
        // Unlike the manual save, this copies every DTO property and runs no price, uniqueness or
        // salesman checks and no lookups. Audit fields come from the bizOperatorInfo the caller
        // supplies, not from the current login. Id, bill number and both statuses are then
        // overwritten with the same initial values a manual create uses.
        CusCustomerBlacklist cusCustomerBlacklist = new CusCustomerBlacklist();
        BeanUtils.copyProperties(cusCustomerBlacklistDTO, cusCustomerBlacklist);
        //处罚原因不为低价时，不记录低价价格
        if (!StringUtils.equals(cusCustomerBlacklistDTO.getPunishReason(), BlacklistPunishReasonEnum.REASON1.getCode())) {
            // Undersell price is kept only when the punish reason is REASON1; any other reason,
            // including null, stores null.
            cusCustomerBlacklist.setUndersellPrice(null);
        }

        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerBlacklist, bizOperatorInfo);
        cusCustomerBlacklist.setId(idSequence.generateId(CusCustomerBlacklist.class));
        //获取单据编码
        cusCustomerBlacklist.setBillNo(acquireBillNoUtil.getBillNo("customerBlacklistBillNo", "CBL"));
        cusCustomerBlacklist.setActivateStatus(BlacklistActivateStatusEnum.UNACTIVATED.getCode());
        cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.WAIT_APPROVAL.getCode());

        cusCustomerBlacklistService.saveOrUpdate(cusCustomerBlacklist);
        return cusCustomerBlacklist.getId();
    }

    /**
     * Plain lookup by primary key; MyBatis-Plus getById returns null when no row has this id.
     */
    public CusCustomerBlacklist getCustomerBlacklistById(Long id) {
        CusCustomerBlacklist cusCustomerBlacklist = cusCustomerBlacklistService.getById(id);
        return cusCustomerBlacklist;
    }

    /**
     * Deletes only when every found record is UNACTIVATED; the first record in another state
     * throws before any log entry or delete. Ids with no stored row are not checked, but they are
     * still logged and passed to removeByIds.
     */
    public void removeCustomerBlacklistByIds(List<Long> ids) {
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.listByIds(ids);
        cusCustomerBlacklists.forEach(cusCustomerBlacklist -> Assert.isTrue(StringUtils.equals(cusCustomerBlacklist.getActivateStatus(), BlacklistActivateStatusEnum.UNACTIVATED.getCode()), "只有待生效的黑名单记录才能删除!"));
        // Log entries are written for every id before the delete runs.
        ids.forEach(id -> InnerLog.addLog(id, "客户黑名单--删除", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "删除"));
        cusCustomerBlacklistService.removeByIds(ids);
    }

    /**
     * Puts all given records into one OA add-approval workflow. Every id must exist, and each
     * record must be in WAIT_APPROVAL or ADD_APPROVAL_REJECT. A logged-in user is also required.
     * All records then get the same oaId, ADD_APPROVING, submit time and submitter, and are saved
     * in one batch.
     */
    public ApiResponse<String> submitCustomerBlacklistAddApproval(List<Long> ids, String dingDingDeptId) {
        //获取黑名单数据
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.listByIds(ids);

        // A count mismatch means an id has no row. Duplicate ids also fail here: ids [5, 5] return
        // one row, and 2 is not equal to 1.
        if (ids.size() != cusCustomerBlacklists.size()) {
            Assert.isTrue(false, "页面已过期，请刷新后重新提交!");
        }

        //判断提交状态，限制为“未审核、新增审核驳回”
        boolean isUncorrectedStatusExist = cusCustomerBlacklists.stream()
                .anyMatch(customerBlacklist -> !StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.WAIT_APPROVAL.getCode())
                        && !StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.ADD_APPROVAL_REJECT.getCode()));
        Assert.isFalse(isUncorrectedStatusExist, "“审核状态”为“未审核/新增审核驳回”时，才可提交审核");

        //获取登陆信息
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");
        //创建OA审批流程
        String oaId = createApprovalProcessV2(BlacklistOaTypeEnum.ADD, userInfo, cusCustomerBlacklists, dingDingDeptId);
        cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
            cusCustomerBlacklist.setOaId(oaId);
            cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.ADD_APPROVING.getCode());
            cusCustomerBlacklist.setSubmitTime(new Date());
            cusCustomerBlacklist.setSubmitUser(userInfo.getName());
        });
        cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);

        //记录内部日志
        ids.forEach(id -> InnerLog.addLog(id, "客户黑名单--提交新增黑名单审批", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "提交新增黑名单审批"));
        return ApiResponse.success("提交[新增黑名单]OA审批成功!");
    }

    /**
     * Same flow as the add submission, except that each DTO carries its own remove reason. The
     * reasons are checked before any lookup, and only ADD_APPROVAL_PASS and REMOVE_APPROVAL_REJECT
     * records may be submitted.
     */
    public ApiResponse<String> submitCustomerBlacklistRemoveApproval(List<CusCustomerBlacklistDTO> cusCustomerBlacklistDTOS) {
        //校验移除原因
        cusCustomerBlacklistDTOS.forEach(cusCustomerBlacklistDTO -> Assert.isTrue(StringUtils.isNotBlank(cusCustomerBlacklistDTO.getRemoveReason()), "移除原因不能为空!"));
        // Ids keep the DTO order; the count check below also rejects duplicates or unknown ids, as
        // in the add submission.
        List<Long> ids = cusCustomerBlacklistDTOS.stream().map(CusCustomerBlacklistDTO::getId).collect(Collectors.toList());

        //获取黑名单数据
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.listByIds(ids);
        if (cusCustomerBlacklistDTOS.size() != cusCustomerBlacklists.size()) {
            Assert.isTrue(false, "页面已过期，请刷新后重新提交!");
        }

        //判断提交状态，限制为“新增已审核、移除审核驳回”
        boolean isUncorrectedStatusExist = cusCustomerBlacklists.stream()
                .anyMatch(customerBlacklist -> !StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.ADD_APPROVAL_PASS.getCode())
                        && !StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.REMOVE_APPROVAL_REJECT.getCode()));
        Assert.isFalse(isUncorrectedStatusExist, "“审核状态”为“新增已审核/移除审核驳回”时，才可提交审核!");

        //获取用户信息
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");

        //对应移除原因
        cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
            Optional<CusCustomerBlacklistDTO> matchBlacklist = cusCustomerBlacklistDTOS.stream()
                    .filter(blacklistDTO -> ObjectUtil.equals(blacklistDTO.getId(), cusCustomerBlacklist.getId())).findFirst();
            matchBlacklist.ifPresent(cusCustomerBlacklistDTO -> cusCustomerBlacklist.setRemoveReason(cusCustomerBlacklistDTO.getRemoveReason()));
        });
        //业务员选择的钉钉部门id
        String dingDingDeptId = cusCustomerBlacklistDTOS.get(0).getDingDingDeptId();

        //创建OA审批流程
        String oaId = createApprovalProcessV2(BlacklistOaTypeEnum.REMOVE, userInfo, cusCustomerBlacklists, dingDingDeptId);
        cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
            cusCustomerBlacklist.setOaId(oaId);
            cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.REMOVE_APPROVING.getCode());
            cusCustomerBlacklist.setSubmitTime(new Date());
            cusCustomerBlacklist.setSubmitUser(userInfo.getName());
        });
        cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);

        //记录内部日志
        ids.forEach(id -> InnerLog.addLog(id, "客户黑名单--提交移除黑名单OA审批", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "提交移除黑名单OA审批"));

        return ApiResponse.success("提交[移除黑名单]OA审批成功!");
    }


    /**
     * Builds one OA request for a batch of records and returns the oaId from oaAdapter. The
     * request holds joined customer labels, the business and cause department OA ids, record DTOs
     * and the uploaded Excel path. It also carries the submitter's phone number and the chosen
     * dingDingDeptId. The template type is picked by ADD or REMOVE, and the request is sent as
     * JSON.
     */
    private String createApprovalProcessV2(BlacklistOaTypeEnum type, LoginUserInfo userInfo, List<CusCustomerBlacklist> cusCustomerBlacklists, String dingDingDeptId) {
        Assert.notEmpty(cusCustomerBlacklists, "请选择黑名单后再提交审批！");
        Assert.notNull(type, "审核类型不存在！");

        //审批流程模版信息
        String templateType = "";
        if (BlacklistOaTypeEnum.ADD.equals(type)) {
            templateType = "CUSTOMER_BLACKLIST_ADD";
        } else if (BlacklistOaTypeEnum.REMOVE.equals(type)) {
            templateType = "CUSTOMER_BLACKLIST_REMOVE";
        }
        CustomerBlackListForOaV2DTO forOaV2DTO = new CustomerBlackListForOaV2DTO();
        // The sets remove repeated customer labels and department names. The id lists keep one
        // entry per record, duplicates included, and are sent as they are to mdmAdapter.
        Set<String> customerNameSet = new HashSet<>();
        List<Long> mdmCauseDeptIds = new LinkedList<>();
        List<Long> mdmBusinessDeptIds = new LinkedList<>();

        Set<String> mdmCauseDeptNames = new HashSet<>();
        Set<String> mdmBusinessDeptNames = new HashSet<>();

        cusCustomerBlacklists.forEach(blacklist -> {
            //客户名称【客户编码】
            customerNameSet.add(blacklist.getCustomerName() + "【" + blacklist.getCustomerCode() + "】");
            //提交客户黑名单的事业部id
            mdmBusinessDeptIds.add(blacklist.getMdmBusinessDeptId());
            //提交客户黑名单的子部门id
            mdmCauseDeptIds.add(blacklist.getMdmCauseDeptId());

            mdmCauseDeptNames.add(blacklist.getMdmCauseDeptName());
            mdmBusinessDeptNames.add(blacklist.getMdmBusinessDeptName());
        });
        // Labels are joined with 、; their order follows HashSet iteration, not record order.
        // Example: records for A with code C1 and B with code C2 give A【C1】、B【C2】 in either order.
        String customerName = String.join("、", customerNameSet);
        //查询mdm的事业部的OA钉钉id
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(mdmBusinessDeptIds);
        List<CauseDeptVO> businessVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        // Every returned department must have an OA id, or the whole submission fails. The ids are
        // joined with commas and later wrapped in brackets, so 11 and 12 become [11,12].
        businessVOS.forEach(businessVO -> Assert.isTrue(ObjectUtil.isNotNull(businessVO.getOaDingdingDeptId()), "业务员的事业部的钉钉部门id为空!"));
        String mdmBusinessDeptOaIds = businessVOS.stream().map(CauseDeptVO::getOaDingdingDeptId).map(String::valueOf).collect(Collectors.joining(","));

        //查询mdm的子部门的OA钉钉id
        causeDeptDTO.setIds(mdmCauseDeptIds);
        List<CauseDeptVO> causeVOS = mdmAdapter.querySonDeptListByIds(causeDeptDTO);
        causeVOS.forEach(causeVO -> Assert.isTrue(ObjectUtil.isNotNull(causeVO.getOaDingdingDeptId()), "业务员的子部门的钉钉部门id为空!"));
        String mdmCauseDeptOaIds = causeVOS.stream().map(CauseDeptVO::getOaDingdingDeptId).map(String::valueOf).collect(Collectors.joining(","));

        // Records are converted to DTOs so the JSON payload carries the full rows alongside the
        // summary fields.
        List<CusCustomerBlacklistDTO> blacklistDTOS = BeanConvertUtil.convertList(cusCustomerBlacklists, CusCustomerBlacklistDTO.class);
        blacklistDTOS.forEach(blacklistDTO -> {
            blacklistDTO.setPunishReason(blacklistDTO.getPunishReason());
            blacklistDTO.setPunishRule(blacklistDTO.getPunishRule());
        });

        //设置OA提交参数
        forOaV2DTO.setOaType(type.getDesc());
        forOaV2DTO.setCustomerName(customerName);
        forOaV2DTO.setMdmBusinessDeptIds("[" + mdmBusinessDeptOaIds + "]");
        forOaV2DTO.setMdmCauseDeptIds("[" + mdmCauseDeptOaIds + "]");
        forOaV2DTO.setCustomerBlacklists(blacklistDTOS);
        // The Excel file is built and uploaded before the OA call, because the workflow request
        // needs the uploaded path.
        String excelPath = uploadFile(type, customerName, String.join(",", mdmBusinessDeptNames), String.join(",", mdmCauseDeptNames),
                cusCustomerBlacklists, userInfo.getUserName());

        forOaV2DTO.setExcelPath(excelPath);
        //提交人的手机号码
        forOaV2DTO.setPhoneNumber(userInfo.getPhoneNumber());
        //提交人的部门
        forOaV2DTO.setDingDingDeptId(dingDingDeptId);
        //创建OA审批流程并获取oaId
        String oaId = oaAdapter.createNewWorkFlowV2(JSON.toJSONString(forOaV2DTO), templateType);

        return oaId;
    }

    /**
     * Terminates the OA workflow of each record in turn and reports partial results instead of
     * stopping at the first error. count starts at the number of rows found and drops by one for
     * each record with a wrong status or a failed termination. Example: three rows, one not in an
     * approving state and one whose termination fails, give a failed response saying 1 succeeded
     * and 2 failed, with both reasons.
     */
    public ApiResponse<String> cancelApprovalProcess(List<Long> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "请选择要撤销的记录");
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.listByIds(ids);
        //获取当前用户信息
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败！");

        //校验审核状态
        List<String> statusErrorList = new LinkedList<>();
        StringBuilder errorMsg = new StringBuilder();
        int count = cusCustomerBlacklists.size();
        for (CusCustomerBlacklist customerBlacklist : cusCustomerBlacklists) {
            if (!(StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.ADD_APPROVING.getCode())
                    || StringUtils.equals(customerBlacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.REMOVE_APPROVING.getCode()))) {
                statusErrorList.add(customerBlacklist.getBillNo());
                count--;
                continue;
            }
            try {
                // The user is sent as JSON with the oaId. A response that is not successful
                // becomes an exception through Assert, so the catch below records its desc the
                // same way as a thrown error.
                ApiResponse<String> response = oaAdapter.terminateWorkFlow(customerBlacklist.getOaId(),
                        JSON.toJSONString(userInfo));
                Assert.isTrue(response.isSuccess(), response.getDesc());
                InnerLog.addLog(customerBlacklist.getId(), "客户黑名单--撤销审批", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "撤销审批");
            } catch (Exception e) {
                log.error("客户黑名单撤销OA异常:{}", AssertUtils.getExceptionMsg(e));
                errorMsg.append("客户黑名单：").append(customerBlacklist.getBillNo()).append("，撤销OA异常！异常信息：").append(e.getMessage()).append("\n");
                count--;
            }
        }
        // Any failure gives a failed response that lists termination errors first and wrong-status
        // bill numbers second; only a run with no errors returns success. Ids with no stored row
        // are neither counted nor reported.
        if (StringUtils.isNotEmpty(errorMsg.toString()) || CollUtil.isNotEmpty(statusErrorList)) {
            StringBuilder msg = new StringBuilder();
            if (StringUtils.isNotEmpty(errorMsg.toString())) {
                msg.append(errorMsg);
            }
            if (CollUtil.isNotEmpty(statusErrorList)) {
                msg.append("以下单据因为状态不为【新增审核中/移除审核中】无法处理，单据编号如下").append(String.join(",", statusErrorList)).append("\n");
            }
            return ApiResponse.failed(count + "条处理成功。"
                    + (cusCustomerBlacklists.size() - count) + "条处理失败,失败原因:\n" + msg);
        }
        return ApiResponse.success();
    }

    /**
     * 校验同一客户、规格和处罚规则唯一性
     */
    public boolean checkUnique(CusCustomerBlacklistDTO cusCustomerBlacklistDTO) {
        // Returns true when the query finds no other UNACTIVATED or ACTIVATED record with the same
        // customer and punish rule. It matches on brand id for RULE3 and on SKU id otherwise. The
        // DTO id goes in as notId and is null on create. Records in any other activate status do
        // not block a new one.
        CusCustomerBlacklistDTO checkUniqueDTO = new CusCustomerBlacklistDTO();
        checkUniqueDTO.setNotId(cusCustomerBlacklistDTO.getId());
        checkUniqueDTO.setCustomerId(cusCustomerBlacklistDTO.getCustomerId());
        if (StringUtils.equals(cusCustomerBlacklistDTO.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
            checkUniqueDTO.setPsBrandId(cusCustomerBlacklistDTO.getPsBrandId());
        } else {
            checkUniqueDTO.setPsSkuId(cusCustomerBlacklistDTO.getPsSkuId());
        }
        checkUniqueDTO.setPunishRule(cusCustomerBlacklistDTO.getPunishRule());
        List<String> statusList = Arrays.asList(BlacklistActivateStatusEnum.UNACTIVATED.getCode(),
                BlacklistActivateStatusEnum.ACTIVATED.getCode());
        checkUniqueDTO.setActivateStatusList(statusList);

        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.queryCustomerBlacklistByCondition(checkUniqueDTO);
        return CollUtil.isEmpty(cusCustomerBlacklists);
    }


    /**
     * 提交审核oa时 excel表头
     */
    private CommonTableKeyDTO getTableKey() {
        CommonTableKeyDTO tableKeyDTO = new CommonTableKeyDTO();
        CusCustomerBlacklistOaDTO cusCustomerBlacklistOaDTO = CusCustomerBlacklistOaDTO.builder()
                .billNo("单据编码")
                .punishReason("处罚原因")
                .punishRule("处罚规则")
                .removeReason("移除原因")
                .customerCode("客户编码")
                .customerName("客户名称")
                .mdmBusinessDeptName("所属事业部")
                .mdmCauseDeptName("所属子部门")
                .mdmSalesmanName("业务员")
                .mdmSalesmanCode("业务员编码")
                .psBrandName("品牌")
                .psSpuName("商品名称")
                .psSpuCode("商品名称")
                .psSkuCode("规格编码")
                .psSkuName("规格名称")
                .undersellPrice("低价价格")
                .remark("备注").build();
        tableKeyDTO.setCustomerBlacklists(cusCustomerBlacklistOaDTO);
        return tableKeyDTO;
    }


    /**
     * The file name stamps the current time to the millisecond (yyyyMMddHHmmssSSS) under the
     * configured upload directory. The uploader gets the cus/ folder and the first pinyin letters
     * of the user name joined by a dash.
     */
    private String uploadFile(BlacklistOaTypeEnum oaType,
                              String customerName, String mdmBusinessDeptNames, String mdmCauseDeptNames,
                              List<CusCustomerBlacklist> cusCustomerBlacklists, String userName) {
        //上传excel文件,将上传后的文件路径返回
        // 生成 相对唯一的文件名
        String filePath = templateConfig.getUploadDir() + "cusSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        //模版生成excel并存到本地
        generateExcelFile(oaType, customerName, mdmBusinessDeptNames, mdmCauseDeptNames, cusCustomerBlacklists, filePath);
        //上传文件
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * Fills the ADD or REMOVE template with header values: the department names, the customer
     * labels and the OA type description. It also adds one row map per record under
     * customerBlacklists. The template is first downloaded to filePath and read from there, and
     * the filled workbook is then written back over the same path.
     */
    private void generateExcelFile(BlacklistOaTypeEnum oaType,
                                   String customerName, String mdmBusinessDeptNames, String mdmCauseDeptNames,
                                   List<CusCustomerBlacklist> cusCustomerBlacklists, String filePath) {
        Map<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("mdmBusinessDeptNames", mdmBusinessDeptNames);
        hashMap.put("mdmCauseDeptNames", mdmCauseDeptNames);
        hashMap.put("customerName", customerName);
        hashMap.put("oaType", oaType.getDesc());

        List<Map<String, String>> mapList = Lists.newArrayList();
        for (CusCustomerBlacklist cusCustomerBlacklist : cusCustomerBlacklists) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("billNo", cusCustomerBlacklist.getBillNo());
            // Punish reason and rule are shown as their enum descriptions, not as raw codes.
            detailsMap.put("punishReason", BlacklistPunishReasonEnum.getDescByCode(cusCustomerBlacklist.getPunishReason()));
            detailsMap.put("punishRule", BlacklistPunishRuleEnum.getDescByCode(cusCustomerBlacklist.getPunishRule()));
            detailsMap.put("removeReason", cusCustomerBlacklist.getRemoveReason());
            detailsMap.put("customerCode", cusCustomerBlacklist.getCustomerCode());
            detailsMap.put("customerName", cusCustomerBlacklist.getCustomerName());
            detailsMap.put("mdmBusinessDeptName", cusCustomerBlacklist.getMdmBusinessDeptName());
            detailsMap.put("mdmCauseDeptName", cusCustomerBlacklist.getMdmCauseDeptName());
            detailsMap.put("mdmSalesmanCode", cusCustomerBlacklist.getMdmSalesmanCode());
            detailsMap.put("mdmSalesmanName", cusCustomerBlacklist.getMdmSalesmanName());
            detailsMap.put("psBrandName", cusCustomerBlacklist.getPsBrandName());
            detailsMap.put("psSpuCode", cusCustomerBlacklist.getPsSpuCode());
            detailsMap.put("psSpuName", cusCustomerBlacklist.getPsSpuName());
            detailsMap.put("psSkuCode", cusCustomerBlacklist.getPsSkuCode());
            detailsMap.put("psSkuName", cusCustomerBlacklist.getPsSkuName());
            // A null undersell price becomes an empty cell; any other value is written with
            // BigDecimal.toString.
            detailsMap.put("undersellPrice", ObjectUtil.isNull(cusCustomerBlacklist.getUndersellPrice()) ? "" : String.valueOf(cusCustomerBlacklist.getUndersellPrice()));
            detailsMap.put("remark", cusCustomerBlacklist.getRemark());
            mapList.add(detailsMap);
        }
        hashMap.put("customerBlacklists", mapList);

        try {
            String sourceFileName;
            // ADD picks the add template, and every other type picks the remove template.
            if (BlacklistOaTypeEnum.ADD.equals(oaType)) {
                sourceFileName = templateConfig.getCustomerBlacklistAddTemplate();
            } else {
                sourceFileName = templateConfig.getCustomerBlacklistRemoveTemplate();
            }
            //下载模板文件到本地
            fileUploadUtil.downLoadFile(sourceFileName, filePath);

            TemplateExportParams params = new TemplateExportParams(filePath);
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                workbook.write(fos);
            }
        } catch (Exception e) {
            // Errors are logged and rethrown, so uploadFile does not upload an unfilled file.
            log.error("客户黑名单提交OA生成excel报表出错,{}", AssertUtils.getExceptionMsg(e));
            throw new IllegalStateException("客户黑名单提交OA生成excel报表出错", e);
        }
    }


    /**
     * 将对象中值非null的Integer属性转换为Map，超过9999的显示为9999+
     *
     * @param obj 需要转换的对象
     */
    private static HashMap<String, String> beanToMap(Object obj) {
        // Reads only the fields declared on the object's own class, not inherited ones. Example: a
        // field total=12000 maps to 9999+, while 9999 stays 9999. Any reflection error returns an
        // empty map instead of throwing.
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
                // field.get boxes a primitive int into an Integer, so int fields pass this check
                // too. Long and other number types, and null values, are left out of the map.
                if (value != null && Integer.class.equals(value.getClass())) {
                    param.put(fieldName, ((Integer) value) > 9999 ? "9999+" : String.valueOf(value));
                }
            }
            return param;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * 需要空字符串转为null的查询字段
     */
    private static ArrayList<String> getColumnList() {
        // Called once to build COLUMN_LIST, and both query methods share that one list.
        ArrayList<String> list = new ArrayList<>();
        list.add("mdmSalesmanName");
        list.add("customerCode");
        list.add("customerName");
        list.add("psSkuName");
        list.add("psSkuCode");
        list.add("psSpuName");
        list.add("psSpuCode");
        list.add("submitUser");
        return list;
    }

    /**
     * Writes businessId as the oaCode on every record stored with this oaId. If no record matches,
     * it throws with the oaId in the message. Each update entity carries only the id, oaCode and
     * audit values. Under the MyBatis-Plus default update strategy, null fields are skipped, so
     * the other columns keep their stored values.
     */
    public void updateBusinessIdByProcessInstanceId(String processInstanceId, String businessId) {
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.queryCustomerBlacklistByOaId(processInstanceId);
        Assert.notEmpty(cusCustomerBlacklists, "客户黑名单oa回写钉钉流水号，尝试获取审批数据失败，oaId:【{}】", processInstanceId);
        List<CusCustomerBlacklist> updateList = new ArrayList<>();
        for (CusCustomerBlacklist cusCustomerBlacklist : cusCustomerBlacklists) {
            CusCustomerBlacklist update = new CusCustomerBlacklist();
            update.setId(cusCustomerBlacklist.getId());
            update.setOaCode(businessId);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            updateList.add(update);
        }
        cusCustomerBlacklistService.updateBatchById(updateList);
    }
}
