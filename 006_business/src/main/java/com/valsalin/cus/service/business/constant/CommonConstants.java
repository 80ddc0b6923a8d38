/*
 * Shared codes for the customer module: customer types, yes/no and success flags, remote response
 * codes, certificate and real-name statuses, page and document types, and region levels. Several
 * meanings appear twice with the same value but a different Java type, for example
 * CUSTOMER_TYPE_PERSON (Integer 1) and CUSTOMER_TYPE_PERSON_STR ("1"). Since Integer.equals never
 * matches a String, pick the constant whose type matches the field you compare.
 * FILE_PREFIX_CUSTOMER is the only non-final field, so any code that reassigns it changes the
 * value for every user of the class.
 */
package com.valsalin.cus.service.business.constant;

import org.springframework.stereotype.Component;

/**
 * 客户公用常量
 **/
@Component
public final class CommonConstants {

    /**
     * 附件在服务器上的地址
     */
    public static String FILE_PREFIX_CUSTOMER = "customer/file";

    /**
     * 个人
     */
    public static final Integer CUSTOMER_TYPE_PERSON = 1;

    /**
     * 企业
     */
    public static final Integer CUSTOMER_TYPE_COMPANY = 2;

    /**
     * 客户管理员角色标识
     */
    public static final String CLIENT_ROLE = "1";

    /**
     * 签章中甲方盖章关键字
     */
    public static final String FIRST_PARTY_SIGN_KEYWORD = "甲方盖章";

    /**
     * 签章中乙方签字或盖章关键字
     */
    public static final String SECOND_PARTY_SIGN_KEYWORD = "乙方签字或盖章";

    /**
     * 请求云交易响应码 3000 接口调用成功
     */
    public static final String RESULT_CODE_SUCCESS = "3000";
    /**
     * 3001 接口调用失败
     */
    public static final String RESULT_CODE_FAIL = "3001";

    // 比例计算处理，该字段用于设置自动调用云交易接口计算退货比例
    /**
     * 关闭
     */
    public static final Integer RATIO_CALCULATE_CLOSE = 0;

    /**
     * 开启
     */
    public static final Integer RATIO_CALCULATE_OPEN = 1;

    /**
     * 在 lambda query wrapper中是否为真
     */
    public static final Integer IS_TRUE = 1;

    /**
     * 在 lambda query wrapper中是否为假
     */
    public static final Integer IS_FALSE = 0;

    /**
     * 计算退货日期时在redis中的key
     */
    public static final String CALCULATE_RETURN_DATE = "CALCULATE_RETURN_DATE";

    /**
     * 客户类型 个人
     */
    public static final String CUSTOMER_TYPE_PERSON_STR = "1";

    /**
     * 客户类型 企业
     */
    public static final String CUSTOMER_TYPE_COMPANY_STR = "2";

    /**
     * 是否免芝麻认证 是
     */
    public static final String IS_MINI_PROGRAM_TRUE = "1";
    /**
     * 是否免芝麻认证 否
     */
    public static final String IS_MINI_PROGRAM_FALSE = "0";

    /**
     * 成功
     */
    public static final Integer SUCCESS = 0;

    /**
     * 失败
     */
    public static final Integer FAIL = 1;

    /**
     * 页面类型：新增页面
     */
    public static final String PAGE_MODIFY = "1";

    /**
     * 页面类型：编辑页面
     */
    public static final String PAGE_MODIFY_ = "2";

    /**
     * 证书申请标识 ：无
     */
    public static final String CERT_FLAG_FALSE = "0";
    /**
     * 证书申请标识 ：有
     */
    public static final String CERT_FLAG_TRUE = "1";

    /**
     * 证书申请状态：失败
     */
    public static final String CERT_STATUS_FAIL = "0";
    /**
     * 证书申请状态：成功
     */
    public static final String CERT_STATUS_SUCCESS = "1";

    /**
     * 重复提交错误码
     */
    public static final String CERT_STATUS_SUCCESS_REPETITION = "3201";

    /**
     * 个人实名认证状态：未认证
     */
    public static final int REAL_NAME_AUTH_UNVERIFIED = 1;
    /**
     * 个人实名认证状态：已认证
     */
    public static final int REAL_NAME_AUTH_CERTIFICATE = 2;
    /**
     * 个人实名认证状态：已注销
     */
    public static final int REAL_NAME_AUTH_CANCEL = 3;

    // 生成三方链接时参数操作可选值
    public static final String URL_OPTION_ADD = "add";
    /**
     * The name says update but the value sent is "modify", so a receiver expecting "update" will
     * not match it.
     */
    public static final String URL_OPTION_UPDATE = "modify";

    // 文档类型
    public static final String DOC_TYPE_IMAGE = "0";
    /**
     * Document types are string codes: "0" means image and "1" means PDF.
     */
    public static final String DOC_TYPE_PDF = "1";

    // 开通EQB环境
    public static final String OPEN_ENVIRONMENT_CLIENT_SERVER = "1";
    /**
     * The values "1" and "2" recur across the groups here, so the meaning of a value depends on
     * which group the field belongs to.
     */
    public static final String OPEN_ENVIRONMENT_FDD = "2";

    // 企业认证责任人类型
    public static final String COMPANY_PRINCIPAL_TYPE_LEGAL = "1";
    /**
     * Principal type "1" means legal representative and "2" means agent.
     */
    public static final String COMPANY_PRINCIPAL_TYPE_AGENT = "2";


    /**删除标识位**/
    public static final String DELETE = "1";
    /**
     * Deletion flags are the strings "1" and "0", while IS_TRUE and IS_FALSE are Integers, so
     * choose by the column type.
     */
    public static final String NOT_DELETE = "0";

    /**
     * 国家，全球行政区划层级
     */
    public static final int GLOBAL_DISTRIC_COUNTRIES_LEVEL = 1;

    /**
     * 州，全球行政区划层级
     */
    public static final int GLOBAL_DISTRIC_STATES_LEVEL = 2;

    /**
     * 市，全球行政区划层级
     */
    public static final int GLOBAL_DISTRIC_CITIES_LEVEL = 3;

    /**
     * 区，全球行政区划层级
     */
    public static final int GLOBAL_DISTRIC_REGIONS_LEVEL = 4;

    /**
     * 是否免密认证
     */
    public static final String IS_MINI_PROGRAM = "3";

    /**
     * The constructor is private, so other classes cannot instantiate this class with new, and
     * every member is static.
     */
    private CommonConstants() {
    }
}
