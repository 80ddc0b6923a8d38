package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind CompanyApi: companies from seed/mdm.json. */
@Component
public class CompanyApiStub implements CompanyApi {

    private final List<CompanyVO> companies = SeedData.list("mdm", "companies", CompanyVO.class);

    @Override
    public ApiResponse<CompanyVO> queryCompanyById(ApiRequest<Long> request) {
        return ApiResponse.success(SeedData.copy(companies.stream()
                .filter(c -> Objects.equals(c.getId(), request.getJsonData())).findFirst().orElse(null)));
    }
}
