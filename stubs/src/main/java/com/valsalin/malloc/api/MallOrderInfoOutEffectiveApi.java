package com.valsalin.malloc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.model.vo.logistics.OrderInfoOutEffectiveVO;
import com.valsalin.malloc.model.dto.order.logistics.OrderEffectiveQueryDTO;
import java.util.List;

/**
 * Stand-in for the mall order service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface MallOrderInfoOutEffectiveApi {
    ApiResponse<List<OrderInfoOutEffectiveVO>> selectOrderInfoOutEffectiveList(ApiRequest<OrderEffectiveQueryDTO> request);
}
