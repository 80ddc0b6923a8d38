/*
 * Batch jobs for real-name certification records. updateCertificationPersonOss takes one page of
 * person rows per call, downloads their photos from the stored URLs into a local folder, uploads
 * them to OSS and deletes each local copy, counting failed attempts on the row.
 * generateCertificationPersonInfo and generateCertificationCompanyInfo turn person rows, and
 * company rows joined to the person row of the same customer, into certification info records.
 * Each info record gets one customer link record that points back to it, and both lists are saved
 * in one batch call. The info id must be generated before the link record copies and references
 * it.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCertificationCompanyService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCertificationPersonService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CusCertificationPersonBiz{

    private static final Logger log = LoggerFactory.getLogger(CusCertificationPersonBiz.class);

    @Autowired
    private CusCertificationPersonService cusCertificationPersonService;
    @Autowired
    private CusCertificationCompanyService cusCertificationCompanyService;
    @Autowired
    private FileUploadUtil fileUploadUtil;
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private CusCertificationInfoService cusCertificationInfoService;


    /**
     * 更新实名认证OSS地址
     * 将实名认证照片上传至OSS，上传失败时累加上传次数
     */
    public void updateCertificationPersonOss() {

        // Picks rows with status 2 that have a head photo source URL but no head photo OSS URL,
        // are not deleted, and have at most 3 recorded upload attempts. Since each failure adds
        // one to uploadOssNum, a row with counts 0, 1, 2 and 3 still matches, and it drops out
        // once the count reaches 4.
        LambdaQueryWrapper<CusCertificationPerson> wrapper = new QueryWrapper<CusCertificationPerson>().lambda().eq(CusCertificationPerson::getStatus, 2).isNotNull(CusCertificationPerson::getHeadPhotoPath)
                .isNull(CusCertificationPerson::getHeadPhotoOssPath).le(CusCertificationPerson::getUploadOssNum, 3).eq(BaseDo::getIsDelete, Boolean.FALSE);

        // Only the first page of 100 rows is handled per call. Rows that got a head photo OSS path
        // or went past the attempt limit no longer match the filter, so repeated calls move
        // through the backlog.
        Page<CusCertificationPerson> page = cusCertificationPersonService.page(new Page<>(1, 100), wrapper);
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        // A relative folder, resolved against the process working directory; mkdir creates it if
        // it does not exist yet.
        String folderName = "yf-cus";
        FileUtil.mkdir(folderName);
        for (CusCertificationPerson cusCertificationPerson : page.getRecords()) {
            try {
                if (StrUtil.isNotBlank(cusCertificationPerson.getHeadPhotoPath())) {
                    // The download is saved inside the folder, and the returned File is the local
                    // copy that is uploaded next.
                    File file = HttpUtil.downloadFileFromUrl(cusCertificationPerson.getHeadPhotoPath(), FileUtil.file(folderName));
                    String url;
                    // The finally block deletes the local copy even when the upload throws, so
                    // failed rows leave no files behind in the folder.
                    try {
                        url = fileUploadUtil.uploadFile("person/", file, " ", ".jpg");
                    } finally {
                        FileUtil.del(file);
                    }
                    cusCertificationPerson.setHeadPhotoOssPath(url);
                }
                // The background ID card photo is checked on its own, so a row can have only this
                // photo uploaded when it has no head photo path.
                if (StrUtil.isNotBlank(cusCertificationPerson.getBackgroundIdCardPath())) {
                    File file = HttpUtil.downloadFileFromUrl(cusCertificationPerson.getBackgroundIdCardPath(), FileUtil.file(folderName));
                    String url;
                    try {
                        url = fileUploadUtil.uploadFile("person/", file, " ", ".jpg");
                    } finally {
                        FileUtil.del(file);
                    }
                    cusCertificationPerson.setBackgroundIdCardOssPath(url);
                }
            } catch (Exception e) {
                // A failure in either photo counts as one attempt. A head photo URL set before a
                // failing background photo is cleared, so the row is picked up again.
                cusCertificationPerson.setHeadPhotoOssPath(null);
                cusCertificationPerson.setUploadOssNum(cusCertificationPerson.getUploadOssNum() + 1);
            }
            // The row is written back on success and on failure alike, persisting either the new
            // OSS URLs or the raised attempt count. A failure on one row does not stop the loop
            // for the remaining rows.
            cusCertificationPersonService.updateById(cusCertificationPerson);
        }
    }

    /**
     * 生成实名认证记录
     */
    public void generateCertificationPersonInfo() {

        // Unlike the company variant, there is no empty check here. An empty list leads to a save
        // call with two empty lists.
        List<CusCertificationPerson> cusCertificationPersonList = cusCertificationPersonService.selectPersonList();
        List<CusCertificationInfo> cusCertificationInfoList = CollUtil.newArrayList();
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = CollUtil.newArrayList();

        for (CusCertificationPerson cusCertificationPerson : cusCertificationPersonList) {
            CusCertificationInfo certificationInfo = new CusCertificationInfo();
            // Matching property names are copied first, then the setters below fill fields whose
            // names differ (expiresDate into idCardExpiresDate) and override copied values such as
            // the id.
            BeanConvertUtil.copyProperties(cusCertificationPerson, certificationInfo);
            // A new id replaces the copied person id. It has to be set before the link record is
            // built, because the link record copies it and stores it as cusCertificationInfoId.
            certificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
            // The code comes from the bill number generator, using the sequence key
            // "cusCertificationInfoCode" and the prefix "SMRZ".
            certificationInfo.setCode(acquireBillNoUtil.getBillNoFourYear("cusCertificationInfoCode", "SMRZ"));
            certificationInfo.setIdCardExpiresDate(cusCertificationPerson.getExpiresDate());
            certificationInfo.setIdCardStartDate(cusCertificationPerson.getStartDate());
            certificationInfo.setSubjectType(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue());
            // The auditor time is held as a string and parsed with this exact pattern, e.g.
            // "2020-01-02 03:04:05".
            certificationInfo.setCertificationSuccessTime(DateUtil.parse(cusCertificationPerson.getAuditorTime(), "yyyy-MM-dd HH:mm:ss"));
            certificationInfo.setCertificationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());
            certificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
            certificationInfo.setPersonType(cusCertificationPerson.getType());
            certificationInfo.setPersonVerifyType(cusCertificationPerson.getVerifyType());
            certificationInfo.setPersonStatus(cusCertificationPerson.getStatus());
            // The creation fields take the person row's last update values, so the record shows
            // when and by whom the person row was last changed.
            certificationInfo.setCreateTime(cusCertificationPerson.getUpdateTime());
            certificationInfo.setCreateUserId(cusCertificationPerson.getUpdateUserId());
            certificationInfo.setCreateUserName(cusCertificationPerson.getUpdateUserName());
            cusCertificationInfoList.add(certificationInfo);

            CusCertificationInfoCustomer cusCertificationInfoCustomer = new CusCertificationInfoCustomer();
            // Copying from the finished info record lets the link record inherit its shared
            // fields. Its own id then replaces the copied info id.
            BeanConvertUtil.copyProperties(certificationInfo, cusCertificationInfoCustomer);
            cusCertificationInfoCustomer.setId(idSequence.generateId(CusCertificationInfoCustomer.class));
            cusCertificationInfoCustomer.setCusCustomerCode(cusCertificationPerson.getCusCustomerCode());
            cusCertificationInfoCustomer.setCusCustomerId(cusCertificationPerson.getCusCustomerId());
            cusCertificationInfoCustomer.setCusCertificationInfoId(certificationInfo.getId());
            cusCertificationInfoCustomerList.add(cusCertificationInfoCustomer);
        }
        // The two lists are built in step, so the entry at each index of the link list belongs to
        // the info record at the same index.
        cusCertificationInfoService.saveBatchCertificationInfo(cusCertificationInfoList, cusCertificationInfoCustomerList);

    }

    public void generateCertificationCompanyInfo() {

        List<CusCertificationCompany> cusCertificationCompanyList = cusCertificationCompanyService.selectCompanyList();
        if (CollUtil.isEmpty(cusCertificationCompanyList)) {
            return;
        }
        // The customer ids are gathered for a single IN query, so the loop does not query once per
        // company.
        List<Long> cusCustomerIdList = cusCertificationCompanyList.stream().map(CusCertificationCompany::getCusCustomerId).collect(Collectors.toList());
        List<CusCertificationPerson> cusCertificationPersonList = cusCertificationPersonService.list(new QueryWrapper<CusCertificationPerson>().lambda().in(CusCertificationPerson::getCusCustomerId, cusCustomerIdList));
        List<CusCertificationInfo> cusCertificationInfoList = CollUtil.newArrayList();
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = CollUtil.newArrayList();

        for (CusCertificationCompany cusCertificationCompany : cusCertificationCompanyList) {

            // The person row is matched by customer id. If several person rows share that
            // customer, findAny may return any one of them.
            CusCertificationPerson cusCertificationPerson = cusCertificationPersonList.stream().filter(item -> cusCertificationCompany.getCusCustomerId().equals(item.getCusCustomerId())).findAny().orElse(null);
            CusCertificationInfo certificationInfo = new CusCertificationInfo();
            // The person row is copied first and the company row second, so on property names both
            // share, the company's value wins.
            BeanConvertUtil.copyProperties(cusCertificationPerson, certificationInfo);
            BeanConvertUtil.copyProperties(cusCertificationCompany, certificationInfo);
            certificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
            certificationInfo.setCode(acquireBillNoUtil.getBillNoFourYear("cusCertificationInfoCode", "SMRZ"));
            certificationInfo.setIdCardExpiresDate(cusCertificationPerson.getExpiresDate());
            certificationInfo.setIdCardStartDate(cusCertificationPerson.getStartDate());
            certificationInfo.setSubjectType(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue());
            certificationInfo.setCertificationSuccessTime(DateUtil.parse(cusCertificationCompany.getAuditorTime(), "yyyy-MM-dd HH:mm:ss"));
            certificationInfo.setCertificationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());
            certificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
            certificationInfo.setPersonType(cusCertificationPerson.getType());
            certificationInfo.setPersonVerifyType(cusCertificationPerson.getVerifyType());
            certificationInfo.setPersonStatus(cusCertificationPerson.getStatus());
            // The company status and verify type go into company-specific fields, next to the
            // person status and verify type set just above.
            certificationInfo.setCompanyStatus(cusCertificationCompany.getStatus());
            certificationInfo.setCompanyVerifyType(cusCertificationCompany.getVerifyType());
            certificationInfo.setFddCustomerId(cusCertificationCompany.getFddCustomerId());
            // As in the person variant, the creation fields come from the matched person row's
            // update values, not from the company row.
            certificationInfo.setCreateTime(cusCertificationPerson.getUpdateTime());
            certificationInfo.setCreateUserId(cusCertificationPerson.getUpdateUserId());
            certificationInfo.setCreateUserName(cusCertificationPerson.getUpdateUserName());
            cusCertificationInfoList.add(certificationInfo);

            CusCertificationInfoCustomer cusCertificationInfoCustomer = new CusCertificationInfoCustomer();
            BeanConvertUtil.copyProperties(certificationInfo, cusCertificationInfoCustomer);
            cusCertificationInfoCustomer.setId(idSequence.generateId(CusCertificationInfoCustomer.class));
            // The customer code and id come from the person row. By the match above, that id
            // equals the company's customer id.
            cusCertificationInfoCustomer.setCusCustomerCode(cusCertificationPerson.getCusCustomerCode());
            cusCertificationInfoCustomer.setCusCustomerId(cusCertificationPerson.getCusCustomerId());
            cusCertificationInfoCustomer.setCusCertificationInfoId(certificationInfo.getId());
            cusCertificationInfoCustomerList.add(cusCertificationInfoCustomer);
        }
        cusCertificationInfoService.saveBatchCertificationInfo(cusCertificationInfoList, cusCertificationInfoCustomerList);
    }
}
