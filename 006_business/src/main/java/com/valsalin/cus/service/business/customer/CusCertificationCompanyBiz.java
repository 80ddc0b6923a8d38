/*
 * Copies organization images of company certification rows from their source URL into the module's
 * file storage, in batches. Each call reads one page of at most 100 pending rows. For each row it
 * downloads the file into a local folder, uploads it, deletes the local copy and sets the returned
 * URL on the row. If any step throws, it raises the row's retry counter instead. Every row from
 * the page is then saved by id.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCertificationCompanyService;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.framework.model.BaseDo;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CusCertificationCompanyBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCertificationCompanyBiz.class);

    @Autowired
    private CusCertificationCompanyService cusCertificationCompanyService;
    @Autowired
    private FileUploadUtil fileUploadUtil;

    public void updateCertificationCompanyOss(){
        // Selects rows with status 4, a source path, no stored copy and at most 3 recorded
        // failures. When a row fails at count 3, the count becomes 4 and the row is no longer
        // selected, so a row whose count starts at 0 gets four attempts.
        LambdaQueryWrapper<CusCertificationCompany> queryWrapper = new QueryWrapper<CusCertificationCompany>().lambda()
                .eq(CusCertificationCompany::getStatus, 4)
                .isNotNull(CusCertificationCompany::getOrganizationPath)
                .isNull(CusCertificationCompany::getOrganizationPathOss)
                .le(CusCertificationCompany::getUploadOssNum, 3)
                .eq(BaseDo::getIsDelete, false);

        // The query always reads page 1. Rows that succeed leave the filter once their stored path
        // is set, so later calls reach the remaining rows.
        Page<CusCertificationCompany> page = cusCertificationCompanyService.page(new Page<>(1, 100), queryWrapper);

        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }

        String folderName = "yf-cus";
        // The folder is resolved against the working directory and holds each download only until
        // its upload finishes.
        FileUtil.mkdir(folderName);
        for (CusCertificationCompany cusCertificationCompany : page.getRecords()) {
            File file = null;
            try {
                if (StrUtil.isNotBlank(cusCertificationCompany.getOrganizationPath())) {
                    file = HttpUtil.downloadFileFromUrl(cusCertificationCompany.getOrganizationPath(), FileUtil.file(folderName));
                    String url = fileUploadUtil.uploadFile("company/", file, " " ,".jpg" );
                    FileUtil.del(file);
                    cusCertificationCompany.setOrganizationPathOss(url);
                }
            } catch (Exception e) {
                // 上传失败时累加重试次数
                cusCertificationCompany.setUploadOssNum(cusCertificationCompany.getUploadOssNum() + 1);
                // The local copy is deleted in the catch block as well, so a download that
                // succeeded before the upload failed does not stay on disk.
                if (file != null) {
                    FileUtil.del(file);
                }
            }
            // This runs whether the upload worked or not, so either the new URL or the raised
            // retry count is persisted.
            cusCertificationCompanyService.updateById(cusCertificationCompany);
        }
    }
}
