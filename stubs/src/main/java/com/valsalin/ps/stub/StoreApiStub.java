package com.valsalin.ps.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.ps.api.StoreApi;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.ps.model.dto.store.StoreDTO;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Component;

/** Stand-in for the ps service behind StoreApi: mall stores from seed/ps.json. */
@Component
public class StoreApiStub implements StoreApi {

    private final List<StoreVO> stores = SeedData.list("ps", "stores", StoreVO.class);

    @Override
    public ApiResponse<StoreVO> queryStoreDetail(ApiRequest<StoreDTO> request) {
        Long id = request.getJsonData() == null ? null : request.getJsonData().getId();
        return stores.stream().filter(s -> Objects.equals(id, s.getId())).findFirst()
                .map(s -> ApiResponse.success(SeedData.copy(s)))
                .orElseGet(() -> ApiResponse.failed("店铺[" + id + "]不存在"));
    }
}
