package com.valsalin.framework.api.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@NoArgsConstructor
public class ApiRequest<T> implements Serializable {

    private T jsonData;

    private Long dataId;

    private String operateType;

    public ApiRequest(T jsonData) {
        this.jsonData = jsonData;
    }
}
