package com.valsalin.tic.stub;

import cn.hutool.core.util.StrUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.api.AliApi;
import com.valsalin.tic.model.dto.pay.AliMiniQrDTO;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/** Stand-in for the tic service behind AliApi: an Alipay mini-program code drawn locally (see MiniQrFiles). */
@Component
@RequiredArgsConstructor
public class AliApiStub implements AliApi {

    private final MiniQrFiles miniQrFiles;

    @Override
    public ApiResponse<String> getMiniQr(ApiRequest<AliMiniQrDTO> request) {
        AliMiniQrDTO dto = request.getJsonData();
        if (dto == null || StrUtil.hasBlank(dto.getUrlParam(), dto.getQueryParam())) {
            return ApiResponse.failed("urlParam和queryParam不能为空");
        }
        return ApiResponse.success(miniQrFiles.draw("alipay", dto.getUrlParam() + "?" + dto.getQueryParam()));
    }
}
