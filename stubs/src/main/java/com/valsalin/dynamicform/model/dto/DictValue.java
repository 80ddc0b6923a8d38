package com.valsalin.dynamicform.model.dto;

import lombok.Data;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
@Data
public class DictValue {
    private String valueCode;

    private String name;
}
