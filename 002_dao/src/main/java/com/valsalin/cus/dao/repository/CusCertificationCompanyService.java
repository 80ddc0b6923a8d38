package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.model.entity.customer.CusCustomer;

import java.util.List;

/**
 * <p>
 * 企业客户认证信息 服务类
 * </p>
 */
public interface CusCertificationCompanyService extends IService<CusCertificationCompany> {

    /**
     * 客户认证失败 清空个人or企业认证信息
     */
    void nullifyCertification(CustomerDTO customerDTO, CusCustomer cusCustomer);

    /**
     * 根据cusCustomerId 逻辑删除
     * @param cusCustomerId 客户id
     */
    void removeByCustomerId(Long cusCustomerId);

    /**
     * 客户认证 对接三方认证
     */
    void certificationCompany(CusCertificationCompany cusCertificationCompany, CusCustomer cusCustomer);

    /**
     * 查询企业认证能力
     */
    CusCertificationCompany queryCertificationCompany(CertificationCompanyDTO certificationCompanyDTO);

    /**
     *
     * 查询所有资质类型为企业的数据
     * @return List<CusCertificationCompany>
     */
    List<CusCertificationCompany> selectCompanyList();
}
