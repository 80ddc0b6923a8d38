/*
 * Value object holding a contract id and number, preview, signing and download links, a preview
 * HTML string and a status code.
 */
package com.valsalin.cus.vo.certification;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals/hashCode/toString and a builder; the all-args constructor
 * takes the seven fields in declaration order.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ContractResultVO {

    /**
     * 合同表id
     */
    private Long contractId;
    /**
     * 合同编号
     */
    private String contactCode;
    /**
     * 预览链接
     */
    private String previewUrl;

    /**
     * 签署链接
     */
    private String signUrl;

    /**
     * 下载链接
     */
    private String downloadUrl;
    /**
     * 即签签章后生成的pdf预览 用这个
     */
    private String previewHtmlStr;

    /**
     * 状态业务码
     */
    private String code;
}
