package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import java.util.List;

/**
 * Stand-in for the fc (funds) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface FcArExpenseApi {
    ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseList(ApiRequest<List<ArExpenseQueryDTO>> request);

    ApiResponse<List<FcArExpenseVO>> selectLastBrandExpenseList(ApiRequest<ArExpenseQueryDTO> request);

    ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseListForPc(ApiRequest<List<ArExpenseQueryDTO>> request);
}
