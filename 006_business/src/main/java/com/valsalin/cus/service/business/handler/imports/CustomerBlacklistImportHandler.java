/*
 * Imports customer blacklist rows from an Excel sheet. Each row is resolved to a customer, then to
 * a brand and a salesman: the brand comes from the brand code for rule 3, and from the SKU's brand
 * otherwise, and the salesman is the one linked to that customer and brand. The row is then
 * checked for uniqueness and price before it is saved and logged. The brand list is fetched once
 * per call and shared by all rows. A row's messages collect in its own StringBuilder, and the
 * finally block turns any non-blank text into an ImportErrorMsgDto carrying the row and sheet
 * numbers, which is returned to the engine.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.customer.CusCustomerBlacklistBiz;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.enums.BlacklistPunishRuleEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 客户黑名单Sheet导入
 */
@Component
public class CustomerBlacklistImportHandler extends AbstractExcelImportEngine {
    private static final Logger log = LoggerFactory.getLogger(CustomerBlacklistImportHandler.class);

    @Autowired
    CusCustomerBiz cusCustomerBiz;

    @Autowired
    CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    /**
     * Checks that a row is unique and persists it.
     */
    @Autowired
    CusCustomerBlacklistBiz cusCustomerBlacklistBiz;

    /**
     * Used here only to load the salesman record by id.
     */
    @Autowired
    MdmAdapter mdmAdapter;

    /**
     * Supplies both the cached brand list and the per-row SKU lookup.
     */
    @Autowired
    PsAdapter psAdapter;

    @Autowired
    private StorageFileHelper storageFileHelper;
    /**
     * Hands the injected helper to the base import engine.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * 导入保存
     *
     * @param masterTableConfig 主表配置
     * @return 错误信息
     */
    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

        // Rows are only appended here and the list is returned as is.
        List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
        // 所有品牌
        List<BrandVO> allBrandList = psAdapter.getAllBrandList();
        // Parsed once from the sheet's user info and reused for every row that gets saved.
        BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);
        for (ImportEntity importEntity : entityList) {
            // This builder's being non-blank is the only failure signal for the row, read both
            // before saving and in the finally block.
            StringBuilder sb = new StringBuilder();
            // 返回异常信息到前端使用
            ImportErrorMsgDto importErrorMsgDto = new ImportErrorMsgDto();
            importErrorMsgDto.setRowNo(importEntity.getRowNo());
            importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                JSONObject jsonObject = importEntity.getMasterTable();
                // 黑名单对象
                CusCustomerBlacklistDTO cusCustomerBlacklist = JSON.toJavaObject(jsonObject, CusCustomerBlacklistDTO.class);

                // A missing customer only records a message, so the uniqueness and price checks
                // below still add their own messages to the same row.
                CusCustomer customer = cusCustomerBiz.queryCustomerByCode(cusCustomerBlacklist.getCustomerCode());
                if (ObjectUtil.isNull(customer)) {
                    appendMsg(sb, "", "客户编码对应的客户不存在");
                } else {
                    Long customerId = customer.getId();
                    // 客户查询条件
                    CustomerSalesmanDTO customerQueryInfoDTO = new CustomerSalesmanDTO();
                    customerQueryInfoDTO.setCusCustomerId(customerId);


                    // 规则3按品牌编码匹配品牌，其余规则按规格所属品牌匹配
                    Optional<BrandVO> brandVOOptional;
                    // Stays null under rule 3, which makes initCustomerBlacklistByInfo skip every
                    // SKU field.
                    QueryInteriorSkuVO sku = null;
                    if (StringUtils.equals(cusCustomerBlacklist.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
                        // Matches the sheet's brand code against the cached list, and the first
                        // match wins.
                        brandVOOptional = allBrandList.stream().filter(brand -> StringUtils.equals(brand.getCode(), cusCustomerBlacklist.getPsBrandCode())).findFirst();
                        if (!brandVOOptional.isPresent()) {
                            appendMsg(sb, "", "没有找到品牌编码对应的品牌信息");
                        }
                    } else {
                        sku = psAdapter.getSkuByCode(cusCustomerBlacklist.getPsSkuCode());
                        if (ObjectUtil.isNull(sku)){
                            appendMsg(sb, "", "没有找到该规格的信息");
                            // Set explicitly so the Optional is assigned on every path before it
                            // is read below.
                            brandVOOptional = Optional.empty();
                        } else {
                            Long brandId = sku.getPsBrandId();
                            // The SKU's brand id is matched against brand ids with
                            // ObjectUtil.equals, which also compares nulls without throwing.
                            brandVOOptional = allBrandList.stream().filter(brand -> ObjectUtil.equals(brand.getId(), brandId)).findFirst();
                            if (!brandVOOptional.isPresent()) {
                                appendMsg(sb, "", "没有找到规格对应的品牌信息");
                            }
                        }
                    }

                    // With no brand, a message has already been recorded and the salesman lookup
                    // is skipped.
                    if (brandVOOptional.isPresent()) {
                        BrandVO brandVO = brandVOOptional.get();
                        // 该客户所有关联品牌
                        List<CustomerSalesmanDTO> cusCustomerSalesmen = cusCustomerSalesmanBiz.queryByCondition(customerQueryInfoDTO);
                        // 获取到所属品牌下的业务员关系
                        Optional<CustomerSalesmanDTO> customerSalesmanOptional = cusCustomerSalesmen.stream()
                                .filter(salesman -> ObjectUtil.equal(salesman.getCusCustomerId(), customerId) && ObjectUtil.equal(salesman.getPsBrandId(), brandVO.getId()))
                                .findFirst();
                        // The relations are queried by customer id, and the filter picks the first
                        // one whose brand id equals the resolved brand's id.
                        if (!customerSalesmanOptional.isPresent()) {
                            if (StringUtils.equals(cusCustomerBlacklist.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
                                appendMsg(sb, "", "客户关联的品牌中没有该品牌");
                            } else {
                                appendMsg(sb, "", "客户关联的品牌中没有该规格对应的品牌");
                            }
                        } else {
                            // 该品牌对应的业务员信息
                            CustomerSalesmanDTO cusCustomerSalesman = customerSalesmanOptional.get();
                            // 这里通过业务员id获取到业务员的信息
                            List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(Collections.singletonList(cusCustomerSalesman.getMdmSalesmanId()));
                            // An empty salesman result is reported as the brand not being among
                            // the salesman's brands, with the wording chosen by rule.
                            if (CollUtil.isEmpty(salesmanVOS)) {
                                if (StringUtils.equals(cusCustomerBlacklist.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
                                    appendMsg(sb, "", "业务员负责的品牌中没有该品牌");
                                } else {
                                    appendMsg(sb, "", "业务员负责的品牌中没有该规格对应的品牌");
                                }
                            } else {
                                // Only one id is requested, so only the first record is used.
                                SalesmanVO salesmanVO = salesmanVOS.get(0);
                                // 根据信息初始化导入信息
                                initCustomerBlacklistByInfo(cusCustomerBlacklist, customer, sku, brandVO, salesmanVO);
                            }
                        }
                    }
                }

                // When every lookup succeeded, the DTO now carries the ids filled in by
                // initCustomerBlacklistByInfo; otherwise it holds only the values parsed from the
                // sheet.
                if (!cusCustomerBlacklistBiz.checkUnique(cusCustomerBlacklist)){
                    if (StringUtils.equals(cusCustomerBlacklist.getPunishRule(), BlacklistPunishRuleEnum.RULE3.getCode())) {
                        appendMsg(sb, "", "同一客户下，“不可购买指定品牌”处罚规则，品牌存在重复");
                    } else {
                        appendMsg(sb, "", "同一客户下，“" + BlacklistPunishRuleEnum.getDescByCode(cusCustomerBlacklist.getPunishRule()) + "”处罚规则，规格编码存在重复");
                    }
                }

                // The price is optional. For example, 0 and -1 are rejected, 9.99 passes, and
                // 1.005 or 1.500 (both scale 3) fail the decimal-place check.
                if (ObjectUtil.isNotNull(cusCustomerBlacklist.getUndersellPrice())){
                    if (ObjectUtil.compare(cusCustomerBlacklist.getUndersellPrice(), BigDecimal.ZERO) <= 0){
                        appendMsg(sb, "", "低价价格必须大于0");
                    } else if (cusCustomerBlacklist.getUndersellPrice().scale() > 2){
                        appendMsg(sb, "", "低价价格的小数位最多为两位");
                    }
                }

                // Any collected message skips the save. The continue still runs the finally block,
                // so the row's errors are reported.
                if(StringUtils.isNotBlank(sb)){
                    continue;
                }

                // 保存对象
                Long id = cusCustomerBlacklistBiz.importSaveCustomerBlacklist(cusCustomerBlacklist, bizOperatorInfo);

                // The log entry is keyed by the id returned from the save.
                InnerLog.addLog(id, "客户黑名单--导入保存", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "导入保存");
            } catch (Exception e) {
                // The exception text is appended after any messages already collected, so the row
                // can report both.
                log.error("客户黑名单导入异常: {}", e.getMessage(), e);
                appendMsg(sb, "", e.getMessage());
            } finally {
                // Rows without messages are left out, so an empty result means every row was
                // saved.
                if (StringUtils.isNotBlank(sb)) {
                    importErrorMsgDto.setErrorMsg(sb.toString());
                    importErrorMsgDTOS.add(importErrorMsgDto);
                }
            }
        }
        return importErrorMsgDTOS;
    }

    /**
     * 追加消息
     *
     * @param errorMsg 返回异常信息集合对象
     * @param field    返回异常字段信息
     * @param msg      返回异常信息
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        // With field "X" and msg "Y" this appends "【X】: Y; ". With a blank field it appends only
        // "Y; ".
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }


    /**
     * 根据输入的信息获取到信息
     * @param cusCustomerBlacklist 导入黑名单信息
     * @param customer 客户
     * @param sku 规格
     * @param brand 品牌
     * @param salesmanVO 业务员
     */
    private void initCustomerBlacklistByInfo(CusCustomerBlacklistDTO cusCustomerBlacklist, CusCustomer customer,
                                             QueryInteriorSkuVO sku, BrandVO brand, SalesmanVO salesmanVO) {
        // Replaces the sheet's customer code with the stored one and fills the ids and names from
        // the resolved records.
        cusCustomerBlacklist.setCustomerId(customer.getId());
        cusCustomerBlacklist.setCustomerCode(customer.getCustomerCode());
        cusCustomerBlacklist.setCustomerName(customer.getCustomerName());
        cusCustomerBlacklist.setMdmBusinessDeptId(customer.getMdmDepartmentId());
        cusCustomerBlacklist.setMdmBusinessDeptName(customer.getMdmDepartmentName());
        // Null under rule 3, where the blacklist targets a brand rather than a SKU.
        if (ObjectUtil.isNotNull(sku)) {
            cusCustomerBlacklist.setPsSkuId(sku.getSkuId());
            cusCustomerBlacklist.setPsSkuName(sku.getSkuName());
            cusCustomerBlacklist.setPsSkuCode(sku.getSkuCode());
            cusCustomerBlacklist.setPsSpuId(sku.getSpuId());
            cusCustomerBlacklist.setPsSpuCode(sku.getSpuCode());
            cusCustomerBlacklist.setPsSpuName(sku.getSpuName());
        }
        // The brand fields overwrite the sheet values, including the brand code used for rule 3
        // matching.
        cusCustomerBlacklist.setPsBrandId(brand.getId());
        cusCustomerBlacklist.setPsBrandCode(brand.getCode());
        cusCustomerBlacklist.setPsBrandName(brand.getName());
        cusCustomerBlacklist.setMdmSalesmanId(salesmanVO.getId());
        cusCustomerBlacklist.setMdmSalesmanName(salesmanVO.getName());
        cusCustomerBlacklist.setMdmSalesmanCode(salesmanVO.getCode());
        // The cause department comes from the salesman record, while the business department above
        // comes from the customer.
        cusCustomerBlacklist.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
        cusCustomerBlacklist.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
    }
}
