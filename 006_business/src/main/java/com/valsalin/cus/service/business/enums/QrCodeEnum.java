/*
 * Groups two code tables for QR codes. TypeEnum says which page or view a code leads to, keyed "1"
 * to "7", and MiniAppTypeEnum says which mini program it belongs to, keyed "1" to "3". Both tables
 * use the same string keys, so a value such as "1" only has meaning together with the table it is
 * read from.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotNull;

/**
 * @description: QrCodeEnum
 **/
public class QrCodeEnum {

    /**
     * Page targets, from personal details ("1") through product details ("7").
     */
    public enum TypeEnum {
        ONE("1", "个人详情"),
        TWO("2", "引导页"),
        THREE("3", "管理端"),
        FOUR("4", "待支付批次"),
        FIVE("5", "待支付订单"),
        SIX("6", "订单详情"),
        SEVEN("7", "商品详情");

        private final String value;
        private final String describe;

        TypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Scans by value and returns the matching label; a null value matches no constant because
         * the comparison runs from the constant's side.
         */
        public static String getTypeDesc(@NotNull String value) {
            for (TypeEnum typeEnum : TypeEnum.values()) {
                if (typeEnum.value.equals(value)) return typeEnum.describe;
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
     * Mini program kinds: distribution, drop-shipping and an Alipay mini program.
     */
    public enum MiniAppTypeEnum {
        ONE("1", "分销小程序"),
        TWO("2", "一件代发小程序"),
        THREE("3", "支付宝小程序"),
        ;

        private final String value;
        private final String describe;

        MiniAppTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Same lookup as getTypeDesc, run against this table's own values, so "3" gives the Alipay
         * label here.
         */
        public static String getMiniAppTypeDesc(@NotNull String value) {
            for (MiniAppTypeEnum miniAppTypeEnum : MiniAppTypeEnum.values()) {
                if (miniAppTypeEnum.value.equals(value)) return miniAppTypeEnum.describe;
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
