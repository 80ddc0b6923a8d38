package com.valsalin.sg.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.sg.basic.api.SgStoreApi;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the sg service behind SgStoreApi: the stores (direct shops) of each warehouse from seed/sg.json. */
@Component
public class SgStoreApiStub implements SgStoreApi {

    private final List<SgStoreVO> stores = SeedData.list("sg", "stores", SgStoreVO.class);

    @Override
    public ApiResponse<List<SgStoreVO>> queryStoreByWarehouseIds(ApiRequest<List<Long>> request) {
        if (request.getJsonData() == null) {
            return ApiResponse.failed("仓库id不能为空");
        }
        return ApiResponse.success(SeedData.copy(stores.stream()
                .filter(s -> SeedData.in(request.getJsonData(), s.getSgWarehouseId())).collect(Collectors.toList()), SgStoreVO.class));
    }
}
