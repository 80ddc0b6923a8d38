package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.MdmPlatformApi;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.MdmPlatformBatchQueryDTO;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind MdmPlatformApi: sales platforms from seed/mdm.json. */
@Component
public class MdmPlatformApiStub implements MdmPlatformApi {

    private final List<MdmPlatformVO> platforms = SeedData.list("mdm", "platforms", MdmPlatformVO.class);

    @Override
    public ApiResponse<List<MdmPlatformVO>> queryList(MdmPlatformBatchQueryDTO dto) {
        return ApiResponse.success(SeedData.copy(platforms.stream()
                .filter(p -> SeedData.in(dto.getPlatformIdList(), p.getId()) && SeedData.in(dto.getPlatformNameList(), p.getName()))
                .collect(Collectors.toList()), MdmPlatformVO.class));
    }

    /** The platform of the given id and/or name; null content when none matches. */
    @Override
    public ApiResponse<MdmPlatformVO> query(MdmPlatformDTO dto) {
        if (dto.getId() == null && dto.getName() == null) {
            return ApiResponse.failed("id和名称不能都为空");
        }
        return ApiResponse.success(SeedData.copy(platforms.stream()
                .filter(p -> SeedData.eq(dto.getId(), p.getId()) && SeedData.eq(dto.getName(), p.getName())).findFirst().orElse(null)));
    }
}
