package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.model.dto.district.DistrictQueryDTO;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface DistrictChnApi {
    ApiResponse<Map<String, Map<Long, String>>> selectDistrictNameByGrade();

    ApiResponse<List<DistrictChnVO>> queryList(DistrictQueryDTO dto);
}
