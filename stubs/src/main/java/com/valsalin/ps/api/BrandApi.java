package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import java.util.List;

/**
 * Stand-in for the ps (product) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface BrandApi {
    ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto);

    ApiResponse<BrandVO> selectBrandById(BrandDTO dto);

    ApiResponse<BrandVO> queryBrandDetail(BrandDTO dto);
}
