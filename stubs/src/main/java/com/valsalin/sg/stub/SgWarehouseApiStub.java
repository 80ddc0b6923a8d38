package com.valsalin.sg.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.sg.itface.api.SgWarehouseApi;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Component;

/** Stand-in for the sg service behind SgWarehouseApi: warehouses from seed/sg.json. */
@Component
public class SgWarehouseApiStub implements SgWarehouseApi {

    private final List<SgWarehouseVo> warehouses = SeedData.list("sg", "warehouses", SgWarehouseVo.class);

    /** The warehouse of that code; null content when there is none. */
    @Override
    public ApiResponse<SgWarehouseVo> queryWarehouseByCode(ApiRequest<String> request) {
        return ApiResponse.success(SeedData.copy(warehouses.stream()
                .filter(w -> Objects.equals(request.getJsonData(), w.getCode())).findFirst().orElse(null)));
    }
}
