package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import java.util.List;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface CauseDeptApi {
    ApiResponse<List<CauseDeptVO>> queryCauseDeptList(ApiRequest<CauseDeptDTO> request);

    ApiResponse<List<CauseDeptVO>> querySonDeptByIds(ApiRequest<CauseDeptDTO> request);

    ApiResponse<List<CauseDeptVO>> querySonDeptList(ApiRequest<CauseDeptStatusDTO> request);
}
