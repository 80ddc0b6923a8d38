/*
 * Service contract for personal-customer certification records, extending MyBatis-Plus IService so
 * implementations also get generic CRUD. It covers reading all or matching records, removal by
 * customer id, clearing data after a failed certification, submitting a record together with its
 * customer for third-party certification, and updates driven by a customer plus a separate id.
 * Most operations return nothing, so failures can only surface as exceptions.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.cus.model.entity.customer.CusCustomer;

import java.util.List;

/**
 * <p>
 * 个人客户资质信息 服务类
 * </p>
 */
public interface CusCertificationPersonService extends IService<CusCertificationPerson> {
	/**
	 * 查询所有个人资质
	 * @return
	 */
	List<CusCertificationPerson> findAllCusCertificationPerson();
	/**
	 * 根据条件查询个人资质条件
	 * @param cusCertificationPerson
	 * @return
	 */
	List<CusCertificationPerson> findCusCertificationPersonByCondition(CusCertificationPerson cusCertificationPerson);
    /**
     * 根据customerId删除
     */
    void removeByCustomerId(Long customerId);


    /**
     * 客户认证失败 清空个人认证信息
     */
    void nullifyCertification(CustomerDTO customerDTO, CusCustomer cusCustomer);

    /**
     * 客户认证 对接三方认证
     */
    void certificationPerson(CusCertificationPerson certificationPerson, CusCustomer cusCustomer);
    /**
     * 查询个人认证能力
     */
    CusCertificationPerson queryCertificationPerson(CertificationPersonDTO certificationPersonDTO);

    /**
     * The subject id is a separate argument from the customer object, so callers must supply both,
     * and no result comes back.
     */
    void updateCert(CusCustomer customer, Long tempCusSubjectId);

    /**
     * The customerId is passed separately from the customer object, so a caller must keep the two
     * consistent.
     */
    void updateCertCompany(CusCustomer customer, Long customerId);

    /**
     *
     * 查询所有资质类型为个人的数据
     * @return List<CusCertificationPerson>
     */
    List<CusCertificationPerson> selectPersonList();
}
