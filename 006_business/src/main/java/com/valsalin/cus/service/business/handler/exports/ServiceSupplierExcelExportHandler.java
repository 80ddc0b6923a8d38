/*
 * Exports service-supplier customers to Excel through the dynamic-table exporter it extends. Both
 * the row total and the row data come from the same search, CusCustomerServiceBiz.queryPage, which
 * getPageFromJsonObject builds from the jsonData entry together with its pageIndex and
 * exportPerPageCount. Rows start as the bean properties of each CustomerVO. Dictionary lists from
 * the inherited getDictListMap are then re-keyed to camelCase and applied to every row through
 * assembleDictMap. Columns are not fixed: they come from the current user's table settings,
 * fetched through ScAdapter for the request's table name, and only enabled ones are kept.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerServiceBiz;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: excel导出服务
 **/
@Component
public class ServiceSupplierExcelExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(ServiceSupplierExcelExportHandler.class);

    @Autowired
    CusPropertyConfig propertyConfig;

    @Autowired
    CusCustomerServiceBiz cusCustomerServiceBiz;

    @Autowired
    ScAdapter scAdapter;

    public ServiceSupplierExcelExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    public int getTotalRowCount(JSONObject paramObj) {
        // The count is the total of all matches that the page query reports, not the size of one
        // page.
        PageResponse<CustomerVO> customerDTOPage = getPageFromJsonObject(paramObj);
        // Counting runs a full page query of its own, so an export pays for one search to count
        // and another to fetch rows.
        return (int) customerDTOPage.getTotalNum();
    }

    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        // 返回结果
        List<Map<String, Object>> contentData = new LinkedList<>();

        // 查询
        PageResponse<CustomerVO> customerDTOPage = getPageFromJsonObject(paramObj);
        List<CustomerVO> records = customerDTOPage.getRecords();

        // 读取数据
        records.forEach(customerDTO -> {
            // Rows are collected first, and the dictionary conversion below then works on these
            // same map objects, so values here are still raw codes.
            Map<String, Object> map = BeanUtil.beanToMap(customerDTO);
            if (ObjectUtil.isNotNull(map)) {
                contentData.add(map);
            }
        });

        // 读取字典
        Map<String, List<DictValueEx>> originDictMap = getDictListMap(paramObj);
        Map<String, List<DictValueEx>> dictMap = new HashMap<>();
        for (Map.Entry<String, List<DictValueEx>> entry : originDictMap.entrySet()) {
            dictMap.put(CharSequenceUtil.toCamelCase(entry.getKey()), entry.getValue());
        }

        // 字典转换
        contentData.forEach(gridData -> {
            assembleDictMap(gridData, dictMap);
        });
        return contentData;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        // The table name and the user id together select this user's own column settings for that
        // table.
        String tableName = jsonObject.getString(DynamicTableKey.TABLE_NAME.getCode());
        // 获取数据
        List<SysTableConfigDto> sysTableConfigDTOS = scAdapter.selectHabitConfig(tableName, Long.valueOf(loginUserInfo.getUserId()));
        List<ExcelHeadData> resultList = new LinkedList<>();

        sysTableConfigDTOS.forEach(sysTableConfigDTO -> {
            // Only entries whose isDisable is exactly false become columns. A null isDisable is
            // left out too, because ObjectUtil.equal(null, false) is false. The column order
            // follows the list returned by scAdapter.
            if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false)) {
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(sysTableConfigDTO.getColumnName());
                excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        });

        return resultList;
    }

    /**
     * 分页查询
     *
     * @param paramObj
     * @return
     */
    private PageResponse<CustomerVO> getPageFromJsonObject(JSONObject paramObj) {
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        // jsonData is read as a CommonSearchRequest, and its paging fields are then overwritten
        // from pageIndex and exportPerPageCount.
        CommonSearchRequest searchRequest = JSON.toJavaObject(jsonObject, CommonSearchRequest.class);
        // Both keys must hold Integer values, because the (int) cast unboxes the Object: a missing
        // key throws NullPointerException, and a Long value throws ClassCastException.
        searchRequest.setPageIndex(Long.valueOf((int) jsonObject.get("pageIndex")));
        searchRequest.setPageSize(Long.valueOf((int) jsonObject.get("exportPerPageCount")));
        return cusCustomerServiceBiz.queryPage(searchRequest);
    }
}
