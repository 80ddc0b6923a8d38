/*
 * Downloads a remote file over HTTP and stores its bytes through the shared upload helper under
 * the customer file prefix, returning the stored path. A download failure gives null instead of an
 * exception.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.lang.UUID;

import com.valsalin.cus.service.business.constant.CommonConstants;
import com.valsalin.cus.service.business.utils.CommonUtil;
import com.valsalin.framework.file.StorageFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileBiz {

	private static final Logger log = LoggerFactory.getLogger(FileBiz.class);

    @Autowired
    private StorageFileHelper storageFileHelper;

    /**
     * 将网络文件转为oss文件 返回路径
     */
    public String getLocalPathByNetUrl(String pdfUrl, String contractName) {
        // Declared outside the try so the finally block can disconnect it whether the upload
        // succeeds or fails.
        HttpURLConnection conn = null;
        try {
            //1. 构建URL
            URL url = new URL(pdfUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //获取输入流
            InputStream input = conn.getInputStream();
            // The stored name is contractName, an underscore and a dashless random UUID, always
            // with ".pdf", e.g. "A" gives "A_" plus 32 hex characters. The connection is only
            // disconnected after this upload call returns.
            return CommonUtil.uploadFileNoAttachment(CommonConstants.FILE_PREFIX_CUSTOMER, input, storageFileHelper, "",
                    contractName + "_" + UUID.randomUUID().toString().replace("-", ""), ".pdf", "");
        } catch (IOException e) {
            // Only IOException is caught: it is logged and the method falls through to return
            // null, so callers must handle null. Runtime exceptions still propagate.
            log.error("ContractFileBiz.download.error. 下载网络合同原件异常", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
