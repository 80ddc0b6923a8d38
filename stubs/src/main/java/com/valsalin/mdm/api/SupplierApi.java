package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;

/**
 * Stand-in for the mdm (master data) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface SupplierApi {
    ApiResponse<SupplierVO> queryBySupplierCode(SupplierQueryDTO dto);
}
