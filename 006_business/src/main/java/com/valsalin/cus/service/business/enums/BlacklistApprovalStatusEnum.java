/*
 * Enumerates the seven review states of a blacklist entry, coded "1" to "7": a pending state, then
 * separate in-review, rejected and approved stages for adding and for removing.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum BlacklistApprovalStatusEnum {
    //未审核,新增审核中,新增审核驳回,新增已审核,移除审核中,移除审核驳回,移除已审核
    WAIT_APPROVAL("1", "未审核"),
    ADD_APPROVING("2", "新增审核中"),
    ADD_APPROVAL_REJECT("3", "新增审核驳回"),
    ADD_APPROVAL_PASS("4", "新增已审核"),
    REMOVE_APPROVING("5", "移除审核中"),
    REMOVE_APPROVAL_REJECT("6", "移除审核驳回"),
    REMOVE_APPROVAL_PASS("7","移除已审核");


    private String desc;
    private String code;

    BlacklistApprovalStatusEnum(String code, String desc) {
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
     *
     * @param code
     * @return java.lang.String
     * @Title: getDescByCode
     */
    public static String getDescByCode(@NotBlank String code) {
        // Returns the label of the first constant whose code equals the argument, so "5" maps to
        // the removal-in-review label; "8" or null returns null.
        for (BlacklistApprovalStatusEnum ruleEnum : BlacklistApprovalStatusEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
