package com.valsalin.tic.stub;

import cn.hutool.core.util.StrUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.api.WeChatApi;
import com.valsalin.tic.model.dto.wechat.MiniQrDTO;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/** Stand-in for the tic service behind WeChatApi: a WeChat mini-program code drawn locally (see MiniQrFiles). */
@Component
@RequiredArgsConstructor
public class WeChatApiStub implements WeChatApi {

    private final MiniQrFiles miniQrFiles;

    @Override
    public ApiResponse<String> getMiniQr(ApiRequest<MiniQrDTO> request) {
        MiniQrDTO dto = request.getJsonData();
        if (dto == null || StrUtil.hasBlank(dto.getScene(), dto.getPage())) {
            return ApiResponse.failed("scene和page不能为空");
        }
        String content = dto.getPage() + "?scene=" + dto.getScene() + "&env_version=" + StrUtil.blankToDefault(dto.getEnvVersion(), "release")
                + (dto.getType() == null ? "" : "&type=" + dto.getType());
        return ApiResponse.success(miniQrFiles.draw("wechat", content));
    }
}
