package com.valsalin.dynamicform.model.response;

import lombok.Data;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
@Data
public class SaveDynamicFormDataResponse {
    private String tableName;

    private Long id;
}
