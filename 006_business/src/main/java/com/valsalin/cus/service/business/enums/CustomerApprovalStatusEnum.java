/*
 * Models the four review states of a customer application (pending, in review, rejected,
 * approved), coded "1" to "4", with two lookups from a stored code: one for the label and one for
 * the constant.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerApprovalStatusEnum {
    WAIT_APPROVAL("1","待审核"),
    APPROVING("2","审核中"),
    APPROVAL_REJECT("3","审核驳回"),
    APPROVAL_PASS("4","审核通过");

    private final String desc;
    private final String code;

    CustomerApprovalStatusEnum(String code, String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * 根据编码获取描述信息.
     * @param code
     * @Title: getDescByCode
     */
    public static String getDescByCode(@NotBlank String code) {
        // Returns only the label; getEnumByCode gives the constant when the caller needs to branch
        // on the state.
        for (CustomerApprovalStatusEnum approvalEnum : CustomerApprovalStatusEnum.values()) {
            if (approvalEnum.getCode().equals(code) ) {
                return approvalEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * 根据编码获取枚举.
     * @param code
     * @Title: getEnumByCode
     */
    public static CustomerApprovalStatusEnum getEnumByCode(@NotBlank String code) {
        // Uses the same scan as getDescByCode but returns the constant itself, so "3" gives
        // APPROVAL_REJECT. An unknown or null code returns null, which must be checked before a
        // switch, since switching on null throws NullPointerException.
        for (CustomerApprovalStatusEnum approvalEnum : CustomerApprovalStatusEnum.values()) {
            if (approvalEnum.getCode().equals(code) ) {
                return approvalEnum;
            }
        }
        return null;
    }

}
