package com.valsalin.malloc.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.malloc.api.MallOrderInfoOutEffectiveApi;
import com.valsalin.malloc.api.model.vo.logistics.OrderInfoOutEffectiveVO;
import com.valsalin.malloc.model.dto.order.logistics.OrderEffectiveQueryDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the mall order service behind MallOrderInfoOutEffectiveApi: the out-of-stock batches (effective dates) of order lines from seed/orders.json. */
@Component
public class MallOrderInfoOutEffectiveApiStub implements MallOrderInfoOutEffectiveApi {

    private final List<OrderInfoOutEffectiveVO> outEffectives = SeedData.list("orders", "malloc", OrderInfoOutEffectiveVO.class);

    @Override
    public ApiResponse<List<OrderInfoOutEffectiveVO>> selectOrderInfoOutEffectiveList(ApiRequest<OrderEffectiveQueryDTO> request) {
        List<Long> orderIds = request.getJsonData() == null ? null : request.getJsonData().getOrderInfoIds();
        if (orderIds == null) {
            return ApiResponse.failed("订单id不能为空");
        }
        return ApiResponse.success(SeedData.copy(outEffectives.stream()
                .filter(o -> SeedData.in(orderIds, o.getOcOrderInfoId())).collect(Collectors.toList()), OrderInfoOutEffectiveVO.class));
    }
}
