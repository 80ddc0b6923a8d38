/*
 * Manages customer store authorization applications. Each application is a header record with
 * brand rows and optional SKU rows under it, created from a form, an Excel import or a customer's
 * own request. Saving runs through handlerStoreAuthBrand, which checks each brand row against
 * customers, stores, brands, salesmen, purchased SKUs and overlapping periods. It collects per-row
 * errors, and any error blocks the whole save. Submission must follow saving, because the OA flow
 * rereads the stored rows to build detail text, contract preview links and an Excel attachment.
 * The remaining methods page, count, show, delete, withdraw and cancel applications, each gated on
 * the check status.
 */
package com.valsalin.cus.service.business.customer.auth;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.excel.util.DateUtils;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.CusCovertQueryParamDTO;
import com.valsalin.cus.model.dto.cc.ContractResultDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthDTO;
import com.valsalin.cus.model.dto.customer.auth.BrandSalesmanDTO;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandSkuDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthSaveOrSubmitDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreAuthExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreSkuExcelDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerStoreAuthBrandDetailsDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerStoreAuthFormDTO;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.model.dto.storeAuth.AuthPreviewDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthPreviewResultDTO;
import com.valsalin.cus.model.dto.storeAuth.QuerySkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.adapter.cc.CcAdapter;
import com.valsalin.cus.service.business.adapter.fc.FcAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.customer.CusCustomerStoreAuthBrandBiz;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnums;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.StoreChannelTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.CovertQueryParamUtil;
import com.valsalin.cus.service.business.utils.CusRedisLockUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.HAUtilsPlus;
import com.valsalin.cus.service.business.utils.ListGroupUtil;
import com.valsalin.cus.service.business.utils.TimeSlotUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.cus.vo.auth.CusCustomerStoreAuthBrandSkuVO;
import com.valsalin.cus.vo.auth.CusCustomerStoreAuthBrandVO;
import com.valsalin.cus.vo.auth.CusCustomerStoreAuthCountVO;
import com.valsalin.cus.vo.auth.CusCustomerStoreAuthVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring service whose fields are all injected collaborators, so per-call state lives only in the
 * DTOs and lists passed between its private helpers.
 */
@Service
@RequiredArgsConstructor
public class CusCustomerStoreAuthBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerStoreAuthBiz.class);

    /**
     * Product-side adapter for brand lookups, brand lists with logo URLs, and SKU details used to
     * confirm that a SKU belongs to the brand being authorized.
     */
    private final PsAdapter psAdapter;

    /**
     * Master-data adapter for salesmen, platforms used as channels, dictionary labels and system
     * configuration such as the month value printed in the Excel sheet.
     */
    private final MdmAdapter mdmAdapter;

    /**
     * Generates primary keys for header, brand and SKU entities before they are saved, so child
     * rows can reference parent ids already held in memory.
     */
    private final IdSequenceGenerator idSequence;

    private final BaseDaoInitialService baseDaoInitialService;

    private final CusCustomerStoreAuthService cusCustomerStoreAuthService;

    /**
     * Produces the readable application code in getCode, separate from the numeric id.
     */
    private final DistributedSequenceGenerator distributedSequenceGenerator;

    private final ScAdapter scAdapter;

    /**
     * Same repository type as storeRepositoryService; this field serves the preview and
     * self-service paths, the other serves the validation loop.
     */
    private final CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;

    private final CusCustomerStoreAuthBrandBiz cusCustomerStoreAuthBrandBiz;

    /**
     * Same repository type as customerRepositoryService; used for batch customer lookups in
     * previews and for the self-service customer.
     */
    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    /**
     * Contract-center adapter that turns a contract DTO into a preview URL, called once per
     * contract in selectPreviewUrlList.
     */
    private final CcAdapter ccAdapter;

    private final CusCustomerStoreRepositoryService storeRepositoryService;

    private final CusCustomerRepositoryService customerRepositoryService;

    private final GateWayWebAuthService gateWayWebAuthService;

    /**
     * Starts the OA approval process from the JSON form and returns its id, which is stored as
     * oaId on the header.
     */
    private final OaAdapter oaAdapter;

    /**
     * Supplies the local upload directory and the template file name used to build the approval
     * Excel sheet.
     */
    private final TemplateConfig templateConfig;

    private final FileUploadUtil fileUploadUtil;

    private final CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService;

    private final CusCustomerStoreAuthBrandSkuService cusCustomerStoreAuthBrandSkuService;

    /**
     * Finance adapter queried for each brand row's latest expenses, which are printed in the
     * approval sheet.
     */
    private final FcAdapter fcAdapter;

    private final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;

    /**
     * Performs the status reset for withdrawn submissions in cancelSubmit.
     */
    private final StoreAuthTransactionBiz transactionBiz;

    /**
     * Looks up salesman-customer and salesman-brand relations. These check that the chosen
     * salesman serves each customer and pick a salesman per brand for self-service requests.
     */
    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    /**
     * Type "1" only saves; any other value, null included, saves and then submits to OA.
     * Submission and the success log run only when the save collected no row errors. Otherwise the
     * result gets the error-table layout, and nothing is stored or submitted. Assertion failures
     * inside the save raise IllegalArgumentException and propagate instead of becoming row errors.
     */
    public CusBasicsBatchVO saveOrSubmit(CustomerStoreAuthSaveOrSubmitDTO dto) {
        if (StringUtils.equalsIgnoreCase("1", dto.getType())) {
            CusBasicsBatchVO cusBasicsBatchVO = saveCustomerStoreAuth(dto);
            if (CollUtil.isEmpty(cusBasicsBatchVO.getErrorMessageList())) {
                // The change log is written only for a clean save, keyed by the application id.
                InnerLog.addLog(cusBasicsBatchVO.getId(), "客户店铺授权申请--保存", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "保存");
            } else {
                this.handlerResult(cusBasicsBatchVO);
            }
            return cusBasicsBatchVO;
        } else {
            CusBasicsBatchVO cusBasicsBatchVO = saveCustomerStoreAuth(dto);
            if (CollUtil.isEmpty(cusBasicsBatchVO.getErrorMessageList())) {
                // The department id travels on the result object because submitCustomerStoreAuth
                // receives only the result and rereads the header by its id.
                cusBasicsBatchVO.setDingDingDeptId(dto.getDingDingDeptId());
                submitCustomerStoreAuth(cusBasicsBatchVO);
                InnerLog.addLog(cusBasicsBatchVO.getId(), "客户店铺授权申请--保存并提交", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "保存并提交");
            } else {
                this.handlerResult(cusBasicsBatchVO);
            }
            return cusBasicsBatchVO;
        }
    }

    /**
     * Fills the batch result for a failed save. The success count becomes zero, and the table gets
     * three columns (customer name, store name, message) whose props match the fields
     * suppErrorMessage sets.
     */
    private void handlerResult(CusBasicsBatchVO cusBasicsBatchVO) {
        cusBasicsBatchVO.setErrorMessageTitle("失败原因");
        cusBasicsBatchVO.setSuccessTotal(0);
        CusBasicsBatchVO.Column column2 = new CusBasicsBatchVO.Column();
        column2.setLabel("客户名称");
        column2.setProp("customerName");
        CusBasicsBatchVO.Column column3 = new CusBasicsBatchVO.Column();
        column3.setLabel("店铺名称");
        column3.setProp("storeName");
        List<CusBasicsBatchVO.Column> columnList = Lists.newArrayList();
        CusBasicsBatchVO.Column column4 = new CusBasicsBatchVO.Column();
        column4.setLabel("错误信息");
        column4.setProp("message");
        columnList.add(column2);
        columnList.add(column3);
        columnList.add(column4);
        cusBasicsBatchVO.setColumnList(columnList);
    }

    /**
     * Builds or updates the header, then lets handlerStoreAuthBrand turn every request row into
     * brand and SKU entities or errors. The entities reach the database in one service call only
     * when no row produced an error, so one bad row rejects the whole request. The result carries
     * the header id whether or not anything was saved. Its total is the number of request rows,
     * and errorTotal is the number of error entries.
     */
    private CusBasicsBatchVO saveCustomerStoreAuth(CustomerStoreAuthSaveOrSubmitDTO dto) {
        //品牌授权明细列表  包含品牌
        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = new ArrayList<>();

        //品牌授权明细列表  包含商品
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = new ArrayList<>();
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setId(dto.getSalesmanId());
        SalesmanVO salesmanVO = mdmAdapter.selectSalesmanDetail(salesmanDTO);
        // The salesman must exist and belong to the selected business department; both checks
        // throw instead of producing row errors.
        Assert.isTrue(null != salesmanVO, "业务员不存在");
        Assert.isTrue(dto.getMdmCauseDeptId().equals(salesmanVO.getBusinessDeptId()), "业务员事业部与选择事业部不一致");
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        List<Long> errorIds = Lists.newArrayList();
        CusCustomerStoreAuth cusCustomerStoreAuth;
        Long customerStoreAuthId;
        //提交&更新
        if (null != dto.getId()) {
            cusCustomerStoreAuth = cusCustomerStoreAuthService.getById(dto.getId());
            Assert.isTrue(null != cusCustomerStoreAuth, "客户店铺授权申请单不存在");


            // An approved application may only change its remark. If the request's remark differs,
            // only the remark is written and the method returns at once without rebuilding brand
            // rows. Example: stored remark "a" with request remark "b" updates just the remark,
            // while request remark "a" reaches the assertion below and is rejected.
            if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue().equals(cusCustomerStoreAuth.getCheckStatus())) {
                if (!StringUtils.equalsIgnoreCase(dto.getRemark(), cusCustomerStoreAuth.getRemark())) {
                    cusCustomerStoreAuth.setRemark(dto.getRemark());
                    cusCustomerStoreAuthService.updateById(cusCustomerStoreAuth);
                    Long customerStoreAuthId1 = dto.getId();
                    CusBasicsBatchVO basicsBatchVO = new CusBasicsBatchVO(errorIds, errorMessageList);
                    basicsBatchVO.setTotal(dto.getStoreAuthBrandDTOS().size());
                    basicsBatchVO.setErrorTotal(errorIds.size());
                    basicsBatchVO.setIsBatch(true);
                    basicsBatchVO.setId(customerStoreAuthId1);
                    return basicsBatchVO;
                }
            }


            Assert.isTrue(!CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue().equals(cusCustomerStoreAuth.getCheckStatus()), "已审核状态申请单不允许编辑");
            // Only department, salesman and remark come from the request; code, check status and
            // other header fields keep their stored values.
            cusCustomerStoreAuth.setId(dto.getId());
            cusCustomerStoreAuth.setMdmCauseDeptId(dto.getMdmCauseDeptId());
            cusCustomerStoreAuth.setSalesmanId(dto.getSalesmanId());
            cusCustomerStoreAuth.setRemark(dto.getRemark());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStoreAuth);
            customerStoreAuthId = dto.getId();
        } else {
            //保存&插入
            cusCustomerStoreAuth = new CusCustomerStoreAuth();
            // Matching request fields are copied first, so the id, code and status set afterwards
            // cannot be overridden by the request.
            BeanUtil.copyProperties(dto, cusCustomerStoreAuth);
            customerStoreAuthId = idSequence.generateId(CusCustomerStoreAuth.class);
            cusCustomerStoreAuth.setId(customerStoreAuthId);
            cusCustomerStoreAuth.setCode(this.getCode());
            cusCustomerStoreAuth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreAuth);
        }
        // Salesman name and department values are refreshed from master data on both insert and
        // update, replacing anything copied from the request.
        cusCustomerStoreAuth.setSalesmanName(salesmanVO.getName());
        cusCustomerStoreAuth.setMdmDeptId(salesmanVO.getMdmCauseDeptId());
        cusCustomerStoreAuth.setMdmDeptName(salesmanVO.getMdmCauseDeptName());
        cusCustomerStoreAuth.setMdmCauseDeptName(salesmanVO.getBusinessDeptName());
        // Fills the two entity lists and the error lists in place; nothing is written to the
        // database here.
        this.handlerStoreAuthBrand(dto, customerStoreAuthId, cusCustomerStoreAuthBrandList, cusCustomerStoreAuthBrandSkuList, errorMessageList, errorIds, salesmanVO);
        // Numbers the error entries so the result table has a key per row.
        this.handlerErrorMessageList(errorMessageList);
        if (CollUtil.isEmpty(errorMessageList)) {
            cusCustomerStoreAuthService.saveCustomerStoreAuth(cusCustomerStoreAuth, cusCustomerStoreAuthBrandList, cusCustomerStoreAuthBrandSkuList);
        }
        CusBasicsBatchVO basicsBatchVO = new CusBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getStoreAuthBrandDTOS().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setIsBatch(true);
        basicsBatchVO.setId(customerStoreAuthId);
        return basicsBatchVO;
    }

    /**
     * Gives sequential ids starting at 1 to entries without an id and leaves existing ids alone.
     * Example: entries with ids null, 5, null become 1, 5, 2, because the counter advances only on
     * null entries.
     */
    private void handlerErrorMessageList(List<CusBasicsBatchVO.ErrorMessage> errorMessageList) {
        if (CollUtil.isNotEmpty(errorMessageList)) {
            long id = 1;
            for (CusBasicsBatchVO.ErrorMessage errorMessage : errorMessageList) {
                if (ObjectUtil.isNull(errorMessage.getId())) {
                    errorMessage.setId(id);
                    id++;
                }
            }
        }
    }

    /**
     * Checks each request row. A passing row adds one brand entity and its SKU entities to the
     * output lists. A failing row adds one error entry (customer name, store name, message), and
     * the loop moves to the next row. Two in-request groupings keyed "customerId_storeId_brandId"
     * detect overlapping periods within the same request: brandMap holds rows without chosen SKUs,
     * and skuMap holds rows with them. A missing customer, store or channel throws instead.
     */
    private void handlerStoreAuthBrand(CustomerStoreAuthSaveOrSubmitDTO dto, Long customerStoreAuthId, List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList, List<CusBasicsBatchVO.ErrorMessage> errorMessageList, List<Long> errorIds, SalesmanVO salesmanVO) {
        // Example: two rows for customer 10, no store and brand 3, both without SKUs, share the
        // key "10_null_3" and are compared for overlapping periods. Rows missing a customer or
        // brand id are left out of both maps.
        Map<String, List<StoreAuthBrandDTO>> brandMap = dto.getStoreAuthBrandDTOS().stream().filter(item -> item.getCusCustomerId() != null && item.getPsBrandId() != null && CollUtil.isEmpty(item.getPsSkuIdList())).collect(Collectors.groupingBy(s -> s.getCusCustomerId() + "_" + s.getCusCustomerStoreId() + "_" + s.getPsBrandId()));
        Map<String, List<StoreAuthBrandDTO>> skuMap = dto.getStoreAuthBrandDTOS().stream().filter(item -> item.getCusCustomerId() != null && item.getPsBrandId() != null && CollUtil.isNotEmpty(item.getPsSkuIdList())).collect(Collectors.groupingBy(s -> s.getCusCustomerId() + "_" + s.getCusCustomerStoreId() + "_" + s.getPsBrandId()));
        // Salesman relations are fetched once for all customers in the request instead of once per
        // row.
        List<Long> customerIdList = dto.getStoreAuthBrandDTOS().stream().map(StoreAuthBrandDTO::getCusCustomerId).collect(Collectors.toList());
        CustomerSalesmanDTO customerSalesmanDTO = new CustomerSalesmanDTO();
        customerSalesmanDTO.setCustomerIdList(customerIdList);
        customerSalesmanDTO.setMdmSalesmanId(dto.getSalesmanId());
        List<CustomerSalesmanDTO> customerSalesmanDTOS = cusCustomerSalesmanBiz.queryByCondition(customerSalesmanDTO);
        for (StoreAuthBrandDTO brandDTO : dto.getStoreAuthBrandDTOS()) {
            CusCustomer cusCustomer = customerRepositoryService.getById(brandDTO.getCusCustomerId());
            // An unknown customer or store aborts the whole request with an exception instead of a
            // row error.
            Assert.isTrue(null != cusCustomer, "客户不存在");
            CusCustomerStoreAuthBrand authBrand = new CusCustomerStoreAuthBrand();
            BeanUtil.copyProperties(brandDTO, authBrand);
            // storeName stays empty for rows without a store, so error entries still carry a
            // value.
            String storeName = "";
            CusCustomerStore cusCustomerStore = null;
            if (null != brandDTO.getCusCustomerStoreId()) {
                cusCustomerStore = storeRepositoryService.getById(brandDTO.getCusCustomerStoreId());
                Assert.isTrue(null != cusCustomerStore, "客户店铺不存在");
                authBrand.setChannel(cusCustomerStore.getChannel());
                authBrand.setChannelId(cusCustomerStore.getChannelId());
                authBrand.setChannelCode(cusCustomerStore.getChannelCode());
                authBrand.setChannelType(cusCustomerStore.getChannelType());
                authBrand.setStoreId(cusCustomerStore.getStoreId());
                authBrand.setStoreCode(cusCustomerStore.getStoreCode());
                authBrand.setStoreName(cusCustomerStore.getStoreName());
                authBrand.setUrlOrAddress(cusCustomerStore.getUrlOrAddress());
                authBrand.setIsHaveStore(YesOrNoEnum.YES.getCode());
                storeName = cusCustomerStore.getStoreName();
            } else {
                authBrand.setIsHaveStore(YesOrNoEnum.NO.getCode());
            }
            //查询品牌下商品明细
            QuerySkuDTO querySkuDTO = new QuerySkuDTO();
            querySkuDTO.setCusCustomerId(brandDTO.getCusCustomerId());
            querySkuDTO.setBrandId(brandDTO.getPsBrandId());
            querySkuDTO.setStartTime(brandDTO.getStartTime());
            querySkuDTO.setEndTime(brandDTO.getEndTime());
            querySkuDTO.setCusCustomerStoreAuthId(dto.getId());
            querySkuDTO.setIsFilter("1");
            if (cusCustomerStore != null) {
                querySkuDTO.setStoreId(cusCustomerStore.getId());
            }
            List<SkuListDTO> skuListDTOList = cusCustomerStoreAuthBrandBiz.covertQuerySkuDTO(querySkuDTO);
            // Template types TWO and FIVE need at least one SKU, and FIVE also needs a store; each
            // failure records an error and skips the row.
            if (CollUtil.isEmpty(skuListDTOList) && (StrUtil.equals(CustomerStoreAuthEnum.TemplateTypeEnum.FIVE.getValue(), brandDTO.getTemplateType()) ||
                    StrUtil.equals(CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue(), brandDTO.getTemplateType()))) {
                String errorMsg = "品牌" + brandDTO.getPsBrandName() + "没有授权商品明细";
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                continue;
            } else if (StrUtil.equals(brandDTO.getTemplateType(), CustomerStoreAuthEnum.TemplateTypeEnum.FIVE.getValue()) && cusCustomerStore == null) {
                String errorMsg = "客户【" + cusCustomer.getCustomerName() + "】 店铺不能为空";
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                continue;
            }
            //品牌校验
            BrandVO brandVO = psAdapter.getBrandById(brandDTO.getPsBrandId());
            if (null == brandVO) {
                String errorMsg = "品牌" + brandDTO.getPsBrandName() + "不存在";
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                continue;
            }
            // The chosen salesman must already be linked to the row's customer; the relation list
            // was loaded before the loop.
            final CustomerSalesmanDTO salesmanDTO = customerSalesmanDTOS.stream().filter(item -> ObjectUtil.equal(item.getCusCustomerId(), brandDTO.getCusCustomerId())).findAny().orElse(null);
            if (salesmanDTO == null) {
                String errorMsg = "业务员【" + salesmanVO.getName() + "】 不是负责客户【" + cusCustomer.getCustomerName() + "】的业务员，请先建立业务员与客户的关系";
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                continue;
            }
            // errorMsg gathers every problem found for this row, so they are reported together in
            // a single error entry.
            String errorMsg = "";
            // Brand-level rows (no SKUs chosen) are checked for overlapping periods first within
            // the request, then against stored authorizations.
            if (CollUtil.isEmpty(brandDTO.getPsSkuIdList())) {
                //没有勾选商品明细
                String key = brandDTO.getCusCustomerId() + "_" + brandDTO.getCusCustomerStoreId() + "_" + brandDTO.getPsBrandId();
                //判断是否存在授权期重叠
                List<String> dateList = new ArrayList<>();
                // Collects "start/end" strings for every request row in this row's group, this row
                // included. The overlap test only runs when the group holds two or more periods.
                brandMap.forEach((name, storeAuthBrandDTOList) -> {
                    if (StringUtils.equalsIgnoreCase(key, name)) {
                        for (StoreAuthBrandDTO storeAuthBrandDTO : storeAuthBrandDTOList) {
                            dateList.add(DateUtil.formatDateTime(storeAuthBrandDTO.getStartTime()) + "/" + DateUtil.formatDateTime(storeAuthBrandDTO.getEndTime()));
                        }
                    }
                });
                // TimeSlotUtil.overlapping receives the "start/end" strings built with
                // DateUtil.formatDateTime; a single period needs no test.
                if (CollUtil.isNotEmpty(dateList) && dateList.size() > 1 && TimeSlotUtil.overlapping(dateList)) {
                    String msg = "品牌:" + brandVO.getName() + ",加入店铺列表数据存在授权期重叠";
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = msg;
                    } else {
                        errorMsg = errorMsg + msg;
                    }
                }
                if (StringUtils.isNotEmpty(errorMsg)) {
                    this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                    continue;
                }
                // The service returns stored brand rows that clash with this one. Those that have
                // SKU rows are then dropped, leaving only brand-wide authorizations as conflicts.
                List<CusCustomerStoreAuthBrandDTO> noSKuAuthBrandDTOList = cusCustomerStoreAuthService.selectForUniqueCheck(brandDTO, customerStoreAuthId);
                if (CollUtil.isNotEmpty(noSKuAuthBrandDTOList)) {
                    List<Long> noSkuBrandIds = noSKuAuthBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getId).collect(Collectors.toList());
                    List<CusCustomerStoreAuthBrandSku> skuList = cusCustomerStoreAuthBrandSkuService.selectByAuthBrandIds(noSkuBrandIds);
                    List<CusCustomerStoreAuthBrandDTO> authBrandDTOList = new ArrayList<>();
                    if (CollUtil.isNotEmpty(skuList)) {
                        List<Long> skuBrandIds = skuList.stream().map(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId).collect(Collectors.toList());
                        for (CusCustomerStoreAuthBrandDTO cusCustomerStoreAuthBrandDTO : noSKuAuthBrandDTOList) {
                            Long skuBrandId = skuBrandIds.stream().filter(item -> item.equals(cusCustomerStoreAuthBrandDTO.getId())).findAny().orElse(null);
                            if (null == skuBrandId) {
                                authBrandDTOList.add(cusCustomerStoreAuthBrandDTO);
                            }
                        }
                    } else {
                        authBrandDTOList.addAll(noSKuAuthBrandDTOList);
                    }
                    // A stored conflict is ignored only when its contract exists and has status
                    // THREE. A missing contract or any other status adds an overlap message with
                    // the other application's code, period and check status. When no contract
                    // exists for these rows at all, every remaining conflict is reported.
                    if (CollUtil.isNotEmpty(authBrandDTOList)) {
                        List<Long> brandIds = authBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getId).collect(Collectors.toList());
                        List<CusCustomerStoreAuthBrandContract> contractList = cusCustomerStoreAuthBrandContractService.listByBrandIds(brandIds);
                        if (CollUtil.isNotEmpty(contractList)) {
                            for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                                CusCustomerStoreAuthBrandContract contract = contractList.stream().filter(item -> item.getCusCustomerStoreAuthBrandId().equals(authBrandDTO.getId())).findAny().orElse(null);
                                if (null == contract || (ObjectUtil.isNotNull(contract) && !StringUtils.equalsIgnoreCase(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue(), contract.getStatus()))) {
                                    String msg = "品牌:" + brandVO.getName() + ",授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "<br/>授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "<br/>申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "<br/>";
                                    if (StringUtils.isEmpty(errorMsg)) {
                                        errorMsg = msg;
                                    } else {
                                        errorMsg = errorMsg + msg;
                                    }
                                }
                            }
                        } else {
                            for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                                String msg = "品牌:" + brandVO.getName() + ",授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "<br/>授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "<br/>申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "<br/>";
                                if (StringUtils.isEmpty(errorMsg)) {
                                    errorMsg = msg;
                                } else {
                                    errorMsg = errorMsg + msg;
                                }
                            }
                        }
                    }
                }
            }
            // Any brand-level error ends the row here, before an id is generated or the entity is
            // listed.
            if (StringUtils.isNotEmpty(errorMsg)) {
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
                continue;
            }
            authBrand.setCusCustomerName(cusCustomer.getCustomerName());
            authBrand.setCusCustomerCode(cusCustomer.getCustomerCode());
            // Rows without a store may still name a channel. Its details then come from the
            // platform record, and an unknown channel throws.
            if (null == brandDTO.getCusCustomerStoreId() && null != brandDTO.getChannelId()) {
                MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformById(brandDTO.getChannelId());
                Assert.isTrue(null != mdmPlatformVO, "渠道不存在");
                authBrand.setChannel(mdmPlatformVO.getName());
                authBrand.setChannelId(mdmPlatformVO.getId());
                authBrand.setChannelCode(mdmPlatformVO.getCode());
                authBrand.setChannelType(mdmPlatformVO.getChannelType());
            }
            // The brand entity is listed before its SKUs are checked, so a SKU error below still
            // leaves it in the list. The caller's error check then prevents saving.
            authBrand.setId(idSequence.generateId(CusCustomerStoreAuthBrand.class));
            authBrand.setCusCustomerStoreAuthId(customerStoreAuthId);
            authBrand.setPsBrandName(brandVO.getName());
            authBrand.setPsBrandCode(brandVO.getCode());
            authBrand.setStatus("1");
            baseDaoInitialService.initialInsertBaseDaoSystemValue(authBrand);
            cusCustomerStoreAuthBrandList.add(authBrand);
            //商品明细数据
            if (CollUtil.isNotEmpty(skuListDTOList)) {
                List<Long> idList = skuListDTOList.stream().map(SkuListDTO::getSkuId).distinct().collect(Collectors.toList());
                InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
                interiorSkuDTO.setSkuIdList(idList);
                List<QueryInteriorSkuVO> skuVOList = psAdapter.selectSkuList(interiorSkuDTO);
                if (CollUtil.isNotEmpty(skuVOList)) {
                    for (QueryInteriorSkuVO skuVO : skuVOList) {
                        // A SKU from another brand adds a relation-error text and is not stored.
                        if (!skuVO.getPsBrandId().equals(authBrand.getPsBrandId())) {
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "商品：" + skuVO.getSkuName() + "与品牌：" + brandVO.getName() + "关系错误,请重新选择商品";
                            } else {
                                errorMsg = errorMsg + "  商品：" + skuVO.getSkuName() + "与品牌：" + brandVO.getName() + "关系错误,请重新选择商品";
                            }
                            continue;
                        }
                        //判断是否存在授权期重叠商品
                        String key = brandDTO.getCusCustomerId() + "_" + brandDTO.getCusCustomerStoreId() + "_" + brandDTO.getPsBrandId();
                        //判断是否存在授权期重叠
                        List<String> dateList = new ArrayList<>();
                        skuMap.forEach((name, storeAuthBrandDTOList) -> {
                            if (StringUtils.equalsIgnoreCase(key, name)) {
                                for (StoreAuthBrandDTO storeAuthBrandDTO : storeAuthBrandDTOList) {
                                    for (Long psSkuId : storeAuthBrandDTO.getPsSkuIdList()) {
                                        if (psSkuId.equals(skuVO.getSkuId())) {
                                            dateList.add(DateUtil.formatDateTime(storeAuthBrandDTO.getStartTime()) + "/" + DateUtil.formatDateTime(storeAuthBrandDTO.getEndTime()));
                                        }
                                    }
                                }
                            }
                        });
                        if (CollUtil.isNotEmpty(dateList) && dateList.size() > 1 && TimeSlotUtil.overlapping(dateList)) {
                            String msg = "品牌:" + brandVO.getName() + ",规格名称:" + skuVO.getSkuName() + "加入店铺列表数据存在授权期重叠";
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = msg;
                            } else {
                                errorMsg = errorMsg + msg;
                            }
                            continue;
                        }
                        // Looks up stored SKU authorizations for the same SKU and applies the
                        // brand-level contract rule: only a contract with status THREE clears a
                        // conflict. isBreak skips the SKU if any conflict remains.
                        List<CusCustomerStoreAuthBrandDTO> authBrandDTOList = cusCustomerStoreAuthBrandSkuService.selectForUniqueCheck(skuVO.getSkuId(), customerStoreAuthId, brandDTO);
                        if (CollUtil.isNotEmpty(authBrandDTOList)) {
                            boolean isBreak = false;
                            // Contract ids come from the conflicting rows; when none resolve to a
                            // contract, every conflict counts.
                            List<Long> contractIds = authBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getCusCustomerStoreAuthBrandContractId).collect(Collectors.toList());
                            List<CusCustomerStoreAuthBrandContract> contractList = new ArrayList<>();
                            if (CollUtil.isNotEmpty(contractIds)) {
                                contractList = cusCustomerStoreAuthBrandContractService.listByIds(contractIds);
                            }
                            if (CollUtil.isNotEmpty(contractList)) {
                                for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                                    CusCustomerStoreAuthBrandContract contract = contractList.stream().filter(item -> item.getCusCustomerStoreAuthBrandId().equals(authBrandDTO.getId())).findAny().orElse(null);
                                    if (null == contract || (ObjectUtil.isNotNull(contract) && !StringUtils.equalsIgnoreCase(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue(), contract.getStatus()))) {
                                        isBreak = true;
                                        String msg = "品牌:" + brandVO.getName() + "，规格名称：" + authBrandDTO.getPsSkuName() + ",授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "<br/>授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "<br/>申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "<br/>";
                                        if (StringUtils.isEmpty(errorMsg)) {
                                            errorMsg = msg;
                                        } else {
                                            errorMsg = errorMsg + msg;
                                        }
                                    }
                                }
                            } else {
                                isBreak = true;
                                for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                                    String msg = "品牌:" + brandVO.getName() + "，规格名称：" + authBrandDTO.getPsSkuName() + ",授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "<br/>授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "~" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "<br/>申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "<br/>";
                                    if (StringUtils.isEmpty(errorMsg)) {
                                        errorMsg = msg;
                                    } else {
                                        errorMsg = errorMsg + msg;
                                    }
                                }
                            }
                            if (isBreak) {
                                continue;
                            }
                        }
                        // The SKU entity links to both the header and this brand row through ids
                        // generated in memory.
                        CusCustomerStoreAuthBrandSku brandSku = new CusCustomerStoreAuthBrandSku();
                        brandSku.setId(idSequence.generateId(CusCustomerStoreAuthBrandSku.class));
                        brandSku.setCusCustomerStoreAuthId(customerStoreAuthId);
                        brandSku.setCusCustomerStoreAuthBrandId(authBrand.getId());
                        brandSku.setPsSkuId(skuVO.getSkuId());
                        brandSku.setPsSkuCode(skuVO.getSkuCode());
                        brandSku.setPsSkuName(skuVO.getSkuName());
                        brandSku.setPsSpuId(skuVO.getSpuId());
                        brandSku.setPsSpuCode(skuVO.getSpuCode());
                        brandSku.setPsSpuName(skuVO.getSpuName());
                        // Quantity, batch number and order time come from the matching
                        // purchase-query entry, not from the product record.
                        SkuListDTO skuListDTO = skuListDTOList.stream().filter(item -> ObjectUtil.equal(item.getSkuId(), skuVO.getSkuId())).findAny().orElse(null);
                        if (skuListDTO != null) {
                            brandSku.setNum(skuListDTO.getNum());
                            brandSku.setBatchNo(skuListDTO.getBatchNo());
                            brandSku.setOrderTime(skuListDTO.getOrderTime());
                        }
                        baseDaoInitialService.initialInsertBaseDaoSystemValue(brandSku);
                        cusCustomerStoreAuthBrandSkuList.add(brandSku);
                    }
                } else {
                    // An empty product lookup replaces errorMsg instead of appending to it.
                    errorMsg = "请检查商品是否存在";
                }
            }
            // Reports the row's SKU-level problems as one entry; the resulting non-empty error
            // list stops the caller from saving anything.
            if (StringUtils.isNotEmpty(errorMsg)) {
                this.suppErrorMessage(errorIds, errorMessageList, null, "", cusCustomer.getCustomerName(), storeName, errorMsg);
            }
        }
    }

    /**
     * Rereads the saved header, so it must run after saveCustomerStoreAuth has written it.
     * CHECKING and CHECKED applications are rejected; otherwise the OA flow is created and the
     * header moves to CHECKING with submit time and user. Any failure, the OA call included,
     * becomes an IllegalArgumentException with a submit-OA label before the original message. This
     * method does not remove the saved application.
     */
    private void submitCustomerStoreAuth(CusBasicsBatchVO dto) {
        Long customerStoreAuthId = dto.getId();
        CusCustomerStoreAuth auth = cusCustomerStoreAuthService.getById(customerStoreAuthId);
        Assert.isTrue(null != auth, "客户店铺授权申请单不存在");

        // Blocks double submission: an application under review or already approved cannot start
        // another OA flow.
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单正在审批中！");
        }
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单已审批！");
        }
        // The current login user is recorded as submitter and appears in the OA form.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        try {
            //调用OA提交
            auth.setDingDingDeptId(dto.getDingDingDeptId());
            String oaId = this.customerStoreAuthCreateOaFlow(auth, userInfo);
            auth.setOaId(oaId);
            auth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue());
            auth.setSubmitTime(new Date());
            auth.setSubmitUserId(userInfo.getUserId());
            auth.setSubmitUserName(userInfo.getName());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(auth);
            cusCustomerStoreAuthService.updateById(auth);
        } catch (Exception e) {
            e.printStackTrace();
            if (log.isErrorEnabled()) {
                log.error("提交OA错误{}", e.getMessage());
            }
            throw new IllegalArgumentException("提交OA错误" + e.getMessage());
        }
    }

    /**
     * Builds the OA form from stored brand and SKU rows, so they must already be saved. It looks
     * up the salesman's phone again, then generates and uploads the Excel attachment. The form is
     * sent as JSON under template code CUSTOMER_STORE_AUTH, and the returned string is the OA
     * process id.
     */
    private String customerStoreAuthCreateOaFlow(CusCustomerStoreAuth cusCustomerStoreAuth, LoginUserInfo userInfo) {
        List<CusCustomerStoreAuthBrand> authBrandList = cusCustomerStoreAuthBrandService.selectByAuthId(cusCustomerStoreAuth.getId());
        List<CusCustomerStoreAuthBrandSku> authBrandSkuList = cusCustomerStoreAuthBrandSkuService.selectByAuthId(cusCustomerStoreAuth.getId());
        List<CustomerStoreAuthBrandDetailsDTO> detailsDTOS = this.getCustomerStoreAuthBrandDetails(authBrandList, authBrandSkuList);
        String templateCode = "CUSTOMER_STORE_AUTH";
        CustomerStoreAuthFormDTO formDTO = new CustomerStoreAuthFormDTO();
        formDTO.setMdmCauseDeptName(cusCustomerStoreAuth.getMdmCauseDeptName());
        formDTO.setSalesmanName(cusCustomerStoreAuth.getSalesmanName());
        formDTO.setSubmitName(userInfo.getName());
        formDTO.setCode(cusCustomerStoreAuth.getCode());
        formDTO.setSubmitMobile(userInfo.getPhoneNumber());
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setId(cusCustomerStoreAuth.getSalesmanId());
        SalesmanVO salesmanVO = mdmAdapter.selectSalesmanDetail(salesmanDTO);
        Assert.isTrue(null != salesmanVO, "业务员不存在");
        formDTO.setSalesmanMobile(salesmanVO.getPhone());
        formDTO.setCustomerStoreAuthBrandList(detailsDTOS);
        //生成excel文件
        String excelPath = this.uploadFile(formDTO);
        formDTO.setExcelPath(excelPath);
        formDTO.setDingDingDeptId(cusCustomerStoreAuth.getDingDingDeptId());
        String formJson = JSON.toJSONString(formDTO);
        return oaAdapter.createOaProcessConfig(formJson, templateCode);
    }

    /**
     * Turns brand rows into display rows and throws when there are none. Codes are replaced with
     * labels (template type, channel type dictionary value, yes/no), and authDate is composed as
     * "start-end" in yyyy-MM-dd. SKU text, last expenses and preview URLs are then attached in
     * that order.
     */
    private List<CustomerStoreAuthBrandDetailsDTO> getCustomerStoreAuthBrandDetails(List<CusCustomerStoreAuthBrand> authBrandList, List<CusCustomerStoreAuthBrandSku> authBrandSkuList) {
        if (CollUtil.isEmpty(authBrandList)) {
            throw new IllegalArgumentException("客户店铺授权明细不能为空");
        }
        // Display rows keep the brand-row id, which later steps use to match SKU rows, expenses
        // and preview URLs back to them.
        List<CustomerStoreAuthBrandDetailsDTO> detailsDTOList = BeanConvertUtil.convertList(authBrandList, CustomerStoreAuthBrandDetailsDTO.class);
        detailsDTOList.stream().forEach(
                detailsDTO -> {
                    detailsDTO.setTemplateType(CustomerStoreAuthEnum.TemplateTypeEnum.getTemplateTypeDesc(detailsDTO.getTemplateType()));
                    // A null channel type becomes an empty string without a dictionary call.
                    detailsDTO.setChannelType(null == detailsDTO.getChannelType() ? "" : mdmAdapter.selectDictValue(detailsDTO.getChannelType(), "mdm_platform_channel_type"));
                    detailsDTO.setIsHaveStore(YesOrNoEnum.getDescByCode(detailsDTO.getIsHaveStore()));
                    detailsDTO.setAuthDate(com.valsalin.cus.service.business.utils.DateUtil.getFormatDateStr(detailsDTO.getStartTime(), "yyyy-MM-dd") + "-" + com.valsalin.cus.service.business.utils.DateUtil.getFormatDateStr(detailsDTO.getEndTime(), "yyyy-MM-dd"));
                }
        );
        // Order matters: the SKU lists attached here are read by handlerLastExpenseList to narrow
        // the expense query.
        handlerBrandDetailsSku(detailsDTOList, authBrandSkuList);
        handlerLastExpenseList(detailsDTOList);
        // Preview URLs are built from the raw entities, not the display rows. The display rows'
        // template type now holds a label, while the TWO/FIVE branches need the code.
        List<AuthPreviewResultDTO> authPreviewResultDTOList = selectPreviewUrlList(authBrandList, authBrandSkuList);
        handlerPreviewUrl(detailsDTOList, authPreviewResultDTOList);
        return detailsDTOList;
    }

    /**
     * Matches preview results to display rows by brand-row id. templateUrlStr lists all contract
     * URLs one per line for the Excel sheet, and templateUrl keeps only the first. Example: urlStr
     * "u1,u2" gives templateUrlStr "u1\r\nu2" and templateUrl "u1".
     */
    private void handlerPreviewUrl(List<CustomerStoreAuthBrandDetailsDTO> detailsDTOList, List<AuthPreviewResultDTO> authPreviewResultDTOList) {
        if (CollUtil.isNotEmpty(authPreviewResultDTOList)) {
            for (CustomerStoreAuthBrandDetailsDTO detailsDTO : detailsDTOList) {
                AuthPreviewResultDTO resultDTO = authPreviewResultDTOList.stream().filter(item -> item.getCusCustomerStoreAuthBrandId().equals(detailsDTO.getId())).findAny().orElse(null);
                if (null != resultDTO) {
                    //如果有多个合同,使用换行符
                    detailsDTO.setTemplateUrlStr(String.join("\r\n", resultDTO.getUrlList()));
                    List<String> urlList = Arrays.asList(resultDTO.getUrlStr().split(","));
                    detailsDTO.setTemplateUrl(urlList.get(0));
                }
            }
        }
    }

    /**
     * Sends one expense query per brand row, keyed by the row id as source bill id, plus brand,
     * the customer as settlement party and, when present, the row's SKU ids. Results are matched
     * back on that id string, ignoring case. Each expense becomes an order line with date, SKU,
     * quantity and amount, separated by line breaks.
     */
    private void handlerLastExpenseList(List<CustomerStoreAuthBrandDetailsDTO> detailsDTOList) {
        List<ArExpenseQueryDTO> list = new ArrayList<>();
        for (CustomerStoreAuthBrandDetailsDTO detailsDTO : detailsDTOList) {
            ArExpenseQueryDTO queryDTO = new ArExpenseQueryDTO();
            queryDTO.setSourceBillId(detailsDTO.getId().toString());
            queryDTO.setPsBrandId(detailsDTO.getPsBrandId());
            queryDTO.setSettlementId(detailsDTO.getCusCustomerId());
            if (CollUtil.isNotEmpty(detailsDTO.getSkuDTOList())) {
                List<Long> skuIds = detailsDTO.getSkuDTOList().stream().map(CusCustomerStoreAuthBrandSkuDTO::getPsSkuId).collect(Collectors.toList());
                queryDTO.setPsSkuIdList(skuIds);
            }
            list.add(queryDTO);
        }
        List<LastFcArExpenseVO> arExpenseVOS = fcAdapter.selectLastExpenseList(list);
        if (CollUtil.isNotEmpty(arExpenseVOS)) {
            for (CustomerStoreAuthBrandDetailsDTO detailsDTO : detailsDTOList) {
                LastFcArExpenseVO lastFcArExpenseVO = arExpenseVOS.stream().filter(ar -> StringUtils.equalsIgnoreCase(ar.getSourceBillId(), detailsDTO.getId().toString())).findAny().orElse(null);
                if (null != lastFcArExpenseVO && CollUtil.isNotEmpty(lastFcArExpenseVO.getExpenseVOList())) {
                    String lastExpense = "";
                    for (FcArExpenseVO vo : lastFcArExpenseVO.getExpenseVOList()) {
                        String msg = "订单:" + vo.getSourceBillNo() + "  业务时间:" + com.valsalin.cus.service.business.utils.DateUtil.getFormatDateStr(vo.getBillDate(), "yyyy-MM-dd") + "\r\n" +
                                "订单商品明细:\r\n" +
                                vo.getPsSkuName() + "(" + vo.getPsSkuCode() + ")" + "  数量:" + vo.getSettlementQty() + "  金额:" + vo.getSettlementMoney();
                        if (StringUtils.isEmpty(lastExpense)) {
                            lastExpense = msg;
                        } else {
                            lastExpense = lastExpense + "\r\n" + msg;
                        }
                    }
                    detailsDTO.setLastExpense(lastExpense);
                }
            }
        }
    }

    /**
     * Builds two SKU texts per brand row. skuDetailsStr holds every "name code" on its own line
     * and is used in the Excel sheet. skuDetails is cut to 45 characters plus "..." when longer
     * than 50. Example: a 60-character text becomes 48 characters, while a 50-character one stays
     * whole. Rows without SKUs keep these fields unset.
     */
    private void handlerBrandDetailsSku(List<CustomerStoreAuthBrandDetailsDTO> detailsDTOList, List<CusCustomerStoreAuthBrandSku> authBrandSkuList) {
        if (CollUtil.isNotEmpty(authBrandSkuList)) {
            for (CustomerStoreAuthBrandDetailsDTO detailsDTO : detailsDTOList) {
                List<CusCustomerStoreAuthBrandSku> skuList = authBrandSkuList.stream().filter(sku -> sku.getCusCustomerStoreAuthBrandId().equals(detailsDTO.getId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(skuList)) {
                    String skuDetails = "";
                    for (CusCustomerStoreAuthBrandSku sku : skuList) {
                        if (StringUtils.isEmpty(skuDetails)) {
                            skuDetails = sku.getPsSkuName() + " " + sku.getPsSkuCode();
                        } else {
                            skuDetails = skuDetails + "\r\n" + sku.getPsSkuName() + " " + sku.getPsSkuCode();
                        }
                    }
                    detailsDTO.setSkuDetailsStr(skuDetails);
                    if (skuDetails.length() > 50) {
                        skuDetails = skuDetails.substring(0, 45) + "...";
                    }
                    detailsDTO.setSkuDetails(skuDetails);
                    detailsDTO.setSkuDTOList(BeanConvertUtil.convertList(skuList, CusCustomerStoreAuthBrandSkuDTO.class));
                }
            }
        }
    }

    /**
     * Names the local file with a millisecond timestamp and fills it. It is then uploaded under
     * "cus/" with the submitter name's pinyin initials separated by "-", and the upload result is
     * returned as the path.
     */
    private String uploadFile(CustomerStoreAuthFormDTO formDTO) {
        String filePath = templateConfig.getUploadDir() + "Sheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(formDTO, filePath);
        return fileUploadUtil.uploadExcelFile("cus/", filePath, PinyinUtil.getFirstLetter(formDTO.getSubmitName(), "-"));
    }

    /**
     * Fills the template with header values, the month setting and one map per brand row; the list
     * key is added only when rows exist. The map keys must match the template's placeholders.
     */
    private void generateExcelFile(CustomerStoreAuthFormDTO formDTO, String filePath) {
        Map<String, Object> map = new HashMap<>();
        map.put("mdmCauseDeptName", formDTO.getMdmCauseDeptName());
        map.put("salesmanName", formDTO.getSalesmanName());
        map.put("submitName", formDTO.getSubmitName());
        map.put("code", formDTO.getCode());

        //月份
        map.put("month", mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE"));


        List<CustomerStoreAuthBrandDetailsDTO> customerStoreAuthBrandList = formDTO.getCustomerStoreAuthBrandList();
        List<Map<String, String>> detailsListMap = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerStoreAuthBrandList)) {
            for (CustomerStoreAuthBrandDetailsDTO detailsDTO : customerStoreAuthBrandList) {
                Map<String, String> detailsMap = new HashMap<>();
                detailsMap.put("cusCustomerCode", detailsDTO.getCusCustomerCode());
                detailsMap.put("cusCustomerName", detailsDTO.getCusCustomerName());
                detailsMap.put("isHaveStore", detailsDTO.getIsHaveStore());
                detailsMap.put("storeCode", detailsDTO.getStoreCode());
                detailsMap.put("storeName", detailsDTO.getStoreName());
                detailsMap.put("storeId", detailsDTO.getStoreId());
                detailsMap.put("channelType", detailsDTO.getChannelType());
                detailsMap.put("channel", detailsDTO.getChannel());
                detailsMap.put("urlOrAddress", detailsDTO.getUrlOrAddress());
                detailsMap.put("psBrandName", detailsDTO.getPsBrandName());
                detailsMap.put("skuDetails", detailsDTO.getSkuDetailsStr());
                detailsMap.put("authDate", detailsDTO.getAuthDate());
                detailsMap.put("templateType", detailsDTO.getTemplateType());
                detailsMap.put("lastExpense", detailsDTO.getLastExpense());
                detailsMap.put("templateUrlStr", detailsDTO.getTemplateUrlStr());
                detailsListMap.add(detailsMap);
            }
            map.put("customerStoreAuthBrandList", detailsListMap);
        }
        try {
            if (log.isDebugEnabled()) {
                log.debug("授权申请单提交OAExcel数据{}", JSON.toJSONString(map));
            }
            // The template is first downloaded to filePath, then read from there. The workbook
            // resource is declared before the output stream, so the template is loaded before the
            // same file is truncated and overwritten with the filled sheet.
            String sourceFileName = templateConfig.getCustomerStoreAuthTemplate();
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            try (Workbook workbook = ExcelExportUtil.exportExcel(params, map);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                workbook.write(fos);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("提交OA生成客户店铺授权申请审批Excel表格出错{}", e.getMessage());
            }
            throw new IllegalArgumentException("生成客户店铺授权申请审批Excel表格出错" + e.getMessage());
        }
    }

    /**
     * Codes are "DPSQ", then the current year and month, then the sequence number padded to at
     * least seven digits. The sequence has a monthly cycle, starting at 1 and stepping by 1.
     * Example: the 42nd code of a month ends in 0000042.
     */
    private String getCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("cusCustomerStoreAuth");
        sequenceInfo.setSequenceRegex("DPSQ[[${#dates.format(new java.util.Date(),'yyyyMM')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setStartNumber(1L);

        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * Produces contract preview URLs for each brand row. Brand, store and customer data are
     * fetched in batches first, and a brand missing from the batch throws. Template TWO builds one
     * contract per group returned by ListGroupUtil for groups of 3 SKU names. FIVE builds one
     * contract listing SKUs with quantity, batch and order time. Any other type builds one
     * contract without SKUs.
     */
    private List<AuthPreviewResultDTO> selectPreviewUrlList(List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList) {
        List<Long> brandIdList = cusCustomerStoreAuthBrandList.stream().map(CusCustomerStoreAuthBrand::getPsBrandId).collect(Collectors.toList());
        List<BrandVO> brandVOS = psAdapter.selectBrandList(brandIdList);
        // Only non-blank logo URLs are sent for signing; when none exist the call is skipped and
        // ossUrlVOS stays empty.
        List<String> brandLogs = brandVOS.stream().filter(item -> StrUtil.isNotBlank(item.getLogoUrl())).map(BrandVO::getLogoUrl).collect(Collectors.toList());
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(brandLogs)) {
            ossUrlVOS = scAdapter.generatePreassignedUrl(brandLogs);
        }
        List<Long> storeIdList = cusCustomerStoreAuthBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerStoreId).collect(Collectors.toList());
        List<CusCustomerStore> cusCustomerStoreList = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(storeIdList)) {
            cusCustomerStoreList = cusCustomerStoreRepositoryService.listByIds(storeIdList);
        }
        List<Long> cusCustomerIdList = cusCustomerStoreAuthBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerId).collect(Collectors.toList());
        List<CusCustomer> customerList = cusCustomerRepositoryService.listByIds(cusCustomerIdList);
        List<AuthPreviewResultDTO> authPreviewResultDTOS = CollUtil.newArrayList();
        for (CusCustomerStoreAuthBrand cusCustomerStoreAuthBrand : cusCustomerStoreAuthBrandList) {
            AuthPreviewDTO authPreviewDTO = new AuthPreviewDTO();
            authPreviewDTO.setStartTime(cusCustomerStoreAuthBrand.getStartTime());
            authPreviewDTO.setEndTime(cusCustomerStoreAuthBrand.getEndTime());
            authPreviewDTO.setTemplateType(cusCustomerStoreAuthBrand.getTemplateType());
            authPreviewDTO.setChannel(cusCustomerStoreAuthBrand.getChannel());
            BrandVO brandVO = brandVOS.stream().filter(item -> item.getId().equals(cusCustomerStoreAuthBrand.getPsBrandId())).findAny().orElse(null);
            Assert.notNull(brandVO, "查询品牌信息失败");
            // The signed logo is matched back by the original logo URL; no match leaves brandLogo
            // null.
            OssUrlVO ossUrlVO = ossUrlVOS.stream().filter(item -> StrUtil.equals(brandVO.getLogoUrl(), item.getUrl())).findAny().orElse(null);
            String brandLogo = null;
            if (ossUrlVO != null) {
                brandLogo = ossUrlVO.getIntactUrl();
            }
            CusCustomerStore cusCustomerStore = cusCustomerStoreList.stream().filter(item -> item.getId().equals(cusCustomerStoreAuthBrand.getCusCustomerStoreId())).findAny().orElse(null);
            CusCustomer cusCustomer = customerList.stream().filter(item -> item.getId().equals(cusCustomerStoreAuthBrand.getCusCustomerId())).findAny().orElse(null);
            AuthPreviewResultDTO authPreviewResultDTO = new AuthPreviewResultDTO();
            authPreviewResultDTO.setCusCustomerStoreAuthBrandId(cusCustomerStoreAuthBrand.getId());
            List<String> urlList = CollUtil.newArrayList();
            List<CusCustomerStoreAuthBrandSku> authBrandSkus = cusCustomerStoreAuthBrandSkuList.stream().filter(item -> item.getCusCustomerStoreAuthBrandId().equals(cusCustomerStoreAuthBrand.getId())).collect(Collectors.toList());
            if (CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(cusCustomerStoreAuthBrand.getTemplateType())) {
                // 商品名称
                List<String> skuNames = authBrandSkus.stream().map(CusCustomerStoreAuthBrandSku::getPsSkuName).collect(Collectors.toList());
                //每3个商品一组分割
                if (CollUtil.isNotEmpty(skuNames)) {
                    List<List<String>> skuNameList = ListGroupUtil.groupListByQuantity(skuNames, 3);
                    for (List<String> stringList : skuNameList) {
                        ThirdContractDTO thirdContractDTO = cusCustomerStoreAuthBrandBiz.covertPreview(authPreviewDTO, cusCustomer, brandVO, brandLogo, cusCustomerStore, stringList);
                        ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                        urlList.add(contractPreviewUrl.getPreviewUrl());
                    }
                } else {
                    // With no SKU names, template TWO still yields one contract, built without
                    // names.
                    ThirdContractDTO thirdContractDTO = cusCustomerStoreAuthBrandBiz.covertPreview(authPreviewDTO, cusCustomer, brandVO, brandLogo, cusCustomerStore, null);
                    ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                    urlList.add(contractPreviewUrl.getPreviewUrl());
                }
            } else if (CustomerStoreAuthEnum.TemplateTypeEnum.FIVE.getValue().equals(cusCustomerStoreAuthBrand.getTemplateType())) {
                List<SkuListDTO> skuListDTOList = CollUtil.newArrayList();
                for (CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku : authBrandSkus) {
                    SkuListDTO skuListDTO = new SkuListDTO();
                    skuListDTO.setSkuId(cusCustomerStoreAuthBrandSku.getPsSkuId());
                    skuListDTO.setSkuName(cusCustomerStoreAuthBrandSku.getPsSkuName());
                    skuListDTO.setNum(cusCustomerStoreAuthBrandSku.getNum());
                    skuListDTO.setBatchNo(cusCustomerStoreAuthBrandSku.getBatchNo());
                    skuListDTO.setOrderTime(cusCustomerStoreAuthBrandSku.getOrderTime());
                    skuListDTOList.add(skuListDTO);
                }
                ThirdContractDTO thirdContractDTO = cusCustomerStoreAuthBrandBiz.covertPreviewFive(authPreviewDTO, cusCustomer, brandVO, brandLogo, cusCustomerStore, skuListDTOList);
                ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                urlList.add(contractPreviewUrl.getPreviewUrl());
            } else {
                ThirdContractDTO thirdContractDTO = cusCustomerStoreAuthBrandBiz.covertPreview(authPreviewDTO, cusCustomer, brandVO, brandLogo, cusCustomerStore, null);
                ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                urlList.add(contractPreviewUrl.getPreviewUrl());
            }
            // urlStr keeps the comma-joined form that handlerPreviewUrl splits to get the first
            // URL.
            String urlStr = String.join(",", urlList);
            authPreviewResultDTO.setUrlList(urlList);
            authPreviewResultDTO.setUrlStr(urlStr);
            authPreviewResultDTOS.add(authPreviewResultDTO);
        }
        return authPreviewResultDTOS;
    }

    /**
     * Normalises filters, lets selectSubData narrow them by brand or SKU criteria, then pages the
     * headers. If a sub-filter matches nothing or the page is empty, an empty page is returned
     * without further queries. Otherwise the page's non-deleted brand rows are loaded in one query
     * and summarised onto each header.
     */
    public PageResult<CusCustomerStoreAuthVO> queryPageCustomerStoreAuth(CustomerStoreAuthQueryDTO dto) {
        this.covertQueryParam(dto);
        Page<CusCustomerStoreAuth> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        // Returns an empty page built from the unexecuted Page object, so its total is the Page
        // default.
        if (selectSubData(dto)) {
            PageResult<CusCustomerStoreAuthVO> voPage = new PageResult<>();
            voPage.setTotalCount(page.getTotal());
            voPage.setPageSize(page.getSize());
            voPage.setPageIndex(page.getCurrent());
            voPage.setData(Lists.newArrayList());
            return voPage;
        }
        IPage<CusCustomerStoreAuth> iPage = cusCustomerStoreAuthService.queryPageCustomerStoreAuth(page, dto);
        if (CollUtil.isEmpty(iPage.getRecords())) {
            PageResult<CusCustomerStoreAuthVO> voPage = new PageResult<>();
            voPage.setTotalCount(page.getTotal());
            voPage.setPageSize(page.getSize());
            voPage.setPageIndex(page.getCurrent());
            voPage.setData(Lists.newArrayList());
            return voPage;
        }
        List<Long> cusCustomerStoreAuthIdList = iPage.getRecords().stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = cusCustomerStoreAuthBrandService.
                list(new QueryWrapper<CusCustomerStoreAuthBrand>().lambda().
                        in(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId, cusCustomerStoreAuthIdList).
                        eq(BaseDo::getIsDelete, Boolean.FALSE));
        PageResult<CusCustomerStoreAuthVO> cusCustomerStoreAuthVOPageResult = BeanConvertUtil.convertPage(iPage, CusCustomerStoreAuthVO.class);
        List<CusCustomerStoreAuthVO> cusCustomerStoreAuthVOS = HAUtilsPlus.objToList(cusCustomerStoreAuthVOPageResult.getData(), CusCustomerStoreAuthVO.class);
        // Each summary field is the distinct values of that header's brand rows joined by commas;
        // blank store names are skipped. Example: rows (customer A, brand X) and (customer A,
        // brand Y) give customerName "A" and brandName "X,Y".
        for (CusCustomerStoreAuthVO record : cusCustomerStoreAuthVOS) {
            List<CusCustomerStoreAuthBrand> authBrandList = cusCustomerStoreAuthBrandList.stream().filter(item -> item.getCusCustomerStoreAuthId().equals(record.getId())).collect(Collectors.toList());
            String customerCode = authBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerCode).distinct().collect(Collectors.joining(","));
            String customerName = authBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerName).distinct().collect(Collectors.joining(","));
            String storeName = authBrandList.stream().filter(item -> StrUtil.isNotBlank(item.getStoreName())).map(CusCustomerStoreAuthBrand::getStoreName).distinct().collect(Collectors.joining(","));
            String brandName = authBrandList.stream().map(CusCustomerStoreAuthBrand::getPsBrandName).distinct().collect(Collectors.joining(","));
            String channel = authBrandList.stream().map(CusCustomerStoreAuthBrand::getChannel).distinct().collect(Collectors.joining(","));
            record.setCustomerCode(customerCode);
            record.setCustomerName(customerName);
            record.setStoreName(storeName);
            record.setBrandName(brandName);
            record.setChannel(channel);
        }
        return cusCustomerStoreAuthVOPageResult;
    }

    /**
     * Applies the brand and SKU sub-queries that covertQueryParam flagged with "1". Returns true
     * when a flagged sub-query finds nothing, meaning no header can match. Otherwise the matching
     * header ids are appended to dto.authIdList. Ids from both sub-queries go into the same list.
     */
    public boolean selectSubData(CustomerStoreAuthQueryDTO dto) {
        if (StringUtils.equalsIgnoreCase("1", dto.getIsQueryBrand())) {
            List<CusCustomerStoreAuthBrand> authBrandList = cusCustomerStoreAuthBrandService.queryByParam(dto);
            // Double negation: a null or empty sub-query result returns true.
            if (!CollUtil.isNotEmpty(authBrandList)) {
                return true;
            }
            // Reuses an existing list from the DTO or starts a new one; duplicate ids are not
            // removed.
            List<Long> authIdList = CollUtil.isEmpty(dto.getAuthIdList()) ? Lists.newArrayList() : dto.getAuthIdList();
            List<Long> authIds = authBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId).collect(Collectors.toList());
            authIdList.addAll(authIds);
            dto.setAuthIdList(authIdList);
        }
        if (StringUtils.equalsIgnoreCase("1", dto.getIsQuerySku())) {
            List<CusCustomerStoreAuthBrandSku> authBrandSkuList = cusCustomerStoreAuthBrandSkuService.queryByParam(dto);
            if (!CollUtil.isNotEmpty(authBrandSkuList)) {
                return true;
            }
            List<Long> authIdList = CollUtil.isEmpty(dto.getAuthIdList()) ? Lists.newArrayList() : dto.getAuthIdList();
            List<Long> authIds = authBrandSkuList.stream().map(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthId).collect(Collectors.toList());
            authIdList.addAll(authIds);
            dto.setAuthIdList(authIdList);
        }
        return false;
    }

    /**
     * Applies the same sub-query narrowing as selectSubData, then counts matching headers by check
     * status in memory. Counts start at zero and stay zero when a sub-query is empty or no header
     * matches. unCheckOrRefuseCount is the sum of UN_CHECK and REFUSE; for example, 2 unchecked
     * and 1 refused give 3.
     */
    public CusCustomerStoreAuthCountVO queryPageCustomerStoreAuthCount(CustomerStoreAuthQueryDTO dto) {
        this.covertQueryParam(dto);
        CusCustomerStoreAuthCountVO countVO = new CusCustomerStoreAuthCountVO();
        countVO.setUnCheckCount(0L);
        countVO.setRefuseCount(0L);
        countVO.setCheckedCount(0L);
        countVO.setCheckingCount(0L);
        countVO.setUnCheckOrRefuseCount(0L);
        if (StringUtils.equalsIgnoreCase("1", dto.getIsQueryBrand())) {
            List<CusCustomerStoreAuthBrand> authBrandList = cusCustomerStoreAuthBrandService.queryByParam(dto);
            if (!CollUtil.isNotEmpty(authBrandList)) {
                return countVO;
            }
            List<Long> authIdList = CollUtil.isEmpty(dto.getAuthIdList()) ? Lists.newArrayList() : dto.getAuthIdList();
            List<Long> authIds = authBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId).collect(Collectors.toList());
            authIdList.addAll(authIds);
            dto.setAuthIdList(authIdList);
        }
        if (StringUtils.equalsIgnoreCase("1", dto.getIsQuerySku())) {
            List<CusCustomerStoreAuthBrandSku> authBrandSkuList = cusCustomerStoreAuthBrandSkuService.queryByParam(dto);
            if (!CollUtil.isNotEmpty(authBrandSkuList)) {
                return countVO;
            }
            List<Long> authIdList = CollUtil.isEmpty(dto.getAuthIdList()) ? Lists.newArrayList() : dto.getAuthIdList();
            List<Long> authIds = authBrandSkuList.stream().map(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthId).collect(Collectors.toList());
            authIdList.addAll(authIds);
            dto.setAuthIdList(authIdList);
        }

        // The header query receives the same DTO, including any authIdList filled above.
        List<CusCustomerStoreAuth> authList = cusCustomerStoreAuthService.queryPageCustomerStoreAuthCount(dto);
        if (CollUtil.isNotEmpty(authList)) {
            countVO.setUnCheckOrRefuseCount(authList.stream().filter(a -> StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue(), a.getCheckStatus()) || StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.REFUSE.getValue(), a.getCheckStatus())).count());
            countVO.setCheckingCount(authList.stream().filter(a -> StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue(), a.getCheckStatus())).count());
            countVO.setCheckedCount(authList.stream().filter(a -> StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue(), a.getCheckStatus())).count());
            countVO.setUnCheckCount(authList.stream().filter(a -> StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue(), a.getCheckStatus())).count());
            countVO.setRefuseCount(authList.stream().filter(a -> StringUtils.equalsIgnoreCase(CustomerStoreAuthEnums.CheckStatusEnum.REFUSE.getValue(), a.getCheckStatus())).count());
        }
        return countVO;
    }

    /**
     * Splits each non-blank text filter into a value list and a union flag through
     * CovertQueryParamUtil. Customer, store, time, channel, brand and store-presence filters set
     * isQueryBrand to "1", and SKU code and name set isQuerySku to "1". Code and salesman-name
     * filters stay on the header and set no flag. Must run before selectSubData, which reads those
     * flags.
     */
    public void covertQueryParam(CustomerStoreAuthQueryDTO dto) {
        if (StringUtils.isNotBlank(dto.getCode())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCode());
            dto.setCodeList(queryParamDTO.getSplitList());
            dto.setCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getSalesmanName())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSalesmanName());
            dto.setSalesmanNameList(queryParamDTO.getSplitList());
            dto.setSalesmanNameIsUnion(queryParamDTO.getIsUnion());
        }

        if (StringUtils.isNotBlank(dto.getCusCustomerName())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCusCustomerName());
            dto.setCusCustomerNameList(queryParamDTO.getSplitList());
            dto.setCusCustomerNameIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQueryBrand("1");
        }
        if (StringUtils.isNotBlank(dto.getCusCustomerCode())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCusCustomerCode());
            dto.setCusCustomerCodeList(queryParamDTO.getSplitList());
            dto.setCusCustomerCodeIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQueryBrand("1");
        }


        if (StringUtils.isNotBlank(dto.getStoreName())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getStoreName());
            dto.setStoreNameList(queryParamDTO.getSplitList());
            dto.setStoreNameIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQueryBrand("1");
        }
        if (StringUtils.isNotBlank(dto.getStoreCode())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getStoreCode());
            dto.setStoreCodeList(queryParamDTO.getSplitList());
            dto.setStoreCodeIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQueryBrand("1");
        }


        if (StringUtils.isNotBlank(dto.getPsSkuCode())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
            dto.setPsSkuCodeList(queryParamDTO.getSplitList());
            dto.setPsSkuCodeIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQuerySku("1");
        }
        if (StringUtils.isNotBlank(dto.getPsSkuName())) {
            CusCovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuName());
            dto.setPsSkuNameList(queryParamDTO.getSplitList());
            dto.setPsSkuNameIsUnion(queryParamDTO.getIsUnion());
            dto.setIsQuerySku("1");
        }
        if (StringUtils.isNotBlank(dto.getStartTimeMax())
                || StringUtils.isNotBlank(dto.getStartTimeMin())
                || StringUtils.isNotBlank(dto.getEndTimeMax())
                || StringUtils.isNotBlank(dto.getEndTimeMin())
                || CollUtil.isNotEmpty(dto.getIsHaveStore())
                || StringUtils.isNotBlank(dto.getStoreId())
                || CollUtil.isNotEmpty(dto.getChannelId())
                || CollUtil.isNotEmpty(dto.getPsBrandId())
                || CollUtil.isNotEmpty(dto.getChannelType())) {
            dto.setIsQueryBrand("1");
        }
    }

    /**
     * Returns the header with its brand rows, each carrying the SKU rows whose brand id matches;
     * brands without SKUs leave skuVOS unset. A missing id or record throws.
     */
    public CusCustomerStoreAuthVO selectDetails(CustomerStoreAuthQueryDTO dto) {
        Assert.isTrue(null != dto.getAuthId(), "申请单ID不能为空");
        CusCustomerStoreAuthVO authVO = new CusCustomerStoreAuthVO();
        CusCustomerStoreAuth auth = cusCustomerStoreAuthService.getById(dto.getAuthId());
        BeanUtil.copyProperties(auth, authVO);
        Assert.isTrue(null != auth, "申请单不存在");
        List<CusCustomerStoreAuthBrand> authBrandList = cusCustomerStoreAuthBrandService.selectByAuthId(auth.getId());
        List<CusCustomerStoreAuthBrandVO> brandVOS = BeanConvertUtil.convertList(authBrandList, CusCustomerStoreAuthBrandVO.class);
        List<CusCustomerStoreAuthBrandSku> authBrandSkuList = cusCustomerStoreAuthBrandSkuService.selectByAuthId(auth.getId());
        if (CollUtil.isNotEmpty(authBrandSkuList)) {
            for (CusCustomerStoreAuthBrandVO brandVO : brandVOS) {
                List<CusCustomerStoreAuthBrandSku> skuList = authBrandSkuList.stream().filter(sku -> sku.getCusCustomerStoreAuthBrandId().equals(brandVO.getId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(skuList)) {
                    List<CusCustomerStoreAuthBrandSkuVO> skuVOS = BeanConvertUtil.convertList(skuList, CusCustomerStoreAuthBrandSkuVO.class);
                    brandVO.setSkuVOS(skuVOS);
                }
            }
        }
        authVO.setStoreAuthBrandVOS(brandVOS);
        return authVO;
    }

    /**
     * Deletes each id on its own: a missing record or a failure inside deleteCustomerStoreAuth
     * becomes an error entry, and the loop continues. Example: five ids, one missing and one
     * CHECKING, give total 5, errorTotal 2 and successTotal 3.
     */
    public CusBasicsBatchVO batchDeleteCustomerStoreAuth(CustomerStoreAuthQueryDTO dto) {
        Assert.isTrue(CollUtil.isNotEmpty(dto.getAuthIds()), "授权申请单ID集合不能为空");
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        List<Long> errorIds = Lists.newArrayList();
        CusCustomerStoreAuth auth;
        for (Long id : dto.getAuthIds()) {
            auth = cusCustomerStoreAuthService.getById(id);
            if (ObjectUtil.isNull(auth)) {
                this.suppErrorMessage(errorIds, errorMessageList, id, "", "", "", "授权申请单不存在");
                continue;
            }
            try {
                deleteCustomerStoreAuth(auth);
            } catch (Exception e) {
                e.printStackTrace();
                this.suppErrorMessage(errorIds, errorMessageList, id, auth.getCode(), "", "", e.getMessage());
            }
        }
        CusBasicsBatchVO basicsBatchVO = new CusBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getAuthIds().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        // successTotal is derived, so each id counts once whether it failed on lookup or on
        // deletion.
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(true);
        return basicsBatchVO;
    }

    /**
     * Only applications that are neither CHECKING nor CHECKED may be deleted; the service call
     * does the removal.
     */
    private void deleteCustomerStoreAuth( CusCustomerStoreAuth auth) {
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单正在审批中！");
        }
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单已审批！");
        }
        cusCustomerStoreAuthService.deleteCustomerStoreAuth(auth.getId());
    }

    /**
     * Withdraws submissions one by one. Only CHECKING applications qualify; others and failures
     * become error entries with the application code, and totals are computed as in
     * batchDeleteCustomerStoreAuth.
     */
    public CusBasicsBatchVO batchCancelSubmit(CustomerStoreAuthQueryDTO dto) {
        Assert.isTrue(CollUtil.isNotEmpty(dto.getAuthIds()), "授权申请单ID集合不能为空");
        List<CusBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        List<Long> errorIds = Lists.newArrayList();
        CusCustomerStoreAuth auth;
        for (Long id : dto.getAuthIds()) {
            auth = cusCustomerStoreAuthService.getById(id);
            if (ObjectUtil.isNull(auth)) {
                this.suppErrorMessage(errorIds, errorMessageList, id, "", "", "", "授权申请单不存在");
                continue;
            }
            try {
                // The status is checked here, not in cancelSubmit, so an application outside
                // CHECKING becomes an error entry carrying its code.
                if (!CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue().equals(auth.getCheckStatus())) {
                    this.suppErrorMessage(errorIds, errorMessageList, id, auth.getCode(), "", "", "客户店铺授权申请单不在审批中");
                    continue;
                }
                cancelSubmit(auth);
            } catch (Exception e) {
                e.printStackTrace();
                this.suppErrorMessage(errorIds, errorMessageList, id, auth.getCode(), "", "", e.getMessage());
            }
        }
        CusBasicsBatchVO basicsBatchVO = new CusBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getAuthIds().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(true);
        return basicsBatchVO;
    }

    /**
     * Sets UN_CHECK and update audit values on the in-memory header, then passes it with the
     * current user to transactionBiz.cancelSubmit. The status must be set first because that call
     * receives the changed object.
     */
    private void cancelSubmit(CusCustomerStoreAuth auth) {

        //更新申请单状态
        auth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue());

        baseDaoInitialService.initialUpdateBaseDaoSystemValue(auth);

        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();

        transactionBiz.cancelSubmit(auth, user);

    }

    /**
     * Records one failure. Its id goes into errorIds; it is null for row-level save errors, which
     * handlerErrorMessageList numbers later. An entry with bill code, customer, store and message
     * goes into the message list.
     */
    private void suppErrorMessage(List<Long> errorIds, List<CusBasicsBatchVO.ErrorMessage> errorMessageList, Long id, String billNo, String customerName, String storeName, String errorMsg) {
        errorIds.add(id);
        CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
        errorMessage.setId(id);
        errorMessage.setBillNo(billNo);
        errorMessage.setCustomerName(customerName);
        errorMessage.setStoreName(storeName);
        errorMessage.setMessage(errorMsg);
        errorMessageList.add(errorMessage);
    }

    /**
     * Creates one new UN_CHECK application from imported rows. Header fields come from the first
     * row, so the list must be non-empty, and later rows' header fields are ignored. Each row
     * becomes a brand entity and its imported SKUs become SKU entities, all saved in one call.
     * None of the overlap, salesman or template checks from handlerStoreAuthBrand run here.
     */
    public void convertSave(List<ImportCustomerStoreAuthExcelDTO> importCustomerStoreAuthExcelDTOS) {
        ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO = importCustomerStoreAuthExcelDTOS.get(0);
        CusCustomerStoreAuth cusCustomerStoreAuth = new CusCustomerStoreAuth();
        cusCustomerStoreAuth.setId(idSequence.generateId(CusCustomerStoreAuth.class));
        cusCustomerStoreAuth.setCode(this.getCode());
        cusCustomerStoreAuth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue());
        cusCustomerStoreAuth.setMdmCauseDeptId(importCustomerStoreAuthExcelDTO.getMdmCauseDeptId());
        cusCustomerStoreAuth.setMdmCauseDeptName(importCustomerStoreAuthExcelDTO.getMdmCauseDeptName());
        cusCustomerStoreAuth.setSalesmanId(importCustomerStoreAuthExcelDTO.getSalesmanId());
        cusCustomerStoreAuth.setSalesmanName(importCustomerStoreAuthExcelDTO.getSalesmanName());
        cusCustomerStoreAuth.setRemark(importCustomerStoreAuthExcelDTO.getRemark());
        // Imports are tagged with ApplicationSourceEnum.CHECKING, while self-service requests use
        // UN_CHECK.
        cusCustomerStoreAuth.setApplicationSource(CustomerStoreAuthEnums.ApplicationSourceEnum.CHECKING.getValue());
        cusCustomerStoreAuth.setMdmDeptId(importCustomerStoreAuthExcelDTO.getMdmDeptId());
        cusCustomerStoreAuth.setMdmDeptName(importCustomerStoreAuthExcelDTO.getMdmDeptName());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreAuth);

        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = CollUtil.newArrayList();
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = CollUtil.newArrayList();
        for (ImportCustomerStoreAuthExcelDTO customerStoreAuthExcelDTO : importCustomerStoreAuthExcelDTOS) {

            CusCustomerStoreAuthBrand customerStoreAuthBrand = new CusCustomerStoreAuthBrand();
            customerStoreAuthBrand.setId(idSequence.generateId(CusCustomerStoreAuthBrand.class));
            customerStoreAuthBrand.setCusCustomerStoreAuthId(cusCustomerStoreAuth.getId());
            // Audit values are set before the bulk copy. Customer id, code and name are set
            // explicitly after it, so these import fields take effect whatever the copy wrote.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(customerStoreAuthBrand);
            BeanConvertUtil.copyProperties(customerStoreAuthExcelDTO,customerStoreAuthBrand);
            customerStoreAuthBrand.setCusCustomerId(customerStoreAuthExcelDTO.getCusCustomerId());
            customerStoreAuthBrand.setCusCustomerCode(customerStoreAuthExcelDTO.getCustomerCode());
            customerStoreAuthBrand.setCusCustomerName(customerStoreAuthExcelDTO.getCusCustomerName());

            cusCustomerStoreAuthBrandList.add(customerStoreAuthBrand);


            if (CollUtil.isNotEmpty(customerStoreAuthExcelDTO.getImportCustomerStoreSkuList())) {
                for (ImportCustomerStoreSkuExcelDTO importCustomerStoreSkuExcelDTO : customerStoreAuthExcelDTO.getImportCustomerStoreSkuList()) {
                    CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku = new CusCustomerStoreAuthBrandSku();
                    cusCustomerStoreAuthBrandSku.setId(idSequence.generateId(CusCustomerStoreAuthBrandSku.class));
                    cusCustomerStoreAuthBrandSku.setCusCustomerStoreAuthBrandId(customerStoreAuthBrand.getId());
                    cusCustomerStoreAuthBrandSku.setCusCustomerStoreAuthId(cusCustomerStoreAuth.getId());
                    BeanConvertUtil.copyProperties(importCustomerStoreSkuExcelDTO, cusCustomerStoreAuthBrandSku);
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreAuthBrandSku);
                    cusCustomerStoreAuthBrandSkuList.add(cusCustomerStoreAuthBrandSku);
                }
                List<Long> skuIds = customerStoreAuthExcelDTO.getImportCustomerStoreSkuList().stream().map(ImportCustomerStoreSkuExcelDTO::getPsSkuId).collect(Collectors.toList());

            }
        }
        cusCustomerStoreAuthService.saveCustomerStoreAuth(cusCustomerStoreAuth, cusCustomerStoreAuthBrandList, cusCustomerStoreAuthBrandSkuList);
        InnerLog.addLog(cusCustomerStoreAuth.getId(), "客户店铺授权申请--导入新增", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "导入新增");
    }

    /**
     * Handles a logged-in customer's own request for brands on one of its online stores. Each
     * brand is checked first. If it has no recent purchases, or its purchased SKUs exactly match
     * those returned by checkBrandDate, an entry goes into the returned list and nothing is saved.
     * Otherwise one application is created per responsible salesman and all are saved in one
     * batch. Applications with a salesman are submitted to OA at once. An empty returned list
     * means success.
     */
    public List<ApplyBrandAuthBrandDTO> applyBrandAuth(ApplyBrandAuthDTO dto) {
        LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // The applying customer comes from the system-center user linked to the login, not from
        // the request.
        UserVO userVO = scAdapter.selectUserById(loginUserInfo.getId());
        Assert.notNull(userVO, "查询sc服务用户信息失败");
        Assert.isTrue(userVO.getCustomerId() != null, "当前账户尚未创建客户信息");
        CusCustomer cusCustomer = cusCustomerRepositoryService.getById(userVO.getCustomerId());
        Assert.notNull(cusCustomer, "客户不存在");

        CusCustomerStore cusCustomerStore = cusCustomerStoreRepositoryService.getById(dto.getCusCustomerStoreId());
        Assert.notNull(cusCustomerStore, "店铺不正确,请联系管理员");
        // Only stores whose channel type is ONLINE may be used.
        Assert.isTrue(StoreChannelTypeEnum.ONLINE.getCode().equals(cusCustomerStore.getChannelType()), "线上渠道店铺才可申请授权");

        List<BrandVO> brandVOList = psAdapter.selectBrandList(dto.getPsBrandIdList());
        // Every requested brand must resolve to a product-side brand, compared by count.
        Assert.isTrue(brandVOList.size() == dto.getPsBrandIdList().size(), "品牌查询失败,请联系管理员");

        List<ApplyBrandAuthBrandDTO> dtoList = CollUtil.newArrayList();
        List<SkuListDTO> skuList = CollUtil.newArrayList();


        for (Long id : dto.getPsBrandIdList()) {
            QuerySkuDTO querySkuDTO = new QuerySkuDTO();
            querySkuDTO.setCusCustomerId(loginUserInfo.getCustomerId());
            querySkuDTO.setStartTime(dto.getStartTime());
            querySkuDTO.setEndTime(dto.getEndTime());
            querySkuDTO.setBrandId(id);
            querySkuDTO.setStoreId(dto.getCusCustomerStoreId());
            // isPc "1" is passed to the SKU query on this self-service path, unlike the filtered
            // query used in handlerStoreAuthBrand.
            querySkuDTO.setIsPc("1");
            List<SkuListDTO> skuListDTOList = cusCustomerStoreAuthBrandBiz.covertQuerySkuDTO(querySkuDTO);
            if (CollUtil.isEmpty(skuListDTOList)) {
                // 当前品牌最近没有采购记录，无法申请授权书
                ApplyBrandAuthBrandDTO authBrandDTO = new ApplyBrandAuthBrandDTO();
                BrandVO brandVO = brandVOList.stream().filter(item -> item.getId().equals(id)).findAny().orElse(null);
                authBrandDTO.setMsg("该品牌最近没有采购记录，无法申请授权书");
                authBrandDTO.setPsBrandId(brandVO.getId());
                authBrandDTO.setPsBrandName(brandVO.getName());
                dtoList.add(authBrandDTO);
            } else {
                List<Long> skuIdList = skuListDTOList.stream().map(SkuListDTO::getSkuId).collect(Collectors.toList());
                // The request DTO is reused per brand: its SKU list and brand id are overwritten
                // on each pass before checkBrandDate.
                dto.setSkuIdList(skuIdList);
                dto.setPsBrandId(id);
                List<ApplyBrandAuthBrandDTO> brandAuthBrandList = cusCustomerStoreAuthBrandService.checkBrandDate(dto);
                List<Long> skuId = brandAuthBrandList.stream().filter(item -> item.getPsBrandId().equals(id))
                        .map(ApplyBrandAuthBrandDTO::getPsSkuId).distinct().collect(Collectors.toList());
                // Set equality in both directions. If the stored records cover exactly the
                // purchased SKUs, the first record is returned as an existing authorization.
                // Otherwise only purchased SKUs missing from the stored list are kept for new SKU
                // rows. Example: purchased {1,2,3} with stored {1,2} keeps SKU 3.
                if (skuId.containsAll(skuIdList) && skuIdList.containsAll(skuId)) {
                    dtoList.add(brandAuthBrandList.get(0));
                } else {
                    List<SkuListDTO> skuListDTOS = skuListDTOList.stream().filter(item -> !skuId.contains(item.getSkuId())).collect(Collectors.toList());
                    skuList.addAll(skuListDTOS);
                }
            }

        }

        // Any entry in dtoList stops the request before anything is created, even if other brands
        // passed.
        if (CollUtil.isNotEmpty(dtoList)) {
            return dtoList;
        } else {
            CustomerSalesmanDTO customerSalesmanDTO = new CustomerSalesmanDTO();
            customerSalesmanDTO.setCusCustomerId(userVO.getCustomerId());
            customerSalesmanDTO.setPsBrandIdList(dto.getPsBrandIdList());
            List<CustomerSalesmanDTO> customerSalesmanDTOS = cusCustomerSalesmanBiz.queryByCondition(customerSalesmanDTO);
            List<BrandSalesmanDTO> brandSalesmanDTOS = CollUtil.newArrayList();
            for (Long id : dto.getPsBrandIdList()) {
                CustomerSalesmanDTO salesmanDTO = customerSalesmanDTOS.stream().filter(item -> id.equals(item.getPsBrandId())).findAny().orElse(null);
                BrandSalesmanDTO brandSalesmanDTO = new BrandSalesmanDTO();
                brandSalesmanDTO.setPsBrandId(id);
                if (salesmanDTO != null) {
                    brandSalesmanDTO.setMdmCauseDeptId(salesmanDTO.getMdmBusinessDeptId());
                    brandSalesmanDTO.setMdmCauseDeptName(salesmanDTO.getMdmBusinessDeptName());
                    brandSalesmanDTO.setMdmDeptId(salesmanDTO.getMdmCauseDeptId());
                    brandSalesmanDTO.setMdmDeptName(salesmanDTO.getMdmCauseDeptName());
                    brandSalesmanDTO.setMdmSalesmanId(salesmanDTO.getMdmSalesmanId());
                    brandSalesmanDTO.setMdmSalesmanName(salesmanDTO.getMdmSalesmanName());
                } else {
                    // -1 marks a brand with no salesman, because Collectors.groupingBy rejects
                    // null keys.
                    brandSalesmanDTO.setMdmSalesmanId(-1L);
                }
                brandSalesmanDTOS.add(brandSalesmanDTO);
            }

            List<CusCustomerStoreAuth> cusCustomerStoreAuthList = CollUtil.newArrayList();
            List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = CollUtil.newArrayList();
            List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = CollUtil.newArrayList();
            // Creates one application per salesman id. Example: brands A and B handled by salesman
            // 7 and brand C by none give two applications, one for salesman 7 with A and B and one
            // without a salesman for C.
            Map<Long, List<BrandSalesmanDTO>> map = brandSalesmanDTOS.stream().collect(Collectors.groupingBy(BrandSalesmanDTO::getMdmSalesmanId));
            for (List<BrandSalesmanDTO> salesmanDTOList : map.values()) {
                BrandSalesmanDTO brandSalesmanDTO = salesmanDTOList.get(0);
                CusCustomerStoreAuth cusCustomerStoreAuth = new CusCustomerStoreAuth();
                cusCustomerStoreAuth.setId(idSequence.generateId(CusCustomerStoreAuth.class));
                cusCustomerStoreAuth.setCode(this.getCode());
                cusCustomerStoreAuth.setMdmCauseDeptId(cusCustomer.getMdmDepartmentId());
                cusCustomerStoreAuth.setMdmCauseDeptName(cusCustomer.getMdmDepartmentName());
                cusCustomerStoreAuth.setMdmDeptId(brandSalesmanDTO.getMdmDeptId());
                cusCustomerStoreAuth.setMdmDeptName(brandSalesmanDTO.getMdmDeptName());
                // The -1 placeholder leaves salesmanId null, which later skips OA submission for
                // this application.
                if (!ObjectUtil.equal(-1L, brandSalesmanDTO.getMdmSalesmanId())) {
                    cusCustomerStoreAuth.setSalesmanId(brandSalesmanDTO.getMdmSalesmanId());
                }
                cusCustomerStoreAuth.setSalesmanName(brandSalesmanDTO.getMdmSalesmanName());
                // Self-service applications are tagged with ApplicationSourceEnum.UN_CHECK, unlike
                // Excel imports.
                cusCustomerStoreAuth.setApplicationSource(CustomerStoreAuthEnums.ApplicationSourceEnum.UN_CHECK.getValue());
                cusCustomerStoreAuth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStoreAuth);

                cusCustomerStoreAuthList.add(cusCustomerStoreAuth);

                for (BrandSalesmanDTO salesmanDTO : salesmanDTOList) {
                    CusCustomerStoreAuthBrand customerStoreAuthBrand = new CusCustomerStoreAuthBrand();
                    customerStoreAuthBrand.setId(idSequence.generateId(CusCustomerStoreAuthBrand.class));
                    customerStoreAuthBrand.setRemark(dto.getRemark());
                    customerStoreAuthBrand.setCusCustomerStoreAuthId(cusCustomerStoreAuth.getId());
                    customerStoreAuthBrand.setStartTime(dto.getStartTime());
                    customerStoreAuthBrand.setEndTime(dto.getEndTime());
                    BrandVO brandVO = brandVOList.stream().filter(item -> item.getId().equals(salesmanDTO.getPsBrandId())).findAny().orElse(null);
                    customerStoreAuthBrand.setCusCustomerId(userVO.getCustomerId());
                    customerStoreAuthBrand.setCusCustomerName(cusCustomer.getCustomerName());
                    customerStoreAuthBrand.setCusCustomerCode(cusCustomer.getCustomerCode());
                    customerStoreAuthBrand.setPsBrandCode(brandVO.getCode());
                    // Self-service rows take whatever template type the brand record carries.
                    customerStoreAuthBrand.setTemplateType(brandVO.getTemplateType());
                    customerStoreAuthBrand.setPsBrandId(brandVO.getId());
                    customerStoreAuthBrand.setPsBrandName(brandVO.getName());
                    customerStoreAuthBrand.setCusCustomerStoreId(cusCustomerStore.getId());
                    customerStoreAuthBrand.setStoreId(cusCustomerStore.getStoreId());
                    customerStoreAuthBrand.setStoreCode(cusCustomerStore.getStoreCode());
                    customerStoreAuthBrand.setStoreName(cusCustomerStore.getStoreName());
                    customerStoreAuthBrand.setUrlOrAddress(cusCustomerStore.getUrlOrAddress());
                    customerStoreAuthBrand.setChannel(cusCustomerStore.getChannel());
                    customerStoreAuthBrand.setChannelCode(cusCustomerStore.getChannelCode());
                    customerStoreAuthBrand.setChannelId(cusCustomerStore.getChannelId());
                    customerStoreAuthBrand.setChannelType(cusCustomerStore.getChannelType());
                    customerStoreAuthBrand.setIsGlShow(YesOrNoEnum.NO.getCode());
                    customerStoreAuthBrand.setIsHaveStore(YesOrNoEnum.YES.getCode());
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerStoreAuthBrand);
                    cusCustomerStoreAuthBrandList.add(customerStoreAuthBrand);
                    // SKU rows come from the uncovered purchased SKUs collected above for this
                    // brand.
                    List<SkuListDTO> skuDTOList = skuList.stream().filter(item -> ObjectUtil.equal(brandVO.getId(), item.getBrandId())).collect(Collectors.toList());
                    for (SkuListDTO skuListDTO : skuDTOList) {
                        CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku = new CusCustomerStoreAuthBrandSku();
                        cusCustomerStoreAuthBrandSku.setId(idSequence.generateId(CusCustomerStoreAuthBrandSku.class));
                        cusCustomerStoreAuthBrandSku.setCusCustomerStoreAuthBrandId(customerStoreAuthBrand.getId());
                        cusCustomerStoreAuthBrandSku.setCusCustomerStoreAuthId(customerStoreAuthBrand.getCusCustomerStoreAuthId());
                        cusCustomerStoreAuthBrandSku.setPsSkuCode(skuListDTO.getSkuCode());
                        cusCustomerStoreAuthBrandSku.setPsSkuId(skuListDTO.getSkuId());
                        cusCustomerStoreAuthBrandSku.setPsSkuName(skuListDTO.getSkuName());
                        cusCustomerStoreAuthBrandSku.setPsSpuCode(skuListDTO.getSpuCode());
                        cusCustomerStoreAuthBrandSku.setPsSpuId(skuListDTO.getSpuId());
                        cusCustomerStoreAuthBrandSku.setPsSpuName(skuListDTO.getSpuName());
                        cusCustomerStoreAuthBrandSku.setNum(skuListDTO.getNum());
                        cusCustomerStoreAuthBrandSku.setBatchNo(skuListDTO.getBatchNo());
                        cusCustomerStoreAuthBrandSku.setOrderTime(skuListDTO.getOrderTime());
                        cusCustomerStoreAuthBrandSkuList.add(cusCustomerStoreAuthBrandSku);
                    }
                }
            }
            // Headers, brands and SKUs are inserted together before any OA submission, because the
            // OA flow rereads brand and SKU rows from the database.
            cusCustomerStoreAuthService.insertBatch(cusCustomerStoreAuthList, cusCustomerStoreAuthBrandList, cusCustomerStoreAuthBrandSkuList);

            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                InnerLog.addLog(cusCustomerStoreAuth.getId(), "客户店铺授权申请--保存", InnerLogTypeEnum.CUSTOMER_STORE_AUTH.getCode(), null, "保存");
            }

            // Null salesman ids from unassigned applications are included in the batch lookup and
            // skipped below.
            List<Long> salesmanIdList = cusCustomerStoreAuthList.stream().map(CusCustomerStoreAuth::getSalesmanId).collect(Collectors.toList());
            List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(salesmanIdList);
            // Only applications with a salesman are submitted, and the rest stay UN_CHECK. Before
            // each submission the login info's phone and name are replaced with that salesman's.
            // The OA form's submitter name and mobile, the upload folder initials and
            // submitUserName therefore all show the salesman.
            for (CusCustomerStoreAuth cusCustomerStoreAuth : cusCustomerStoreAuthList) {
                if (cusCustomerStoreAuth.getSalesmanId() != null && !ObjectUtil.equal(-1L, cusCustomerStoreAuth.getSalesmanId())) {
                    salesmanVOS.stream().filter(item -> ObjectUtil.equal(cusCustomerStoreAuth.getSalesmanId(), item.getId())).findAny().ifPresent(item -> {
                        loginUserInfo.setPhoneNumber(item.getPhone());
                        loginUserInfo.setName(item.getName());
                    });
                    //调用OA提交
                    String oaId = this.customerStoreAuthCreateOaFlow(cusCustomerStoreAuth, loginUserInfo);
                    cusCustomerStoreAuth.setOaId(oaId);
                    cusCustomerStoreAuth.setCheckStatus(CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue());
                    cusCustomerStoreAuth.setSubmitTime(new Date());
                    cusCustomerStoreAuth.setSubmitUserId(loginUserInfo.getUserId());
                    cusCustomerStoreAuth.setSubmitUserName(loginUserInfo.getName());
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStoreAuth);
                    cusCustomerStoreAuthService.updateById(cusCustomerStoreAuth);
                }
            }
        }

        // Reaching here means applications were created, and submitted where a salesman exists;
        // the empty list signals this.
        return CollUtil.newArrayList();
    }

    /**
     * Withdraws a rejected application by deleting it. A Redis lock keyed by the application id
     * serialises callers working on the same application. The record must exist and be REFUSE; the
     * batch delete path then does the work and its result is returned. The lock is released only
     * if it was obtained.
     */
    public CusBasicsBatchVO cancelAuth(CustomerStoreAuthQueryDTO dto) {
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // The lock key combines a fixed prefix with the application id, so only operations on
            // the same application contend.
            lockKey = "cus_customer_store_auth_:" + dto.getAuthId();
            lock = CusRedisLockUtil.lock(lockKey, "品牌授权书正在被操作,请稍后重试");
            CusCustomerStoreAuth cusCustomerStoreAuth = cusCustomerStoreAuthService.getById(dto.getAuthId());
            Assert.notNull(cusCustomerStoreAuth, "品牌授权书信息不存在");
            Assert.isTrue(StrUtil.equals(CustomerStoreAuthEnums.CheckStatusEnum.REFUSE.getValue(), cusCustomerStoreAuth.getCheckStatus()),
                    "申请单为审批驳回才可撤销申请");
            CustomerStoreAuthQueryDTO customerStoreAuthQueryDTO = new CustomerStoreAuthQueryDTO();
            customerStoreAuthQueryDTO.setAuthIds(CollUtil.newArrayList(cusCustomerStoreAuth.getId()));
            // Deletion failures come back as error entries in the result, not as exceptions.
            return this.batchDeleteCustomerStoreAuth(customerStoreAuthQueryDTO);
        } catch (Exception e) {
            // IllegalArgumentException carries the business messages from assertions and status
            // checks and is rethrown without logging; any other exception is logged with its stack
            // trace first.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("cus.CusCustomerStoreAuthBiz.cancelAuth Error:", e);
            }
            throw e;
        } finally {
            if (null != lock) {
                CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

}
