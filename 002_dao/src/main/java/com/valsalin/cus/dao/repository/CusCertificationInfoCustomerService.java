package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;

import java.util.List;

/**
 * <p>
 * 经营主体关联的认证信息 服务类
 * </p>
 */
public interface CusCertificationInfoCustomerService extends IService<CusCertificationInfoCustomer> {

    /**
     * 查询经营主体当前认证信息
     * @param subjectId 经营主体ID
     * @param queryInfoDTO status 只查询指定状态的认证信息
     * @return 认证信息
     */
    List<CusCertificationInfoCustomer> querySubjectCertificationBySubjectId(Long subjectId, CustomerQueryInfoDTO queryInfoDTO);
}
