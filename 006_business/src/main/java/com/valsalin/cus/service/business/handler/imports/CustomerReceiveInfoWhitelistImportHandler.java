/*
 * Imports customer receiving-info whitelist rows from an Excel sheet. The district list is loaded
 * once per call. For rows using the duplicate-address rule, the province, city and area names are
 * first resolved against that list to ids on the DTO. Each row is then copied into a new entity,
 * given address and phone checks by the biz class, saved and logged. Errors for a row, whether
 * from the address resolution or from any thrown exception, collect in a StringBuilder that the
 * finally block turns into an ImportErrorMsgDto with the row and sheet numbers. Dependencies
 * arrive through the constructor.
 */
package com.valsalin.cus.service.business.handler.imports;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerReceivingInfoWhitelistService;
import com.valsalin.cus.model.dto.customer.CusCustomerReceivingInfoWhitelistDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerReceivingInfoWhitelistBiz;
import com.valsalin.cus.service.business.enums.ReceivingInfoWhitelistRuleEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc: 客户收货信息白名单导入
 */
@Component
public class CustomerReceiveInfoWhitelistImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(CustomerReceiveInfoWhitelistImportHandler.class);

    /**
     * Hands the constructor-injected helper to the base import engine.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    private final StorageFileHelper storageFileHelper;
    private final CusCustomerReceivingInfoWhitelistBiz receivingInfoWhitelistBiz;
    /**
     * Used directly to persist each filled entity.
     */
    private final CusCustomerReceivingInfoWhitelistService receivingInfoWhitelistBizService;

    /**
     * Used here only to load the district list.
     */
    private final MdmAdapter mdmAdapter;

    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // 异常信息
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // Shared by every row's address resolution, so each row costs no extra remote call.
        List<DistrictChnVO> districtList = mdmAdapter.getDistricts();
        for (ImportEntity importEntity : entityList) {
            // This builder's being non-blank is the only signal that the row failed.
            StringBuilder sb = new StringBuilder();
            // 返回异常信息到前端使用
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                // Each row is parsed from its master-table JSON into the DTO.
                CusCustomerReceivingInfoWhitelistDTO dto = JSONObject.toJavaObject(importEntity.getMasterTable(), CusCustomerReceivingInfoWhitelistDTO.class);
                // A fresh entity per row, filled by the biz calls before it is saved.
                CusCustomerReceivingInfoWhitelist receivingInfoWhitelist = new CusCustomerReceivingInfoWhitelist();

                // 重复收货地址，需要校验地址信息,电话号码信息
                if (ReceivingInfoWhitelistRuleEnum.ALLOW_DUPLICATE_ADDRESS.getCode().equals(dto.getWhitelistRule())) {
                    // 校验地址是否合法并设置值(校验失败会返回错误信息)
                    if(!checkProvinceCityArea(dto, districtList, sb))
                        continue;
                }
                // 生成保存数据
                receivingInfoWhitelistBiz.generateSaveData(dto, receivingInfoWhitelist);
                // Runs only after checkProvinceCityArea has set the province, city and area
                // ids on the dto, and after the DTO copy, so the values it sets are kept.
                receivingInfoWhitelistBiz.verifyAddressAndSetValue(dto, receivingInfoWhitelist);
                // 校验手机号信息并设置值
                receivingInfoWhitelistBiz.verifyPhoneAndSetValue(dto, receivingInfoWhitelist);
                // 保存数据
                receivingInfoWhitelistBizService.save(receivingInfoWhitelist);
                // 保存操作日志
                InnerLog.addLog(receivingInfoWhitelist.getId(), "收货信息白名单--导入保存", masterTableConfig.getTableName(), null, getLogText(masterTableConfig.getTemplateName()));
            } catch (Exception e) {
                // Catches exceptions from parsing, the biz checks and the save, and turns each
                // into a row message.
                log.error("客户白名单导入异常: {}", e.getMessage(), e);
                appendMsg(sb, "", e.getMessage());
            } finally {
                // A continue taken after a failed address check still reaches this block, so those
                // messages are reported.
                if (StringUtils.isNotBlank(sb)) {
                    errorMsgDto.setErrorMsg(sb.toString());
                    errorMsgList.add(errorMsgDto);
                }
            }
        }
        return errorMsgList;
    }

    /**
     * Walks province, then city, then area. Each level is looked up only when its name is
     * non-blank and its parent was found, and each id is written to the DTO as soon as it matches,
     * so a failure at the area leaves the province and city ids set. A blank province returns true
     * with nothing set.
     */
    private boolean checkProvinceCityArea(CusCustomerReceivingInfoWhitelistDTO dto, List<DistrictChnVO> districtList, StringBuilder sb) {
        boolean success = true;
        if(StrUtil.isNotBlank(dto.getProvince())) {
            // The province is matched by name or nickname alone, with no parent constraint.
            DistrictChnVO districtChnVO = districtList.stream().filter(item -> StrUtil.equals(item.getName(), dto.getProvince())
                    || StrUtil.equals(item.getNickname(), dto.getProvince())).findAny().orElse(null);
            if(districtChnVO != null) {
                dto.setProvinceId(districtChnVO.getId());
                // A blank city also skips the area check.
                if(StrUtil.isNotBlank(dto.getCity())) {
                    // Besides matching the name, the city's pid must equal the province id. For
                    // example, with province id 11, only a city entry whose pid is 11 is accepted.
                    DistrictChnVO cityVo = districtList.stream().filter(item -> (StrUtil.equals(item.getName(), dto.getCity())
                                    || StrUtil.equals(item.getNickname(), dto.getCity()))
                                    && item.getPid().equals(districtChnVO.getId())).findAny().orElse(null);
                    if(cityVo != null) {
                        dto.setCityId(cityVo.getId());
                        if(StrUtil.isNotBlank(dto.getArea())) {
                            // The area must likewise have the matched city's id as its pid.
                            DistrictChnVO areaVo = districtList.stream().filter(item -> (StrUtil.equals(item.getName(), dto.getArea())
                                    || StrUtil.equals(item.getNickname(), dto.getArea()))
                                    && item.getPid().equals(cityVo.getId())).findAny().orElse(null);
                            if(areaVo != null)
                                dto.setAreaId(areaVo.getId());
                            else {
                                // The message already ends in "；", and appendMsg adds "; " after
                                // it.
                                appendMsg(sb, "收货地址（区）", "收货地址（区）不正确, 或者不属于授权区域市；");
                                success = false;
                            }
                        }
                    }else {
                        appendMsg(sb, "收货地址（市）", "收货地址（市）不正确, 或者不属于授权区域省；");
                        success = false;
                    }
                }
            }else {
                appendMsg(sb, "收货地址（省）", "收货地址（省）不正确；");
                success = false;
            }
        }
        // False as soon as any level fails to match, and true otherwise.
        return success;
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

    private String getLogText(String templateName) {
        // The same template name fills both placeholders.
        return CharSequenceUtil.format("使用模板:【{}】逻辑导入保存，上传模板名称为:【{}】", templateName, templateName);
    }

    /**
     * The only constructor, so Spring injects all four dependencies through it.
     */
    public CustomerReceiveInfoWhitelistImportHandler(final StorageFileHelper storageFileHelper,
                                                     final CusCustomerReceivingInfoWhitelistBiz receivingInfoWhitelistBiz,
                                                     final CusCustomerReceivingInfoWhitelistService receivingInfoWhitelistBizService,
                                                     final MdmAdapter mdmAdapter) {
        this.storageFileHelper = storageFileHelper;
        this.receivingInfoWhitelistBiz = receivingInfoWhitelistBiz;
        this.receivingInfoWhitelistBizService = receivingInfoWhitelistBizService;
        this.mdmAdapter = mdmAdapter;
    }
}
