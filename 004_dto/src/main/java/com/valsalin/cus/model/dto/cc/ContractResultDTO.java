package com.valsalin.cus.model.dto.cc;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 合同签章结果DTO
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ContractResultDTO {

    /**主键ID */
    private Long contractId;

    /** 合同编码 */
    private String contactCode;

    /**签章预览下载地址 */
    private String previewUrl;

    /**签章签署地址 */
    private String signUrl;

    /**签章下载地址 */
    private String downloadUrl;

    /** 合同HTML字符串*/
    private String previewHtmlStr;

}
