package com.valsalin.cus.service.business.constant;

/**
 * 个人三方认证常量
 * 1.云交易 PersonVerifyBizImpl
 */
public interface PersonVerifyConstants {

    /** 个人 **/
    String CUSTOMER_TYPE_PERSON_STR = "1";
    /** 企业 **/
    String CUSTOMER_TYPE_COMPANY_STR = "2";

    /**
     * 0：无',
     *  1：云交易',
     *  2：电签宝',
     *  3：法大大',
     *  4：支付宝',
     *  5：导入快递签署',
     *  9：云交易 手写电子签名',
     */
    String VERIFIED_WAY_0 = "0";
    String VERIFIED_WAY_1 = "1";
    String VERIFIED_WAY_2 = "2";
    String VERIFIED_WAY_3 = "3";
    String VERIFIED_WAY_4 = "4";
    String VERIFIED_WAY_5 = "5";
    /**
     * Codes 6 to 8 are unassigned; 9 follows 5 directly.
     */
    String VERIFIED_WAY_9 = "9";

    /**
     * 0：初始',
     *  1：暂存',
     *  2：已认证',
     *  3：认证失败',
     *  4：已失效'
     */
    String STATUS_0 = "0";
    /**
     * Person status 2 means verified, while company status uses 4 for that, so the two sets are
     * not interchangeable.
     */
    String STATUS_1 = "1";
    String STATUS_2 = "2";
    String STATUS_3 = "3";
    String STATUS_4 = "4";


    /**
     * 证件类型：0：身份证 1:护照 2:军官证 3:士兵证 4:港澳通行证 5:台湾通行证 6:临时身份证 7:户口本 8:外国人居留证 9:警官证 A:香港身份证 B:香港通行证 C:台湾通行证 D:国际海员证 E:海外海员证 F:外国人永久居留证
     */
    String CERT_TYPE_IDENTITY_CARD = "0";
    String CERT_TYPE_PASSPORT = "1";
    /**
     * Certificate codes continue with letters A to F after 9, so treat them as strings and never
     * parse them as numbers.
     */
    String CERT_TYPE_HONG_KONG = "B";
    String CERT_TYPE_TAIWAN = "C";

    /**
     * 认证方式：0：身份证认证 1：其他认证
     */
    String CUSTOMER_IDENT_TYPE_ID_CARD = "0";
    String CUSTOMER_IDENT_TYPE_OTHER = "1";

    /**
     * 是否可选择不上传证件照：0：不允许上传，1：可上传，2：可不上传
     */
    String ID_PHOTO_OPTIONAL_0 = "0";
    String ID_PHOTO_OPTIONAL_1 = "1";
    String ID_PHOTO_OPTIONAL_2 = "2";
}
