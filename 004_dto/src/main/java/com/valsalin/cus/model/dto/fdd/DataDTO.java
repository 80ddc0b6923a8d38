/*
 * Carries the outcome of a contract signing as plain strings: download and view links, end time,
 * result record and result description.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all five fields.
 */
@Data
public class DataDTO {
    /**
     * 签署完成后该链接为合同pdf下载地址（第一方合同）<br/>
     * 签署完成后该链接为内部单位印章pdf下载地址（第二方合同，中介合同等）
     */
    private String download_url;

    /**
     * 签署结束时间
     */
    private String endTime;

    /**
     * 合同流程结束签署记录
     */
    private String result;

    /**
     * 签署结果描述
     */
    private String result_desc;

    /**
     * 合同查看地址
     */
    private String view_url;
}
