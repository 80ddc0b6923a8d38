/*
 * Holds an API reply: status code, message and JSON data text.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 接口返回，code 为 "1" 时成功
 */
@Data
public class ResultDTO {

    private String code;

    private String msg;

    /** 返回数据（JSON） */
    private String data;
}
