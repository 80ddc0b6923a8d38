package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.ps.model.dto.store.StoreDTO;

/**
 * Stand-in for the ps (product) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface StoreApi {
    ApiResponse<StoreVO> queryStoreDetail(ApiRequest<StoreDTO> request);
}
