/*
 * Builds a multi-sheet xlsx export of one page of customers and their related records, uploads it,
 * and returns the stored file's relative path. export reads comma-separated sheet keys and a
 * CustomerPageDTO filter from the request JSON, queries the customers, then for each requested
 * key, in a fixed order, loads the related rows for those customer ids. It masks phone, email,
 * account and tax fields unless a button-permission check passes, replaces codes with
 * descriptions, and writes one sheet with its own header aliases. The id-to-customer map built
 * from the page is shared by every sheet, so child rows are labelled with their owner's code and
 * name through generateSubTableMap. After all sheets are written, the workbook is flushed to a
 * temporary file, uploaded, and the file is deleted.
 */
package com.valsalin.cus.service.business.handler.exports;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.enums.CustomerOrderMethodEnum;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.customer.CusContractBiz;
import com.valsalin.cus.service.business.customer.CusCustomerAddressBiz;
import com.valsalin.cus.service.business.customer.CusCustomerAddressSenderBiz;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.customer.CusCustomerContactBiz;
import com.valsalin.cus.service.business.customer.CusCustomerInvoiceBiz;
import com.valsalin.cus.service.business.customer.CusCustomerPaymentInfoBiz;
import com.valsalin.cus.service.business.customer.CusCustomerStoreBiz;
import com.valsalin.cus.service.business.enums.CurrencyEnum;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerContactPositionEnum;
import com.valsalin.cus.service.business.enums.CustomerKindEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.CustomerSourceEnum;
import com.valsalin.cus.service.business.enums.CustomerSourcePlatformEnum;
import com.valsalin.cus.service.business.enums.InvoiceRemarkRuleEnum;
import com.valsalin.cus.service.business.enums.InvoiceTitleDefaultRuleEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.YesOrNoIntegerEnum;
import com.valsalin.cus.service.business.enums.contract.ContractNatureType;
import com.valsalin.cus.service.business.enums.contract.ContractStatus;
import com.valsalin.cus.service.business.enums.contract.SignStatus;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 客户信息数据 导出
 */
@Component
public class CustomerExportHandler extends DynamicExcelExporter {

	private static final Logger log = LoggerFactory.getLogger(CustomerExportHandler.class);

	/**
	 * The operator goes to DynamicExcelExporter, whose getExcelHeadData, getDictListMap and
	 * assembleDictMap export calls for dictionary conversion; every other collaborator is
	 * field-injected.
	 */
	public CustomerExportHandler(DynamicTableOperator dynamicTableOperator) {
		super(dynamicTableOperator);
	}

	@Autowired
	private CusCustomerBiz cusCustomerBiz;

	@Autowired
	private CusCustomerContactBiz cusCustomerContactBiz;

	@Autowired
	private CusCustomerPaymentInfoBiz customerPaymentInfoBiz;

	@Autowired
	private CusCustomerInvoiceBiz cusCustomerInvoiceBiz;

	@Autowired
	private CusCustomerAddressBiz cusCustomerAddressBiz;

	@Autowired
	private CusCustomerAddressSenderBiz cusCustomerAddressSenderBiz;

	@Autowired
	private CusCustomerStoreBiz cusCustomerStoreBiz;

	/**
	 * Supplies the contract sheet's rows, which link to customers through getCustomerId rather
	 * than the getCusCustomerId used by the other child entities.
	 */
	@Autowired
	private CusContractBiz contractBiz;

	/**
	 * Uploads the flushed workbook; the relative path it returns becomes the success payload of
	 * export.
	 */
	@Autowired
	private FileUploadUtil fileUploadUtil;

	/**
	 * The upload directory is prefixed directly to the generated file name with no separator
	 * added, so the configured value has to end with one.
	 */
	@Autowired
	private TemplateConfig templateConfig;

	/**
	 * Provides the login user that is put into every dictionary lookup parameter; export stops
	 * through Assert when it is null.
	 */
	@Autowired
	private GateWayWebAuthService gateWayWebAuthService;

	/**
	 * Answers the button-permission query whose result decides, for every sheet of one export,
	 * whether contact and account fields are masked.
	 */
	@Autowired
	ScAdapter scAdapter;

	/**
	 * Runs as an asynchronous EXPORT task. paramObj must carry the table-name key with
	 * comma-separated sheet keys and the JSON-data key with the customer filter. The method
	 * returns failed with a zero-count message when the query finds nothing, failed when flushing
	 * or uploading throws, and otherwise success with the uploaded path.
	 */
	@AsyncExec(value = "客户信息", type = "EXPORT", timeOut = 10)
	public ApiResponse<String> export(JSONObject paramObj) {
		// The base customer sheet is always produced, even when not requested, because the
		// customer ids and the code/name map come from its query.
		String mainTableName = "cus_customer";
		//导出顺序
		List<String> tableSortedList = new ArrayList<>(
				Arrays.asList(
						"cus_customer",
						"contacts",
						"pay",
						"invoice",
						"receiving",
						"delivery",
						"shop"
						, "contract"
				)
		);
		// Tracks whether the workbook's initial default sheet is still unused: the first exported
		// table renames it, and each later table switches to a newly named sheet.
		boolean isFirstWrite = true;
		// true selects the xlsx format for the writer.
		ExcelWriter writer = ExcelUtil.getWriter(true);
		// In only-alias mode the writer outputs just the map keys that have a header alias, so
		// bean maps can hold extra properties and only the columns put by the getXxxColumn methods
		// appear.
		writer.setOnlyAlias(true);
		LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
		String tableNames = paramObj.getString(DynamicTableKey.TABLE_NAME.getCode());
		// Splits the request into sheet keys, e.g. "pay,contacts" gives two keys; their order is
		// replaced later by tableSortedList.
		String[] tableNameArrays = tableNames.split(",");
		List<String> tableNameList = new ArrayList<>(Arrays.asList(tableNameArrays));
		// isNeedBaseInfo remembers whether cus_customer was requested. If it was not, the key is
		// still prepended, e.g. "contacts" becomes [cus_customer, contacts], but
		// getCustomerBaseInfoColumn then emits only the identifying columns.
		boolean isNeedBaseInfo = false;
		if (tableNameList.contains(mainTableName)) {
			isNeedBaseInfo = true;
		} else {
			tableNameList.add(0, mainTableName);
		}
		// This filter drives the customer query and, through customerRole, also picks the
		// permission button and the base-sheet columns.
		CustomerPageDTO customerPageDTO = JSON.toJavaObject(paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode()), CustomerPageDTO.class);
		CustomerRoleEnum customerRole = CustomerRoleEnum.getEnumByCode(customerPageDTO.getCustomerRole());
		// For the supplier role the query is narrowed to the SERVICE customer kind before it runs.
		if (CustomerRoleEnum.SERVICE_SUPPLIER.equals(customerRole)) {
			customerPageDTO.setCustomerKind(CustomerKindEnum.SERVICE.getCode());
		}

		//查看表单详情权限前判断 按钮权限
		Boolean isPermitEdit = false;
		// Each role passes its own first id with the same second id; the single Boolean result
		// governs masking on every sheet. If the role lookup yields null, requireNonNull throws
		// here before any data is queried.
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

        customerPageDTO.setIsExport(Boolean.TRUE);
		// Only the records of the returned page are exported; paging values come from
		// customerPageDTO.
		Page<CustomerDTO> result = cusCustomerBiz.queryCustomerPage(customerPageDTO);
		List<CustomerDTO> customerDTOS = result.getRecords();
		// With no customers the writer is closed without flushing anything and a failed response
		// is returned, so no empty workbook is uploaded.
		if (CollUtil.isEmpty(customerDTOS)) {
			writer.close();
			return ApiResponse.failed("导出0条数据");
		}
		// Maps customer id to DTO. Collectors.toMap throws IllegalStateException on a duplicate
		// id, so the page must list each customer once. Its key set is the id list passed to every
		// child query.
		Map<Long, CustomerDTO> customerMap = customerDTOS.stream().collect(Collectors.toMap(CustomerDTO::getId, a -> a));
		List<Long> ids = new ArrayList<>(customerMap.keySet());
		// Reorders requested keys into the fixed sheet order and drops any key not in
		// tableSortedList, e.g. "shop,foo,contacts" becomes [cus_customer, contacts, shop].
		tableNameList = tableSortedList.stream().filter(tableNameList::contains).collect(Collectors.toList());
		for (String tableName : tableNameList) {
			// Rows for the current sheet, filled by exactly one branch below, either directly or
			// through generateSubTableMap.
			List<Map<String, Object>> mapList = new LinkedList<>();
			if (StringUtils.equals(tableName, mainTableName)) {
				for (CustomerDTO customerDTO : customerDTOS) {
					// Masking changes the DTO in place before beanToMap copies it, so the written
					// row carries the masked value.
					if (!isPermitEdit){
						//如果没有权限查看手机号码 则进行对应的加密
						if (StringUtils.isNotBlank(customerDTO.getCustomerAccountPhone())) {
							customerDTO.setCustomerAccountPhone(StringUtil.phoneEncrypt(customerDTO.getCustomerAccountPhone()));
						}
					}
					Map<String, Object> beanMap = BeanUtil.beanToMap(customerDTO);
					// Joins only non-blank parts with a space: province P with a blank city gives
					// "P", and both present gives "P C".
					beanMap.put("area", Stream.of(customerDTO.getProvince(), customerDTO.getCity()).filter(StringUtils::isNotBlank).collect(Collectors.joining(" ")));
					// These puts overwrite the raw codes copied by beanToMap with their
					// descriptions under the same keys, so the header aliases still find them.
					beanMap.put("customerRole", CustomerRoleEnum.getDescByCode(customerDTO.getCustomerRole()));
					beanMap.put("customerSource", CustomerSourceEnum.getDescByCode(customerDTO.getCustomerSource()));
					beanMap.put("customerSourcePlatform", CustomerSourcePlatformEnum.getDescByCode(customerDTO.getCustomerSourcePlatform()));
					beanMap.put("purchaseMode", CustomerPurchaseModeEnum.getDescByUniqueCode(customerDTO.getPurchaseMode()));
					beanMap.put("isSignContract", YesOrNoEnum.getDescByCode(customerDTO.getIsSignContract()));
					beanMap.put("orderMethod", CustomerOrderMethodEnum.getDescByCode(customerDTO.getOrderMethod()));
					beanMap.put("dfOrderMethod", CustomerOrderMethodEnum.getDescByCode(customerDTO.getDfOrderMethod()));
					// Supplier-specific wording for the two invoice rules applies only when the
					// exported role is SERVICE_SUPPLIER; other roles keep the values beanToMap
					// copied.
					if (ObjectUtil.equals(CustomerRoleEnum.SERVICE_SUPPLIER, customerRole)) {
						beanMap.put("invoiceRemarkRule", InvoiceRemarkRuleEnum.getSupplierDescByCode(customerDTO.getInvoiceRemarkRule()));
						beanMap.put("invoiceTitleDefaultRule", InvoiceTitleDefaultRuleEnum.getSupplierDescByCode(customerDTO.getInvoiceTitleDefaultRule()));
					}
					mapList.add(beanMap);
				}
			} else if (StringUtils.equals(tableName, "contacts")) {
				// Loads contacts for all page customers in one query; a contact whose customer id
				// is missing from customerMap is still written, only without code and name.
				List<CusCustomerContact> cusContracts = cusCustomerContactBiz.queryByCustomerIds(ids);
				for (CusCustomerContact cusContract : cusContracts) {
					//如果没有权限查看手机号码 则进行对应的加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(cusContract.getContactPhone())) {
							cusContract.setContactPhone(StringUtil.phoneEncrypt(cusContract.getContactPhone()));
						}
						if (StringUtils.isNotBlank(cusContract.getEmail())) {
							cusContract.setEmail(StringUtil.emailEncrypt(cusContract.getEmail()));
						}
					}
					// Appends the row to mapList with the owner's customer code and name added.
					generateSubTableMap(cusContract, cusContract.getCusCustomerId(), customerMap, mapList);
				}
			} else if (StringUtils.equals(tableName, "pay")) {
				// Loads payment rows for all page customers in one call; without permission only
				// the account number is masked.
				List<CusCustomerPaymentInfo> customerPaymentInfos = customerPaymentInfoBiz.getByCustomerIds(ids);
				for (CusCustomerPaymentInfo customerPaymentInfo : customerPaymentInfos) {
					//如果没有权限查看 则对账号进行加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(customerPaymentInfo.getAccount())) {
							customerPaymentInfo.setAccount(StringUtil.paymentAccountEncrypt(customerPaymentInfo.getAccount()));
						}
					}
					generateSubTableMap(customerPaymentInfo, customerPaymentInfo.getCusCustomerId(), customerMap, mapList);
				}
			} else if (StringUtils.equals(tableName, "invoice")) {
				// Loads invoice rows in one call; without permission, both phone numbers, the
				// email and the taxpayer number are masked before conversion.
				List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceBiz.getByCusIds(ids);
				for (CusCustomerInvoice cusCustomerInvoice : cusCustomerInvoices) {
					//如果没有权限查看手机号码 则进行对应的加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(cusCustomerInvoice.getReceiverPhone())) {
							cusCustomerInvoice.setReceiverPhone(StringUtil.phoneEncrypt(cusCustomerInvoice.getReceiverPhone()));
						}
						if (StringUtils.isNotBlank(cusCustomerInvoice.getInvoicePhone())) {
							cusCustomerInvoice.setInvoicePhone(StringUtil.phoneEncrypt(cusCustomerInvoice.getInvoicePhone()));
						}
						if (StringUtils.isNotBlank(cusCustomerInvoice.getEmail())) {
							cusCustomerInvoice.setEmail(StringUtil.emailEncrypt(cusCustomerInvoice.getEmail()));
						}
						//税号
						if (StringUtils.isNotBlank(cusCustomerInvoice.getTaxpayerIdentificationNo())) {
							// The taxpayer number is masked through StringUtil.desensitized with
							// the fixed position arguments and an asterisk as the mask character.
							cusCustomerInvoice.setTaxpayerIdentificationNo(StringUtil.desensitized(cusCustomerInvoice.getTaxpayerIdentificationNo(), 2, 4, "*"));
						}
					}
					generateSubTableMap(cusCustomerInvoice, cusCustomerInvoice.getCusCustomerId(), customerMap, mapList);
				}
			} else if (StringUtils.equals(tableName, "receiving")) {
				List<CusCustomerAddress> cusCustomerAddresses = cusCustomerAddressBiz.queryByCusCustomerIds(ids);
				for (CusCustomerAddress cusCustomerAddress : cusCustomerAddresses) {
					//如果没有权限查看手机号码 则进行对应的加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(cusCustomerAddress.getReceiverPhone())) {
							cusCustomerAddress.setReceiverPhone(StringUtil.phoneEncrypt(cusCustomerAddress.getReceiverPhone()));
						}
					}
					// generateSubTableMap has already appended beanMap to mapList; because the
					// list holds the same map instance, these later puts still reach the written
					// row.
					Map<String, Object> beanMap = generateSubTableMap(cusCustomerAddress, cusCustomerAddress.getCusCustomerId(), customerMap, mapList);
					// Replaces the address type code with its description and adds areaAll, the
					// province, city and area joined by single spaces.
					beanMap.put("type", CustomerAddressTypeEnum.getDescByCode(cusCustomerAddress.getType()));
					beanMap.put("areaAll", String.join(" ", cusCustomerAddress.getProvince(), cusCustomerAddress.getCity(), cusCustomerAddress.getArea()));
				}
			} else if (StringUtils.equals(tableName, "delivery")) {
				List<CusCustomerAddressSender> cusCustomerAddressSenders = cusCustomerAddressSenderBiz.queryByCusCustomerIds(ids);
				for (CusCustomerAddressSender customerAddressSender : cusCustomerAddressSenders) {
					//如果没有权限查看手机号码 则进行对应的加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(customerAddressSender.getSenderPhone())) {
							customerAddressSender.setSenderPhone(StringUtil.phoneEncrypt(customerAddressSender.getSenderPhone()));
						}
					}
					// Same pattern as the receiving sheet: the row is appended first, then areaAll
					// is added to the same map.
					Map<String, Object> beanMap = generateSubTableMap(customerAddressSender, customerAddressSender.getCusCustomerId(), customerMap, mapList);
					beanMap.put("areaAll", String.join(" ", customerAddressSender.getProvince(), customerAddressSender.getCity(), customerAddressSender.getArea()));
				}
			} else if (StringUtils.equals(tableName, "shop")) {
				List<CusCustomerStore> cusCustomerStores = cusCustomerStoreBiz.queryByCusIds(ids);
				for (CusCustomerStore cusCustomerStore : cusCustomerStores) {
					//如果没有权限查看手机号码 则进行对应的加密
					if (!isPermitEdit) {
						if (StringUtils.isNotBlank(cusCustomerStore.getManagerPhone())) {
							cusCustomerStore.setManagerPhone(StringUtil.phoneEncrypt(cusCustomerStore.getManagerPhone()));
						}
						if (StringUtils.isNotBlank(cusCustomerStore.getManagerEmail())) {
							cusCustomerStore.setManagerEmail(StringUtil.emailEncrypt(cusCustomerStore.getManagerEmail()));
						}
					}
					Map<String, Object> beanMap = generateSubTableMap(cusCustomerStore, cusCustomerStore.getCusCustomerId(), customerMap, mapList);
					// Currency and manager position codes are replaced by their descriptions under
					// the same keys.
					beanMap.put("currency", CurrencyEnum.getDescByCode(cusCustomerStore.getCurrency()));
					beanMap.put("managerPosition", CustomerContactPositionEnum.getDescByCode(cusCustomerStore.getManagerPosition()));
				}
			}  else if (StringUtils.equals(tableName, "contract")) {
                // Contract rows get their nature, status, sign status and standard flag as
                // descriptions, and their three date fields formatted as yyyy-MM-dd strings.
                List<ContractDTO> contractVOS = contractBiz.selectListByCustomerList(ids);
                contractVOS.forEach(contractVO -> {
                    Map<String, Object> beanMap = generateSubTableMap(contractVO, contractVO.getCustomerId(), customerMap, mapList);
                    beanMap.put("isStandard", YesOrNoIntegerEnum.getDescByCode(contractVO.getIsStandard()));
                    beanMap.put("contractNature", ContractNatureType.getDesc(contractVO.getContractNature().intValue()));
                    beanMap.put("status", ContractStatus.getDesc(contractVO.getStatus().intValue()));
                    beanMap.put("signStatus", SignStatus.getDesc(contractVO.getSignStatus().intValue()));

                    beanMap.put("effectiveTime", DateUtil.format(contractVO.getEffectiveTime(), DatePattern.NORM_DATE_FORMAT));
                    beanMap.put("effectiveTimeStart", DateUtil.format(contractVO.getEffectiveTimeStart(), DatePattern.NORM_DATE_FORMAT));
                    beanMap.put("effectiveTimeEnd", DateUtil.format(contractVO.getEffectiveTimeEnd(), DatePattern.NORM_DATE_FORMAT));
                });

            }


            List<Map<String, Object>> contentDataList = new ArrayList<>();
			// Contracts skip dictionary conversion: getRealTableName has no mapping for
			// "contract", and their descriptions are already filled in above.
			if (!StringUtils.equals(tableName, "contract")) {
				JSONObject dictParam = new JSONObject();
				// Dictionaries are looked up by physical table name, e.g. "pay" resolves to
				// cus_customer_payment_info.
				dictParam.put(DynamicTableKey.TABLE_NAME.getCode(), getRealTableName(tableName));
				dictParam.put(DynamicTableKey.LOGIN_USER.getCode(), currentLoginUserInfo);
				getExcelHeadData(dictParam);
				Map<String, List<DictValueEx>> originDictMap = getDictListMap(dictParam);
				Map<String, List<DictValueEx>> dictMap = new HashMap<>();
				// Dictionary keys are converted to camel case to match bean-map keys, e.g.
				// customer_type becomes customerType.
				for (Map.Entry<String, List<DictValueEx>> entry : originDictMap.entrySet()) {
					dictMap.put(CharSequenceUtil.toCamelCase(entry.getKey()), entry.getValue());
				}
				//字典转换
				for (Map<String, Object> gridData : mapList) {
					assembleDictMap(gridData, dictMap);
					contentDataList.add(gridData);
				}
			} else {
				contentDataList = mapList;
			}
			//表头数据
			writer.clearHeaderAlias();
			// LinkedHashMap keeps insertion order, which becomes the column order of the sheet.
			Map<String, String> excelHeaders = new LinkedHashMap<>();
			switch (tableName) {
				case "cus_customer":
					getCustomerBaseInfoColumn(excelHeaders, customerRole, isNeedBaseInfo);
					break;
				case "contacts":
					getContactColumn(excelHeaders);
					break;
				case "pay":
					getPayColumn(excelHeaders);
					break;
				case "invoice":
					getInvoiceColumn(excelHeaders);
					break;
				case "receiving":
					getReceivingColumn(excelHeaders);
					break;
				case "delivery":
					getDeliveryColumn(excelHeaders);
					break;
				case "shop":
					getShopColumn(excelHeaders);
					break;
				case "contract":
					getContractColumn(excelHeaders);
					break;
				default:
					break;
			}

			writer.setHeaderAlias(excelHeaders);
			// The first table renames the default sheet at index 0; later tables call setSheet
			// with a name, which creates the sheet when absent and makes it current.
			if (isFirstWrite) {
				writer.renameSheet(0, getSheetName(tableName));
				isFirstWrite = false;
			} else {
				writer.setSheet(getSheetName(tableName));
			}
			// An empty sheet still gets a header row of alias titles; otherwise write with true
			// emits the header once, then one row per map.
			if (CollUtil.isEmpty(contentDataList)) {
				writer.writeHeadRow(excelHeaders.values());
			} else {
				writer.write(contentDataList, true);
			}
			// Column widths are fitted after writing, across the number of columns in
			// excelHeaders.
			Sheet sheet = writer.getSheet();
			autoResizeExcelColumnWidth(sheet, excelHeaders.size());
		}
		File file = null;
		String uploadExcelFile = null;
		try {
			// Writes to uploadDir plus cusSheet-<yyyyMMddHHmmssSSS>.xlsx; the millisecond
			// timestamp keeps file names of separate exports apart.
			String filePath = templateConfig.getUploadDir() + "cusSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
			file = new File(filePath);
			// The workbook must be flushed to disk before the stream is opened and the upload
			// reads the file by its path.
			writer.flush(file);
			paramObj.put("is", Files.newInputStream(file.toPath()));
			// Uploads the file by path with the "yf-cus" argument and keeps the returned relative
			// path as the result.
			uploadExcelFile = fileUploadUtil.uploadExcelFileAndGetRelativePath("yf-cus", filePath, "");
		} catch (Exception e) {
			log.error("客户信息导出失败", e);
			return ApiResponse.failed("导出失败");
		} finally {
			// Runs on both success and failure: it closes the writer and deletes the temp file.
			// FileUtil.del accepts the null file left when an exception occurs before the File is
			// created.
			writer.close();
			FileUtil.del(file);
		}

		return ApiResponse.success(uploadExcelFile);
	}

	/**
	 * Returns the sheet title for a key; any key it does not list yields an empty string.
	 */
	private String getSheetName(String tableName) {
		switch (tableName) {
			case "cus_customer":
				return "基本信息";
			case "contacts":
				return "联系人";
			case "pay":
				return "付款信息";
			case "invoice":
				return "发票信息";
			case "receiving":
				return "收货地址";
			case "delivery":
				return "发货地址";
			case "shop":
				return "店铺信息";
			case "channel":
				return "授权渠道";
            case "contract":
                return "合同信息";
			default:
				return "";
		}
	}

	/**
	 * Maps a sheet key to the physical table whose dictionaries apply; "contract" and unknown keys
	 * yield an empty string.
	 */
	private String getRealTableName(String tableName) {
		switch (tableName) {
			case "cus_customer":
				return "cus_customer";
			case "contacts":
				return "cus_customer_contact";
			case "pay":
				return "cus_customer_payment_info";
			case "invoice":
				return "cus_customer_invoice";
			case "receiving":
				return "cus_customer_address";
			case "delivery":
				return "cus_customer_address_sender";
			case "shop":
				return "cus_customer_store";
			case "channel":
				return "cus_customer_channel";
			default:
				return "";
		}
	}

	/**
	 * Builds the base-sheet aliases. Suppliers get supplier-worded code and name columns and no
	 * role column. The detail columns for each role are added after the remark only when
	 * isNeedBaseInfo is true; e.g. RETAIL_STORE then adds category, platform, third-party code and
	 * level.
	 */
	private void getCustomerBaseInfoColumn(Map<String, String> map, CustomerRoleEnum customerRoleEnum, boolean isNeedBaseInfo) {
        if (ObjectUtil.notEqual(CustomerRoleEnum.SERVICE_SUPPLIER, customerRoleEnum)) {
            map.put("customerCode", "客户编码");
            map.put("customerRole", "客户角色");
            map.put("customerName", "客户名称");
        } else {
            map.put("customerCode", "供应商编码");
            map.put("customerName", "供应商名称");
        }
        map.put("mdmDepartmentName", "所属事业部");
        map.put("remark", "备注");
        if (isNeedBaseInfo) {
            if (ObjectUtil.equals(customerRoleEnum, CustomerRoleEnum.SALES_TYPE)) {
                map.put("customerSource", "客户来源");
                map.put("customerSourcePlatform", "来源端");
                map.put("customerType", "客户类型");
                map.put("area", "办公地区");
                map.put("address", "办公详细地址");
                map.put("settleType", "默认结算方式");
                map.put("purchaseMode", "采购模式");
                map.put("customerCategory", "客户分类");
                map.put("isHasStore", "是否有店铺");
                map.put("isTracelessDelivery", "是否无痕发货");
                map.put("invoiceTitleDefaultRule", "个人发票抬头默认规则");
                map.put("invoiceRemarkRule", "发票备注规则");
                map.put("defaultDeliverRemark", "默认发货备注");
                map.put("mdmPlatformName", "平台");
                map.put("thirdCustomerCode", "第三方客户编码");
                map.put("orderMethod", "批采下单方式");
                map.put("dfOrderMethod", "代发下单方式");
                map.put("customerAccountName", "客户登录账号");
                map.put("customerAccountPhone", "账号绑定手机");
            } else if (ObjectUtil.equals(customerRoleEnum, CustomerRoleEnum.RETAIL_STORE)) {
                map.put("customerCategory", "客户分类");
                map.put("mdmPlatformName", "平台");
                map.put("thirdCustomerCode", "第三方客户编码");
                map.put("customerLevel", "客户等级");
            } else if (ObjectUtil.equals(customerRoleEnum, CustomerRoleEnum.INTERNAL_PURCHASE)
                    || ObjectUtil.equals(customerRoleEnum, CustomerRoleEnum.OTHER)) {
                map.put("customerCategory", "客户分类");
                map.put("mdmPlatformName", "平台");
                map.put("thirdCustomerCode", "第三方客户编码");
                map.put("settleType", "默认结算方式");
                map.put("purchaseMode", "采购模式");
                map.put("isTracelessDelivery", "是否无痕发货");
                map.put("defaultDeliverRemark", "默认发货备注");
                map.put("invoiceTitleDefaultRule", "个人发票抬头默认规则");
                map.put("invoiceRemarkRule", "发票备注规则");
            } else if (ObjectUtil.equals(customerRoleEnum, CustomerRoleEnum.SERVICE_SUPPLIER)) {
                map.put("customerCategory", "供应商分类");
                map.put("customerType", "供应商类型");
                map.put("settleType", "默认结算方式");
                map.put("purchaseMode", "采购模式");
                map.put("mdmPlatformName", "平台");
                map.put("thirdCustomerCode", "第三方客户编码");
                map.put("defaultDeliverRemark", "默认发货备注");
                map.put("invoiceTitleDefaultRule", "个人发票抬头默认规则");
                map.put("invoiceRemarkRule", "发票备注规则");
            }
        }
    }

	/**
	 * Alias keys must equal the CusCustomerContact bean-map keys, plus the customerCode and
	 * customerName added by generateSubTableMap; their order is the column order.
	 */
	private void getContactColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("isDefault", "是否默认");
		map.put("contactName", "联系人名称");
		map.put("contactPhone", "手机号");
		map.put("wechatNo", "微信号");
		map.put("email", "邮箱");
		map.put("position", "职位");
	}

	/**
	 * Payment columns; the account column carries the masked value when the permission check
	 * failed.
	 */
	private void getPayColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("paymentType", "付款方式");
		map.put("payerIdentity", "付款人身份");
		map.put("accountName", "账户名");
		map.put("bank", "开户行");
		map.put("account", "账号");
	}

	/**
	 * Invoice columns; taxpayer number, phones and email may hold masked values, depending on the
	 * permission result.
	 */
	private void getInvoiceColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("isDefault", "是否默认");
		map.put("invoiceType", "发票种类");
		map.put("invoiceTitleType", "抬头类型");
		map.put("invoiceTitle", "发票抬头");
		map.put("taxpayerIdentificationNo", "纳税人识别号");
		map.put("bank", "开户行");
		map.put("bankAccount", "银行账号");
		map.put("invoicePhone", "发票电话");
		map.put("invoiceAddress", "发票地址");
		map.put("receiverName", "收票人");
		map.put("receiverPhone", "收票人手机");
		map.put("receiverAddress", "收票地址");
		map.put("email", "电子邮箱");
	}

	/**
	 * Receiving columns; "type" and "areaAll" are filled by the receiving branch of export, not by
	 * beanToMap.
	 */
	private void getReceivingColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("isDefault", "是否默认");
		map.put("receiverName", "收货人姓名");
		map.put("type", "收货地址类型");
		map.put("receiverPhone", "收货人联系电话");
		map.put("areaAll", "省市区");
		map.put("address", "详细地址");
	}

	/**
	 * Delivery columns; "areaAll" is built in the delivery branch from province, city and area.
	 */
	private void getDeliveryColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("isDefault", "是否默认");
		map.put("senderName", "发货人姓名");
		map.put("senderPhone", "发货人联系电话");
		map.put("areaAll", "发货省市区");
		map.put("address", "详细地址");
		map.put("postcode", "发货邮编");
	}

	/**
	 * Store columns; currency and managerPosition hold the descriptions put in the shop branch.
	 */
	private void getShopColumn(Map<String, String> map) {
		map.put("customerCode", "客户编码");
		map.put("customerName", "客户名称");
		map.put("channelType", "渠道类型");
		map.put("channel", "渠道");
		map.put("storeType", "店铺类型");
		map.put("urlOrAddress", "店铺地址");
		map.put("currency", "币别");
		map.put("storeManager", "联系人名称");
		map.put("managerPhone", "联系人电话");
		map.put("managerPosition", "联系人职位");
		map.put("managerWechat", "联系人微信");
		map.put("managerEmail", "邮箱");
		map.put("platformCreditLevel", "淘宝店铺信用级别");
		map.put("storeId", "店铺ID");
		map.put("remark", "备注");
	}

	/**
	 * Contract columns; the three effective-time keys hold the date strings formatted in the
	 * contract branch, while signatureTime is written as copied by beanToMap.
	 */
	private void getContractColumn(Map<String, String> map) {
        map.put("customerCode", "客户编码");
        map.put("customerName", "客户名称");
        map.put("code", "合同编码");
        map.put("contractTemplateName", "合同模板名称");
        map.put("isStandard", "是否标准模板");
        map.put("contractNature", "合同性质");
        map.put("status", "合同状态");
        map.put("signStatus", "签署状态");
        map.put("signatureTime", "签章时间");
        map.put("effectiveTime", "生效时间");
        map.put("effectiveTimeStart", "有效期开始时间");
        map.put("effectiveTimeEnd", "有效期结束时间");
    }

    /**
     * Finds the longest cell text of each column, counted in bytes of the platform default
     * charset, and sets the width to bytes × 512 in POI's 1/256-character units, i.e. two
     * characters per byte; e.g. 10 bytes gives 5120, about 20 characters.
     */
    private void autoResizeExcelColumnWidth(Sheet sheet, int size) {
        Map<Integer, Integer> colMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // Scans every row of the sheet, the header row included, for column i; rows that were
            // never created are skipped.
            for (int j = 0; j <= sheet.getLastRowNum(); j++) {
                Row row = sheet.getRow(j);
                if (row == null) {
                    continue;
                }
                Cell cell1 = row.getCell(i);
                String value = this.getCellValue(cell1);
                Integer columnSize = colMap.get(i);

                // Keeps the largest byte length seen per column: the first value sets it, and
                // later values replace it only when longer.
                if (value != null && (columnSize == null || value.getBytes().length > columnSize)) {
                    colMap.put(i, value.getBytes().length);
                }
            }
        }
        for (int i = 0; i < size; i++) {
            // 65280 is 255 × 256, POI's maximum column width, so wider columns keep their default
            // width.
            if (colMap.get(i) * 256 * 2 < 65280) {
                sheet.setColumnWidth(i, colMap.get(i) * 256 * 2);
            }
        }
    }

    /**
     * String cells return their text, and numeric cells return the double's string form, e.g. 12
     * gives "12.0"; any other type goes through getStringCellValue.
     */
    private String getCellValue(Cell cell) {
        if (cell.getCellType() == CellType.STRING) {
            return String.valueOf(cell.getStringCellValue());
        } else {
            return cell.getCellType() == CellType.NUMERIC ? String.valueOf(cell.getNumericCellValue()) : String.valueOf(cell.getStringCellValue());
        }
    }

    /**
     * Converts any child entity to a map, copies the owning customer's code and name when
     * foreignKey is in customerMap (overwriting any same-named properties), appends the map to
     * mapList, and returns the same instance so callers can add columns afterwards.
     */
    private Map<String, Object> generateSubTableMap(Object entity, Long foreignKey, Map<Long, CustomerDTO> customerMap, List<Map<String, Object>> mapList) {
		Map<String, Object> beanMap = BeanUtil.beanToMap(entity);
		CustomerDTO customerDTO = customerMap.get(foreignKey);
		if (ObjectUtil.isNotNull(customerDTO)) {
			beanMap.put("customerCode", customerDTO.getCustomerCode());
			beanMap.put("customerName", customerDTO.getCustomerName());
		}
		mapList.add(beanMap);
		return beanMap;
	}


}
