/*
 * Key prefixes that each end in a colon, so a caller appends an identifier to form the full key.
 * For example, CUS_CONTRACT_SIGN + 42 gives "cus:contract:sign:42". Each operation has a distinct
 * prefix, so keys for different operations on the same id stay apart.
 */
package com.valsalin.cus.service.business.constant;

public class CusLockKeyConstants {
    public static final String CUS_CUSTOMER_SALESMAN_SUBMIT_APPROVAL = "cus:cus_customer_salesman:submit_approval:";
    public static final String CUS_CUSTOMER_SUBMIT_APPROVAL = "cus:cus_customer:submit_approval:";
    public static final String CUS_CERTIFICATION_INFO_CUSTOMER_SAVE = "cus:certification_info:customer:";
    public static final String CUS_CERTIFICATION_INFO_SAVE = "cus:certification_info:save:";
    public static final String CUS_CONTRACT_SIGN = "cus:contract:sign:";
    public static final String CUS_MINI_QR_CODE = "cus:certification_info:mini_qr_code:";
    public static final String CUS_CUSTOMER_STORE_AUTH_BRAND_CONTRACT = "cus_customer_store_auth_brand_contract:";
    public static final String CUS_CUSTOMER_RECEIVING_INFO_WHITELIST = "cus_customer_receiving_info_whitelist:";
    public static final String CUS_CUSTOMER_STORE_AUTH = "cus_customer_store_auth_:";
}
