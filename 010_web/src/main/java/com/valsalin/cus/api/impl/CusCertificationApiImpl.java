/*
 * Exposes personal and company real-name certification queries and saves. The query methods and
 * the company save delegate to CusCertificationBiz, and two of the queries copy the Biz result
 * into a VO while queryCertification returns it directly. The personal save is assembled here: it
 * builds the person entity, fills its id and system values through the sequence generator and
 * BaseDaoInitialService, then passes it to the person DAO service. A customer update goes along
 * with it only when the result status equals AUTHENTICATIONED.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCertificationApi;
import com.valsalin.cus.dao.repository.CusCertificationPersonService;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.service.business.constant.CustomerAuthenticationStatusConstant;
import com.valsalin.cus.service.business.constant.CustomerTypeConstant;
import com.valsalin.cus.service.business.customer.CusCertificationBiz;
import com.valsalin.cus.vo.CertificationCompanyVO;
import com.valsalin.cus.vo.CertificationPersonVO;
import com.valsalin.cus.vo.CertificationVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户实名认证(个人/企业) 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_certification")
@RequiredArgsConstructor
public class CusCertificationApiImpl implements CusCertificationApi {

    private final CusCertificationBiz cusCertificationBiz;

    private final CusCertificationPersonService personService;

    private final IdSequenceGenerator idSequence;

    private final BaseDaoInitialService baseDaoInitialService;

    @Override
    public ApiResponse<CertificationPersonVO> queryCertificationPerson(CertificationPersonDTO certificationPersonDTO) {
        return ApiResponse.success(BeanUtil.copyProperties(cusCertificationBiz.queryCertificationPerson(certificationPersonDTO), CertificationPersonVO.class));
    }

    @Override
    public ApiResponse<CertificationCompanyVO> queryCertificationCompany(CertificationCompanyDTO certificationCompanyDTO) {
        return ApiResponse.success(BeanUtil.copyProperties(cusCertificationBiz.queryCertificationCompany(certificationCompanyDTO), CertificationCompanyVO.class));
    }

    @Override
    public ApiResponse<CertificationVO> queryCertification(CustomerDTO customerDTO) {
        return ApiResponse.success(cusCertificationBiz.queryCertification(customerDTO));
    }

    @Override
    public ApiResponse<Void> certificationCompany(CertificationCompanyDTO certificationCompanyDTO) {
        cusCertificationBiz.certificationCompany(certificationCompanyDTO);
        return ApiResponse.success();
    }

    /**
     * 无Biz方法: 同企业认证(CusCertificationBiz.certificationCompany)一样保存个人认证, 认证通过时一并更新客户
     */
    @Override
    public ApiResponse<Void> certificationPerson(CertificationPersonDTO dto) {
        // The property copy comes first, then the id is set from the DTO explicitly so that the
        // new-or-existing decision below follows the caller's id.
        CusCertificationPerson person = BeanUtil.copyProperties(dto, CusCertificationPerson.class);
        person.setId(dto.getId());
        if (person.getId() == null) {
            // A missing id marks a new record, which gets a generated id and insert-time system
            // values; an existing id only gets update-time values.
            person.setId(idSequence.generateId(CusCertificationPerson.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(person);
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(person);
        }
        // The constant sits on the left of equals, so a null status counts as not certified and
        // null is passed instead of a customer.
        personService.certificationPerson(person, CustomerAuthenticationStatusConstant.AUTHENTICATIONED.equals(dto.getCertResultStatus()) ? assembleCustomerPerson(dto) : null);
        return ApiResponse.success();
    }

    /**
     * Builds a partial customer holding only the id, status, stage, name, id-card number and the
     * two photo paths; every other field is left null.
     */
    private CusCustomer assembleCustomerPerson(CertificationPersonDTO dto) {
        CusCustomer cusCustomer = new CusCustomer();
        cusCustomer.setId(dto.getCusCustomerId());
        cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATIONED);
        cusCustomer.setCertificationStage(CustomerTypeConstant.PERSONAL);
        cusCustomer.setRealName(dto.getPersonName());
        cusCustomer.setIdCardNo(dto.getIdCard());
        // The head photo path becomes the id-card front image and the background photo path
        // becomes the back image.
        cusCustomer.setIdCardFrontUrl(dto.getHeadPhotoPath());
        cusCustomer.setIdCardBackUrl(dto.getBackgroundIdCardPath());
        return cusCustomer;
    }
}
