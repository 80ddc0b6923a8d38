package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.SalesmanBrandApi;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind SalesmanBrandApi: the brands of each salesman from seed/mdm.json. */
@Component
public class SalesmanBrandApiStub implements SalesmanBrandApi {

    private final List<SalesmanBrandVO> salesmanBrands = SeedData.list("mdm", "salesmanBrands", SalesmanBrandVO.class);

    @Override
    public ApiResponse<List<SalesmanBrandVO>> querySalesmanList() {
        return ApiResponse.success(SeedData.copy(salesmanBrands, SalesmanBrandVO.class));
    }

    @Override
    public ApiResponse<List<SalesmanBrandVO>> queryByCondition(SalesmanBrandSaveDTO dto) {
        return ApiResponse.success(bySalesmen(dto));
    }

    @Override
    public ApiResponse<List<SalesmanBrandVO>> querySalesmanDetail(ApiRequest<SalesmanBrandSaveDTO> request) {
        return ApiResponse.success(bySalesmen(request.getJsonData() == null ? new SalesmanBrandSaveDTO() : request.getJsonData()));
    }

    private List<SalesmanBrandVO> bySalesmen(SalesmanBrandSaveDTO dto) {
        return SeedData.copy(salesmanBrands.stream().filter(b -> SeedData.in(dto.getSalesmanIds(), b.getMdmSalesmanId()))
                .collect(Collectors.toList()), SalesmanBrandVO.class);
    }
}
