package com.valsalin.ps.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the ps service behind SkuApi: SKUs from seed/ps.json. */
@Component
public class SkuApiStub implements SkuApi {

    private final List<QueryInteriorSkuVO> skus = SeedData.list("ps", "skus", QueryInteriorSkuVO.class);

    @Override
    public ApiResponse<List<QueryInteriorSkuVO>> selectInteriorSkuList(InteriorSkuDTO dto) {
        return ApiResponse.success(SeedData.copy(skus.stream()
                .filter(s -> SeedData.eq(dto.getSkuId(), s.getSkuId()) && SeedData.in(dto.getSkuIdList(), s.getSkuId()))
                .filter(s -> SeedData.in(dto.getSkuCodeList(), s.getSkuCode()))
                .filter(s -> SeedData.in(dto.getWmsThirdPlatformCodeList(), s.getWmsThirdPlatformCode()))
                .collect(Collectors.toList()), QueryInteriorSkuVO.class));
    }
}
