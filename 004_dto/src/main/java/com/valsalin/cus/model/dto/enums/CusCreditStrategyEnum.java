/*
 * Groups three small enums for credit strategy settings: the type says whether a strategy applies
 * to a customer or to a customer subject, the status enables or disables it, and the rule says
 * which overdue-credit case still allows orders. Each pairs an Integer code with a display label.
 * Only the type enum offers a reverse lookup from code to label.
 */
package com.valsalin.cus.model.dto.enums;

import jakarta.validation.constraints.NotBlank;

import lombok.Getter;

public class CusCreditStrategyEnum {
    @Getter
    public enum TypeEnum {
        /**
         * 客户
         */
        CUSTOMER(1, "客户"),

        /**
         * 客户主体
         */
        CUSTOMER_SUBJECT(2, "客户主体");

        private final Integer code;

        private final String desc;

        /**
         * Compares with Integer.equals, so boxed codes match by value; for example, 2 returns the
         * customer-subject label, and an unknown or null code returns null.
         */
        public static String getDescByCode(@NotBlank Integer code) {
            for (CusCreditStrategyEnum.TypeEnum item : values()) {
                if (item.getCode().equals(code)) {
                    return item.getDesc();
                }
            }
            return null;
        }

        TypeEnum(final Integer code, final String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    @Getter
    public enum StatusEnum {
        /**
         * 启用
         */
        ENABLE(1, "启用"),

        /**
         * 停用
         */
        DISABLE(2, "停用");

        private final Integer code;

        private final String desc;

        StatusEnum(final Integer code, final String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    @Getter
    public enum RuleEnum {
        /**
         * 客户信用逾期允许下单
         */
        CUSTOMER(1, "客户信用逾期允许下单"),

        /**
         * 客户主体信用逾期允许下单
         */
        CUSTOMER_SUBJECT(2, "客户主体信用逾期允许下单");

        private final Integer code;

        private final String desc;

        RuleEnum(final Integer code, final String desc) {
            this.code = code;
            this.desc = desc;
        }
    }
}
