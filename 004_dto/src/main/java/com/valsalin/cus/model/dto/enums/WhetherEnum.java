/*
 * Represents a yes/no flag as the Integer codes 0 and 1 with labels, and looks it up by code or by
 * label.
 */
package com.valsalin.cus.model.dto.enums;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum WhetherEnum {
    /**
     * 否
     */
    NO(0, "否"),

    /**
     * 是
     */
    YES(1, "是");

    private Integer code;
    private String desc;

    public static WhetherEnum getEnum(Integer code) {
        for (WhetherEnum em : WhetherEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public static WhetherEnum getByDesc(String desc){
        // Matches the label case-insensitively and returns the first hit; a null or unknown label
        // yields null.
        return Arrays.stream(values()).filter(o->o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    WhetherEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
