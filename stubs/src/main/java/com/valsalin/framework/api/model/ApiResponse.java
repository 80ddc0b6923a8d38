package com.valsalin.framework.api.model;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class ApiResponse<T> implements Serializable {

    private boolean success;

    private String code;

    private String desc;

    private T content;

    private long timestamp = System.currentTimeMillis();

    public static <T> ApiResponse<T> success() {
        return success(null);
    }

    public static <T> ApiResponse<T> success(T content) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setSuccess(true);
        response.setContent(content);
        return response;
    }

    /**
     * Leaves success false and code and content null.
     */
    public static <T> ApiResponse<T> failed(String desc) {
        return failed(null, null, desc);
    }

    public static <T> ApiResponse<T> failed(T content, String code, String desc) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setContent(content);
        response.setCode(code);
        response.setDesc(desc);
        return response;
    }
}
