package com.valsalin.cus.service.business.constant;

/**
 * 企业三方认证常量
 * 1.云交易 CertificationCompanyBizImpl
 */
public interface CompanyVerifyConstants {
    /**
     * 认证方式：0：无',
     *  1：云交易',
     *  2：电签宝',
     *  3：法大大'
     */
    String VERIFIED_WAY_0 = "0";
    String VERIFIED_WAY_1 = "1";
    String VERIFIED_WAY_2 = "2";
    String VERIFIED_WAY_3 = "3";

    /**
     * 认证方式：0：无',
     *  1：法大大手写高级签',
     *  2：电签宝',
     *  3：云交易自动签署',
     *  4：云交易手动发起签署',
     *  5：法大大自动签署'
     */
    String M_VERIFIED_WAY_0 = "0";
    /**
     * Signing ways reuse the same digits as VERIFIED_WAY_* with other meanings, so compare only
     * against the field this set belongs to.
     */
    String M_VERIFIED_WAY_1 = "1";
    String M_VERIFIED_WAY_2 = "2";
    String M_VERIFIED_WAY_3 = "3";
    String M_VERIFIED_WAY_4 = "4";
    String M_VERIFIED_WAY_5 = "5";

    /**
     * 0：初始',
     *  1：待上传文件（补充资料）',
     *  2：暂存',
     *  3：签章验证审批',
     *  4：已认证',
     *  5：认证失败',
     *  6：上传后生成pdf'
     */
    String STATUS_0 = "0";
    /**
     * Company status 4 means verified, unlike person status, where verified is 2.
     */
    String STATUS_1 = "1";
    String STATUS_2 = "2";
    String STATUS_3 = "3";
    String STATUS_4 = "4";
    String STATUS_5 = "5";
    String STATUS_6 = "6";

    /**
     * 组织类型：0：企业',
     *  1：政府',
     *  2：其他',
     *  3：个体工商户'
     */
    String ORGANIZATION_TYPE_ENTERPRISE = "0";
    String ORGANIZATION_TYPE_GOVERNMENT = "1";
    String ORGANIZATION_TYPE_ELSE = "2";
    String ORGANIZATION_TYPE_INDIVIDUAL = "3";

}
