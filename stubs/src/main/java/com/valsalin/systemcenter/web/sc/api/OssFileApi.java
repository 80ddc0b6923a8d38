package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.model.dto.file.OssFileDTO;
import java.util.List;

/**
 * Stand-in for the system center service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface OssFileApi {
    ApiResponse<List<OssUrlVO>> generatePreassignedUrl(ApiRequest<List<String>> request);

    ApiResponse<List<OssUrlVO>> generatePreassignedThumbUrl(ApiRequest<OssFileDTO> request);
}
