package com.valsalin.tic.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.model.dto.wechat.MiniQrDTO;

/**
 * Stand-in for the tic (third-party) service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface WeChatApi {
    ApiResponse<String> getMiniQr(ApiRequest<MiniQrDTO> request);
}
