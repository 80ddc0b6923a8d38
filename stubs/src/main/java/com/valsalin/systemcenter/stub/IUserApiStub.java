package com.valsalin.systemcenter.stub;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.MiniUserVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.user.MiniUserDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserActivateDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserCustomerReqDTO;
import com.valsalin.systemcenter.web.sc.model.dto.user.UserDTO;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the system center service behind IUserApi: the mall (mini-program) accounts of
 * customers, seeded from seed/sc.json; synced, activated and reset accounts are kept in memory.
 */
@Slf4j
@Component
public class IUserApiStub implements IUserApi {

    private final List<UserVO> users = SeedData.list("sc", "users", UserVO.class);

    private final Map<Long, String> passwords = new ConcurrentHashMap<>();

    @Override
    public synchronized ApiResponse<Boolean> batchActivateUser(UserActivateDTO dto) {
        if (CollUtil.isEmpty(dto.getCustomerIdList())) {
            return ApiResponse.failed("客户id不能为空");
        }
        List<UserVO> found = byCustomers(dto.getCustomerIdList());
        found.forEach(u -> u.setIsActivate(1));
        return ApiResponse.success(!found.isEmpty());
    }

    /** Creates the account of each customer that has none (found by id, else by customer), or updates it. */
    @Override
    public synchronized ApiResponse<Void> batchSynMiniProgramUser(List<MiniUserDTO> list) {
        for (MiniUserDTO dto : list) {
            UserVO user = users.stream().filter(u -> dto.getId() != null ? Objects.equals(dto.getId(), u.getId())
                    : Objects.equals(dto.getCustomerId(), u.getCustomerId())).findFirst().orElse(null);
            String userName = StrUtil.blankToDefault(dto.getUserName(), user == null ? null : user.getUserName());
            if (StrUtil.isBlank(userName) || dto.getCustomerId() == null) {
                return ApiResponse.failed("账号和客户id不能为空");
            }
            UserVO owner = users.stream().filter(u -> userName.equals(u.getUserName())).findFirst().orElse(null);
            if (owner != null && owner != user) {
                return ApiResponse.failed("账号[" + userName + "]已存在");
            }
            if (user == null) {
                user = new UserVO();
                user.setId(dto.getId() != null ? dto.getId() : users.stream().map(UserVO::getId).filter(Objects::nonNull).max(Long::compare).orElse(0L) + 1);
                users.add(user);
            }
            user.setCustomerId(dto.getCustomerId());
            user.setUserName(userName);
            user.setName(StrUtil.blankToDefault(dto.getName(), user.getName()));
            user.setPhone(StrUtil.blankToDefault(dto.getPhone(), user.getPhone()));
            user.setCustomerType(NumberUtil.isInteger(dto.getCustomerType()) ? Integer.valueOf(dto.getCustomerType()) : user.getCustomerType());
            user.setStatus(dto.getStatus() == null ? user.getStatus() : dto.getStatus());
            user.setIsActivate(user.getIsActivate() == null ? dto.getIsActivate() : user.getIsActivate());
            if (StrUtil.isNotBlank(dto.getPassword())) {
                passwords.put(user.getId(), dto.getPassword());
            }
        }
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<List<MiniUserVO>> selectMiniUserByCustomerId(UserCustomerReqDTO dto) {
        return ApiResponse.success(SeedData.copy(byCustomers(dto.getCustomerIdList()), UserVO.class).stream().map(u -> {
            MiniUserVO vo = new MiniUserVO();
            vo.setId(u.getId());
            vo.setCustomerId(u.getCustomerId());
            vo.setUserName(u.getUserName());
            vo.setPhone(u.getPhone());
            return vo;
        }).collect(Collectors.toList()));
    }

    /** Gives the customer's account a new random password (as the service sends it by text message). */
    @Override
    public ApiResponse<Void> resetPassword(Long customerId) {
        List<UserVO> found = byCustomers(customerId == null ? List.of() : List.of(customerId));
        if (found.isEmpty()) {
            return ApiResponse.failed("客户[" + customerId + "]没有小程序账号");
        }
        found.forEach(u -> passwords.put(u.getId(), RandomUtil.randomString(8)));
        log.info("已重置客户[{}]的小程序账号密码", customerId);
        return ApiResponse.success();
    }

    /** Accounts holding that user name or that phone. */
    @Override
    public ApiResponse<List<UserVO>> selectExistsUserList(UserDTO dto) {
        return ApiResponse.success(SeedData.copy(users.stream()
                .filter(u -> StrUtil.isNotBlank(dto.getUserName()) && dto.getUserName().equals(u.getUserName())
                        || StrUtil.isNotBlank(dto.getPhone()) && dto.getPhone().equals(u.getPhone()))
                .collect(Collectors.toList()), UserVO.class));
    }

    @Override
    public ApiResponse<UserVO> selectUserById(Long userId) {
        return ApiResponse.success(SeedData.copy(users.stream().filter(u -> Objects.equals(userId, u.getId())).findFirst().orElse(null)));
    }

    @Override
    public ApiResponse<UserVO> selectUserByCustomerId(Long customerId) {
        return ApiResponse.success(SeedData.copy(users.stream().filter(u -> Objects.equals(customerId, u.getCustomerId())).findFirst().orElse(null)));
    }

    @Override
    public ApiResponse<Boolean> synCustomerInfo2UserInfoRedis(UserCustomerReqDTO dto) {
        if (dto.getCustomerIdList() == null) {
            return ApiResponse.failed("客户id不能为空");
        }
        return ApiResponse.success(!byCustomers(dto.getCustomerIdList()).isEmpty());
    }

    private List<UserVO> byCustomers(List<Long> customerIds) {
        return users.stream().filter(u -> customerIds != null && SeedData.in(customerIds, u.getCustomerId())).collect(Collectors.toList());
    }
}
