/*
 * Approval states of a salesman change: pending ("1"), under review ("2"), rejected ("3") and
 * approved ("4").
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * @description: SalesmanChangeApprovalStatusEnum
 **/
public enum SalesmanChangeApprovalStatusEnum {
    WAIT_APPROVAL("1","待审核"),
    APPROVING("2","审核中"),
    APPROVAL_REJECT("3","审核驳回"),
    APPROVAL_PASS("4","审核通过");

    private final String desc;
    private final String code;

    /**
     * The second parameter is the label; every constant passes the code first.
     */
    SalesmanChangeApprovalStatusEnum(String code, String des) {
        this.desc = des;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact code match, so "4" gives the approved label; an unknown or null code gives null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (SalesmanChangeApprovalStatusEnum approvalEnum : SalesmanChangeApprovalStatusEnum.values()) {
            if (approvalEnum.getCode().equals(code)) return approvalEnum.getDesc();
        }
        return null;
    }
}
