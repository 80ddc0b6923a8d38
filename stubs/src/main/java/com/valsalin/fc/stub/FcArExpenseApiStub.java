package com.valsalin.fc.stub;

import com.valsalin.fc.api.FcArExpenseApi;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the fc service behind FcArExpenseApi: receivable (AR) expenses of customers from seed/fc.json. */
@Component
public class FcArExpenseApiStub implements FcArExpenseApi {

    private final List<FcArExpenseVO> expenses = SeedData.list("fc", "arExpenses", FcArExpenseVO.class);

    @Override
    public ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseList(ApiRequest<List<ArExpenseQueryDTO>> request) {
        return request.getJsonData() == null ? ApiResponse.failed("查询条件不能为空")
                : ApiResponse.success(request.getJsonData().stream().map(this::last).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<List<FcArExpenseVO>> selectLastBrandExpenseList(ApiRequest<ArExpenseQueryDTO> request) {
        return request.getJsonData() == null ? ApiResponse.failed("查询条件不能为空") : ApiResponse.success(lastPerSku(request.getJsonData()));
    }

    @Override
    public ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseListForPc(ApiRequest<List<ArExpenseQueryDTO>> request) {
        // In this stub the PC variant answers exactly as selectLastExpenseList.
        return selectLastExpenseList(request);
    }

    private LastFcArExpenseVO last(ArExpenseQueryDTO query) {
        LastFcArExpenseVO vo = new LastFcArExpenseVO();
        vo.setSourceBillId(query.getSourceBillId());
        vo.setExpenseVOList(lastPerSku(query));
        // Here isGlShow only reflects whether any expense matched.
        vo.setIsGlShow(vo.getExpenseVOList().isEmpty() ? "0" : "1");
        return vo;
    }

    /** The customer's latest expense of each SKU, filtered by brand and SKUs when given. */
    private List<FcArExpenseVO> lastPerSku(ArExpenseQueryDTO query) {
        // When two expenses share a SKU, the later billDate wins and a null date counts as
        // earliest; on a tie the one met first stays.
        Map<Long, FcArExpenseVO> last = expenses.stream()
                .filter(e -> Objects.equals(query.getSettlementId(), e.getSettlementId()) && SeedData.eq(query.getPsBrandId(), e.getPsBrandId()))
                .filter(e -> SeedData.in(query.getPsSkuIdList(), e.getPsSkuId()))
                .collect(Collectors.toMap(FcArExpenseVO::getPsSkuId, Function.identity(),
                        (a, b) -> Comparator.comparing(FcArExpenseVO::getBillDate, Comparator.nullsFirst(Date::compareTo)).compare(a, b) >= 0 ? a : b));
        return SeedData.copy(last.values(), FcArExpenseVO.class);
    }
}
