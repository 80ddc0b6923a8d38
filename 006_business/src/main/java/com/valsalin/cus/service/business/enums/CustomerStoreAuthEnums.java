/*
 * Holds two enums for authorization-letter requests: review status with four stages and
 * application source with two. Each keys a label by a string value and offers a static lookup that
 * scans its constants. The lookup returns the matching label, or null when nothing matches.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotNull;

public class CustomerStoreAuthEnums {

    /**
     * 授权书审核状态枚举 CheckStatus
     */
    public enum CheckStatusEnum {
        UN_CHECK("1", "未审核"),
        CHECKING("2", "审批中"),
        REFUSE("3", "审批驳回"),
        CHECKED("4", "已审核")
        ;

        private final String value;

        private final String desc;

        CheckStatusEnum(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Values "1" to "4" follow the order of the constants; for example, "3" gives REFUSE's
         * label, and any other input, null included, gives null.
         */
        public static String getCheckStatusDesc(@NotNull String value) {
            for (CheckStatusEnum subjectTypeEnum : CheckStatusEnum.values()) {

                if (subjectTypeEnum.value.equals(value)) {
                    return subjectTypeEnum.desc;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 申请来源枚举ApplicationSource
     */
    public enum ApplicationSourceEnum {
        UN_CHECK("1", "客户申请"),
        CHECKING("2", "后台申请")
        ;

        private final String value;

        private final String desc;

        ApplicationSourceEnum(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Same exact-match scan over two constants: "1" or "2" yields a label, and everything else
         * yields null.
         */
        public static String getApplicationSourceEnumDesc(@NotNull String value) {
            for (ApplicationSourceEnum applicationSourceEnumEnum : ApplicationSourceEnum.values()) {

                if (applicationSourceEnumEnum.value.equals(value)) {
                    return applicationSourceEnumEnum.desc;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

}
