package com.valsalin.framework.bizlog.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Getter
@AllArgsConstructor
public enum LogResultEnum {
    SUCCESS("SUCCESS");

    private final String result;
}
