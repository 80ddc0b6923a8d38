package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import java.util.List;

/**
 * Stand-in for the fc (funds) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface FcAccountManageApi {
    ApiResponse<Void> saveByCustomer(ApiRequest<FcAccountManageBillSaveDTO> request);

    ApiResponse<List<FcAccountManageBillVO>> queryAccountDetail(ApiRequest<FcAccountDetailQueryDTO> request);

    ApiResponse<Void> updatePlatformAccountDetailsBySap(ApiRequest<FcPlatformAccountDTO> request);
}
