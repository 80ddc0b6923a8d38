package com.valsalin.integration.sap.client.model.response;

import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SelectSapCloudResponse<T> {
    /** 200 when the query succeeded */
    private Integer code;

    private String message;

    private T content;

    private int pageIndex;

    private int pageSize;

    private int pages;

    private int total;

    public boolean success() {
        return Integer.valueOf(200).equals(code);
    }
}
