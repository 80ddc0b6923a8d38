package com.valsalin.fc.stub;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.fc.api.FcAccountManageApi;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageSaveDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDetailsDTO;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the fc service behind FcAccountManageApi: the funds-pool accounts of each customer
 * (seed/fc.json), to which saved customers add their accounts, and the platform rebate accounts.
 */
@Component
public class FcAccountManageApiStub implements FcAccountManageApi {

    /**
     * Seeded once when the bean is built and changed only in memory by saveByCustomer, so saved
     * accounts last only as long as this bean.
     */
    private final List<FcAccountManageBillVO> accounts = SeedData.list("fc", "accounts", FcAccountManageBillVO.class);

    /** Platform account code to its customer details, by customer id. */
    private final Map<String, Map<Long, FcPlatformAccountDetailsDTO>> platformAccounts = new ConcurrentHashMap<>();

    /** Opens every account type for each customer, or renames the accounts it already has. */
    @Override
    public synchronized ApiResponse<Void> saveByCustomer(ApiRequest<FcAccountManageBillSaveDTO> request) {
        List<FcAccountManageSaveDTO> saves = request.getJsonData() == null ? null : request.getJsonData().getSaveDTOList();
        if (CollUtil.isEmpty(saves) || saves.stream().anyMatch(s -> s.getAccountSourceId() == null)) {
            return ApiResponse.failed("账户来源id不能为空");
        }
        for (FcAccountManageSaveDTO save : saves) {
            for (AccountTypeEnum type : AccountTypeEnum.values()) {
                FcAccountManageBillVO account = accounts.stream().filter(a -> Objects.equals(save.getAccountSourceId(), a.getAccountSourceId())
                        && type.getAccountType().equals(a.getAccountType())).findFirst().orElse(null);
                if (account == null) {
                    account = new FcAccountManageBillVO();
                    account.setAccountSourceId(save.getAccountSourceId());
                    account.setAccountType(type.getAccountType());
                    // A newly opened account here always starts with zero available amount.
                    account.setAvailAmount(BigDecimal.ZERO);
                    accounts.add(account);
                }
                account.setAccountNo(save.getAccountNo());
                account.setAccountName(save.getAccountName());
            }
        }
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<List<FcAccountManageBillVO>> queryAccountDetail(ApiRequest<FcAccountDetailQueryDTO> request) {
        FcAccountDetailQueryDTO dto = request.getJsonData();
        if (dto == null || dto.getCustomerId() == null) {
            return ApiResponse.failed("客户id不能为空");
        }
        return ApiResponse.success(SeedData.copy(accounts.stream()
                .filter(a -> Objects.equals(dto.getCustomerId(), a.getAccountSourceId()) && SeedData.eq(dto.getAccountType(), a.getAccountType()))
                .collect(Collectors.toList()), FcAccountManageBillVO.class));
    }

    /** Sets the use ratio of each customer on the platform account of that code. */
    @Override
    public ApiResponse<Void> updatePlatformAccountDetailsBySap(ApiRequest<FcPlatformAccountDTO> request) {
        FcPlatformAccountDTO dto = request.getJsonData();
        if (dto == null || StrUtil.isBlank(dto.getCode()) || CollUtil.isEmpty(dto.getDetailsDTOList())) {
            return ApiResponse.failed("平台账户编码和明细不能为空");
        }
        Map<Long, FcPlatformAccountDetailsDTO> details = platformAccounts.computeIfAbsent(dto.getCode(), k -> new ConcurrentHashMap<>());
        // Details without a customer id are dropped, and a customer already kept under the code is
        // replaced whole, not merged.
        dto.getDetailsDTOList().stream().filter(d -> d.getCusCustomerId() != null).forEach(d -> details.put(d.getCusCustomerId(), d));
        return ApiResponse.success();
    }

    /** The platform account details of that code (what updatePlatformAccountDetailsBySap kept). */
    public List<FcPlatformAccountDetailsDTO> platformAccountDetails(String code) {
        return SeedData.copy(platformAccounts.getOrDefault(code, Map.of()).values(), FcPlatformAccountDetailsDTO.class);
    }
}
