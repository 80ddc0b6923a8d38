package com.valsalin.cus.model.dto.cc;

import lombok.Data;

/**
 * 合同签章结果DTO
 *
 */
@Data
public class ContractSignResultDTO {

    /** 是否成功*/
    private boolean success;

    /**主键ID */
    private Long contractId;

    /** 合同编码 */
    private String contactCode;

    /**签章预览下载地址 */
    private String previewUrl;

    /** 合同HTML字符串*/
    private String previewHtmlStr;

    /**签章签署地址 */
    private String signUrl;

    /**签章下载地址 */
    private String downloadUrl;

}
