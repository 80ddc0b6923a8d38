package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.MdmPlatformBatchQueryDTO;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;
import java.util.List;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface MdmPlatformApi {
    ApiResponse<List<MdmPlatformVO>> queryList(MdmPlatformBatchQueryDTO dto);

    ApiResponse<MdmPlatformVO> query(MdmPlatformDTO dto);
}
