package com.valsalin.cus.model.dto.customer.contract;

import lombok.Data;

/**
 * 按地址下载文件
 */
@Data
public class DownDTO {

    /** 文件地址 */
    private String url;

    /** 文件类型 CustomerStoreAuthEnum.FileTypeEnum */
    private String type;
}
