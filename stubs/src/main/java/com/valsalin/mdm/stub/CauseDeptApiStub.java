package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind CauseDeptApi: departments (a tree by parentId) from seed/mdm.json. */
@Component
public class CauseDeptApiStub implements CauseDeptApi {

    private final List<CauseDeptVO> depts = SeedData.list("mdm", "causeDepts", CauseDeptVO.class);

    @Override
    public ApiResponse<List<CauseDeptVO>> queryCauseDeptList(ApiRequest<CauseDeptDTO> request) {
        CauseDeptDTO dto = request.getJsonData() == null ? new CauseDeptDTO() : request.getJsonData();
        return ApiResponse.success(SeedData.copy(depts.stream()
                .filter(d -> SeedData.in(dto.getIds(), d.getId()) && SeedData.eq(dto.getThirdPlatformCode(), d.getThirdPlatformCode()))
                .collect(Collectors.toList()), CauseDeptVO.class));
    }

    /** Every department below the given ones (children, grandchildren ...). */
    @Override
    public ApiResponse<List<CauseDeptVO>> querySonDeptByIds(ApiRequest<CauseDeptDTO> request) {
        List<Long> ids = request.getJsonData() == null ? null : request.getJsonData().getIds();
        if (ids == null) {
            return ApiResponse.failed("ids不能为空");
        }
        List<CauseDeptVO> result = new ArrayList<>();
        Collection<Long> level = ids;
        while (!level.isEmpty()) {
            Collection<Long> parents = level;
            List<CauseDeptVO> sons = depts.stream().filter(d -> SeedData.in(parents, d.getParentId())).collect(Collectors.toList());
            result.addAll(sons);
            level = sons.stream().map(CauseDeptVO::getId).collect(Collectors.toList());
        }
        return ApiResponse.success(SeedData.copy(result, CauseDeptVO.class));
    }

    /** The direct children of parentId; without parentId every department that has a parent. */
    @Override
    public ApiResponse<List<CauseDeptVO>> querySonDeptList(ApiRequest<CauseDeptStatusDTO> request) {
        Long parentId = request.getJsonData() == null ? null : request.getJsonData().getParentId();
        return ApiResponse.success(SeedData.copy(depts.stream()
                .filter(d -> parentId == null ? d.getParentId() != null : parentId.equals(d.getParentId())).collect(Collectors.toList()), CauseDeptVO.class));
    }
}
