package com.valsalin.ps.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.ps.api.PsTagApi;
import com.valsalin.ps.api.model.vo.spu.PsTagVO;
import com.valsalin.ps.model.dto.sku.QueryTagDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the ps service behind PsTagApi: product tags from seed/ps.json. */
@Component
public class PsTagApiStub implements PsTagApi {

    private final List<PsTagVO> tags = SeedData.list("ps", "tags", PsTagVO.class);

    @Override
    public ApiResponse<List<PsTagVO>> selectList(ApiRequest<QueryTagDTO> request) {
        QueryTagDTO dto = request.getJsonData() == null ? new QueryTagDTO() : request.getJsonData();
        return ApiResponse.success(SeedData.copy(tags.stream()
                .filter(t -> SeedData.in(dto.getIds(), t.getId()) && SeedData.eq(dto.getStatus(), t.getStatus()))
                .collect(Collectors.toList()), PsTagVO.class));
    }
}
