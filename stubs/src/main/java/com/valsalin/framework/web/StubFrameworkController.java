package com.valsalin.framework.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.file.StorageFileHelper;
import jakarta.servlet.http.HttpServletRequest;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the maker's framework triggers (not served by any registry): an Excel import
 * uploaded to an import handler bean by bean name, and the download of stored files.
 */
@RestController
public class StubFrameworkController {

    private final ApplicationContext applicationContext;

    private final GateWayWebAuthService gateWayWebAuthService;

    private final StorageFileHelper storageFileHelper;

    public StubFrameworkController(ApplicationContext applicationContext, GateWayWebAuthService gateWayWebAuthService,
                                   StorageFileHelper storageFileHelper) {
        this.applicationContext = applicationContext;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.storageFileHelper = storageFileHelper;
    }

    /** Multipart field "file"; the importing user is the signed-in one, else the system user. */
    @PostMapping("/stub/excel/import/{beanName}")
    public ApiResponse<List<ImportErrorMsgDto>> importExcel(@PathVariable String beanName, @RequestParam("file") MultipartFile file) throws IOException {
        AbstractExcelImportEngine engine = applicationContext.getBean(beanName, AbstractExcelImportEngine.class);
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (user == null) {
            user = new LoginUserInfo();
            user.setUserId(BaseDaoInitialService.SYSTEM_USER_ID);
            user.setFullName(BaseDaoInitialService.SYSTEM_USER_NAME);
        }
        try (InputStream in = file.getInputStream()) {
            return ApiResponse.success(engine.importExcel(in, file.getOriginalFilename(), (JSONObject) JSON.toJSON(user)));
        }
    }

    @GetMapping(StorageFileHelper.DOWNLOAD_PATH + "**")
    public ResponseEntity<Resource> download(HttpServletRequest request) {
        String storedPath = request.getRequestURI().substring(request.getContextPath().length() + StorageFileHelper.DOWNLOAD_PATH.length());
        Path file = storageFileHelper.getDefaultStorageFileOperate().resolve(java.net.URLDecoder.decode(storedPath, java.nio.charset.StandardCharsets.UTF_8));
        return Files.isRegularFile(file) ? ResponseEntity.ok(new FileSystemResource(file)) : ResponseEntity.notFound().build();
    }
}
