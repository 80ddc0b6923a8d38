package com.valsalin.sg.basic.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import java.util.List;

/**
 * Stand-in for the sg (stock) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface SgStoreApi {
    ApiResponse<List<SgStoreVO>> queryStoreByWarehouseIds(ApiRequest<List<Long>> request);
}
