/*
 * Imports brand authorization rows for customers and their stores from an Excel sheet, as a Spring
 * component plugged into AbstractExcelImportEngine through saveEntity and getStorageFileHelper.
 * saveEntity hands the parsed rows to checkParams, which turns each row into an
 * ImportCustomerStoreAuthExcelDTO, loads customers, stores, platforms, brands, SKUs, salesman
 * links and districts once per batch, then validates each row against them and writes resolved ids
 * and names back onto it. checkDate and checkAuthDate then run over the same DTO list and add
 * overlap and verification errors. A row that fails in checkParams gets one ImportErrorMsgDto held
 * both on the DTO and in the error list, so later appends through the DTO reach the list too;
 * saveEntity saves rows per salesman code only when no row of that group failed.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreAuthExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreSkuExcelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.customer.auth.CusCustomerStoreAuthBiz;
import com.valsalin.cus.service.business.customer.auth.StoreAuthVerifyBiz;
import com.valsalin.cus.service.business.enums.StoreChannelTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.TimeSlotUtil;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网店客户品牌授权书导入 Handler
 */

@Component
public class CusCustomerStoreAuthHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerStoreAuthHandler.class);

    /**
     * Handed to the base import engine through getStorageFileHelper.
     */
    @Autowired
    private StorageFileHelper storageFileHelper;

    /**
     * Customer table, queried once per batch by the customer codes found in the rows.
     */
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;

    /**
     * Store table, queried once by the matched customer ids and once by the store codes typed in
     * the sheet.
     */
    @Autowired
    private CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;

    /**
     * Product service adapter, used for brand lookup by name and SKU lookup by code.
     */
    @Autowired
    private PsAdapter psAdapter;

    /**
     * Supplies the customer-salesman links used by the salesman check.
     */
    @Autowired
    private CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    /**
     * Master-data adapter, used for platforms by name and for the district list.
     */
    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Persists each fully valid salesman group through convertSave.
     */
    @Autowired
    private CusCustomerStoreAuthBiz cusCustomerStoreAuthBiz;

    /**
     * Called by checkAuthDate with the assembled StoreAuthBrandDTO; any non-blank text it returns
     * is reported as an error for the row.
     */
    @Autowired
    private StoreAuthVerifyBiz storeAuthVerifyBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Validates the whole batch first, then saves it in groups keyed by salesman code. A group is
     * saved through convertSave only if none of its rows carries an error; otherwise nothing in
     * the group is saved and its error-free rows are added to the result with empty text, so every
     * row of a failed group appears in the returned list. Any exception from checking or saving is
     * logged and replaced by one generic system-error entry.
     */
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // An empty batch returns an empty list without any lookups.
        if (CollectionUtils.isEmpty(entityList)) {
            return CollUtil.newArrayList();
        }
        try {
            //excel整体校验
            List<ImportCustomerStoreAuthExcelDTO> dtoList= CollUtil.newArrayList();
            // checkParams fills dtoList with one DTO per row as a side effect; the grouping below
            // works on that list, not on entityList.
            List<ImportErrorMsgDto> importErrorMsgDTOS = checkParams(entityList, masterTableConfig, dtoList);
            //执行保存
            Map<String, List<ImportCustomerStoreAuthExcelDTO>> map = dtoList.stream().collect(Collectors.groupingBy(item -> StrUtil.nullToEmpty(item.getSalesmanCode())));
            for (List<ImportCustomerStoreAuthExcelDTO> importCustomerStoreAuthExcelDTOS : map.values()) {
                // A non-null errorMsg is the failure marker; checkParams, checkDate and
                // checkAuthDate each set it on any row they reject.
                List<ImportCustomerStoreAuthExcelDTO> excelDTOS = importCustomerStoreAuthExcelDTOS.stream().filter(item -> item.getErrorMsg() != null).collect(Collectors.toList());
                if(CollUtil.isNotEmpty(excelDTOS)) {
                    // The error-free rows of a failed group get an entry with empty text, so they
                    // are listed alongside the rows that actually failed.
                    List<ImportCustomerStoreAuthExcelDTO> msgList = importCustomerStoreAuthExcelDTOS.stream().filter(item -> item.getErrorMsg() == null).collect(Collectors.toList());
                    for (ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO : msgList) {
                        ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                        errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                        errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                        errorMsgDTO.setErrorMsg("");
                        importErrorMsgDTOS.add(errorMsgDTO);
                    }
                }else {
                    //执行保存
                    cusCustomerStoreAuthBiz.convertSave(importCustomerStoreAuthExcelDTOS);
                }
            }
            return BeanConvertUtil.convertList(importErrorMsgDTOS, ImportErrorMsgDto.class);
        }catch (Exception e) {
            log.error("框架客户品牌授权书导入异常,", e);
            // This single entry replaces all row-level errors gathered so far.
            return Lists.newArrayList(new ImportErrorMsgDto(0, 1, "系统异常！"));
        }
    }
    /**
     * check导入参数
     * @param entityList
     * @return
     */
    private List<ImportErrorMsgDto> checkParams(List<ImportEntity> entityList, ImportTableConfig masterTableConfig, List<ImportCustomerStoreAuthExcelDTO> dtoList) {
        // Works in two passes: first every row is parsed and each lookup list is fetched once for
        // the whole batch, then each row is checked against those in-memory lists, so remote and
        // database calls do not grow with the row count. Every check appends to errorBuilder
        // instead of stopping, so a row's message lists all its problems, one per line. checkDate
        // and checkAuthDate must run after the row loop because they rely on the ids and dates it
        // resolves.
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();
        for (ImportEntity importEntity : entityList) {
            // Each master-table value is turned into a DTO by parsing its string form as JSON;
            // rowNo is copied so every error can point back to the sheet row.
            ImportCustomerStoreAuthExcelDTO dto = JSON.parseObject(String.valueOf(importEntity.getMasterTable()), ImportCustomerStoreAuthExcelDTO.class);
            dto.setRowNo(importEntity.getRowNo());
            dtoList.add(dto);
        }
        //所有客户
        List<String> customerCodeList = dtoList.stream().map(ImportCustomerStoreAuthExcelDTO::getCustomerCode).distinct().collect(Collectors.toList());
        // Only enabled, non-deleted customers are loaded, so a disabled code fails the row loop
        // the same way as an unknown one.
        List<CusCustomer> customerList = customerRepositoryService.list(new QueryWrapper<CusCustomer>().lambda()
                .in(CusCustomer::getCustomerCode,customerCodeList)
                .eq(CusCustomer::getEnableStatus, EnableStatusEnum.ENABLE.getCode())
                .eq(BaseDo::getIsDelete,false));
        //查询所有客户店铺
        List<CusCustomerStore> cusCustomerStoreArrayList = CollUtil.newArrayList();
        // All stores of the matched customers; used only to tell whether a customer owns any store
        // at all, independent of the store code in the row.
        if(CollUtil.isNotEmpty(customerList)) {
            List<Long> cusCustomerIdList = customerList.stream().map(BaseDo::getId).collect(Collectors.toList());
            cusCustomerStoreArrayList = cusCustomerStoreRepositoryService.list(new QueryWrapper<CusCustomerStore>().lambda()
                    .in(CusCustomerStore::getCusCustomerId, cusCustomerIdList)
                    .eq(CusCustomerStore::getIsDelete, false));
        }
        // 获取所有店铺
        List<String> storeCodeList = dtoList.stream().filter(item->StrUtil.isNotBlank(item.getStoreCode())).map(ImportCustomerStoreAuthExcelDTO::getStoreCode).distinct().collect(Collectors.toList());
        // Stores found by the codes typed in the sheet; the row loop additionally requires the
        // store to belong to the row's customer.
        List<CusCustomerStore> cusCustomerStoreList = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(storeCodeList)){
            cusCustomerStoreList = cusCustomerStoreRepositoryService.list(new QueryWrapper<CusCustomerStore>().lambda()
                    .in(CusCustomerStore::getStoreCode, storeCodeList)
                    .eq(CusCustomerStore::getIsDelete, false));
        }
        //获取所有渠道名称list
        List<String> channelList = dtoList.stream().filter(item->StrUtil.isNotBlank(item.getChannel())).map(ImportCustomerStoreAuthExcelDTO::getChannel).distinct().collect(Collectors.toList());
        // Platforms are fetched by name only; the row loop also matches on channel type.
        List<MdmPlatformVO> mdmPlatformVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(channelList)){
            mdmPlatformVOS = mdmAdapter.queryPlatformByNameList(channelList);
        }

        //获取所有品牌名称list
        List<String> psBrandNameList = dtoList.stream().map(ImportCustomerStoreAuthExcelDTO::getPsBrandName).distinct().collect(Collectors.toList());
        // Brand names are not filtered for blanks before the query; a row whose name finds no
        // brand gets a brand error.
        List<BrandVO> brandVOS = psAdapter.selectBrandListByNameList(psBrandNameList);
        //获取所有规格编码list
        List<String> psSkuCodeList = dtoList.stream().filter(item->StrUtil.isNotBlank(item.getPsSkuCode())).map(ImportCustomerStoreAuthExcelDTO::getPsSkuCode).distinct().collect(Collectors.toList());
        // A SKU cell may hold several codes, one per line; each is trimmed and all are queried
        // together, so a cell "A1\n B2 " contributes A1 and B2.
        List<String> skuCodes = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(psSkuCodeList)) {
            for (String skuCode : psSkuCodeList) {
                String[] code = skuCode.split("\n");
                for (String s : code) {
                    skuCodes.add(s.trim());
                }
            }
        }
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuCodes)) {
            InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
            interiorSkuDTO.setSkuCodeList(skuCodes);
            queryInteriorSkuVOS = psAdapter.selectSkuList(interiorSkuDTO);
        }

        //获取所有的客户业务员关系
        List<CustomerSalesmanDTO> customerSalesmanDTOS = CollUtil.newArrayList();
        // Salesman links are loaded only for matched customers; rows whose customer failed skip
        // the salesman check entirely.
        if (CollUtil.isNotEmpty(customerList)) {
            List<Long> customerIdList = customerList.stream().map(BaseDo::getId).collect(Collectors.toList());
            CustomerSalesmanDTO customerSalesmanDTO = new CustomerSalesmanDTO();
            customerSalesmanDTO.setCustomerIdList(customerIdList);
            customerSalesmanDTOS = cusCustomerSalesmanBiz.queryByCondition(customerSalesmanDTO);
        }
        // The whole district list is loaded once; province, city and area are resolved from this
        // flat list by parent id.
        List<DistrictChnVO> districtList = mdmAdapter.getDistricts();
        for (ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO : dtoList) {
            StringBuilder errorBuilder = new StringBuilder();
            //授权开始时间异常
            try {
                // The start date must lie between the start of today and the start of today plus
                // three months, both ends inclusive: with today starting at T, T and T plus three
                // months pass, while T minus one day fails. Only an accepted start is stored, so a
                // rejected one also skips the start/end comparison below and checkAuthDate.
                DateTime startTime = DateUtil.parse(importCustomerStoreAuthExcelDTO.getStartTimeStr(), "yyyy-MM-dd");
                if (startTime.getTime() < DateUtil.beginOfDay(new Date()).getTime()) {
                    appendErrorMsg(errorBuilder,"授权开始时间必须大于等于当前时间");
                }else if (startTime.getTime() > DateUtil.offsetMonth(DateUtil.beginOfDay(new Date()), 3).getTime()) {
                    appendErrorMsg(errorBuilder,"授权开始日期必须在当前三个月之内的日期");
                }else {
                    importCustomerStoreAuthExcelDTO.setStartTime(startTime);
                }

            }catch (Exception e) {
                // Any exception thrown while parsing is reported as a format error instead of
                // aborting the batch.
                appendErrorMsg(errorBuilder,"授权开始时间格式不正确");
            }
            try {
                // The end date has no range check of its own; it is stored whenever it parses.
                DateTime endTime = DateUtil.parse(importCustomerStoreAuthExcelDTO.getEndTimeStr(), "yyyy-MM-dd");
                importCustomerStoreAuthExcelDTO.setEndTime(endTime);
            }catch (Exception e) {
                appendErrorMsg(errorBuilder,"授权结束时间格式不正确");
            }
            //授权结束时间大于授权开始时间
            if (importCustomerStoreAuthExcelDTO.getStartTime() != null && importCustomerStoreAuthExcelDTO.getEndTime() != null) {
                // Start and end on the same day are accepted, since only a strictly later start is
                // rejected.
                if (importCustomerStoreAuthExcelDTO.getStartTime().getTime() > importCustomerStoreAuthExcelDTO.getEndTime().getTime()) {
                    appendErrorMsg(errorBuilder,"授权结束时间必须大于授权开始时间");
                }
            }
            //客户
            CusCustomer cusCustomer = customerList.stream().filter(item -> StrUtil.equals(item.getCustomerCode(), importCustomerStoreAuthExcelDTO.getCustomerCode())).findAny().orElse(null);
            if (cusCustomer == null) {
                appendErrorMsg(errorBuilder,"客户编码不正确或未启用");
            }else {
                // The customer's isHasStore flag and the row's isHaveStore must agree; a row value
                // that is neither the YES nor the NO code passes both of these checks.
                if (StrUtil.equals(YesOrNoEnum.NO.getCode(), cusCustomer.getIsHasStore()) && YesOrNoEnum.YES.getCode().equals(importCustomerStoreAuthExcelDTO.getIsHaveStore())){
                    appendErrorMsg(errorBuilder, "客户无店铺, 是否有店铺必须为否");
                }
                if (StrUtil.equals(YesOrNoEnum.YES.getCode(), cusCustomer.getIsHasStore()) && YesOrNoEnum.NO.getCode().equals(importCustomerStoreAuthExcelDTO.getIsHaveStore())){
                    appendErrorMsg(errorBuilder, "客户有店铺, 是否有店铺必须为是");
                }
                // Id, name and owning department are copied even when the store-flag checks
                // failed, so the later checks still run for this row.
                importCustomerStoreAuthExcelDTO.setCusCustomerId(cusCustomer.getId());
                importCustomerStoreAuthExcelDTO.setCusCustomerName(cusCustomer.getCustomerName());
                //客户归属部门
                importCustomerStoreAuthExcelDTO.setMdmCauseDeptId(cusCustomer.getMdmDepartmentId());
                importCustomerStoreAuthExcelDTO.setMdmCauseDeptName(cusCustomer.getMdmDepartmentName());
            }
            //是否有店铺=是,  交易店铺
            if (YesOrNoEnum.YES.getCode().equals(importCustomerStoreAuthExcelDTO.getIsHaveStore())) {
                if (importCustomerStoreAuthExcelDTO.getCusCustomerId() != null) {
                    // A row that says it has a store needs a customer that owns at least one
                    // store.
                    List<CusCustomerStore> cusCustomerStores = cusCustomerStoreArrayList.stream().filter(item -> item.getCusCustomerId().equals(importCustomerStoreAuthExcelDTO.getCusCustomerId())).collect(Collectors.toList());
                    if (CollUtil.isEmpty(cusCustomerStores)) {
                        appendErrorMsg(errorBuilder,"客户查无店铺,是否有店铺必须选否");
                    }
                }
                if(StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getStoreCode())) {
                    appendErrorMsg(errorBuilder,"当“是否有店铺 = 是”时，店铺编码必填；");
                }else {
                    // The store must match the code and belong to this row's customer;
                    // ObjectUtil.equal keeps the comparison from throwing when the customer was
                    // not resolved and the row's id is null.
                    CusCustomerStore cusCustomerStore = cusCustomerStoreList.stream().filter(item -> StrUtil.equals(item.getStoreCode(), importCustomerStoreAuthExcelDTO.getStoreCode()) && ObjectUtil.equal(item.getCusCustomerId(), importCustomerStoreAuthExcelDTO.getCusCustomerId())).findAny().orElse(null);
                    if (cusCustomerStore == null) {
                        appendErrorMsg(errorBuilder,"店铺编码不正确, 或不属于此客户店铺 ");
                    }else {
                        // Channel, type, URL and store data come from the stored record and
                        // override whatever the sheet gave for the channel.
                        importCustomerStoreAuthExcelDTO.setCusCustomerStoreId(cusCustomerStore.getId());
                        importCustomerStoreAuthExcelDTO.setChannel(cusCustomerStore.getChannel());
                        importCustomerStoreAuthExcelDTO.setChannelId(cusCustomerStore.getChannelId());
                        importCustomerStoreAuthExcelDTO.setChannelCode(cusCustomerStore.getChannelCode());
                        importCustomerStoreAuthExcelDTO.setChannelType(cusCustomerStore.getChannelType());
                        importCustomerStoreAuthExcelDTO.setUrlOrAddress(cusCustomerStore.getUrlOrAddress());
                        importCustomerStoreAuthExcelDTO.setStoreId(cusCustomerStore.getStoreId());
                        importCustomerStoreAuthExcelDTO.setStoreName(cusCustomerStore.getStoreName());
                    }
                }
            }else {
                // Any value other than the YES code takes this branch; the store code is cleared,
                // so a code typed anyway is ignored and such rows share a null store part in the
                // keys built by checkDate.
                importCustomerStoreAuthExcelDTO.setStoreCode(null);
                if (importCustomerStoreAuthExcelDTO.getCusCustomerId() != null) {
                    // A customer that owns stores may not be imported as storeless.
                    List<CusCustomerStore> cusCustomerStores = cusCustomerStoreArrayList.stream().filter(item -> item.getCusCustomerId().equals(importCustomerStoreAuthExcelDTO.getCusCustomerId())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(cusCustomerStores)) {
                        appendErrorMsg(errorBuilder,"客户查有店铺,是否有店铺必须选是");
                    }
                }
                if (StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getChannelType())){
                    appendErrorMsg(errorBuilder,"当“是否有店铺 = 否”时，渠道类型必填；");
                }
                if (StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getChannel())){
                    appendErrorMsg(errorBuilder,"当“是否有店铺 = 否”时，渠道必填；");
                }
                if (StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getChannelType()) && StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getChannel())){
                    // The platform must match both the channel type and the channel name given in
                    // the row; on a match the row takes the platform's id and code.
                    MdmPlatformVO mdmPlatformVO = mdmPlatformVOS.stream().filter(item -> StrUtil.equals(item.getChannelType(), importCustomerStoreAuthExcelDTO.getChannelType()) && StrUtil.equals(item.getName(), importCustomerStoreAuthExcelDTO.getChannel())).findAny().orElse(null);
                    if (mdmPlatformVO == null){
                        appendErrorMsg(errorBuilder,"渠道不正确; ");
                    } else {
                        importCustomerStoreAuthExcelDTO.setChannel(mdmPlatformVO.getName());
                        importCustomerStoreAuthExcelDTO.setChannelId(mdmPlatformVO.getId());
                        importCustomerStoreAuthExcelDTO.setChannelCode(mdmPlatformVO.getCode());
                        importCustomerStoreAuthExcelDTO.setChannelType(mdmPlatformVO.getChannelType());
                    }
                }
            }
            // The offline check applies to both branches, using the channel type taken from the
            // store or from the row.
            if (StoreChannelTypeEnum.OFFLINE.getCode().equals(importCustomerStoreAuthExcelDTO.getChannelType())) {
                if (StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getProvince())) {
                    appendErrorMsg(errorBuilder, "渠道类型为“线下”时，授权区域（省）必填；");
                }
                if (StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getCity())){
                    appendErrorMsg(errorBuilder, "渠道类型为“线下”时，授权区域（市）必填；");
                }
                if (StrUtil.isBlank(importCustomerStoreAuthExcelDTO.getArea())){
                    appendErrorMsg(errorBuilder, "渠道类型为“线下”时，授权区域（区）必填；");
                }
                if (StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getProvince())) {
                    // Each level is matched by name or nickname, and the city and area must have
                    // the previous level's id as pid. Lookup stops at the first failing level, so
                    // an unknown province reports only the province error; blank city or area were
                    // already reported above.
                    DistrictChnVO districtChnVO = districtList.stream().filter(item -> StrUtil.equals(item.getName(), importCustomerStoreAuthExcelDTO.getProvince()) || StrUtil.equals(item.getNickname(), importCustomerStoreAuthExcelDTO.getProvince())).findAny().orElse(null);
                    if (districtChnVO != null) {
                        importCustomerStoreAuthExcelDTO.setProvinceId(districtChnVO.getId());
                        if (StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getCity())) {
                            DistrictChnVO cityVo = districtList.stream().filter(item -> (StrUtil.equals(item.getName(), importCustomerStoreAuthExcelDTO.getCity()) || StrUtil.equals(item.getNickname(), importCustomerStoreAuthExcelDTO.getCity())) && item.getPid().equals(districtChnVO.getId())).findAny().orElse(null);
                            if (cityVo != null) {
                                importCustomerStoreAuthExcelDTO.setCityId(cityVo.getId());
                                if (StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getArea())) {
                                    DistrictChnVO areaVo = districtList.stream().filter(item -> (StrUtil.equals(item.getName(), importCustomerStoreAuthExcelDTO.getArea()) || StrUtil.equals(item.getNickname(), importCustomerStoreAuthExcelDTO.getArea())) && item.getPid().equals(cityVo.getId())).findAny().orElse(null);
                                    if (areaVo != null) {
                                        importCustomerStoreAuthExcelDTO.setAreaId(areaVo.getId());
                                    }else {
                                        appendErrorMsg(errorBuilder, "授权区域（区）不正确, 或者不属于授权区域市；");
                                    }
                                }
                            }else {
                                appendErrorMsg(errorBuilder, "授权区域（市）不正确, 或者不属于授权区域省；");
                            }
                        }
                    }else {
                        appendErrorMsg(errorBuilder, "授权区域（省）不正确；");
                    }
                }
            }

            //品牌
            BrandVO brandVO = brandVOS.stream().filter(item -> StrUtil.equals(item.getName(), importCustomerStoreAuthExcelDTO.getPsBrandName())).findAny().orElse(null);
            if(brandVO == null) {
                appendErrorMsg(errorBuilder,"品牌名称不正确或未启用 ");
            }else {
                importCustomerStoreAuthExcelDTO.setPsBrandId(brandVO.getId());
                importCustomerStoreAuthExcelDTO.setPsBrandCode(brandVO.getCode());
            }
            // Each code in the cell is checked on its own: it must exist in the batch SKU result
            // and, when the row's brand resolved, belong to that brand. Only passing codes go into
            // skuList, which is stored even when empty, so a cell whose codes all fail leaves an
            // empty list and checkDate then treats the row as brand-level.
            if (StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getPsSkuCode())) {
                String[] code = importCustomerStoreAuthExcelDTO.getPsSkuCode().split("\n");
                List<ImportCustomerStoreSkuExcelDTO> skuList = CollUtil.newArrayList();
                for (String s : code) {
                    QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(item -> StrUtil.equals(s.trim(), item.getSkuCode())).findAny().orElse(null);
                    if (queryInteriorSkuVO == null) {
                        // The message quotes the code as typed in the cell, before trimming.
                        appendErrorMsg(errorBuilder, s + " 根据规格编码: 查无sku");
                    }else {
                        if (importCustomerStoreAuthExcelDTO.getPsBrandId() != null && !importCustomerStoreAuthExcelDTO.getPsBrandId().equals(queryInteriorSkuVO.getPsBrandId())) {
                            appendErrorMsg(errorBuilder, s + " 不属于此"+ importCustomerStoreAuthExcelDTO.getPsBrandName());
                        }else {
                            ImportCustomerStoreSkuExcelDTO importCustomerStoreSkuExcelDTO = new ImportCustomerStoreSkuExcelDTO();
                            importCustomerStoreSkuExcelDTO.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                            importCustomerStoreSkuExcelDTO.setPsSkuId(queryInteriorSkuVO.getSkuId());
                            importCustomerStoreSkuExcelDTO.setPsSkuName(queryInteriorSkuVO.getSkuName());
                            importCustomerStoreSkuExcelDTO.setPsSpuId(queryInteriorSkuVO.getSpuId());
                            importCustomerStoreSkuExcelDTO.setPsSpuCode(queryInteriorSkuVO.getSpuCode());
                            importCustomerStoreSkuExcelDTO.setPsSpuName(queryInteriorSkuVO.getSpuName());
                            skuList.add(importCustomerStoreSkuExcelDTO);
                        }
                    }
                }
                importCustomerStoreAuthExcelDTO.setImportCustomerStoreSkuList(skuList);
            }
            //业务员
            if (importCustomerStoreAuthExcelDTO.getCusCustomerId() != null) {
                // The salesman must be linked to this customer under the given code; the row's
                // mdmDept fields then come from that link, separate from the customer department
                // set earlier.
                CustomerSalesmanDTO customerSalesmanDTO = customerSalesmanDTOS.stream().filter(item -> StrUtil.equals(item.getMdmSalesmanCode(), importCustomerStoreAuthExcelDTO.getSalesmanCode()) && item.getCusCustomerId().equals(importCustomerStoreAuthExcelDTO.getCusCustomerId())).findAny().orElse(null);
                if (customerSalesmanDTO == null) {
                    appendErrorMsg(errorBuilder,"业务员编码不正确, 客户不是该业务员负责 ");
                }else {
                    importCustomerStoreAuthExcelDTO.setSalesmanId(customerSalesmanDTO.getMdmSalesmanId());
                    importCustomerStoreAuthExcelDTO.setSalesmanName(customerSalesmanDTO.getMdmSalesmanName());
                    importCustomerStoreAuthExcelDTO.setMdmDeptId(customerSalesmanDTO.getMdmCauseDeptId());
                    importCustomerStoreAuthExcelDTO.setMdmDeptName(customerSalesmanDTO.getMdmCauseDeptName());
                }
            }
            //是否有错误信息
            if(StringUtils.isNotBlank(errorBuilder.toString())) {
                ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                errorMsgDTO.setErrorMsg(errorBuilder.toString());
                errorMsgDtoList.add(errorMsgDTO);
                importCustomerStoreAuthExcelDTO.setErrorMsg(errorMsgDTO);
            }
        }
        //相同品牌的授权开始时间到结束时间是否有重复
        checkDate(dtoList, errorMsgDtoList, masterTableConfig);
        //校验同一个客户,品牌, sku(选填) ,有效期, [授权方式、店铺(选填、区域品牌可不填)] 同一时间
        checkAuthDate(dtoList, errorMsgDtoList, masterTableConfig, customerList, brandVOS);
        return errorMsgDtoList;
    }

    /**
     * Passes each fully resolved row to storeAuthVerifyBiz.verifyBrandOrSku and turns any
     * non-blank result into an error on the row. A row qualifies only when brand, customer and
     * both dates are set, any SKU text resolved to at least one SKU, and any store code resolved
     * to a store; rows with other errors, such as a salesman mismatch, still qualify.
     */
    private void checkAuthDate(List<ImportCustomerStoreAuthExcelDTO> dtoList, List<ImportErrorMsgDto> errorMsgDtoList, ImportTableConfig masterTableConfig, List<CusCustomer> customerList, List<BrandVO> brandVOS) {
        for (ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO : dtoList) {
            if (importCustomerStoreAuthExcelDTO.getPsBrandId() != null && importCustomerStoreAuthExcelDTO.getCusCustomerId() != null && (!StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getPsSkuCode()) || !CollUtil.isEmpty(importCustomerStoreAuthExcelDTO.getImportCustomerStoreSkuList())) && (!StrUtil.isNotBlank(importCustomerStoreAuthExcelDTO.getStoreCode()) || importCustomerStoreAuthExcelDTO.getCusCustomerStoreId() != null) && importCustomerStoreAuthExcelDTO.getStartTime() != null && importCustomerStoreAuthExcelDTO.getEndTime() != null) {
                // Brand and customer are looked up again by id in the batch lists; the qualifying
                // condition means both ids were taken from these same lists, so each lookup finds
                // its entry.
                BrandVO brandVO = brandVOS.stream().filter(item->item.getId().equals(importCustomerStoreAuthExcelDTO.getPsBrandId())).findAny().orElse(null);
                CusCustomer cusCustomer = customerList.stream().filter(item->item.getId().equals(importCustomerStoreAuthExcelDTO.getCusCustomerId())).findAny().orElse(null);
                StoreAuthBrandDTO storeAuthBrandDTO = new StoreAuthBrandDTO();
                storeAuthBrandDTO.setCusCustomerId(cusCustomer.getId());
                storeAuthBrandDTO.setPsBrandId(brandVO.getId());
                storeAuthBrandDTO.setStartTime(importCustomerStoreAuthExcelDTO.getStartTime());
                storeAuthBrandDTO.setEndTime(importCustomerStoreAuthExcelDTO.getEndTime());
                storeAuthBrandDTO.setTemplateType(importCustomerStoreAuthExcelDTO.getTemplateType());
                storeAuthBrandDTO.setCusCustomerStoreId(importCustomerStoreAuthExcelDTO.getCusCustomerStoreId());
                // The SKU id list is set only when SKUs resolved; otherwise it is left unset on
                // the DTO.
                if (CollUtil.isNotEmpty(importCustomerStoreAuthExcelDTO.getImportCustomerStoreSkuList())) {
                    List<Long> skuIdList = importCustomerStoreAuthExcelDTO.getImportCustomerStoreSkuList().stream().map(ImportCustomerStoreSkuExcelDTO::getPsSkuId).collect(Collectors.toList());
                    storeAuthBrandDTO.setPsSkuIdList(skuIdList);
                }
                String msg = "";
                String errorMsgStr = storeAuthVerifyBiz.verifyBrandOrSku(storeAuthBrandDTO.getPsSkuIdList(), storeAuthBrandDTO, null, brandVO, cusCustomer, msg);
                // A blank result means the row passed this check.
                if (StrUtil.isBlank(errorMsgStr)) {
                    continue;
                }
                // The text goes first onto the row's own error object, creating one if the row had
                // none, so saveEntity treats the row as failed.
                ImportErrorMsgDto errorMsg = importCustomerStoreAuthExcelDTO.getErrorMsg();

                if(errorMsg != null) {
                    errorMsg.setErrorMsg(errorMsg.getErrorMsg() + errorMsgStr);
                }else {
                    ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                    errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                    errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                    errorMsgDTO.setErrorMsg(errorMsgStr);
                    importCustomerStoreAuthExcelDTO.setErrorMsg(errorMsgDTO);
                }

                // The list entry for this row is then updated as well, unless it is the very
                // object just appended to, which would double the text; with no entry a new one is
                // added. When the row had no error before, the row and the list end up holding
                // separate objects with the same text.
                ImportErrorMsgDto importErrorMsgDTO = errorMsgDtoList.stream().filter(item -> importCustomerStoreAuthExcelDTO.getRowNo().equals(item.getRowNo())).findAny().orElse(null);
                if(importErrorMsgDTO != null) {
                    if (importErrorMsgDTO != errorMsg) {
                        importErrorMsgDTO.setErrorMsg(importErrorMsgDTO.getErrorMsg() + errorMsgStr);
                    }
                }else {
                    ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                    errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                    errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                    errorMsgDTO.setErrorMsg(errorMsgStr);
                    errorMsgDtoList.add(errorMsgDTO);
                }
            }
        }
    }

    /**
     * Finds rows in the batch whose periods overlap for the same customer, store code and brand.
     * Rows with SKUs are compared per SKU: each row is expanded into one copy per SKU and the
     * copies are grouped by SKU id; rows without SKUs are compared at brand level. Only groups of
     * two or more are passed to TimeSlotUtil.overlapping, and when it reports overlap every row of
     * that group gets the message.
     */
    private void checkDate(List<ImportCustomerStoreAuthExcelDTO> dtoList, List<ImportErrorMsgDto> errorMsgDtoList, ImportTableConfig masterTableConfig) {
        Map<String, List<ImportCustomerStoreAuthExcelDTO>> map = dtoList.stream()
                .filter(item -> item.getCusCustomerId() != null && item.getPsBrandId() != null && CollUtil.isNotEmpty(item.getImportCustomerStoreSkuList()))
                .collect(Collectors.groupingBy(s -> s.getCusCustomerId() + "_" + s.getStoreCode() + "_" + s.getPsBrandId()));
        for (List<ImportCustomerStoreAuthExcelDTO> excelDTOList : map.values()) {
            List<ImportCustomerStoreAuthExcelDTO> newDtoList = CollUtil.newArrayList();
            for (ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO : excelDTOList) {
                for (ImportCustomerStoreSkuExcelDTO importCustomerStoreSkuExcelDTO : importCustomerStoreAuthExcelDTO.getImportCustomerStoreSkuList()) {
                    ImportCustomerStoreAuthExcelDTO dto = new ImportCustomerStoreAuthExcelDTO();
                    // A row listing two SKUs yields two copies, so it can clash with other rows on
                    // either SKU.
                    BeanConvertUtil.copyProperties(importCustomerStoreAuthExcelDTO, dto);
                    dto.setSkuId(importCustomerStoreSkuExcelDTO.getPsSkuId());
                    dto.setSkuCode(importCustomerStoreSkuExcelDTO.getPsSkuCode());
                    newDtoList.add(dto);
                }
            }
            Map<Long, List<ImportCustomerStoreAuthExcelDTO>> skuMap = newDtoList.stream().collect(Collectors.groupingBy(ImportCustomerStoreAuthExcelDTO::getSkuId));
            for (List<ImportCustomerStoreAuthExcelDTO> storeAuthExcelDTOS : skuMap.values()) {
                if (storeAuthExcelDTOS.size() > 1) {
                    List<String> dateList = new ArrayList<>();
                    for (ImportCustomerStoreAuthExcelDTO authExcelDTO : storeAuthExcelDTOS) {
                        // Each period becomes a "start/end" string in DateUtil.formatDateTime
                        // form, which is what TimeSlotUtil.overlapping receives.
                        dateList.add(DateUtil.formatDateTime(authExcelDTO.getStartTime()) + "/" + DateUtil.formatDateTime(authExcelDTO.getEndTime()));
                    }
                    if (TimeSlotUtil.overlapping(dateList)) {
                        for (ImportCustomerStoreAuthExcelDTO storeAuthExcelDTO : storeAuthExcelDTOS) {
                            // The error is written to the original row, found by rowNo in the
                            // group, because the copy is not the object saveEntity inspects.
                            ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO = excelDTOList.stream().filter(item -> storeAuthExcelDTO.getRowNo().equals(item.getRowNo())).findAny().orElse(null);
                            ImportErrorMsgDto errorMsg = importCustomerStoreAuthExcelDTO.getErrorMsg();
                            if(errorMsg != null) {
                                errorMsg.setErrorMsg(errorMsg.getErrorMsg() + storeAuthExcelDTO.getSkuCode() + ": 存在授权期重复,");
                            }else {
                                ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                                errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                                errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                                errorMsgDTO.setErrorMsg(storeAuthExcelDTO.getSkuCode() + ": 存在授权期重复,");
                                importCustomerStoreAuthExcelDTO.setErrorMsg(errorMsgDTO);
                            }
                            // The list entry is skipped when it is the same object already updated
                            // through the row, so the text is not appended twice.
                            ImportErrorMsgDto importErrorMsgDTO = errorMsgDtoList.stream().filter(item -> storeAuthExcelDTO.getRowNo().equals(item.getRowNo())).findAny().orElse(null);
                            if(importErrorMsgDTO != null) {
                                if (importErrorMsgDTO != errorMsg) {
                                    importErrorMsgDTO.setErrorMsg(importErrorMsgDTO.getErrorMsg() + storeAuthExcelDTO.getSkuCode() + ": 存在授权期重复,");
                                }
                            }else {
                                ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                                errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                                errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                                errorMsgDTO.setErrorMsg(storeAuthExcelDTO.getSkuCode() + ": 存在授权期重复,");
                                errorMsgDtoList.add(errorMsgDTO);
                            }
                        }
                    }
                }

            }
        }
        // Rows with an empty SKU list, including those whose SKU codes all failed, are grouped
        // with the same key and compared at brand level.
        Map<String, List<ImportCustomerStoreAuthExcelDTO>> noSkuMap = dtoList.stream()
                .filter(item -> item.getCusCustomerId() != null && item.getPsBrandId() != null && CollUtil.isEmpty(item.getImportCustomerStoreSkuList()))
                .collect(Collectors.groupingBy(s -> s.getCusCustomerId() + "_" + s.getStoreCode() + "_" + s.getPsBrandId()));
        for (List<ImportCustomerStoreAuthExcelDTO> excelDTOList : noSkuMap.values()) {
            if (excelDTOList.size() > 1) {
                List<String> dateList = new ArrayList<>();
                for (ImportCustomerStoreAuthExcelDTO authExcelDTO : excelDTOList) {
                    dateList.add(DateUtil.formatDateTime(authExcelDTO.getStartTime()) + "/" + DateUtil.formatDateTime(authExcelDTO.getEndTime()));
                }
                if (TimeSlotUtil.overlapping(dateList)) {
                    for (ImportCustomerStoreAuthExcelDTO storeAuthExcelDTO : excelDTOList) {
                        // This group already holds the original rows, so the lookup by rowNo finds
                        // a row of the same group.
                        ImportCustomerStoreAuthExcelDTO importCustomerStoreAuthExcelDTO = excelDTOList.stream().filter(item -> storeAuthExcelDTO.getRowNo().equals(item.getRowNo())).findAny().orElse(null);
                        ImportErrorMsgDto errorMsg = importCustomerStoreAuthExcelDTO.getErrorMsg();
                        if(errorMsg != null) {
                            // The message names the brand rather than a SKU.
                            errorMsg.setErrorMsg(errorMsg.getErrorMsg() + storeAuthExcelDTO.getPsBrandName() + ": 存在授权期重复,");
                        }else {
                            ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                            errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                            errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                            errorMsgDTO.setErrorMsg(storeAuthExcelDTO.getPsBrandName() + ": 存在授权期重复,");
                            importCustomerStoreAuthExcelDTO.setErrorMsg(errorMsgDTO);
                        }
                        ImportErrorMsgDto importErrorMsgDTO = errorMsgDtoList.stream().filter(item -> storeAuthExcelDTO.getRowNo().equals(item.getRowNo())).findAny().orElse(null);
                        if(importErrorMsgDTO != null) {
                            if (importErrorMsgDTO != errorMsg) {
                                importErrorMsgDTO.setErrorMsg(importErrorMsgDTO.getErrorMsg() + storeAuthExcelDTO.getPsBrandName() + ": 存在授权期重复,");
                            }
                        }else {
                            ImportErrorMsgDto errorMsgDTO = new ImportErrorMsgDto();
                            errorMsgDTO.setSheetNo(masterTableConfig.getSheetNo());
                            errorMsgDTO.setRowNo(importCustomerStoreAuthExcelDTO.getRowNo());
                            errorMsgDTO.setErrorMsg(storeAuthExcelDTO.getPsBrandName() + ": 存在授权期重复,");
                            errorMsgDtoList.add(errorMsgDTO);
                        }
                    }
                }
            }
        }


    }

    /**
     * Each message is followed by a newline, so a row's text is non-blank exactly when at least
     * one check failed, and the messages read one per line.
     */
    private void appendErrorMsg(StringBuilder errorBuilder, String errorMsg) {
        errorBuilder.append(errorMsg).append("\n");
    }

}
