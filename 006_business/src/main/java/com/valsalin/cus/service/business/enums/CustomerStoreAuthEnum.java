/*
 * Groups four small enums for customer store authorizations: template type, brand status,
 * expiration type and file type. Each pairs a string value with a describe label. Each also has a
 * static lookup that scans its own constants and returns the label for an exact value match, or
 * null when none matches. The outer class holds no state and serves only as a namespace, so
 * constants are reached as CustomerStoreAuthEnum.TemplateTypeEnum.ONE and so on.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotNull;

public class CustomerStoreAuthEnum {

    /**
     * 模板类型枚举 TemplateType
     */
    public enum TemplateTypeEnum {
        ONE("1", "授权书-模板01"),
        TWO("2", "授权书-模板02-授权商品"),
        THREE("3", "授权书-模板03-样例"),
        FOUR("4", "授权书-模板04-公司"),
        FIVE("5", "授权书-模板05-授权商品"),
        ;

        /**
         * Key compared against the input; values run "1" to "5" in declaration order.
         */
        private final String value;

        private final String describe;

        TemplateTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Reads the private fields directly rather than through the getters; "05" or "5 " do not
         * match "5" because equals is exact.
         */
        public static String getTemplateTypeDesc(@NotNull String value) {
            for (TemplateTypeEnum templateTypeEnum : TemplateTypeEnum.values()) {

                if (templateTypeEnum.value.equals(value)) {
                    return templateTypeEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * 客户店铺授权品牌对应的状态 CustomerStoreAuthBrandStatusEnum
     */
    public enum CustomerStoreAuthBrandStatusEnum {
        ONE("1", "未创建"),
        TWO("2", "已生效"),
        THREE("3", "已失效");

        private final String value;

        private final String describe;

        CustomerStoreAuthBrandStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Returns the status label for "1" to "3"; for example, "2" gives TWO's label, and
         * anything else gives null.
         */
        public static String getCustomerStoreAuthBrandStatusEnumDesc(@NotNull String value) {
            for (CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum statusEnum : CustomerStoreAuthBrandStatusEnum.values()) {

                if (statusEnum.value.equals(value)) {
                    return statusEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * 失效类型枚举 失效类型枚举ExpirationType
     */
    public enum ExpirationTypeEnum {
        ONE("1", "自动失效"),
        TWO("2", "手工失效");

        private final String value;

        private final String describe;

        ExpirationTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Two-value lookup: "1" gives ONE's label and "2" gives TWO's; all other input, including
         * null, gives null.
         */
        public static String getExpirationTypeEnumDesc(@NotNull String value) {
            for (CustomerStoreAuthEnum.ExpirationTypeEnum expirationTypeEnum : CustomerStoreAuthEnum.ExpirationTypeEnum.values()) {

                if (expirationTypeEnum.value.equals(value)) {
                    return expirationTypeEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * 文件类型枚举 FileType
     */
    public enum FileTypeEnum {
        /**
         * Here describe holds a lowercase file extension name rather than a display label.
         */
        ONE("1", "pdf"),
        TWO("2", "png");

        private final String value;

        private final String describe;

        FileTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Maps "1" to "pdf" and "2" to "png"; any other value returns null.
         */
        public static String getFileTypeEnumEnumDesc(@NotNull String value) {
            for (CustomerStoreAuthEnum.FileTypeEnum fileTypeEnumEnum : CustomerStoreAuthEnum.FileTypeEnum.values()) {

                if (fileTypeEnumEnum.value.equals(value)) {
                    return fileTypeEnumEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
