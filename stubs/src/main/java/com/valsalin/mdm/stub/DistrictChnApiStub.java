package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.DistrictChnApi;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.model.dto.district.DistrictQueryDTO;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind DistrictChnApi: districts (level 0 province, 1 city, 2 area) from seed/mdm.json. */
@Component
public class DistrictChnApiStub implements DistrictChnApi {

    private static final String[] GRADES = {"province", "city", "area"};

    private final List<DistrictChnVO> districts = SeedData.list("mdm", "districts", DistrictChnVO.class);

    /** Grade name (province, city, area) to the id-to-name map of that level. */
    @Override
    public ApiResponse<Map<String, Map<Long, String>>> selectDistrictNameByGrade() {
        Map<String, Map<Long, String>> result = new LinkedHashMap<>();
        for (DistrictChnVO d : districts) {
            String grade = d.getLevel() != null && d.getLevel() >= 0 && d.getLevel() < GRADES.length ? GRADES[d.getLevel()] : String.valueOf(d.getLevel());
            result.computeIfAbsent(grade, k -> new LinkedHashMap<>()).put(d.getId(), d.getName());
        }
        return ApiResponse.success(result);
    }

    @Override
    public ApiResponse<List<DistrictChnVO>> queryList(DistrictQueryDTO dto) {
        return ApiResponse.success(SeedData.copy(districts, DistrictChnVO.class));
    }
}
