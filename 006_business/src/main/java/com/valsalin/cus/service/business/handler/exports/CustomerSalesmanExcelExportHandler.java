/*
 * Turns a customer–salesman search into Excel sheet data for the dynamic-table exporter it
 * extends. getTotalRowCount and getContentDatas both read the search filter from the jsonData
 * entry of the request object and pass it to CusCustomerSalesmanBiz: one asks for a count, the
 * other for a page of rows. Each row is the property map of a result object, with the relation
 * type, customer category and enable status replaced by their descriptions. getExcelHeadData
 * builds a fixed twelve-column header from getColumn, but only after it finds a loginUserInfo in
 * the request.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanPageDTO;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.enums.CustomerEnableStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: excel导出服务
 **/
@Component
public class CustomerSalesmanExcelExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(CustomerSalesmanExcelExportHandler.class);

    @Autowired
    CusPropertyConfig propertyConfig;

    @Autowired
    CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    @Autowired
    ScAdapter scAdapter;

    public CustomerSalesmanExcelExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    /**
     * The total comes from a separate count query built from the same jsonData filter, not from
     * the size of the fetched page.
     */
    public int getTotalRowCount(JSONObject paramObj) {
        return getCountFromJsonObject(paramObj);
    }

    /**
     * Builds one map per record, keyed by bean property name, so the keys line up with the column
     * keys in getColumn; three coded fields are overwritten with description text under the same
     * keys.
     */
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        // 返回结果
        List<Map<String, Object>> contentData = new LinkedList<>();

        // 查询
        PageResult<CustomerSalesmanVO> customerDTOPage = getPageFromJsonObject(paramObj);
        // The page data is cast to a list of CustomerSalesmanVO without a check, so a list of
        // another element type would only fail later, when a record is read.
        List<CustomerSalesmanVO> records = (List<CustomerSalesmanVO>) customerDTOPage.getData();

        // 读取数据
        records.forEach(customerSalesmanVO -> {
            Map<String, Object> map = BeanUtil.beanToMap(customerSalesmanVO);
            // 关联类型
            if (StringUtils.isNotBlank(customerSalesmanVO.getType())) {
                map.put("type", CustomerSalesmanTypeEnum.getDescByCode(customerSalesmanVO.getType()));
            }
            // 客户分类CustomerCategoryEnum
            map.put("customerCategory", CustomerCategoryEnum.getDescByCode(customerSalesmanVO.getCustomerCategory()));
            // The status is turned into an Integer for every record before the lookup, so a null
            // status throws here and aborts the whole page.
            map.put("cusEnableStatus", CustomerEnableStatusEnum.getDescByCode(Integer.valueOf(customerSalesmanVO.getCusEnableStatus())));

            if (ObjectUtil.isNotNull(map)) {
                contentData.add(map);
            }
        });
        return contentData;
    }

    /**
     * Every column is typed STRING. For example, the entry customerCode→客户编码 becomes a header with
     * colname customerCode and display name 客户编码.
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        List<ExcelHeadData> resultList = new LinkedList<>();

        // 获取数据
        Map<String, String> columnMap = getColumn();

        // Walks the LinkedHashMap, so the headers keep the insertion order of getColumn.
        for (Map.Entry<String, String> entry : columnMap.entrySet()) {
            ExcelHeadData excelHeadData = new ExcelHeadData();
            excelHeadData.setColname(entry.getKey());
            excelHeadData.setName(entry.getValue());
            excelHeadData.setType("STRING");
            resultList.add(excelHeadData);
        }

        return resultList;
    }

    /**
     * 分页查询
     *
     * @param paramObj
     * @return
     */
    private PageResult<CustomerSalesmanVO> getPageFromJsonObject(JSONObject paramObj) {
        // The jsonData sub-object is deserialized into CustomerSalesmanPageDTO. The count query
        // uses the same conversion, so both queries see the same filter.
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerSalesmanPageDTO dto = JSON.toJavaObject(jsonObject, CustomerSalesmanPageDTO.class);
        return cusCustomerSalesmanBiz.queryCustomerSalesmanPage(dto);
    }

    /**
     * 查询总条数
     *
     * @param paramObj
     * @return
     */
    private Integer getCountFromJsonObject(JSONObject paramObj) {
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerSalesmanPageDTO dto = JSON.toJavaObject(jsonObject, CustomerSalesmanPageDTO.class);
        return cusCustomerSalesmanBiz.queryCustomerSalesmanCountForExport(dto);
    }

    /**
     * 先写死
     *
     * @return
     */
    private Map<String, String> getColumn() {
        // Keys must match the property names that getContentDatas writes into each row map, such
        // as type or customerCategory. Values are the sheet titles, and insertion order is the
        // column order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("customerCode", "客户编码");
        map.put("customerName", "客户名称");
        map.put("customerCategory", "客户分类");
        map.put("cusEnableStatus", "客户状态");
        map.put("psBrandName", "品牌");
        map.put("type", "关联类型");
        map.put("mdmSalesmanName", "负责业务员");
        map.put("mdmBusinessDeptName", "所属事业部");
        map.put("mdmCauseDeptName", "所属子部门");
        map.put("submitTime", "提交时间");
        map.put("submitUserName", "提交人");
        map.put("updateTime", "更新时间");
        return map;
    }

}
