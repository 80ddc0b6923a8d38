/*
 * Wraps calls to the system-center service for user accounts, habit settings, file URLs, async
 * task records and button permissions. Most methods build a request object, call one injected API
 * client, check the response with Hutool's Assert, and return its content. Hutool's Assert throws
 * IllegalArgumentException carrying the response description. Customer syncing runs in one chain:
 * assemblyMiniUserDTOAfterUpdateCustomerInfo builds mini-program user DTOs and hands them to
 * batchSynMiniProgramUser. That method pushes them, re-reads the resulting accounts and writes the
 * account details back to the local customer table. activateAccountList, changeImgUrl, updateTask
 * and saveTaskDetail do not raise on a failed response.
 */
package com.valsalin.cus.service.business.adapter.sc;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.dynamicform.service.DynamicClient;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.systemcenter.web.sc.api.IMenuApi;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.IUserHabitApi;
import com.valsalin.systemcenter.web.sc.api.OssFileApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.MiniUserVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.file.OssFileDTO;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;
import com.valsalin.systemcenter.web.sc.model.dto.permission.UserFunctionPermissionDTO;
import com.valsalin.systemcenter.web.sc.model.dto.task.SyncThirdAppTaskDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.TaskStatus;
import com.valsalin.systemcenter.web.sc.model.dto.user.MiniUserDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserActivateDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserCustomerReqDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * @description: 系统中心api
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class ScAdapter {

    private final IUserApi iUserApi;

    private final IUserHabitApi userHabitApi;

    private final OssFileApi ossFileApi;

    private final IMenuApi menuApi;

    private final ITaskApi taskApi;

    /**
     * Used only by batchSynMiniProgramUser to write the re-read account details back onto customer
     * rows.
     */
    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    /**
     * Fills the system update values on each write-back entity before it is saved.
     */
    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Supplies the target service name and URL prefix for the permission call from stored system
     * parameters.
     */
    private final SynTableRedisRepository synTableRedisRepository;

    /**
     * Sends the permission check as a POST addressed by service name and path, returning an
     * untyped result.
     */
    private final DynamicClient dynamicClient;
    /**
     * desc:激活账号
     *
     */
    public void activateAccountList(List<Long> cusCustomerIdList) {
        // Any exception, including a failed assertion or a null list reaching toString, is caught
        // and only logged by message, so callers never learn that activation failed.
        try {
            log.info("激活账号sc服务接口，入参为:{}",cusCustomerIdList.toString());
            UserActivateDTO userActivateDTO = new UserActivateDTO();
            userActivateDTO.setCustomerIdList(cusCustomerIdList);
            ApiResponse<Boolean> apiResponse = iUserApi.batchActivateUser(userActivateDTO);
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        } catch (Exception e) {
            log.error("调用sc激活账号失败:{}",e.getMessage());
        }

    }

    /**
     * @description 根据客户信息重新组装miniUserDTO去调用接口同步小程序账号
     */
    public void assemblyMiniUserDTOAfterUpdateCustomerInfo(List<CusCustomer> customers) {
        List<MiniUserDTO> miniUserDTOS = new ArrayList<>();
        for (CusCustomer customer : customers) {
            // Customers without a user id are skipped entirely and not sent to the sync call.
            if (ObjectUtil.isNotNull(customer.getUserId())) {
                MiniUserDTO miniUserDTO = new MiniUserDTO();
                //客户结算方式
                miniUserDTO.setCustomerSettleType(customer.getSettleType());
                //采购方式
                miniUserDTO.setPurchaseModeList(CustomerPurchaseModeEnum.getListFromUniqueCode(customer.getPurchaseMode()));
                miniUserDTO.setId(customer.getUserId());
                //其它
                miniUserDTO.setType(2);
                miniUserDTO.setCustomerId(customer.getId());
                miniUserDTO.setCustomerType(String.valueOf(customer.getCustomerType()));
                miniUserDTO.setCustomerName(customer.getCustomerName());
                miniUserDTO.setCustomerCode(customer.getCustomerCode());
                miniUserDTO.setCustomerCategory(customer.getCustomerCategory());
                //下单方式
                miniUserDTO.setOrderMethod(customer.getOrderMethod());
                miniUserDTOS.add(miniUserDTO);
            }
        }
        // When no customer had a user id, the list is empty and no remote sync or write-back
        // happens.
        if (CollUtil.isNotEmpty(miniUserDTOS)) {
            batchSynMiniProgramUser(miniUserDTOS);
        }
    }


    /**
     * desc:调用sc同步小程序账号接口
     */
    public void batchSynMiniProgramUser(List<MiniUserDTO> list) {
        log.info("调用sc同步小程序账号接口，入参为:{}", JSON.toJSONString(list));
        ApiResponse apiResponse = iUserApi.batchSynMiniProgramUser(list);
        // A failed sync throws here, before the re-read, so no local customer row is touched.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());

        List<Long> customerIds = list.stream().map(MiniUserDTO::getCustomerId).collect(Collectors.toList());
        log.info("客户id:[{}]调用sc服务查询对应的小程序账号信息", customerIds);
        UserCustomerReqDTO reqDTO = new UserCustomerReqDTO();
        reqDTO.setCustomerIdList(customerIds);
        // The accounts are fetched again by customer id, so the write-back uses the service's
        // current user id, name and phone rather than the values that were sent.
        ApiResponse<List<MiniUserVO>> newUserResponse = iUserApi.selectMiniUserByCustomerId(reqDTO);
        // Hutool fills the {} placeholder with the response description when the assertion fails.
        Assert.isTrue(newUserResponse.isSuccess(), "获取更新后账号资料失败:{}", newUserResponse.getDesc());
        List<MiniUserVO> newUserList = newUserResponse.getContent();
        List<CusCustomer> updateCustomers = new ArrayList<>();
        newUserList.forEach(user -> {
            // A fresh entity is used that carries only the id, the account fields and the system
            // update values, not a copy of the full customer.
            CusCustomer updateCustomer = new CusCustomer();
            updateCustomer.setId(user.getCustomerId());
            updateCustomer.setUserId(user.getId());
            updateCustomer.setCustomerAccountName(user.getUserName());
            updateCustomer.setCustomerAccountPhone(user.getPhone());
            if (StringUtils.isNotBlank(user.getPhone())) {
                // The stored hash is StringUtil.bytesToHexString applied to the phone's bytes in
                // the platform default charset; a blank phone leaves this field unset.
                updateCustomer.setCustomerAccountHashPhone(StringUtil.bytesToHexString(user.getPhone().getBytes()));
            }
            // Every re-read account marks its customer with operation app status 1.
            updateCustomer.setOperationAppStatus(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
            updateCustomers.add(updateCustomer);
        });
        // The batch update is skipped when the service returned no accounts.
        if (CollUtil.isNotEmpty(updateCustomers)) {
            cusCustomerRepositoryService.updateBatchById(updateCustomers);
        }
    }

    /**
     * desc:调用sc查询习惯设置
     */
    public List<SysTableConfigDto> selectHabitConfig(String tableName, Long userId) {
        ApiResponse<List<SysTableConfigDto>> listApiResponse = userHabitApi.selectHabitConfig(tableName, userId, null, null);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    /**
     * Same as the two-argument overload but also filters by tab index; the fourth argument is null
     * in both.
     */
    public List<SysTableConfigDto> selectHabitConfig(String tableName, Long userId,String tabIndex) {
        ApiResponse<List<SysTableConfigDto>> listApiResponse = userHabitApi.selectHabitConfig(tableName, userId, tabIndex, null);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    /**
     * desc:调用sc服务执行重置小程序账号密码
     */
    public ApiResponse resetPassword(Long customerId) {
        log.info("客户id:[{}]调用sc服务执行重置小程序账号密码", customerId);
        // The successful response itself is returned, so callers can read its description or
        // content.
        ApiResponse apiResponse = iUserApi.resetPassword(customerId);
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse;
    }

    /**
     * desc:调用sc查询已存在的user信息
     */
    public List<UserVO> getUsersByUserNameOrPhone(String userName, String userPhone) {
        UserDTO userDTO = new UserDTO();
        userDTO.setUserName(userName);
        userDTO.setPhone(userPhone);
        // Every lookup sends the fixed status 0 alongside the name and phone.
        userDTO.setStatus(0);
        ApiResponse<List<UserVO>> pageResponseApiResponse = iUserApi.selectExistsUserList(userDTO);
        Assert.isTrue(pageResponseApiResponse.isSuccess(), pageResponseApiResponse.getDesc());
        return pageResponseApiResponse.getContent();
    }

    /**
     * desc:调用sc按id查询user信息
     */
    public UserVO selectUserById(Long userId) {
        ApiResponse<UserVO> pageResponseApiResponse = iUserApi.selectUserById(userId);
        Assert.isTrue(pageResponseApiResponse.isSuccess(), pageResponseApiResponse.getDesc());
        return pageResponseApiResponse.getContent();
    }

    /**
     * desc:查询小程序账号信息
     */
    public UserVO selectUserByCustomerId(Long customerId) {
        ApiResponse<UserVO> pageResponseApiResponse = iUserApi.selectUserByCustomerId(customerId);
        Assert.isTrue(pageResponseApiResponse.isSuccess(), pageResponseApiResponse.getDesc());
        return pageResponseApiResponse.getContent();
    }

    /**
     * @description 调用iUserApi的synCustomerInfo2UserInfoRedis, 将客户信息同步到用户信息redis
     */
    public Boolean synCustomerInfo2UserInfoRedis(List<Long> customerIds) {
        if (log.isDebugEnabled()) {
            log.debug("更新redis");
        }
        UserCustomerReqDTO userCustomerReqDTO = new UserCustomerReqDTO();
        userCustomerReqDTO.setCustomerIdList(customerIds);
        // The returned Boolean is the service's own content, separate from the success flag
        // asserted below.
        ApiResponse<Boolean> apiResponse = iUserApi.synCustomerInfo2UserInfoRedis(userCustomerReqDTO);
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * desc:调用sc服务生成文件路径
     */
    public List<OssUrlVO> generatePreassignedUrl(List<String> urlList) {
        ApiRequest<List<String>> apiRequest = new ApiRequest();
        apiRequest.setJsonData(urlList);
        ApiResponse<List<OssUrlVO>> response = ossFileApi.generatePreassignedUrl(apiRequest);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    /**
     * desc:调用sc服务文件路径私有读
     */
    public String changeImgUrl(String imgUrl) {
        if (!StringUtils.isBlank(imgUrl) && !StringUtils.startsWith(imgUrl, "http")) {
            ApiRequest<List<String>> apiRequest = new ApiRequest();
            List<String> urlList = new ArrayList<>();
            urlList.add(imgUrl);
            apiRequest.setJsonData(urlList);
            // The PRIVATE operate type is what separates this request from generatePreassignedUrl,
            // which sends none.
            apiRequest.setOperateType("PRIVATE");
            //调用SC接口获取私有读
            ApiResponse<List<OssUrlVO>> response = ossFileApi.generatePreassignedUrl(apiRequest);
            List<OssUrlVO> resultList = response.getContent();
            if (CollUtil.isNotEmpty(resultList)) {
                // One key was sent, so only the first returned entry is used.
                return resultList.get(0).getIntactUrl();
            } else {
                return imgUrl;
            }
        } else {
            return imgUrl;
        }
    }

    /**
     * desc:更新异步任务
     */
    public void updateTask(Long taskId, Long total) {
        TaskSaveDto saveDto = new TaskSaveDto();
        saveDto.setId(taskId);
        saveDto.setTotalRowCount(total);
        // Each call sets the task to DOING with the given total, whatever its previous status.
        saveDto.setStatus(TaskStatus.DOING.name());
        if (log.isDebugEnabled()) {
            log.debug("更新异步任务入参:{}", JSON.toJSONString(saveDto));
        }
        // The response is only logged at debug level; a failed update does not raise.
        ApiResponse<SaveDynamicFormDataResponse> response = taskApi.updateTask(saveDto);
        if (log.isDebugEnabled()) {
            log.debug("更新异步任务出参:{}", JSON.toJSONString(response));
        }
    }

    /**
     * desc:异步任务明细保存
     */
    public void saveTaskDetail(TaskDetailDTO detailDTO) {
        if (log.isDebugEnabled()) {
            log.debug("异步任务明细保存入参:{}", JSON.toJSONString(detailDTO));
        }
        // As with updateTask, a failed save is only visible in the debug log.
        ApiResponse<SaveDynamicFormDataResponse> response = taskApi.saveTaskDetail(detailDTO);
        if (log.isDebugEnabled()) {
            log.debug("异步任务明细保存出参:{}", JSON.toJSONString(response));
        }
    }

    /**
     * desc:调用sc查询按钮id:的功能权限
     */
    public Boolean queryButtonPermission(Long actionId, Long menuId) {
        log.info("调用sc查询按钮id:【{}】的功能权限", actionId);
        //1.取到 服务名称 /api/ 服务路径
        String systemServiceName = synTableRedisRepository.getSystemParameter("SYSTEM_SERVICE_NAME");
        String serviceUrlPrefix = synTableRedisRepository.getSystemParameter("SERVICE_PREFIX");
        // Both ends of the prefix are normalised, so a stored "api" becomes "/api/" and the
        // request path becomes "/api/menu/v1/check_permission".
        serviceUrlPrefix = StringUtils.prependIfMissing(serviceUrlPrefix, "/");
        serviceUrlPrefix = StringUtils.appendIfMissing(serviceUrlPrefix, "/");

        //2.调用微服务接口
        ApiRequest<List<UserFunctionPermissionDTO>> userFunctionPermissionDTOList = new ApiRequest<>();
        UserFunctionPermissionDTO userFunctionPermissionDTO = new UserFunctionPermissionDTO();
        userFunctionPermissionDTO.setSysMenuId(menuId);
        userFunctionPermissionDTO.setSysActionId(actionId);
        // The platform is always the yuncai_ba login source name, whichever caller asks.
        userFunctionPermissionDTO.setPlatform(LoginFrom.yuncai_ba.name());
        // A single permission DTO is sent, which is why only the first result entry is read at the
        // end.
        userFunctionPermissionDTOList.setJsonData(Collections.singletonList(userFunctionPermissionDTO));
        //微服名称 微服请求路径URL 请求参数
        Object objectResult = dynamicClient.executePostApi(systemServiceName, serviceUrlPrefix + "menu/v1/check_permission", userFunctionPermissionDTOList);
        //3.Object转换为JSONArray,转换前需要转换为 JSONObject
        JSONObject jsonObject = (JSONObject) objectResult;
        Boolean isSuccess = jsonObject.getBoolean("success");
        JSONArray userFunctionPermissionDTOS = jsonObject.getJSONArray("content");
        // An unsuccessful or empty response is logged with the full payload and then rejected by
        // the assertion.
        if (!isSuccess || CollUtil.isEmpty(userFunctionPermissionDTOS)) {
            log.error("调用sc查询按钮id:【{}】的功能权限失败，出参:【{}】", actionId, jsonObject);
            Assert.isTrue(isSuccess && CollUtil.isNotEmpty(userFunctionPermissionDTOS), "调用sc查询按钮id:【{}】的功能权限失败，出参:【{}】", actionId, jsonObject);
        }
        // Returns the hasPermission flag of the first entry, read as a Boolean, so an entry
        // without that key yields null.
        return ((JSONObject) userFunctionPermissionDTOS.get(0)).getBoolean("hasPermission");
    }

    /**
     * 生成缩略图链接
     */
    public List<OssUrlVO> generatePreassignedThumbUrl(List<String> urlList, String process) {
        // A null or empty list returns a new empty mutable list without calling the service.
        if (CollUtil.isEmpty(urlList)) {
            return CollUtil.newArrayList();
        }
        OssFileDTO ossFileDTO = new OssFileDTO();
        // The process string is passed to the file service unchanged, together with the whole URL
        // list.
        ossFileDTO.setProcess(process);
        ossFileDTO.setOssFileList(urlList);
        ApiRequest<OssFileDTO> apiRequest = new ApiRequest();
        apiRequest.setJsonData(ossFileDTO);
        ApiResponse<List<OssUrlVO>> response = ossFileApi.generatePreassignedThumbUrl(apiRequest);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    /**
     * desc:保存第三方同步任务记录，返回任务记录id(带id时更新该记录)
     */
    public Long saveSyncThirdAppTask(SyncThirdAppTaskDto syncThirdAppTaskDto) {
        if (log.isDebugEnabled()) {
            log.debug("保存第三方同步任务入参:{}", JSON.toJSONString(syncThirdAppTaskDto));
        }
        ApiResponse<Long> response = taskApi.saveSyncThirdAppTask(syncThirdAppTaskDto);
        // A failed save throws instead of returning an id, so callers get a record id only from a
        // successful response.
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

}
