/*
 * Fills in the stored-copy paths of one certification record's head photo, ID card back and
 * organization image. It reloads the record by id and passes each non-blank source path, together
 * with the record code, to FileBiz.getLocalPathByNetUrl. All returned paths are then written in a
 * single update by id.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.util.StrUtil;

import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class CusCertificationInfoBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCertificationInfoBiz.class);

    @Autowired
    private CusCertificationInfoService cusCertificationInfoService;
    @Autowired
    private FileBiz fileBiz;

    /**
     * With Spring async enabled, a call through the bean proxy returns at once and the work runs
     * on another thread, so the caller sees neither completion nor exceptions. A call from inside
     * this class bypasses the proxy and runs synchronously.
     */
    @Async
    public void updateOssPath(Long id){
        CusCertificationInfo certificationInfo = cusCertificationInfoService.getById(id);
        // An id with no record ends quietly, without any update.
        if (certificationInfo == null) {
            return;
        }

        // The update is built from this fresh object, which carries only the id and the paths
        // computed below, not the loaded row. A blank source path leaves its target field unset
        // here.
        CusCertificationInfo cusCertificationInfo = new CusCertificationInfo();
        cusCertificationInfo.setId(certificationInfo.getId());
        //头像路径
        if (StrUtil.isNotBlank(certificationInfo.getHeadPhotoPath())) {
          String url = fileBiz.getLocalPathByNetUrl(certificationInfo.getHeadPhotoPath(), certificationInfo.getCode());
            cusCertificationInfo.setHeadPhotoOssPath(url);
        }
        //证件照背面路径
        if (StrUtil.isNotBlank(certificationInfo.getBackgroundIdCardPath())) {
         String url =   fileBiz.getLocalPathByNetUrl(certificationInfo.getBackgroundIdCardPath(), certificationInfo.getCode());
            cusCertificationInfo.setBackgroundIdCardOssPath(url);
        }
        //营业执照路径 上传到oss中路径
        if (StrUtil.isNotBlank(certificationInfo.getOrganizationPath())) {
            String url = fileBiz.getLocalPathByNetUrl(certificationInfo.getOrganizationPath(), certificationInfo.getCode());
            cusCertificationInfo.setOrganizationOssPath(url);
        }
        cusCertificationInfoService.updateById(cusCertificationInfo);
    }
}
