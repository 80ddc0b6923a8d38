package com.valsalin.systemcenter.stub;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.systemcenter.web.sc.api.OssFileApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.model.dto.file.OssFileDTO;
import java.util.List;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the system center service behind OssFileApi: the object store is the framework's file
 * storage (the local folder), so a file key becomes its download URL; a private read (operateType
 * PRIVATE) carries an expiry an hour ahead, a thumbnail its image process.
 */
@Component
@RequiredArgsConstructor
public class OssFileApiStub implements OssFileApi {

    private final StorageFileHelper storageFileHelper;

    @Override
    public ApiResponse<List<OssUrlVO>> generatePreassignedUrl(ApiRequest<List<String>> request) {
        if (request.getJsonData() == null) {
            return ApiResponse.failed("文件路径不能为空");
        }
        String query = "PRIVATE".equals(request.getOperateType()) ? "?Expires=" + (System.currentTimeMillis() / 1000 + 3600) : "";
        return ApiResponse.success(request.getJsonData().stream().map(key -> url(key, query)).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<List<OssUrlVO>> generatePreassignedThumbUrl(ApiRequest<OssFileDTO> request) {
        OssFileDTO dto = request.getJsonData();
        if (dto == null || dto.getOssFileList() == null) {
            return ApiResponse.failed("文件路径不能为空");
        }
        String query = StrUtil.isBlank(dto.getProcess()) ? "" : "?x-oss-process=" + URLUtil.encodeQuery(dto.getProcess());
        return ApiResponse.success(dto.getOssFileList().stream().map(key -> url(key, query)).collect(Collectors.toList()));
    }

    private OssUrlVO url(String key, String query) {
        OssUrlVO vo = new OssUrlVO();
        vo.setUrl(key);
        vo.setIntactUrl(StrUtil.startWith(key, "http") ? key : storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(key) + query);
        return vo;
    }
}
