/*
 * Lists the inner log categories. Each pairs a lower-case snake_case key with a readable label,
 * and getInnerLogTypeDesc turns a stored key back into its label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum InnerLogTypeEnum {

    CUS_CUSTOMER("cus_customer", "客户信息"),
    CUS_CUSTOMER_APPROVAL("cus_customer_approval", "销货型客户审批信息"),
    CUS_CUSTOMER_APPROVAL_MODIFY("cus_customer_approval_modify", "销货型客户修改审批信息"),
    CUS_CUSTOMER_SALESMAN("cus_customer_salesman", "客户业务员信息"),
    CUS_CUSTOMER_STORE("cus_customer_store", "客户店铺信息"),
    CUS_CUSTOMER_BLACKLIST("cus_customer_blacklist", "客户黑名单"),
    CUS_CUSTOMER_WHITELIST("cus_customer_whitelist", "客户白名单"),
    CUS_CUSTOMER_RECEIVING_INFO_WHITELIST("cus_customer_receiving_info_whitelist", "客户收货信息白名单"),
    CUS_CERTIFICATION_INFO("cus_certification_info", "客户实名认证"),
    /**
     * Carries the same label as CUS_CERTIFICATION_INFO, so only the code tells the two apart.
     */
    CUS_CUSTOMER_SUBJECT("cus_customer_subject", "客户实名认证"),
    CUSTOMER_STORE_AUTH("cus_customer_store_auth", "客户店铺授权申请"),

    CUS_CONTRAST_U8C_CUSTOMER_BIND("cus_contrast_u8c_customer_bind", "客户u8c映射"),
    ;

    private final String code;
    private final String desc;

    InnerLogTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Reads the private fields directly. Matching is exact and case-sensitive, so "CUS_CUSTOMER"
     * does not find "cus_customer"; an unknown or null code returns null.
     */
    public static String getInnerLogTypeDesc(@NotBlank String code) {
        for (InnerLogTypeEnum logTypeEnum : InnerLogTypeEnum.values()) {
            if (logTypeEnum.code.equals(code)) {
                return logTypeEnum.desc;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
