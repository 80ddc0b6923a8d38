/*
 * Turns a synced customer payload into local customer records and customer product configurations,
 * and reports counts plus error entries for each batch. startParseSyncCusResponse walks the
 * incoming customers and skips codes that already exist, queuing rebate ratio updates for them. It
 * builds each new customer in memory with defaults and child rows, then sends the rebate updates
 * and saves everything in one batch call. startParseSyncCusProductResponse groups product lines by
 * customer code, resolves customers and SKUs through the repository and product adapter, and saves
 * only new configurations. Both methods catch any exception, mark the whole batch as failed and
 * return a ParseSyncCusResponseResult instead of throwing.
 */
package com.valsalin.cus.sync;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;
import com.valsalin.cus.service.business.adapter.fc.FcAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sg.SgAdapter;
import com.valsalin.cus.service.business.enums.ApplySourcePlatformEnum;
import com.valsalin.cus.service.business.enums.CurrencyEnum;
import com.valsalin.cus.service.business.enums.CustomerLevelEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.InvoiceRemarkRuleEnum;
import com.valsalin.cus.service.business.enums.InvoiceTitleDefaultRuleEnum;
import com.valsalin.cus.model.dto.enums.SettleTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.sync.model.SyncCusAddress;
import com.valsalin.cus.sync.model.SyncCusExtend;
import com.valsalin.cus.sync.model.SyncCusInfo;
import com.valsalin.cus.sync.model.SyncCusOrderConfig;
import com.valsalin.cus.sync.response.SyncCusResponse;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDetailsDTO;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring component whose collaborators come in through the Lombok-generated constructor over the
 * final fields.
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class SyncCusBiz {
	/**
	 * Supplies the ids for every new customer and child row; ids are assigned in memory before the
	 * batch save so that child rows can point at their customer.
	 */
	private final IdSequenceGenerator idSequenceGenerator;
	/**
	 * Fills the common system columns on each entity before it is queued for insert.
	 */
	private final BaseDaoInitialService baseDaoInitialService;
	private final CusCustomerRepositoryService cusCustomerRepositoryService;
	private final CusCustomerOrderConfigurationService orderConfigurationService;
	private final FcAdapter fcAdapter;
	private final MdmAdapter mdmAdapter;
	private final SgAdapter sgAdapter;
	private final PsAdapter psAdapter;

	/**
	 * Imports customers: an existing code counts as a success without changes, and a new code is
	 * converted and queued together with its control money, warehouses, addresses and extend row.
	 * Nothing reaches the customer tables until the single batch save after the loop. Per-item
	 * handling never increments failed; failed is only set in the catch block, where it becomes
	 * totalNumber.
	 */
	public ParseSyncCusResponseResult startParseSyncCusResponse(SyncCusResponse syncCusResponse) {
		ParseSyncCusResponseResult parseSyncCusResponseResult = new ParseSyncCusResponseResult();
		JSONArray jsonErrorMsg = new JSONArray();
		long totalNumber = 0L;
		long success = 0L;
		long failed = 0L;
		try {
			List<CusCustomer> customerList = Lists.newArrayList();
			List<CusCustomerOrderControlMoney> controlMoneyList = Lists.newArrayList();
			List<CusCustomerAppointWarehouse> warehouseList = Lists.newArrayList();
			List<CusCustomerAddress> customerAddressList = Lists.newArrayList();
			List<CusCustomerExtend> extendList = Lists.newArrayList();
			List<SyncCusInfo> syncCusInfoList = syncCusResponse.getSyncCusInfoList();
			if (CollUtil.isNotEmpty(syncCusInfoList)) {
				// Rebate account details for customers that already exist, collected here and sent
				// in one call after the loop.
				List<FcPlatformAccountDetailsDTO> detailsDTOList = Lists.newArrayList();
				totalNumber = syncCusInfoList.size();
				for (SyncCusInfo syncCusInfo : syncCusInfoList) {
					//按客户编码查询已有客户
					CusCustomer customer = cusCustomerRepositoryService.getByCustomerCode(syncCusInfo.getCustomerCode());
					//已存在则不再新建
					if (customer != null) {
						//sap返利账户可使用比例
						if (StringUtils.isNotEmpty(syncCusInfo.getUseRatio())) {
							// A ratio such as "30%" is stored as 30; a value that is not a number
							// throws inside the helper and lands in the outer catch, which fails
							// the whole batch.
							suppPlatformAccount(detailsDTOList, customer, syncCusInfo.getUseRatio());
						}
						success += 1;
						continue;
					}
					// Handles a code repeated within this same payload: the first occurrence is
					// already queued, so later ones count as success and no second customer is
					// built.
					if (customerList.stream().anyMatch(o -> StringUtils.equals(o.getCustomerCode(), syncCusInfo.getCustomerCode()))) {
						success += 1;
						continue;
					}
					//将同步对象转换成客户对象
					customer = new CusCustomer();
					// Copies matching properties from the synced object; the explicit setters that
					// follow then override or add fields.
					BeanConvertUtil.copyProperties(syncCusInfo, customer);
					customer.setCustomerRole("1");
					// The company with id 1 is looked up for every new customer; when the lookup
					// returns null the company fields stay unset.
					CompanyVO companyVO = mdmAdapter.selectMdmCompanyInfo(1L);
					if (companyVO != null) {
						customer.setMdmCompanyId(1L);
						customer.setMdmCompanyName(companyVO.getCompanyName());
					}
					// The id must be set before the supp helpers run, because each of them copies
					// customer.getId() into the child rows it creates.
					customer.setId(idSequenceGenerator.generateId(CusCustomer.class));
					//销售渠道
					suppCusDepartmentInfo(customer, syncCusInfo.getSalesOffice());
					//填充默认值
					suppCustomerDefault(customer);
					//默认采购控制方式
					customer.setPcMinOrderControl(2);
					//最低采购数量
					try {
						// The same moqMoney value feeds both the minimum quantity and the minimum
						// amount. "100" sets both, while "100.5" fails parseInt (logged, quantity
						// left unset) yet still passes the number check in suppControlMoney.
						customer.setPcMinOrderQty(Integer.parseInt(syncCusInfo.getMoqMoney()));
					} catch (Exception ex) {
						log.error("syncCusInfo.MoqMoney is not number!", ex);
					}
					//是否指定交货仓库，是否指定配送方式，是否指定交货到期时间，是否指定直营店
					customer.setIsAppointDeliveryWarehouse("1");
					customer.setIsAppointDeliveryMethod("1");
					customer.setIsAppointDeliveryExpiryDate("1");
					customer.setIsAppointDeliveryStore("1");
					//配送方式，同步过来
					customer.setDeliveryMethod(syncCusInfo.getShipMethod());
					//交货到期时间
					customer.setDeliveryExpiryDate(syncCusInfo.getDeliveryExpiryDate());
					//最小金额控
					suppControlMoney(syncCusInfo.getMoqMoney(), customer, controlMoneyList);
					//客户交货仓库
					suppAppointWarehouse(syncCusInfo.getDeliveryWarehouse(), customer, warehouseList);
					//客户地址
					suppCusAddress(syncCusInfo.getCusAddressList(), customer, customerAddressList);
					SyncCusExtend syncCusExtend = syncCusInfo.getSyncCusExtend();
					if (syncCusExtend != null) {
						//同步过来的客户附加字段json转换一下
						CusCustomerExtend cusCustomerExtend = new CusCustomerExtend();
						cusCustomerExtend.setId(idSequenceGenerator.generateId(CusCustomerExtend.class));
						cusCustomerExtend.setCusCustomerId(customer.getId());
						// The extend value is stored as a JSON string on its own row, linked
						// through the customer id set just above.
						cusCustomerExtend.setCusCustomerExtendValue(syncCusExtend.getCusCustomerExtendValue().toJSONString());
						cusCustomerExtend.setRemarks(syncCusExtend.getRemarks());
						baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerExtend);
						extendList.add(cusCustomerExtend);
					}
					// Called after all fields are set, so the system columns are filled on the
					// fully built customer.
					baseDaoInitialService.initialInsertBaseDaoSystemValue(customer);
					//保存客户信息
					customerList.add(customer);
					success += 1;
				}
				//处理sap返利账户可使用比例
				if (CollUtil.isNotEmpty(detailsDTOList)) {
					FcPlatformAccountDTO accountDTO = new FcPlatformAccountDTO();
					accountDTO.setDetailsDTOList(detailsDTOList);
					accountDTO.setCode("FLRMB");
					fcAdapter.updatePlatformAccountDetailsBySap(accountDTO);
				}
				//批量保存客户及其关联数据
				cusCustomerRepositoryService.batchCustomerAndItems(customerList, controlMoneyList, warehouseList, customerAddressList, extendList, null);
			}
		} catch (Exception ex) {
			// Any exception discards the counts gathered so far: the result reports every item as
			// failed and carries the exception message as an error entry.
			success = 0L;
			failed = totalNumber;
			JSONObject exceptionJson = new JSONObject();
			exceptionJson.put("errorMessage", ex.getMessage());
			jsonErrorMsg.add(exceptionJson);
			log.error("startParseSyncCusResponse.Exception", ex);
		}
		parseSyncCusResponseResult.setJsonErrorMsg(jsonErrorMsg);
		parseSyncCusResponseResult.setFailed(failed);
		parseSyncCusResponseResult.setTotalNumber(totalNumber);
		parseSyncCusResponseResult.setSuccess(success);
		return parseSyncCusResponseResult;
	}

	/**
	 * Imports customer product configurations. A customer code with no matching customer fails all
	 * of its lines. Each remaining line either counts as a success (already configured, or newly
	 * built from the matched SKU) or fails with an error entry when its SKU is not found. Outside
	 * the catch path, success plus failed equals totalNumber, and new configurations are saved in
	 * one batch at the end.
	 */
	public ParseSyncCusResponseResult startParseSyncCusProductResponse(SyncCusResponse syncCusResponse) {
		ParseSyncCusResponseResult parseSyncCusResponseResult = new ParseSyncCusResponseResult();
		JSONArray jsonErrorMsg = new JSONArray();
		long totalNumber = 0L;
		long success = 0L;
		long failed = 0L;
		try {
			List<SyncCusOrderConfig> cusOrderConfigList = syncCusResponse.getSyncCusOrderConfigList();
			if (CollUtil.isNotEmpty(cusOrderConfigList)) {
				totalNumber = cusOrderConfigList.size();
				//分组，key：客户编码，value：客户的商品信息列表
				Map<String, List<SyncCusOrderConfig>> customerOrderConfigMap = cusOrderConfigList.stream().collect(Collectors.groupingBy(SyncCusOrderConfig::getCusCustomerCode));
				List<CusCustomer> customerList = cusCustomerRepositoryService.getByCustomerCodes(Lists.newArrayList(customerOrderConfigMap.keySet()));
				// Collectors.toMap throws IllegalStateException on a repeated key, so two stored
				// customers sharing a code send the method to its catch block.
				Map<String, Long> customerMap = customerList.stream().collect(Collectors.toMap(CusCustomer::getCustomerCode, BaseDo::getId));
				List<CusCustomerOrderConfiguration> configurationList = Lists.newArrayList();
				for (Map.Entry<String, List<SyncCusOrderConfig>> entry : customerOrderConfigMap.entrySet()) {
					String customerCode = entry.getKey();
					//同步过来的客户编码，找不到对应的客户信息，则跳过
					if (MapUtil.isEmpty(customerMap) || !customerMap.containsKey(customerCode)) {
						// Every line of an unknown customer gets its own error entry; for example,
						// 3 lines give 3 entries and failed grows by 3.
						entry.getValue().forEach(o -> jsonErrorMsg.add(buildErrorMessage(o.getCusCustomerCode(), o.getProductNum(), "未查询到对应的客户！")));
						failed += entry.getValue().size();
						continue;
					}
					//sku编码数组
					List<String> skuCodes = entry.getValue().stream().map(SyncCusOrderConfig::getProductNum).toList();
					InteriorSkuDTO skuDTO = new InteriorSkuDTO();
					// Codes are normalised before the query, so "00123" is sent as "123";
					// convertProductNum later produces the map lookup key in the same form.
					skuDTO.setWmsThirdPlatformCodeList(convertProductNumList(skuCodes));
					List<QueryInteriorSkuVO> skuVOS = psAdapter.selectSkuList(skuDTO);
					//key：sku编码，value：sku信息
					Map<String, QueryInteriorSkuVO> skuVOMap = skuVOS.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getWmsThirdPlatformCode, Function.identity()));
					Long customerId = customerMap.get(customerCode);
					for (SyncCusOrderConfig syncCusOrderConfig : entry.getValue()) {
						//商品编码
						String productNum = syncCusOrderConfig.getProductNum();
						//如果存在客户的商品信息，则不再记录
						CusCustomerOrderConfiguration oldConfiguration = CollUtil.getFirst(orderConfigurationService.queryConfigurationByProductNum(customerId, productNum));
						// A line already stored, or already queued earlier in this batch for the
						// same customer and product code, counts as a success and is not added
						// again.
						if (oldConfiguration != null || configurationList.stream().anyMatch(o -> customerId.equals(o.getCusCustomerId()) && StringUtils.equals(productNum, o.getThirdProductNum()))) {
							success += 1;
							continue;
						}
						//先转换一下成数字
						String skuCode = convertProductNum(productNum);
						if (MapUtils.isEmpty(skuVOMap) || !skuVOMap.containsKey(skuCode)) {
							jsonErrorMsg.add(buildErrorMessage(customerCode, skuCode, "未找到对应的商品！"));
							failed += 1;
							continue;
						}
						QueryInteriorSkuVO skuInfo = skuVOMap.get(skuCode);
						CusCustomerOrderConfiguration orderConfiguration = new CusCustomerOrderConfiguration();
						// Copies the synced fields first; the setters below then fill the
						// customer, the original product code, and the SPU, SKU, brand and unit
						// data from the matched SKU.
						BeanConvertUtil.copyProperties(syncCusOrderConfig, orderConfiguration);
						orderConfiguration.setId(idSequenceGenerator.generateId(CusCustomerOrderConfiguration.class));
						orderConfiguration.setCusCustomerId(customerId);
						// Keeps the code as received (for example "00123"), not the normalised
						// one; the duplicate check at the top of the loop compares against this
						// raw value.
						orderConfiguration.setThirdProductNum(productNum);
						orderConfiguration.setPsSpuId(skuInfo.getSpuId());
						orderConfiguration.setPsSpuCode(skuInfo.getSpuCode());
						orderConfiguration.setPsSpuName(skuInfo.getSpuName());
						orderConfiguration.setPsSkuId(skuInfo.getSkuId());
						orderConfiguration.setPsSkuCode(skuInfo.getSkuCode());
						orderConfiguration.setPsSkuName(skuInfo.getSkuName());
						orderConfiguration.setPsBrandId(skuInfo.getPsBrandId());
						orderConfiguration.setPsBrandCode(skuInfo.getBrandCode());
						orderConfiguration.setPsBrandName(skuInfo.getPsBrandName());
						orderConfiguration.setPsSkuSpecValue(skuInfo.getSpecValue());
						orderConfiguration.setPsUnit(skuInfo.getPsUnitName());
						configurationList.add(orderConfiguration);
						success += 1;
					}
				}
				if (CollUtil.isNotEmpty(configurationList)) {
					orderConfigurationService.saveBatch(configurationList);
				}
			}
		} catch (Exception ex) {
			// Same all-or-nothing reporting as the customer import: any exception, including one
			// from saveBatch, resets success to 0 and marks every line failed.
			success = 0L;
			failed = totalNumber;
			JSONObject exceptionJson = new JSONObject();
			exceptionJson.put("errorMessage", ex.getMessage());
			jsonErrorMsg.add(exceptionJson);
			log.error("startParseSyncCusResponse.Exception", ex);
		}
		parseSyncCusResponseResult.setJsonErrorMsg(jsonErrorMsg);
		parseSyncCusResponseResult.setFailed(failed);
		parseSyncCusResponseResult.setTotalNumber(totalNumber);
		parseSyncCusResponseResult.setSuccess(success);
		return parseSyncCusResponseResult;
	}

	/**
	 * 将数字的第三方编码转换为标准数字编码，非数字返回空串
	 *
	 * @param productNum 原商品编码
	 * @return 标准数字商品编码
	 */
	private String convertProductNum(String productNum) {
		// For "00123" this returns "123" and for "-7" it returns "-7"; null, empty, "12a" or a
		// value outside the long range all return "".
		if (!StringUtils.isNotEmpty(productNum) || !NumberUtil.isLong(productNum)) {
			return "";
		}
		return Long.valueOf(productNum).toString();
	}

	/**
	 * 将第三方编码是数字的全部输出
	 *
	 * @param productNumList 原商品编码数组
	 * @return 标准数字商品编码数组
	 */
	private List<String> convertProductNumList(List<String> productNumList) {
		// Seeded with "-1" so the list handed to the SKU query always has at least one entry, even
		// when no code in the group is numeric.
		List<String> skuCodeList = Lists.newArrayList("-1");
		for (String productNum : productNumList) {
			// Codes that are not numbers are left out here, and their lines later fail at the SKU
			// map lookup; for example ["00123","abc"] gives ["-1","123"].
			if (!StringUtils.isNotEmpty(productNum) || !NumberUtil.isLong(productNum)) {
				continue;
			}
			skuCodeList.add(Long.valueOf(productNum).toString());
		}
		return skuCodeList;
	}

	/**
	 * Sets the department from the sales office code; an empty code or a missing department leaves
	 * the department fields unset without raising an error.
	 */
	private void suppCusDepartmentInfo(CusCustomer customer, String thirdCode) {
		if (StringUtils.isEmpty(thirdCode)) {
			return;
		}
		CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
		causeDeptDTO.setThirdPlatformCode(thirdCode);
		CauseDeptVO causeDeptVO = mdmAdapter.queryCauseDeptByThirdCode(causeDeptDTO);
		if (causeDeptVO == null) {
			return;
		}
		customer.setMdmDepartmentId(causeDeptVO.getId());
		customer.setMdmDepartmentName(causeDeptVO.getName());
	}

	/**
	 * Adds a minimum-amount row only when moqMoney parses as a number; the currency is read from
	 * the customer, so suppCustomerDefault has to run first.
	 */
	private void suppControlMoney(String moqMoney, CusCustomer customer, List<CusCustomerOrderControlMoney> controlMoneyList) {
		if (StringUtils.isEmpty(moqMoney) || !NumberUtil.isNumber(moqMoney)) {
			return;
		}
		CusCustomerOrderControlMoney controlMoney = new CusCustomerOrderControlMoney();
		controlMoney.setId(idSequenceGenerator.generateId(CusCustomerOrderControlMoney.class));
		controlMoney.setCusCustomerId(customer.getId());
		controlMoney.setCurrency(customer.getTradeCurrency());
		controlMoney.setMinMoney(new BigDecimal(moqMoney));
		baseDaoInitialService.initialInsertBaseDaoSystemValue(controlMoney);
		controlMoneyList.add(controlMoney);
	}

	/**
	 * Creates two rows for the same warehouse code: type "1" for the delivery warehouse and type
	 * "2" for the default store under it.
	 */
	private void suppAppointWarehouse(String warehouseCode, CusCustomer customer, List<CusCustomerAppointWarehouse> warehouseList) {
		if (StringUtils.isEmpty(warehouseCode)) {
			return;
		}
		//交货仓库
		CusCustomerAppointWarehouse appointWarehouse = new CusCustomerAppointWarehouse();
		appointWarehouse.setId(idSequenceGenerator.generateId(CusCustomerAppointWarehouse.class));
		appointWarehouse.setCusCustomerId(customer.getId());
		appointWarehouse.setSgWarehouseCode(warehouseCode);
		// A failed lookup, or a null result (which raises inside the try), is only logged; the id
		// and name stay unset and the row is still added.
		try {
			SgWarehouseVo sgWarehouseVo = sgAdapter.selectWarehouseByCode(warehouseCode);
			appointWarehouse.setSgWarehouseId(sgWarehouseVo.getId());
			appointWarehouse.setSgWarehouseName(sgWarehouseVo.getName());
		} catch (Exception ex) {
			log.error("SgAdapter.Exception", ex);
		}
		appointWarehouse.setType("1");
		customer.setIsAppointDeliveryWarehouse(YesOrNoEnum.YES.getCode());
		baseDaoInitialService.initialInsertBaseDaoSystemValue(appointWarehouse);
		//默认直营店
		CusCustomerAppointWarehouse appointSgStore = new CusCustomerAppointWarehouse();
		appointSgStore.setId(idSequenceGenerator.generateId(CusCustomerAppointWarehouse.class));
		appointSgStore.setCusCustomerId(customer.getId());
		appointSgStore.setSgWarehouseCode(warehouseCode);
		try {
			// The store lookup uses the warehouse id resolved above, so after a failed warehouse
			// lookup the list passed here holds null. Only the first store returned is used.
			List<SgStoreVO> sgStoreVOList = sgAdapter.queryStoreByWarehouseIds(Collections.singletonList(appointWarehouse.getSgWarehouseId()));
			if (CollectionUtils.isNotEmpty(sgStoreVOList)) {
				appointSgStore.setSgWarehouseId(sgStoreVOList.get(0).getId());
				appointSgStore.setSgWarehouseName(sgStoreVOList.get(0).getName());
			}
		} catch (Exception ex) {
			log.error("SgAdapter.Exception", ex);
		}
		appointSgStore.setType("2");
		baseDaoInitialService.initialInsertBaseDaoSystemValue(appointSgStore);
		// Both rows are added whether or not the lookups succeeded.
		warehouseList.add(appointWarehouse);
		warehouseList.add(appointSgStore);
	}

	/**
	 * Maps each synced address to a new row with its own id, linked to the customer.
	 */
	private void suppCusAddress(List<SyncCusAddress> cusAddressList, CusCustomer customer, List<CusCustomerAddress> customerAddressList) {
		if (CollUtil.isEmpty(cusAddressList)) {
			return;
		}
		customerAddressList.addAll(cusAddressList.stream().map(o -> {
			CusCustomerAddress address = new CusCustomerAddress();
			BeanConvertUtil.copyProperties(o, address);
			address.setId(idSequenceGenerator.generateId(CusCustomerAddress.class));
			address.setCusCustomerId(customer.getId());
			baseDaoInitialService.initialInsertBaseDaoSystemValue(address);
			return address;
		}).toList());
	}

	/**
	 * Runs after copyProperties, so these fixed values replace anything copied from the payload
	 * for source, type, level, province and city, settlement, purchase mode, category, invoice
	 * rules, signed brand, tax type and trade currency.
	 */
	private void suppCustomerDefault(CusCustomer customer) {
		customer.setCustomerSource(CustomerSourceEnum.BACKGROUND_ADDITIONS.getCode());
		customer.setCustomerSourcePlatform(ApplySourcePlatformEnum.BACKGROUND.getCode());
		customer.setCustomerType(CustomerTypeEnum.COMPANY.getCode());
		customer.setCustomerLevel(CustomerLevelEnum.LEVEL_1.getCode());
		customer.setProvinceId(797L);
		customer.setProvince("江苏省");
		customer.setCity("南京市");
		customer.setCityId(798L);
		customer.setAddress("空");
		//结算方式，现款结算
		customer.setSettleType(SettleTypeEnum.CASH_SETTLEMENT.getCode());
		//采购方式，批量采购
		customer.setPurchaseMode(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode());
		//客户种类，B2B
		customer.setCustomerCategory(CustomerCategoryEnum.B2B.getCode());
		//是否建店，否
		customer.setIsHasStore(YesOrNoEnum.NO.getCode());
		//是否无痕配送，默认为否
		customer.setIsTracelessDelivery(YesOrNoEnum.NO.getCode());
		//发票抬头默认取值：客户名称
		customer.setInvoiceTitleDefaultRule(InvoiceTitleDefaultRuleEnum.CUSTOMER_NAME.getCode());
		//开票备注规则：客户编码+客户名称
		customer.setInvoiceRemarkRule(InvoiceRemarkRuleEnum.CODE_AND_NAME.getCode());
		//签约品牌信息（品牌ID、品牌名称）
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ps_brand_id", 1);
		jsonObject.put("ps_brand_name", "样例品牌");
		jsonArray.add(jsonObject);
		// Stored as a JSON array string that holds one object with ps_brand_id and ps_brand_name.
		customer.setSignBrandInfo(JSON.toJSONString(jsonArray));
		//客户税类型
		customer.setTaxType(1);
		customer.setTradeCurrency(CurrencyEnum.CNY.getCode());
	}

	/**
	 * 获取客户信息
	 *
	 * @param customerId 客户ID
	 * @return 客户信息
	 */
	public CusCustomer getCustomerInfoById(Long customerId) {
		// Delegates straight to the repository lookup by id.
		return cusCustomerRepositoryService.getById(customerId);
	}

	/**
	 * Builds one rebate detail for an existing customer; every "%" is removed first, so "15%" is
	 * stored as 15 and the remark ends in "15".
	 */
	private void suppPlatformAccount(List<FcPlatformAccountDetailsDTO> detailsDTOList, CusCustomer customer, String useRatio) {
		FcPlatformAccountDetailsDTO detailsDTO = new FcPlatformAccountDetailsDTO();
		detailsDTO.setCusCustomerId(customer.getId());
		detailsDTO.setCusCustomerCode(customer.getCustomerCode());
		detailsDTO.setCusCustomerName(customer.getCustomerName());
		useRatio = useRatio.contains("%") ? useRatio.replace("%", "") : useRatio;
		detailsDTO.setUseRatio(new BigDecimal(useRatio));
		detailsDTO.setRemark("sap同步返利账户可使用比例" + useRatio);
		detailsDTOList.add(detailsDTO);
	}

	/**
	 * Shape of each per-line error entry in jsonErrorMsg; the catch blocks add a different entry
	 * that holds only errorMessage.
	 */
	private JSONObject buildErrorMessage(String customerCode, String thirdProductNum, String errorMsg) {
		JSONObject jsonError = new JSONObject();
		jsonError.put("customerCode", customerCode);
		jsonError.put("thirdProductNum", thirdProductNum);
		jsonError.put("errorMessage", errorMsg);
		return jsonError;
	}


	/**
	 * 将客户信息同步响应内容结构进行解析处理
	 */
	@Data
	public static class ParseSyncCusResponseResult {
		/**
		 * Holds the entries from buildErrorMessage and from the catch blocks.
		 */
		private JSONArray jsonErrorMsg;
		/**
		 * Number of incoming items; it stays 0 when the list is null or empty.
		 */
		private Long totalNumber;
		/**
		 * Items counted as handled, including items skipped because they already exist; set to 0
		 * when an exception occurs.
		 */
		private Long success;
		/**
		 * Items that could not be matched, or every item after an exception.
		 */
		private Long failed;
	}

}
