/*
 * Exports the store records of customers to Excel through the dynamic-table exporter it extends.
 * The filter sits under jsonData in the request and becomes a CustomerStorePageQueryDTO for both
 * the count query and the page query of CusCustomerStoreBiz. getContentDatas maps each store to
 * its bean properties and replaces six coded fields with descriptions: five through enums, and the
 * store type through the storeType dictionary read from DictRedisRepository. That dictionary is
 * fetched at most once per getContentDatas call and kept in a local map that is passed to
 * getDescFromDict. The header is a fixed nineteen-column list and requires loginUserInfo in the
 * request.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.service.business.customer.CusCustomerStoreBiz;
import com.valsalin.cus.service.business.enums.CurrencyEnum;
import com.valsalin.cus.service.business.enums.CustomerContactPositionEnum;
import com.valsalin.cus.service.business.enums.PlatformCreditLevelEnum;
import com.valsalin.cus.service.business.enums.StoreChannelTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: 店铺管理-导出
 */
@Component
public class CustomerStoreExcelExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(CustomerStoreExcelExportHandler.class);

    private final CusCustomerStoreBiz cusCustomerStoreBiz;

    private final DictRedisRepository dictRedisRepository;

    /**
     * Dependencies arrive through the constructor, so the two final fields are set once, when the
     * component is built.
     */
    @Autowired
    public CustomerStoreExcelExportHandler(DynamicTableOperator dynamicTableOperator, CusCustomerStoreBiz cusCustomerStoreBiz, DictRedisRepository dictRedisRepository) {
        super(dynamicTableOperator);
        this.cusCustomerStoreBiz = cusCustomerStoreBiz;
        this.dictRedisRepository = dictRedisRepository;
    }

    /**
     * The total comes from queryCountCustomerStore over the same jsonData filter, not from the
     * size of the fetched page.
     */
    public int getTotalRowCount(JSONObject paramObj) {
        return getCountFromJsonObject(paramObj);
    }

    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

        // A per-call cache of dictionary lists by key. Because it is created inside the method,
        // each call re-reads a dictionary once, and no cache is shared between calls or threads.
        Map<String, List<DictValue>> dictAll = new HashMap<>();

        // 返回结果
        List<Map<String, Object>> contentData = new LinkedList<>();

        // 查询
        Page<CustomerStoreDTO> customerDTOPage = getPageFromJsonObject(paramObj);
        List<CustomerStoreDTO> records = customerDTOPage.getRecords();

        // 读取数据
        records.forEach(customerStoreDTO -> {
            // Starts from all bean properties, so untranslated fields such as channel or storeCode
            // go out as they are; the puts below overwrite the coded fields under the same keys.
            Map<String, Object> map = BeanUtil.beanToMap(customerStoreDTO);
            // CurrencyEnum
            map.put("currency", CurrencyEnum.getDescByCode(customerStoreDTO.getCurrency()));
            // 是否有店铺
            map.put("isHasStore", YesOrNoEnum.getDescByCode(customerStoreDTO.getIsHasStore()));
            // storeChannelType
            map.put("channelType", StoreChannelTypeEnum.getDescByCode(customerStoreDTO.getChannelType()));
            // storeType 字典值
            map.put("storeType", getDescFromDict("storeType", customerStoreDTO.getStoreType(), dictAll));
            // platformCreditLevel 店铺信用级别
            map.put("platformCreditLevel", PlatformCreditLevelEnum.getDescByCode(customerStoreDTO.getPlatformCreditLevel()));
            // 联系人职位
            map.put("managerPosition", CustomerContactPositionEnum.getDescByCode(customerStoreDTO.getManagerPosition()));

            if (ObjectUtil.isNotNull(map)) {
                contentData.add(map);
            }
        });
        return contentData;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // A request without loginUserInfo is rejected before any header is built.
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }
        List<ExcelHeadData> resultList = new LinkedList<>();

        // 获取数据
        Map<String, String> columnMap = getColumn();

        // Walks the LinkedHashMap from getColumn, so the headers keep its order and each one is
        // typed STRING.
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
    private Page<CustomerStoreDTO> getPageFromJsonObject(JSONObject paramObj) {
        // The jsonData sub-object becomes the query DTO. The count query performs the same
        // conversion, so both queries apply one filter.
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerStorePageQueryDTO dto = JSON.toJavaObject(jsonObject, CustomerStorePageQueryDTO.class);
        return cusCustomerStoreBiz.queryPageCustomerStore(dto);
    }

    /**
     * 查询总条数
     *
     * @param paramObj
     * @return
     */
    private Integer getCountFromJsonObject(JSONObject paramObj) {
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        CustomerStorePageQueryDTO dto = JSON.toJavaObject(jsonObject, CustomerStorePageQueryDTO.class);
        return cusCustomerStoreBiz.queryCountCustomerStore(dto);
    }

    /**
     * 先写死
     *
     * @return
     */
    private Map<String, String> getColumn() {
        // Keys must be the property names used as row keys in getContentDatas, such as storeType
        // or currency. Insertion order fixes the nineteen-column order of the sheet.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("customerCode", "客户编码");
        map.put("storeCode", "店铺编码");
        map.put("customerName", "客户名称");
        map.put("storeName", "店铺名称");
        map.put("isHasStore", "是否有店铺");
        map.put("channel", "渠道");
        map.put("channelType", "渠道类型");
        map.put("platformCreditLevel", "店铺信用级别");
        map.put("storeType", "店铺类型");
        map.put("urlOrAddress", "店铺链接或地址");
        map.put("currency", "币别");
        map.put("storeManager", "联系人名称");
        map.put("managerPhone", "联系人手机号");
        map.put("managerPosition", "联系人职位");
        map.put("managerWechat", "联系人微信");
        map.put("createUserName", "创建人");
        map.put("createTime", "创建时间");
        map.put("updateUserName", "修改人");
        map.put("updateTime", "修改时间");
        return map;
    }

    /**
     * 字典值
     *
     * @param dictKey
     * @param code
     * @return
     */
    private Object getDescFromDict(String dictKey, Object code, Map<String, List<DictValue>> dictAll) {
        List<DictValue> dictValues;
        // The first use of a key loads the list from the repository and stores it in dictAll, and
        // later records reuse it. For example, a page of 100 stores costs one repository read for
        // storeType instead of 100.
        if (dictAll.containsKey(dictKey)) {
            dictValues = dictAll.get(dictKey);
        } else {
            dictValues = dictRedisRepository.selectDictValueListByCode(dictKey);
            dictAll.put(dictKey, dictValues);
        }

        // Takes the first entry whose valueCode equals the code, with nulls allowed on both sides.
        // The comparison is equals-based, so a String "1" does not match an Integer 1.
        Optional<DictValue> dictValueSelected = dictValues.stream().filter(dictValue -> ObjectUtil.equals(dictValue.getValueCode(), code)).findFirst();

        if (dictValueSelected.isPresent()) {
            return dictValueSelected.get().getName();
        }

        // When nothing matches, the method returns an empty string rather than null, so the cell
        // comes out blank.
        return "";
    }

}
