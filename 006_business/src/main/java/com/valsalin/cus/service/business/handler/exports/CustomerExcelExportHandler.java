/*
 * Exports customer records to Excel for one customer role at a time, with the role read from the
 * "jsonData" parameters. That role picks a button-permission check that decides whether account
 * phone numbers are masked. It also decides whether a row gets a combined area value or
 * supplier-specific invoice rule descriptions. After enum codes are translated, dictionary values
 * from the base class are applied to each row using camelCase keys. Headers come from the current
 * user's saved table configuration for the role's table, leaving out disabled columns and a fixed
 * list of columns. The count and the page queries share the same deserialized CustomerPageDTO.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.enums.CustomerOrderMethodEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.InvoiceRemarkRuleEnum;
import com.valsalin.cus.service.business.enums.InvoiceTitleDefaultRuleEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class CustomerExcelExportHandler extends DynamicExcelExporter {
	@Autowired
	CusPropertyConfig propertyConfig;
	@Autowired
	CusCustomerBiz cusCustomerBiz;
	@Autowired
	ScAdapter scAdapter;

	public CustomerExcelExportHandler(DynamicTableOperator dynamicTableOperator) {
		super(dynamicTableOperator);
	}

	/**
	 * The count comes from queryCustomerTotal with the same search DTO as the rows. Its Integer
	 * result is unboxed, so it must not be null.
	 */
	@Override
	public int getTotalRowCount(JSONObject paramObj) {
		return getCountFromJsonObject(paramObj);
	}

	@Override
	public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
		List<Map<String, Object>> contentData = new LinkedList<>();
		Page<CustomerDTO> customerDTOPage = getPageFromJsonObject(paramObj);
		// This throws if the role code is blank. requireNonNull below also throws if the code
		// resolves to no enum constant.
		final CustomerRoleEnum customerRole = getCustomerRoleFromJsonObject(paramObj);
		// Starts at false, so any role the switch does not handle keeps phone numbers masked.
		boolean isPermitEdit = false;
		// Each role checks its own first id together with a second id shared by all five roles.
		// Only a true answer leaves phone numbers unmasked.
		switch (Objects.requireNonNull(customerRole)) {
			case SALES_TYPE:
				isPermitEdit = scAdapter.queryButtonPermission(3007L, 95L);
				break;
			case RETAIL_STORE:
				isPermitEdit = scAdapter.queryButtonPermission(3005L, 95L);
				break;
			case INTERNAL_PURCHASE:
				isPermitEdit = scAdapter.queryButtonPermission(156L, 95L);
				break;
			case OTHER:
				isPermitEdit = scAdapter.queryButtonPermission(3006L, 95L);
				break;
			case SERVICE_SUPPLIER:
				isPermitEdit = scAdapter.queryButtonPermission(3105L, 95L);
				break;
			default:
				break;
		}

		List<CustomerDTO> customerDTOS = customerDTOPage.getRecords();

		for (CustomerDTO customerDTO : customerDTOS) {
			// Masking happens on the DTO before beanToMap, so the map and the sheet get the masked
			// value. Blank phone numbers are left as they are.
			if (!isPermitEdit && StringUtils.isNotBlank(customerDTO.getCustomerAccountPhone())) {
				customerDTO.setCustomerAccountPhone(StringUtil.phoneEncrypt(customerDTO.getCustomerAccountPhone()));
			}

			Map<String, Object> map = BeanUtil.beanToMap(customerDTO);
			// 这里进行枚举翻译
			map.put("customerRole", CustomerRoleEnum.getDescByCode(customerDTO.getCustomerRole()));
			map.put("customerSource", CustomerSourceEnum.getDescByCode(customerDTO.getCustomerSource()));
			map.put("customerSourcePlatform", CustomerSourcePlatformEnum.getDescByCode(customerDTO.getCustomerSourcePlatform()));
			// purchaseMode and purchaseModeStr receive the same description, so a header using
			// either column name shows text.
			map.put("purchaseMode", CustomerPurchaseModeEnum.getDescByUniqueCode(customerDTO.getPurchaseMode()));
			map.put("purchaseModeStr", CustomerPurchaseModeEnum.getDescByUniqueCode(customerDTO.getPurchaseMode()));
			map.put("isSignContract", YesOrNoEnum.getDescByCode(customerDTO.getIsSignContract()));
			map.put("orderMethod", CustomerOrderMethodEnum.getDescByCode(customerDTO.getOrderMethod()));
			map.put("dfOrderMethod", CustomerOrderMethodEnum.getDescByCode(customerDTO.getDfOrderMethod()));
			// Non-supplier rows get "area" as province and city joined with no separator, for
			// example "A" and "B" give "AB". Service supplier rows get no area but instead the
			// supplier descriptions of both invoice rules.
			if (!StringUtils.equals(customerDTO.getCustomerRole(), CustomerRoleEnum.SERVICE_SUPPLIER.getCode())) {
				map.put("area", customerDTO.getProvince() + customerDTO.getCity());
			} else {
				map.put("invoiceRemarkRule", InvoiceRemarkRuleEnum.getSupplierDescByCode(customerDTO.getInvoiceRemarkRule()));
				map.put("invoiceTitleDefaultRule", InvoiceTitleDefaultRuleEnum.getSupplierDescByCode(customerDTO.getInvoiceTitleDefaultRule()));
			}

			if (ObjectUtil.isNotNull(map)) {
				contentData.add(map);
			}
		}

		// Dictionary keys are converted to camelCase to match the bean map keys, for example
		// "customer_level" becomes "customerLevel".
		Map<String, List<DictValueEx>> originDictMap = this.getDictListMap(paramObj);
		Map<String, List<DictValueEx>> dictMap = new HashMap<String, List<DictValueEx>>();

		for (Map.Entry<String, List<DictValueEx>> entry : originDictMap.entrySet()) {
			dictMap.put(CharSequenceUtil.toCamelCase(entry.getKey()), entry.getValue());
		}

		// Dictionary assembly runs only after every row has been built and enum-translated.
		contentData.forEach(gridData -> this.assembleDictMap(gridData, dictMap));

		return contentData;
	}

	@Override
	public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
		// Unlike the content path, the role is not asserted here. A blank or unknown role falls
		// through to the service-supplier table name.
		JSONObject paramObj = jsonObject.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CustomerPageDTO searchRequest = JSON.toJavaObject(paramObj, CustomerPageDTO.class);
		String customerRole = searchRequest.getCustomerRole();
		LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
		if (loginUserInfo == null) {
			log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
			throw new IllegalArgumentException("用户未登录");
		}
		// These columns are dropped even when the user's configuration enables them.
		List<String> notExistColumnList = Arrays.asList("isDropShipping","approvalStatus","oaCode",
			"submitTime","submitUserName","approveTime");
		// The role picks the saved-configuration table. SALES_TYPE, RETAIL_STORE,
		// INTERNAL_PURCHASE and OTHER each have their own name, and every other value uses
		// cus_customer_service.
		String habitTableName;
		if (StringUtils.equals(customerRole, CustomerRoleEnum.SALES_TYPE.getCode())) {
			habitTableName = "saleClient";
		} else if (StringUtils.equals(customerRole, CustomerRoleEnum.RETAIL_STORE.getCode())) {
			habitTableName = "retailClient";
		} else if (StringUtils.equals(customerRole, CustomerRoleEnum.INTERNAL_PURCHASE.getCode())) {
			habitTableName = "IAPClient";
		} else if (StringUtils.equals(customerRole, CustomerRoleEnum.OTHER.getCode())) {
			habitTableName = "otherClient";
		} else {
			habitTableName = "cus_customer_service";
		}
		// The configuration is per user, so two users exporting the same role can get different
		// columns and a different column order.
		List<SysTableConfigDto> sysTableConfigDTOS = scAdapter.selectHabitConfig(habitTableName,Long.valueOf(loginUserInfo.getUserId()));
		List<ExcelHeadData> resultList = new LinkedList<>();
		for (SysTableConfigDto sysTableConfigDTO : sysTableConfigDTOS) {
			// Only columns whose isDisable is exactly false are kept, so a null isDisable also
			// excludes the column.
			if (ObjectUtil.equal(sysTableConfigDTO.getIsDisable(), false) && !notExistColumnList.contains(sysTableConfigDTO.getColumnName())) {
				ExcelHeadData excelHeadData = new ExcelHeadData();
				excelHeadData.setColname(sysTableConfigDTO.getColumnName());
				excelHeadData.setName(sysTableConfigDTO.getColumnTitle());
				excelHeadData.setType("STRING");
				resultList.add(excelHeadData);
			}
		}
		return resultList;
	}

	/**
	 * Reads only jsonData. Paging and filters in that object decide which customers are exported.
	 */
	private Page<CustomerDTO> getPageFromJsonObject(JSONObject paramObj) {
		// 提取 jsonData
		JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CustomerPageDTO searchRequest = JSON.toJavaObject(jsonObject, CustomerPageDTO.class);
		return cusCustomerBiz.queryCustomerPage(searchRequest);
	}
	private Integer getCountFromJsonObject(JSONObject paramObj) {
		// 提取 jsonData
		JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CustomerPageDTO searchRequest = JSON.toJavaObject(jsonObject, CustomerPageDTO.class);
		return cusCustomerBiz.queryCustomerTotal(searchRequest);
	}

	/**
	 * Assert.notBlank throws IllegalArgumentException with the given message when the role is
	 * null, empty or whitespace. Otherwise the code is mapped to a CustomerRoleEnum.
	 */
	private CustomerRoleEnum getCustomerRoleFromJsonObject(JSONObject paramObj) {
		// 提取 jsonData
		JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CustomerPageDTO searchRequest = JSON.toJavaObject(jsonObject, CustomerPageDTO.class);
		String customerRole = searchRequest.getCustomerRole();
		Assert.notBlank(customerRole, "导出时客户角色参数不能为空");
		return CustomerRoleEnum.getEnumByCode(customerRole);
	}
}
