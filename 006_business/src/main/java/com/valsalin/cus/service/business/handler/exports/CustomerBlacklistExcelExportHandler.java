/*
 * Exports customer blacklist records to an Excel sheet through the dynamic exporter base class.
 * The row count and the row data both come from the "jsonData" object inside the export
 * parameters, converted to a blacklist page DTO and sent to the blacklist business queries. Each
 * returned record becomes a property map, and four of its enum code fields are replaced by their
 * descriptions. Headers come from a fixed ordered column list. Building them requires a logged-in
 * user in the parameters.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistPageDTO;
import com.valsalin.cus.model.dto.page.PageResult;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerBlacklistBiz;
import com.valsalin.cus.service.business.enums.BlacklistActivateStatusEnum;
import com.valsalin.cus.service.business.enums.BlacklistApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.BlacklistPunishReasonEnum;
import com.valsalin.cus.service.business.enums.BlacklistPunishRuleEnum;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean: the DynamicTableOperator reaches the base class through the constructor, while the
 * other collaborators are field-injected.
 */
@Component
@Slf4j
public class CustomerBlacklistExcelExportHandler extends DynamicExcelExporter {
	@Autowired
	CusPropertyConfig propertyConfig;
	@Autowired
	CusCustomerBlacklistBiz cusCustomerBlacklistBiz;
	@Autowired
	ScAdapter scAdapter;

	public CustomerBlacklistExcelExportHandler(DynamicTableOperator dynamicTableOperator) {
		super(dynamicTableOperator);
	}

	/**
	 * The total comes from a separate count query built from the same filters as the page query.
	 * The Integer it returns is unboxed to int, so the count query must yield a non-null total.
	 */
	@Override
	public int getTotalRowCount(JSONObject paramObj) {
		return getCountFromJsonObject(paramObj);
	}

	@Override
	public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
		// A LinkedList keeps rows in the order the query returned them.
		List<Map<String, Object>> contentData = new LinkedList<>();
		PageResult<CusCustomerBlacklistVO> customerDTOPage = getPageFromJsonObject(paramObj);

		// The page result's data is cast without a check, so it must hold CusCustomerBlacklistVO
		// elements.
		List<CusCustomerBlacklistVO> records = (List<CusCustomerBlacklistVO>) customerDTOPage.getData();

		// The four enum descriptions overwrite the raw codes under the same keys. A header column
		// named, for example, punishReason therefore shows text rather than a code.
		records.forEach(customerBlacklistVO -> {
			Map<String, Object> map = BeanUtil.beanToMap(customerBlacklistVO);
			// 这里进行枚举翻译
			map.put("punishReason", BlacklistPunishReasonEnum.getDescByCode(customerBlacklistVO.getPunishReason()));
			map.put("punishRule", BlacklistPunishRuleEnum.getDescByCode(customerBlacklistVO.getPunishRule()));
			map.put("activateStatus", BlacklistActivateStatusEnum.getDescByCode(customerBlacklistVO.getActivateStatus()));
			map.put("approvalStatus", BlacklistApprovalStatusEnum.getDescByCode(customerBlacklistVO.getApprovalStatus()));

			if (ObjectUtil.isNotNull(map)) {
				contentData.add(map);
			}
		});


		return contentData;
	}

	@Override
	public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
		// Without loginUserInfo in the parameters, this throws IllegalArgumentException and no
		// headers are produced, so the export stops here.
		LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
		if (loginUserInfo == null) {
			log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
			throw new IllegalArgumentException("用户未登录");
		}
		// The fixed column map sets which columns appear. Its insertion order sets their
		// left-to-right order.
		Map<String, String> columnMap = this.getColumn();

		List<ExcelHeadData> resultList = new LinkedList<>();

		for (Map.Entry<String, String> entry : columnMap.entrySet()) {
			ExcelHeadData excelHeadData = new ExcelHeadData();
			excelHeadData.setColname(entry.getKey());
			excelHeadData.setName(entry.getValue());
			// Every column is typed STRING, including the time columns.
			excelHeadData.setType("STRING");
			resultList.add(excelHeadData);
		}

		return resultList;
	}

	/**
	 * Only the jsonData sub-object is read. Whatever paging and filter fields it holds decide
	 * which slice of the blacklist is fetched.
	 */
	private PageResult<CusCustomerBlacklistVO> getPageFromJsonObject(JSONObject paramObj) {
		// 提取 jsonData
		JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CusCustomerBlacklistPageDTO dto = JSON.toJavaObject(jsonObject, CusCustomerBlacklistPageDTO.class);

		return cusCustomerBlacklistBiz.queryCustomerBlacklistPage(dto);
	}

	/**
	 * Deserializes exactly as the page query does, so the count matches the filters used for the
	 * rows.
	 */
	private Integer getCountFromJsonObject(JSONObject paramObj) {
		// 提取 jsonData
		JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
		CusCustomerBlacklistPageDTO dto = JSON.toJavaObject(jsonObject, CusCustomerBlacklistPageDTO.class);

		return cusCustomerBlacklistBiz.queryCustomerBlacklistCount(dto).getTotal();
	}

	/**
	 * A LinkedHashMap keeps the column order as listed. Keys are the property names also used as
	 * keys in the row maps, and values are the header titles shown in the sheet.
	 */
	private Map<String, String> getColumn() {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("oaCode","钉钉审批编号");
		map.put("billNo","单据编号");
		map.put("customerName","客户名称");
		map.put("customerCode","客户编码");
		map.put("punishReason","处罚原因");
		map.put("punishRule","处罚规则");
		map.put("mdmBusinessDeptName","所属事业部");
		map.put("mdmCauseDeptName","所属子部门");
		map.put("mdmSalesmanName","业务员");
		map.put("psBrandName","品牌");
		map.put("psSpuName","商品名称");
		map.put("psSpuCode","商品编码");
		map.put("psSkuName", "规格名称");
		map.put("psSkuCode","规格编码");
		map.put("activateStatus", "生效状态");
		map.put("approvalStatus", "审核状态");
		map.put("activateTime", "生效时间");
		map.put("deactivateTime", "失效时间");
		map.put("submitUser","提交人");
		map.put("submitTime","提交时间");
		map.put("createUserName","创建人");
		map.put("createTime","创建时间");
		map.put("updateUserName", "修改人");
		map.put("updateTime","修改时间");
		map.put("removeReason","移除原因");
		map.put("remark","备注");

		return map;
	}
}
