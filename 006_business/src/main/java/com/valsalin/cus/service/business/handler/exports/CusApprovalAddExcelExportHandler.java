/*
 * Supplies the dynamic-form Excel exporter with the header, the row count and the rows for
 * approval records. Header columns come from reflection over the export DTO's @Excel-annotated
 * fields, each typed STRING. The count and the rows both decode the request's jsonData into a
 * CusCustomerApprovalPageDTO and query CusCustomerApprovalBiz, so they use the same filter. Each
 * row is a bean map of a converted DTO, with purchaseMode replaced by its enum description, and is
 * passed to the inherited assembleDictMap together with the request's dictionaries re-keyed to
 * camel case.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalPageDTO;
import com.valsalin.cus.model.dto.customer.excel.CusApprovalAddExcelExportDTO;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.service.business.customer.CusCustomerApprovalBiz;
import com.valsalin.cus.vo.CusCustomerApprovalVO;
import com.valsalin.cus.vo.CustomerApprovalCountVO;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 动态表单导出新增审批单
 */
@Component
public class CusApprovalAddExcelExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(CusApprovalAddExcelExportHandler.class);

    /**
     * Field-injected; only the DynamicTableOperator arrives through the constructor.
     */
    @Autowired
    private CusCustomerApprovalBiz cusCustomerApprovalBiz;

    /**
     * Forwards the operator to DynamicExcelExporter.
     */
    public CusApprovalAddExcelExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    /**
     * 获取总条数
     *
     * @param paramObj 请求参数
     * @return
     */
    public int getTotalRowCount(JSONObject paramObj) {
        // Returns the total from queryCustomerApprovalCount, unboxed to int.
        return this.getPageCount(paramObj);
    }

    /**
     * 获取数据
     *
     * @param jsonObject 请求参数
     * @return
     */
    public List<Map<String, Object>> getContentDatas(JSONObject jsonObject) {
        List<Map<String, Object>> contentData = new LinkedList<>();

        JSONObject jsonData = jsonObject.getJSONObject("jsonData");
        CusCustomerApprovalPageDTO dto = JSON.toJavaObject(jsonData, CusCustomerApprovalPageDTO.class);

        // Without jsonData no records are queried, and an empty list goes through dictionary
        // translation.
        if (ObjectUtil.isNotNull(jsonData)) {
            // Only the records in the PageResult returned for dto are exported; paging follows
            // whatever dto carries.
            List<CusApprovalAddExcelExportDTO> CusApprovalAddExcelExportDTOS = getPageFromJsonObject(dto);
            CusApprovalAddExcelExportDTOS.forEach(cusApprovalAddExcelExportDTO -> {
                Map<String, Object> map = BeanUtil.beanToMap(cusApprovalAddExcelExportDTO);
                // Overwrites the code with the description from CustomerPurchaseModeEnum, so the
                // column shows the label.
                map.put("purchaseMode", CustomerPurchaseModeEnum.getDescByUniqueCode(cusApprovalAddExcelExportDTO.getPurchaseMode()));
                if (ObjectUtil.isNotNull(map)) {
                    contentData.add(map);
                }
            });
        }

        // Dictionaries come from the request through the inherited getDictListMap.
        Map<String, List<DictValueEx>> originDictMap = getDictListMap(jsonObject);
        Map<String, List<DictValueEx>> dictMap = new HashMap<>();
        // 字典key下划线转驼峰，与属性名对应
        for (Map.Entry<String, List<DictValueEx>> entry : originDictMap.entrySet()) {
            // A key such as "purchase_mode" becomes "purchaseMode", which matches the keys
            // BeanUtil.beanToMap produced.
            dictMap.put(CharSequenceUtil.toCamelCase(entry.getKey()), entry.getValue());
        }
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        // 字典值转义
        contentData.forEach(
                gridData -> {
                    assembleDictMap(gridData, dictMap);
                    contentDataList.add(gridData);
                }
        );
        // The returned list holds the same map objects that were passed to assembleDictMap.
        return contentData;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {

        // 获取当前登录人信息
        LoginUserInfo loginUserInfo = (LoginUserInfo) jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        // The header cannot be built without a logged-in user; it aborts with
        // IllegalArgumentException.
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        //字段 注解 获取所有字段
        Field[] fields = ReflectUtil.getFields(CusApprovalAddExcelExportDTO.class);
        List<ExcelHeadData> resultList = new LinkedList<>();
        //封装字段 属性
        for (Field field : fields) {
            // The column name is the Java field name, the same key used in the row maps, so
            // headers and data line up.
            String columnName = field.getName();
            String tableName;
            Excel annotation = field.getAnnotation(Excel.class);
            if (ObjectUtil.isNull(annotation)) {
                //无Excel注解的字段跳过
                continue;
            }
            // Header text comes from the @Excel name.
            tableName = annotation.name();
            ExcelHeadData excelHeadData = new ExcelHeadData();
            excelHeadData.setColname(columnName);
            excelHeadData.setName(tableName);
            // Every column is typed STRING, whatever the field's Java type.
            excelHeadData.setType("STRING");

            resultList.add(excelHeadData);
        }
        return resultList;
    }

    /**
     * Converts the page's VOs into export DTOs with BeanConvertUtil; null or empty records give an
     * empty list.
     */
    private List<CusApprovalAddExcelExportDTO> getPageFromJsonObject(CusCustomerApprovalPageDTO dto) {

        List<Map<String, Object>> contentData = new LinkedList<>();

        PageResult pageResult = cusCustomerApprovalBiz.queryCustomerApprovalPage(dto);
        // Unchecked cast: the page data is taken to be CusCustomerApprovalVO records.
        List<CusCustomerApprovalVO> records = (List<CusCustomerApprovalVO>) pageResult.getData();
        List<CusApprovalAddExcelExportDTO> exportDTOS = new ArrayList<>();

        if (CollUtil.isNotEmpty(records)) {
            exportDTOS = BeanConvertUtil.convertList(records, CusApprovalAddExcelExportDTO.class);

            Map<String, Object> map = BeanUtil.beanToMap(exportDTOS);
            if (ObjectUtil.isNotNull(map)) {
                contentData.add(map);
            }

        }
        return exportDTOS;
    }


    /**
     * 获取总条数
     *
     * @param paramObj
     * @return
     */
    private Integer getPageCount(JSONObject paramObj) {

        // Reads the same filter object as getContentDatas, under the DynamicTableKey.JSON_DATA
        // code.
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CusCustomerApprovalPageDTO dto = JSON.toJavaObject(jsonObject, CusCustomerApprovalPageDTO.class);

        CustomerApprovalCountVO customerApprovalCountVO = cusCustomerApprovalBiz.queryCustomerApprovalCount(dto);

        return customerApprovalCountVO.getTotal();
    }


}
