/*
 * Supplies a dynamic Excel export of customer store authorisation records to the base
 * DynamicExcelExporter, which asks for the row total, the column headers and the row data, each
 * from the same JSONObject parameters. Count and data both read the JSON_DATA entry into a
 * CustomerStoreAuthQueryDTO and let storeAuthBiz.covertQueryParam adjust it. Both yield zero or no
 * rows when storeAuthBiz.selectSubData returns true. Headers come from the @Excel fields of
 * CusCustomerStoreAuthExportVO, and each row is that VO as a map keyed by property name, so header
 * colname and row keys line up.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.service.business.customer.auth.CusCustomerStoreAuthBiz;
import com.valsalin.cus.vo.auth.CusCustomerStoreAuthExportVO;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StoreAuthExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(StoreAuthExportHandler.class);
    @Autowired
    private CusCustomerStoreAuthBiz storeAuthBiz;
    @Autowired
    private CusCustomerStoreAuthService cusCustomerStoreAuthService;

    /**
     * The operator goes to the base exporter; the two business collaborators are field-injected
     * after construction and cannot be used inside this constructor.
     */
    public StoreAuthExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }
    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        Long pageCount = this.getPageCount(paramObj);
        // Math.toIntExact throws ArithmeticException rather than wrapping, e.g. a count of
        // 2147483648 fails instead of becoming a negative total.
        return Math.toIntExact(pageCount);
    }

    /**
     * Returns an empty list when the query yields null or no rows, and then skips the dictionary
     * lookup; otherwise every VO becomes a map that passes through assembleDictMap before being
     * added, in query order.
     */
    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        // 初始化返回参数
        List<Map<String, Object>> contentDataList = new ArrayList<>();

        List<CusCustomerStoreAuthExportVO> exportVOS = getCusCustomerStoreAuthExportVO(paramObj);

        if (CollUtil.isNotEmpty(exportVOS)) {
            // 处理字典字段
            Map<String, List<DictValueEx>> dictMap = this.getDictListMap(paramObj);
            // 处理数据,汇总
            List<Map<String, Object>> mapList = new ArrayList<>();
            exportVOS.forEach(o -> {
                Map<String, Object> map = BeanUtil.beanToMap(o);
                mapList.add(map);
            });
            mapList.forEach(gridData -> {
                super.assembleDictMap(gridData,dictMap);
                contentDataList.add(gridData);
            });


            return contentDataList;
        } else {
            return contentDataList;
        }
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // A LoginUserInfo must be present under loginUserInfo; without it the header build stops
        // with IllegalArgumentException.
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        // Hutool's getFields also returns inherited fields, so @Excel fields declared in a
        // superclass of the VO become columns too; the field name is the key, the annotation's
        // name the caption, and every column is typed STRING.
        Field[] fields = ReflectUtil.getFields(CusCustomerStoreAuthExportVO.class);

        List<ExcelHeadData> resultList = new LinkedList<>();
        for (Field field : fields) {
            String columnName = field.getName();
            Excel annotation = field.getAnnotation(Excel.class);
            if (!ObjectUtil.isNull(annotation)) {
                String tableName = annotation.name();
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(columnName);
                excelHeadData.setName(tableName);
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
        }
        return resultList;
    }

    /**
     * 查询数据
     */
    private List<CusCustomerStoreAuthExportVO> getCusCustomerStoreAuthExportVO(JSONObject paramObj) {
        // Same preparation as getPageCount: JSON_DATA to DTO, covertQueryParam, then
        // selectSubData; keeping the two in step is what makes the reported total agree with the
        // rows returned.
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerStoreAuthQueryDTO dto = JSON.toJavaObject(jsonObject, CustomerStoreAuthQueryDTO.class);
        storeAuthBiz.covertQueryParam(dto);
        List<CusCustomerStoreAuthExportVO> exportVOS = new ArrayList<>();
        // A true result short-circuits to an empty list without calling queryAllStoreAuthList.
        if (storeAuthBiz.selectSubData(dto)) {
            return exportVOS;
        }
        // 执行导出
        List<CusCustomerStoreAuth> list = cusCustomerStoreAuthService.queryAllStoreAuthList(dto);
        return BeanConvertUtil.convertList(list, CusCustomerStoreAuthExportVO.class);
    }

    /**
     * Returns 0 when selectSubData is true, otherwise the count from queryAllStoreAuth.
     */
    private Long getPageCount(JSONObject paramObj) {
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerStoreAuthQueryDTO dto = JSON.toJavaObject(jsonObject, CustomerStoreAuthQueryDTO.class);
        storeAuthBiz.covertQueryParam(dto);

        Long count = 0L;
        if (storeAuthBiz.selectSubData(dto)) {
            return count;
        }
        return cusCustomerStoreAuthService.queryAllStoreAuth(dto);
    }
}
