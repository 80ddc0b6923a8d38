/*
 * Pairs one person and one company verification record; either may stay null.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户实名认证信息（个人与企业）
 */
@Data
public class CertificationVO {

    private CertificationPersonVO certificationPersonVO;

    private CertificationCompanyVO certificationCompanyVO;
}
