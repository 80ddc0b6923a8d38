/*
 * Builds date-partitioned storage directories, uploads streams through the default storage
 * operation and extracts file extensions from URLs. getFileDirectoryPrefix supplies the target
 * directory used by uploadFileNoAttachment.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.io.file.FileNameUtil;

import com.valsalin.framework.file.StorageFileHelper;

import java.io.InputStream;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtil {

    private static final Logger log = LoggerFactory.getLogger(CommonUtil.class);

    public static String getFileDirectoryPrefix(String prefix) {
        // Appends today's date after a slash, giving prefix/yyyy/MM/dd.
        return prefix + "/" + cn.hutool.core.date.DateUtil.format(new Date(), "yyyy/MM/dd");
    }

    public static String uploadFileNoAttachment(String directoryPrefix, InputStream inputStream, StorageFileHelper storageFileHelper,
                                                String fileNamePrefix, String fileName, String fileExt, String username) {
        try {
            // A non-blank prefix is joined to the name with a hyphen, so prefix order and name
            // list give order-list. A null prefix becomes an empty string below.
            if (StringUtils.isNotBlank(fileNamePrefix)) {
                fileNamePrefix = fileNamePrefix + "-";
            }
            // 上传文件
            String uploadSavePath = CommonUtil.getFileDirectoryPrefix(directoryPrefix);
            String afterUploadFileName = storageFileHelper.getDefaultStorageFileOperate()
                    .uploadFile(uploadSavePath, StringUtils.defaultString(fileNamePrefix) + fileName, fileExt, inputStream, username, true, false);
            return afterUploadFileName;
        } catch (Exception e) {
            log.error("上传文件失败", e);
        }
        return null;
    }

    public static String getSuffix(String httpPath) {
        httpPath = FileNameUtil.getSuffix(httpPath);
        // Drops a query string that follows the extension: a.pdf?x=1 yields pdf.
        if(httpPath.contains("?")){
            httpPath = httpPath.substring(0, httpPath.indexOf("?"));
        }
        return httpPath;
    }
}
