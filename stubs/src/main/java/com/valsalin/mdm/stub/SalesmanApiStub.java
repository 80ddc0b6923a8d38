package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind SalesmanApi: salesmen from seed/mdm.json (status "2" is enabled). */
@Slf4j
@Component
public class SalesmanApiStub implements SalesmanApi {

    private static final String ENABLED = "2";

    private final List<SalesmanVO> salesmen = SeedData.list("mdm", "salesmen", SalesmanVO.class);

    /** Salesmen whose customer permissions were synced, as the mdm service would keep them. */
    private final Set<Long> synced = ConcurrentHashMap.newKeySet();

    /** By ids when given (any status); without ids every enabled salesman. */
    @Override
    public ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> request) {
        SalesmanDTO dto = request.getJsonData() == null ? new SalesmanDTO() : request.getJsonData();
        return ApiResponse.success(SeedData.copy(salesmen.stream()
                .filter(s -> dto.getIds() != null ? SeedData.in(dto.getIds(), s.getId()) : ENABLED.equals(s.getStatus()))
                .filter(s -> SeedData.eq(dto.getId(), s.getId()))
                .collect(Collectors.toList()), SalesmanVO.class));
    }

    @Override
    public ApiResponse<SalesmanVO> querySalesmanDetail(ApiRequest<SalesmanDTO> request) {
        Long id = request.getJsonData() == null ? null : request.getJsonData().getId();
        return salesmen.stream().filter(s -> Objects.equals(id, s.getId())).findFirst()
                .map(s -> ApiResponse.success(SeedData.copy(s)))
                .orElseGet(() -> ApiResponse.failed("业务员[" + id + "]不存在"));
    }

    /** Answers the ids of the known salesmen whose permissions were synced; unknown ids fail. */
    @Override
    public ApiResponse<List<Long>> synAccountCustomerInfo(SalesmanQueryDTO dto) {
        List<Long> ids = dto.getIds() == null ? List.of() : dto.getIds();
        List<Long> unknown = ids.stream().filter(id -> salesmen.stream().noneMatch(s -> Objects.equals(id, s.getId()))).collect(Collectors.toList());
        if (!unknown.isEmpty()) {
            return ApiResponse.failed("业务员不存在:" + unknown);
        }
        synced.addAll(ids);
        log.info("业务员客户权限已同步: {}", ids);
        return ApiResponse.success(ids);
    }
}
