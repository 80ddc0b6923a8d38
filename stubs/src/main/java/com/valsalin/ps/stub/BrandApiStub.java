package com.valsalin.ps.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.ps.api.BrandApi;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the ps service behind BrandApi: brands from seed/ps.json (status 2 is enabled). */
@Component
public class BrandApiStub implements BrandApi {

    private final List<BrandVO> brands = SeedData.list("ps", "brands", BrandVO.class);

    @Override
    public ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto) {
        return ApiResponse.success(SeedData.copy(brands.stream()
                .filter(b -> SeedData.in(dto.getIds(), b.getId()) && SeedData.in(dto.getNames(), b.getName()))
                .filter(b -> SeedData.eq(dto.getId(), b.getId()) && SeedData.eq(dto.getStatus(), b.getStatus()))
                .collect(Collectors.toList()), BrandVO.class));
    }

    @Override
    public ApiResponse<BrandVO> selectBrandById(BrandDTO dto) {
        return ApiResponse.success(byId(dto.getId()));
    }

    @Override
    public ApiResponse<BrandVO> queryBrandDetail(BrandDTO dto) {
        return ApiResponse.success(byId(dto.getId()));
    }

    private BrandVO byId(Long id) {
        return SeedData.copy(brands.stream().filter(b -> Objects.equals(id, b.getId())).findFirst().orElse(null));
    }
}
