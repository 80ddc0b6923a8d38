package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import java.util.List;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface SalesmanBrandApi {
    ApiResponse<List<SalesmanBrandVO>> querySalesmanList();

    ApiResponse<List<SalesmanBrandVO>> queryByCondition(SalesmanBrandSaveDTO dto);

    ApiResponse<List<SalesmanBrandVO>> querySalesmanDetail(ApiRequest<SalesmanBrandSaveDTO> request);
}
