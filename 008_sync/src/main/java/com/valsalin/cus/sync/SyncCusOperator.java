/*
 * Runs paged customer or customer-product synchronisations through the client chosen by
 * SyncCusClientManager, and answers SAP account balance queries through the same client. The four
 * sync entry points resolve the client, pick a time window and call startSyncCustomerOrProduct.
 * That method requests page 1 and then each further page, wrapping every call in
 * startCallSyncClient, which saves a task record through ScAdapter. Each successful page goes to
 * startCallParseSyncCusResponse, which parses it via SyncCusBiz and saves the record again with
 * counts and result. Only a run in which every page succeeded updates the last-sync time in
 * SyncCusLogRedisRepository.
 */
package com.valsalin.cus.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.utils.AssertUtils;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.sync.model.SapCustomerMoney;
import com.valsalin.cus.sync.request.SyncCusRequest;
import com.valsalin.cus.sync.response.SyncCusResponse;
import com.valsalin.cus.vo.SapCustomerMoneyVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.systemcenter.web.sc.model.dto.task.SyncThirdAppTaskDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.SyncThirdAppTaskResult;

import java.util.Date;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SyncCusOperator {

	private static final Logger log = LoggerFactory.getLogger(SyncCusOperator.class);

	private final SyncCusClientManager syncCusClientManager;

	private final SyncCusBiz syncCusBiz;

	private final ScAdapter scAdapter;

	private final SyncCusLogRedisRepository syncCusLogRedisRepository;

	/**
	 * 单次获取客户信息的分页大小
	 */
	private final int DEFAULT_SYNC_SKU_PAGE_SIZE = 100;

	/**
	 * 启动同步任务，并且记录本次同步任务的日志
	 *
	 * @param syncCusClient 同步客户端
	 */
	private SyncCusResponseWrapper startCallSyncClient(ISyncCusClient syncCusClient, SyncCusRequest syncCusRequest, String syncCusTaskName, boolean isProduct) {

		// The task record is saved right after the client call, before any parsing, with a SUCCESS
		// result; its child index is the requested page and its total count is the page count the
		// client reported.
		SyncCusResponse syncSkuResponse;
		if (isProduct) {
			syncSkuResponse = syncCusClient.startSyncCustomerProduct(syncCusRequest);
		} else {
			syncSkuResponse = syncCusClient.startSyncCustomer(syncCusRequest);
		}
		SyncThirdAppTaskDto syncThirdAppTaskDto = new SyncThirdAppTaskDto();
		// 获取当前应用名称
		String applicationName = ApplicationContextHelper.getCurrentApplicationName();
		syncThirdAppTaskDto.setSyncTaskName(syncCusTaskName);
		syncThirdAppTaskDto.setSyncTaskChildIndex(syncCusRequest.getPageIndex());
		syncThirdAppTaskDto.setSyncTaskApplication(applicationName);
		syncThirdAppTaskDto.setSyncTaskTotalCount(syncSkuResponse.getPages());
		syncThirdAppTaskDto.setSyncTaskThirdAppRequest(syncSkuResponse.getOriginalRequest());
		syncThirdAppTaskDto.setSyncTaskThirdAppResponse(syncSkuResponse.getOriginalResponse());
		syncThirdAppTaskDto.setSyncTaskResult(SyncThirdAppTaskResult.SUCCESS);
		syncThirdAppTaskDto.setSyncTaskRemarks("调用SyncCus服务成功，进行解析返回值存储数据");

		// The returned id is set on the dto, so the later save in startCallParseSyncCusResponse
		// carries it along with the updated fields.
		Long syncTaskId = scAdapter.saveSyncThirdAppTask(syncThirdAppTaskDto);
		syncThirdAppTaskDto.setId(syncTaskId);

		SyncCusResponseWrapper responseWrapper = new SyncCusResponseWrapper();
		responseWrapper.setSyncCusResponse(syncSkuResponse);
		responseWrapper.setSyncThirdAppTaskDto(syncThirdAppTaskDto);

		return responseWrapper;
	}

	/**
	 * 开始请求并且同步客户信息 ( 本方法会一直执行到所有的客户获取完为止 )
	 *
	 * @param beginTime 同步开始时间
	 * @param endTime   同步结束时间
	 * @return 返回当前同步任务的名称
	 */
	public String startSyncCustomerOrProduct(Date beginTime, Date endTime, boolean isProduct) {

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();

		if (syncCusClient == null) {
			log.error("未查询到对应的同步客户端信息！");
			throw new RuntimeException("未查询到对应的同步客户端信息！");
		}

		// startSyncDateTime is captured before any client call and is the value later saved as the
		// last sync time; startTime measures the duration of the first page.
		Date startSyncDateTime = new Date();
		long startTime = System.currentTimeMillis();
		// The name is a prefix, the client code, then a 17-digit yyyyMMddHHmmssSSS stamp. Every
		// page of this run shares it, so its records group by name and differ by child index.
		String syncCusTaskName = (isProduct ? "SyncPsCusProductTask-" : "SyncPsCusTask-") + syncCusClient.getSyncCusClientTypeCode() + "-" + FastDateFormat.getInstance("yyyyMMddHHmmssSSS").format(new Date());

		// Begin time may be null, either for a full sync or for an incremental sync with no stored
		// time. End time stays fixed for the whole run, so all pages query the same window.
		SyncCusRequest syncCusRequest = new SyncCusRequest();
		syncCusRequest.setPageIndex(1);
		syncCusRequest.setPageSize(DEFAULT_SYNC_SKU_PAGE_SIZE);
		syncCusRequest.setSyncBeginTime(beginTime);
		syncCusRequest.setSyncEndTime(endTime);
		SyncCusResponseWrapper responseWrapper = startCallSyncClient(syncCusClient, syncCusRequest, syncCusTaskName, isProduct);
		SyncCusResponse syncCusResponse = responseWrapper.getSyncCusResponse();
		SyncThirdAppTaskDto syncThirdAppTaskDto = responseWrapper.getSyncThirdAppTaskDto();

		// If page 1 fails, nothing is parsed, no further page is requested and the last sync time
		// stays unchanged; the task name is still returned.
		if (syncCusResponse.isSuccess()) {

			// 保存当前获取的数组
			this.startCallParseSyncCusResponse(syncCusResponse, syncThirdAppTaskDto, startTime, isProduct);

			boolean allPagesSuccess = true;
			// 继续获取下一页数据
			while (syncCusResponse.getPageIndex() < syncCusResponse.getPages()) {

				syncCusRequest.setPageIndex(syncCusResponse.getPageIndex() + 1);
				// Reset for each page so that each record's used time covers only its own fetch
				// and parse.
				startTime = System.currentTimeMillis();

				responseWrapper = startCallSyncClient(syncCusClient, syncCusRequest, syncCusTaskName, isProduct);
				syncCusResponse = responseWrapper.getSyncCusResponse();
				syncThirdAppTaskDto = responseWrapper.getSyncThirdAppTaskDto();

				if (syncCusResponse.isSuccess()) {
					this.startCallParseSyncCusResponse(syncCusResponse, syncThirdAppTaskDto, startTime, isProduct);
				} else {
					allPagesSuccess = false;
				}

			}
			// This runs only when every page succeeded. The time saved was taken before the first
			// call, so records changed during this run fall into the next window.
			if (allPagesSuccess) {
				syncCusLogRedisRepository.saveLastSyncDateTime(syncCusClient.getSyncCusClientTypeCode(), startSyncDateTime, isProduct);
			}
		}
		return syncCusTaskName;
	}

	/**
	 * 直接进行解析SyncCus的返回结果
	 *
	 * @param syncCusResponse 调用SyncCus服务返回的对象
	 */
	private void startCallParseSyncCusResponse(SyncCusResponse syncCusResponse, SyncThirdAppTaskDto syncThirdAppTaskDto, Long startTime, boolean isProduct) {
		SyncCusBiz.ParseSyncCusResponseResult responseResult;
		if (isProduct) {
			responseResult = syncCusBiz.startParseSyncCusProductResponse(syncCusResponse);
		} else {
			responseResult = syncCusBiz.startParseSyncCusResponse(syncCusResponse);
		}

		// Measured from before the client call, so the time covers the fetch as well as the parse.
		long callSyncSkuUsedTime = System.currentTimeMillis() - startTime;
		syncThirdAppTaskDto.setSyncTaskUsedTime(callSyncSkuUsedTime);

		String remarks = isProduct ? "保存SyncCusProduct明细信息完成！" : "保存SyncCus明细信息完成！";
		// 保存错误信息
		JSONArray errorMessageArray = responseResult.getJsonErrorMsg();
		// With a total of 100, 100 failures give FAILED and 3 failures give PART_SUCCESS; the
		// error array and the failure counts in the remarks are stored only in these cases.
		if (responseResult.getFailed() > 0) {
			if (Objects.equals(responseResult.getFailed(), responseResult.getTotalNumber())) {
				syncThirdAppTaskDto.setSyncTaskResult(SyncThirdAppTaskResult.FAILED);
			} else {
				syncThirdAppTaskDto.setSyncTaskResult(SyncThirdAppTaskResult.PART_SUCCESS);
			}

			syncThirdAppTaskDto.setSyncTaskErrorInfo(errorMessageArray.toJSONString());
			remarks += (isProduct ? "保存客户下单配置" : "保存客户信息") + "有错误信息。合计=" + responseResult.getTotalNumber() + ";失败=" + responseResult.getFailed() + "; 成功=" + responseResult.getSuccess() +
					"; 请查看错误详情！";
		} else {
			syncThirdAppTaskDto.setSyncTaskResult(SyncThirdAppTaskResult.SUCCESS);
			remarks += "合计=" + responseResult.getTotalNumber() + "; 成功=" + responseResult.getSuccess();
		}
		syncThirdAppTaskDto.setSyncTaskRemarks(remarks);
		// Second save of the same dto, now carrying the id, used time, result and remarks.
		scAdapter.saveSyncThirdAppTask(syncThirdAppTaskDto);
	}

	/**
	 * 进行自动同步最新的客户信息
	 */
	public String startSyncCus() {

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();

		if (syncCusClient == null) {
			log.error("未查询到对应的同步客户端信息！");
			throw new RuntimeException("未查询到对应的同步客户端信息！");
		}

		// A null start, from a missing or unreadable stored time, makes this run request the same
		// open window as startSyncFullCus.
		Date startSyncDateTime = syncCusLogRedisRepository.getStartSyncDateTime(syncCusClient.getSyncCusClientTypeCode(), false);
		Date endSyncDateTime = new Date();

		return startSyncCustomerOrProduct(startSyncDateTime, endSyncDateTime, false);
	}

	/**
	 * 同步所有的客户信息
	 */
	public String startSyncFullCus() {

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();

		if (syncCusClient == null) {
			log.error("未查询到对应的同步客户端信息！");
			throw new RuntimeException("未查询到对应的同步客户端信息！");
		}

		// A null begin time asks for everything up to now. A fully successful run still records
		// the last sync time, so the next incremental run starts one hour before it.
		Date endSyncDateTime = new Date();
		return startSyncCustomerOrProduct(null, endSyncDateTime, false);
	}

	/**
	 * 进行自动同步最新的客户下单配置
	 */
	public String startSyncCusProduct() {

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();

		if (syncCusClient == null) {
			log.error("未查询到对应的同步客户端信息！");
			throw new RuntimeException("未查询到对应的同步客户端信息！");
		}

		// Reads the product key, which is kept apart from the customer key, so the two syncs
		// advance independently.
		Date startSyncDateTime = syncCusLogRedisRepository.getStartSyncDateTime(syncCusClient.getSyncCusClientTypeCode(), true);
		Date endSyncDateTime = new Date();

		return startSyncCustomerOrProduct(startSyncDateTime, endSyncDateTime, true);
	}

	/**
	 * 同步所有的客户下单配置
	 */
	public String startSyncFullCusProduct() {

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();

		if (syncCusClient == null) {
			log.error("未查询到对应的同步客户端信息！");
			throw new RuntimeException("未查询到对应的同步客户端信息！");
		}

		Date endSyncDateTime = new Date();

		return startSyncCustomerOrProduct(null, endSyncDateTime, true);
	}

	/**
	 * 查询客户sap账户金额
	 */
	public ApiResponse<SapCustomerMoneyVO> querySapCustomerMoney(CustomerQueryInfoDTO dto) {

		if (log.isDebugEnabled()) {
			log.debug("根据客户编码查询sap账户信息:{}", JSON.toJSONString(dto));
		}

		String cusCustomerCode = dto.getCusCustomerCode();
		// At least one of id or code is required. When both are given, the code is used and the id
		// is ignored, which leaves the name null in the result.
		if (dto.getCusCustomerId() == null && StringUtils.isEmpty(cusCustomerCode)) {
			return ApiResponse.failed("客户id和编码不能同时为空！");
		}

		ISyncCusClient syncCusClient = syncCusClientManager.getCurrentSyncCusClient();
		AssertUtils.isTrue(syncCusClient != null, "未查询到对应的同步客户端信息！");


		String cusCustomerName = null;

		// Only the id path loads the customer, which is why the customer name is filled in only
		// then.
		if (StringUtils.isEmpty(cusCustomerCode)) {
			CusCustomer customer = syncCusBiz.getCustomerInfoById(dto.getCusCustomerId());
			AssertUtils.isTrue(customer != null, "客户不存在！");
			cusCustomerCode = customer.getCustomerCode();
			cusCustomerName = customer.getCustomerName();
		}

		// The balance is queried by code; a null answer gives a success response without data.
		SapCustomerMoney sapCustomerMoney = syncCusClient.queryCustomerMoney(cusCustomerCode);

		if (sapCustomerMoney != null) {

			SapCustomerMoneyVO vo = new SapCustomerMoneyVO();
			// Properties are copied first and code and name are set afterwards, so these two
			// override any same-named values copied from the SAP object.
			BeanConvertUtil.copyProperties(sapCustomerMoney, vo);
			vo.setCustomerCode(cusCustomerCode);
			vo.setCustomerName(cusCustomerName);

			return ApiResponse.success(vo);
		}

		return ApiResponse.success();
	}

	/**
	 * Pairs a page's client response with its saved task record, so the caller can update that
	 * same record after parsing.
	 */
	@Data
	public static class SyncCusResponseWrapper {
		/**
		 * SyncCus 服务返回的信息
		 */
		private SyncCusResponse syncCusResponse;
		/**
		 * 同步的任务记录
		 */
		private SyncThirdAppTaskDto syncThirdAppTaskDto;
	}

	/**
	 * All four collaborators come in through the constructor, so Spring supplies them when it
	 * creates this component.
	 */
	public SyncCusOperator(final SyncCusClientManager syncCusClientManager, final SyncCusBiz syncCusBiz, final ScAdapter scAdapter, final SyncCusLogRedisRepository syncCusLogRedisRepository) {
		this.syncCusClientManager = syncCusClientManager;
		this.syncCusBiz = syncCusBiz;
		this.scAdapter = scAdapter;
		this.syncCusLogRedisRepository = syncCusLogRedisRepository;
	}
}
