package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;
import java.util.List;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface SalesmanApi {
    ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> request);

    ApiResponse<SalesmanVO> querySalesmanDetail(ApiRequest<SalesmanDTO> request);

    ApiResponse<List<Long>> synAccountCustomerInfo(SalesmanQueryDTO dto);
}
