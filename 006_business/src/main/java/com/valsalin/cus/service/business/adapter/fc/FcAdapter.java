/*
 * Wraps two remote fund-pool clients, one for account management and one for AR expenses, behind
 * plain Java methods. Every method follows the same path: it puts its input into an ApiRequest as
 * jsonData, calls the client, logs the request and response as JSON only when debug is on, and
 * then maps the ApiResponse. There are two error styles. saveByCustomer and
 * updatePlatformAccountDetailsBySap catch exceptions and return a failed ApiResponse. The three
 * expense queries and getAvailPoint throw IllegalArgumentException when isSuccess is false, and
 * they let exceptions from the call itself propagate. The only state is the two injected clients,
 * which are read-only.
 */
package com.valsalin.cus.service.business.adapter.fc;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.FcAccountManageApi;
import com.valsalin.fc.api.FcArExpenseApi;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageSaveDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
@Slf4j
public class FcAdapter {

    private final FcAccountManageApi fcAccountManageApi;

    private final FcArExpenseApi arExpenseApi;

    /**
     * 调用资金池新增账号接口
     */
    public ApiResponse<Void> saveByCustomer(List<FcAccountManageSaveDTO> saveDTOList) {
        // A null or empty list fails fast, because hutool's isEmpty treats null as empty, and the
        // remote API is never called.
        if (CollUtil.isEmpty(saveDTOList)) {
            return ApiResponse.failed("入参不能为空");
        }
        // The isDebugEnabled guard skips the JSON serialization when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("调用资金池-新增账号接口信息,{}", JSON.toJSONString(saveDTOList));
        }
        // The remote endpoint takes the list wrapped in a bill DTO rather than the bare list.
        FcAccountManageBillSaveDTO fcAccountManageBillSaveDTO = new FcAccountManageBillSaveDTO();
        fcAccountManageBillSaveDTO.setSaveDTOList(saveDTOList);
        ApiRequest<FcAccountManageBillSaveDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(fcAccountManageBillSaveDTO);
        // A failed response from the remote side is returned unchanged. Only thrown exceptions
        // become a failed response with a fixed message, so callers check isSuccess instead of
        // catching.
        try {
            return fcAccountManageApi.saveByCustomer(apiRequest);
        } catch (Exception e) {
            log.error("资金池-新增账号接口调用异常", e);
            return ApiResponse.failed("新增账号接口调用异常");
        }
    }

    /**
     * The list is passed through as is, with no null or empty check. Exceptions from the client
     * call are not caught here.
     */
    public List<LastFcArExpenseVO> selectLastExpenseList(List<ArExpenseQueryDTO> list) {
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录入参:{}", JSON.toJSONString(list));
        }
        ApiRequest<List<ArExpenseQueryDTO>> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(list);

        ApiResponse<List<LastFcArExpenseVO>> response = arExpenseApi.selectLastExpenseList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录出参:{}", JSON.toJSONString(response));
        }
        // A non-success response becomes an IllegalArgumentException whose message is a fixed
        // prefix plus the response desc.
        if (!response.isSuccess()) {
            throw new IllegalArgumentException("查询最近一次销售记录失败：" + response.getDesc());
        } else {
            return response.getContent();
        }
    }

    /**
     * Same flow as selectLastExpenseList, but it takes a single query DTO and returns
     * FcArExpenseVO rows.
     */
    public List<FcArExpenseVO> selectLastBrandExpenseList(ArExpenseQueryDTO arExpenseQueryDTO) {
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录入参:{}", JSON.toJSONString(arExpenseQueryDTO));
        }
        ApiRequest<ArExpenseQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(arExpenseQueryDTO);

        ApiResponse<List<FcArExpenseVO>> response = arExpenseApi.selectLastBrandExpenseList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录出参:{}", JSON.toJSONString(response));
        }
        if (!response.isSuccess()) {
            throw new IllegalArgumentException("查询最近一次销售记录失败：" + response.getDesc());
        } else {
            return response.getContent();
        }
    }

    /**
     * Identical to selectLastExpenseList except for the ForPc endpoint. The debug messages are the
     * same too, so the logs do not show which of the two was called.
     */
    public List<LastFcArExpenseVO> selectLastExpenseListForPc(List<ArExpenseQueryDTO> list) {
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录入参:{}", JSON.toJSONString(list));
        }
        ApiRequest<List<ArExpenseQueryDTO>> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(list);

        ApiResponse<List<LastFcArExpenseVO>> response = arExpenseApi.selectLastExpenseListForPc(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询最近一次销售记录出参:{}", JSON.toJSONString(response));
        }
        if (!response.isSuccess()) {
            throw new IllegalArgumentException("查询最近一次销售记录失败：" + response.getDesc());
        } else {
            return response.getContent();
        }
    }

    public BigDecimal getAvailPoint(Long customerId) {
        // A null customerId yields zero without any remote call.
        if (ObjectUtil.isNull(customerId)) {
            return BigDecimal.ZERO;
        }
        FcAccountDetailQueryDTO fcAccountDetailQueryDTO = new FcAccountDetailQueryDTO();
        fcAccountDetailQueryDTO.setCustomerId(customerId);
        // The query is limited to the JF_RMB account type, so only that account's balance comes
        // back.
        fcAccountDetailQueryDTO.setAccountType(AccountTypeEnum.JF_RMB.getAccountType());
        if (log.isDebugEnabled()) {
            log.debug("查询客户可用积分入参:{}", JSON.toJSONString(fcAccountDetailQueryDTO));
        }
        ApiRequest<FcAccountDetailQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(fcAccountDetailQueryDTO);
        ApiResponse<List<FcAccountManageBillVO>> response = fcAccountManageApi.queryAccountDetail(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询客户可用积分出参:{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            List<FcAccountManageBillVO> content = response.getContent();
            if (CollUtil.isNotEmpty(content)) {
                // Only the first row's availAmount is used. For example, rows with 50 and 30
                // return 50, not 80. A null or empty list returns zero.
                return content.get(0).getAvailAmount();
            }
            return BigDecimal.ZERO;
        } else {
            // Unlike the expense queries, the message is the bare desc with no prefix.
            throw new IllegalArgumentException(response.getDesc());
        }
    }

    /**
     * 调用资金池按sap更新平台账户(返利账户)可使用比例，失败时返回失败响应
     */
    public ApiResponse<Void> updatePlatformAccountDetailsBySap(FcPlatformAccountDTO accountDTO) {
        if (log.isDebugEnabled()) {
            log.debug("调用资金池-更新平台账户可使用比例入参,{}", JSON.toJSONString(accountDTO));
        }
        try {
            // The payload goes in through the ApiRequest constructor rather than setJsonData.
            ApiResponse<Void> response = fcAccountManageApi.updatePlatformAccountDetailsBySap(new ApiRequest<>(accountDTO));
            // A non-success response is logged as an error but still returned, so the caller
            // decides what to do.
            if (!response.isSuccess()) {
                log.error("资金池-更新平台账户可使用比例失败:{}", response.getDesc());
            }
            return response;
        } catch (Exception e) {
            log.error("资金池-更新平台账户可使用比例接口调用异常", e);
            return ApiResponse.failed("更新平台账户可使用比例接口调用异常");
        }
    }
}
