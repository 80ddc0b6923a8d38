package com.valsalin.framework.file;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.nio.file.Paths;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * The default storage is a local folder (setting valsalin.file.local-dir), served by
 * GET {@value #DOWNLOAD_PATH}** of this program (setting valsalin.file.base-url).
 */
@Component
public class StorageFileHelper {

    public static final String DOWNLOAD_PATH = "/stub/file/";

    private final StorageFileOperate defaultStorageFileOperate;

    public StorageFileHelper(@Value("${valsalin.file.local-dir:${java.io.tmpdir}/valsalin-cus-files}") String localDir,
                             @Value("${valsalin.file.base-url:http://127.0.0.1:${server.port:8080}" + DOWNLOAD_PATH + "}") String baseUrl) {
        this.defaultStorageFileOperate = new StorageFileOperate(Paths.get(localDir), baseUrl);
    }

    public StorageFileOperate getDefaultStorageFileOperate() {
        return defaultStorageFileOperate;
    }
}
