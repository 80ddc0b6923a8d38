/*
 * Groups one user's detail view into a single object: user and customer info, plus lists of
 * certification results, contracts and payments.
 */
package com.valsalin.cus.vo;

import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.cus.vo.certification.CusCertificationInfoResultVO;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field; the lists have
 * no initializer, so they stay null until set.
 */
@Data
public class UserDetailVO {

 /**
 * 用户信息
 */
 private UserDetailUserInfoVO user;
/**
 * 客户信息
 */
 private UserDetailCustomerInfoVO customer;
/**
 * 认证信息
 */
 private List<CusCertificationInfoResultVO> certification;
/**
 * 合同信息
 */
 private List<CustomerSubjectContractDTO> contract;
/**
 * 回款信息
 */
 private List<UserDetailPaymentInfoVO> payments;

}
