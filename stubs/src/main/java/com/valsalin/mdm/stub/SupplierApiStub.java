package com.valsalin.mdm.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.mdm.api.SupplierApi;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Component;

/** Stand-in for the mdm service behind SupplierApi: suppliers from seed/mdm.json. */
@Component
public class SupplierApiStub implements SupplierApi {

    private final List<SupplierVO> suppliers = SeedData.list("mdm", "suppliers", SupplierVO.class);

    /** The supplier of that code; null content when there is none. */
    @Override
    public ApiResponse<SupplierVO> queryBySupplierCode(SupplierQueryDTO dto) {
        return ApiResponse.success(SeedData.copy(suppliers.stream()
                .filter(s -> Objects.equals(dto.getSupplierCode(), s.getSupplierCode())).findFirst().orElse(null)));
    }
}
