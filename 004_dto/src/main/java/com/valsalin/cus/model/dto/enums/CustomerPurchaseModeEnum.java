/*
 * Defines two purchase modes, batch purchase and drop shipping, with codes "1" and "2", and packs
 * a set of them into one bit-mask string in which code n sets bit n-1. getListFromUniqueCode
 * unpacks such a string into codes, and getDescByUniqueCode turns it into comma-joined labels.
 * transferPurchaseModeToCustomerCategory derives a customer category code from a list of modes.
 * Decoding relies on each constant's position in values() being its code minus one.
 */
package com.valsalin.cus.model.dto.enums;

import cn.hutool.core.collection.CollUtil;

import jakarta.validation.constraints.NotBlank;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum CustomerPurchaseModeEnum {
    BATCH_PURCHASE("1", "批量采购"),
    DROP_SHIPPING("2", "一件代发");


    private final String desc;
    private final String code;

    CustomerPurchaseModeEnum(String code, String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public static String getDescByCode(@NotBlank String code) {
        for (CustomerPurchaseModeEnum roleEnum : values()) {
            if (roleEnum.getCode().equals(code)) {
                return roleEnum.getDesc();
            }
        }
        return null;
    }

    public static String getDescByUniqueCode(@NotBlank String uniqueCode) {
        List<String> codes = getListFromUniqueCode(uniqueCode);
        List<String> decsList = new ArrayList<>();
        codes.forEach(code -> {
            String desc = CustomerPurchaseModeEnum.getDescByCode(code);
            decsList.add(desc);
        });

        // A blank mask gives an empty list and so an empty string; for "3" the labels come out as
        // drop shipping first, then batch purchase.
        return String.join(",", decsList);
    }

    /**
     * 将编码列表合并为位掩码：编码 n 对应第 n-1 位
     */
    public static String getUniqueCodeFromList(@NotBlank List<String> codes) {
        // Loops over the constants rather than the input, so duplicate or unknown codes add
        // nothing; ["1","2"] sums 1 + 2 = 3.
        int total = 0;
        if (CollUtil.isNotEmpty(codes)) {
            for (CustomerPurchaseModeEnum code : CustomerPurchaseModeEnum.values()) {
                if (codes.contains(code.getCode())) {
                    int num = Integer.parseInt(code.getCode());
                    total += 1 << (num - 1);
                }
            }
        }
        // An empty list, or one with no known code, leaves total at 0 and returns null rather than
        // "0".
        if (total != 0) {
            return String.valueOf(total);
        }

        return null;
    }

    /**
     * 将位掩码拆回编码列表，每个置位对应枚举中同序号的项
     */
    public static List<String> getListFromUniqueCode(@NotBlank String total) {
        List<String> codes = new ArrayList<>();

        if (StringUtils.isNotBlank(total)) {
            // Needs a decimal integer string; set bits index values() directly, so only bits below
            // the number of constants may be set.
            int totalNum = Integer.parseInt(total);
            String binary = Integer.toBinaryString(totalNum);
            char[] binaryChar = binary.toCharArray();

            // Reads the binary string from its highest bit, so "3" ("11") yields ["2", "1"], with
            // the highest code first.
            for (int i = 0; i < binary.length(); i++) {
                if (binaryChar[i] == '1') {
                    int point = binary.length() - i - 1;

                    codes.add(CustomerPurchaseModeEnum.values()[point].getCode());
                }
            }
        }

        return codes;
    }

    public static String transferPurchaseModeToCustomerCategory(List<String> purchaseModeList) {
        if (CollUtil.isEmpty(purchaseModeList)) {
            return null;
        }

        // Having both modes maps to B2B+B2B2C (A3); this check comes first so that the single-mode
        // branches below cannot catch that case.
        if (purchaseModeList.contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode()) && purchaseModeList.contains(CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            return CustomerCategoryEnum.B2B_B2B2C.getCode();
        }

        if (purchaseModeList.contains(CustomerPurchaseModeEnum.BATCH_PURCHASE.getCode())) {
            return CustomerCategoryEnum.B2B.getCode();
        }

        if (purchaseModeList.contains(CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            return CustomerCategoryEnum.B2B2C.getCode();
        }

        return null;
    }
}
