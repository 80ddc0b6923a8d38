/*
 * Identifies a certification file by uuid and document type.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 按uuid取认证文件
 */
@Data
public class FileDTO {

    private String uuid;

    /** 文件类型 */
    private String docType;
}
