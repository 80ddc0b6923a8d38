/*
 * Spring bean that moves files to and from the default storage operation of the injected
 * StorageFileHelper. Upload methods place files under the module followed by a yyyy/MM/dd date
 * path. Some return the raw value from uploadFile, while others pass it through
 * buildDownloadFileHttpUrl to get an HTTP download address. The Excel variants also remove the
 * local file after uploading.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.file.exception.DownFileException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileUploadUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUploadUtil.class);

    @Autowired
    private StorageFileHelper storageFileHelper;


    /**
     * 功能描述: 上传文件并返回下载地址
     */
    public String uploadFile(String module, File file, String userName, String suffix) {
        //调用框架 上传文件
        String path = module + cn.hutool.core.date.DateUtil.format(new Date(), "yyyy/MM/dd");
        // The suffix is removed wherever it appears in the name, so report.xlsx with suffix .xlsx
        // uploads as report with extension .xlsx.
        String uploadUrl = storageFileHelper.getDefaultStorageFileOperate().uploadFile(path, file.getName().replace(suffix, ""), suffix, file.getAbsolutePath(), userName);
        // Strips the storage scheme prefix so that buildDownloadFileHttpUrl receives a bare object
        // path.
        uploadUrl = uploadUrl.replace("ali-oss://", "");
        uploadUrl = storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(uploadUrl);
        return uploadUrl;
    }

    /**
     * 功能描述: 上传Excel文件并返回下载地址，上传后删除本地文件
     */
    public String uploadExcelFile(String module, String filePath, String userName) {
        //调用框架 上传文件
        File excelFile = new File(filePath);
        // No separator is added between the module and the date, so the module must end with a
        // slash if one is wanted.
        String path = module + cn.hutool.core.date.DateUtil.format(new Date(), "yyyy/MM/dd");
        String uploadUrl = storageFileHelper.getDefaultStorageFileOperate().uploadFile(path, excelFile.getName().replace(".xlsx", ""), ".xlsx", filePath, userName);
        uploadUrl = uploadUrl.replace("ali-oss://", "");
        uploadUrl = storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(uploadUrl);
        // Runs only after the URL is built; if the upload throws, the local file is kept.
        excelFile.delete();
        return uploadUrl;
    }
    public String uploadExcelFileAndGetRelativePath(String module, String filePath, String userName) {
        //调用框架 上传文件
        File excelFile = new File(filePath);
        String path = module + cn.hutool.core.date.DateUtil.format(new Date(), "yyyy/MM/dd");
        // Returns this stored path, not an HTTP URL; the local file is removed with hutool's
        // FileUtil.del before returning.
        String uploadUrl = storageFileHelper.getDefaultStorageFileOperate().uploadFile(path, excelFile.getName().replace(".xlsx", ""), ".xlsx", filePath, userName);
        storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(uploadUrl);
        FileUtil.del(filePath);
        return uploadUrl;
    }

    /**
     * 功能描述: 下载文件，本地已存在时不下载
     */
    public void downLoadFile(String sourceFileName, String saveFileName) {
        try {
            File file = new File(saveFileName);
            // The download is skipped when a local file already exists at saveFileName.
            if (file.exists()) {
               return;
            }
            storageFileHelper.getDefaultStorageFileOperate().downloadFile(sourceFileName, saveFileName);
        } catch (FileNotFoundException fe) {
            // Download failures are only logged, so callers must check the local file to know
            // whether it arrived.
            log.error(sourceFileName+"下载失败", fe);
        } catch (DownFileException e) {
            log.error(sourceFileName+"下载失败2", e);
        }
    }

    /**
     * 功能描述: 上传输入流
     */
    public String uploadInputStream(String module, String userName, InputStream sbs, String fileName, String ext) {
        String path = module + cn.hutool.core.date.DateUtil.format(new Date(), "yyyy/MM/dd");
        //上传文件
        String uploadUrl = storageFileHelper.getDefaultStorageFileOperate().uploadFile(path, fileName, ext, sbs, userName);
        return uploadUrl;
    }

    /**
     * 功能描述: 构建下载地址
     */
    public String buildDownloadFileHttpUrl(String uploadUrl){
        // Blank or null input returns null without calling storage.
        if(StrUtil.isBlank(uploadUrl)) {
            return null;
        }
        return storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(uploadUrl);
    }

}
