package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;

/**
 * Stand-in for the sg (stock) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface SgWarehouseApi {
    ApiResponse<SgWarehouseVo> queryWarehouseByCode(ApiRequest<String> request);
}
