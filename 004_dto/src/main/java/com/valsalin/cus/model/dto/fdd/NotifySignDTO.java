package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 合同签约结果回调报文
 */
@Data
public class NotifySignDTO {
    /**
     * 交易号
     */
    private String transaction_id;

    /**
     * 合同编号
     */
    private String contract_id;

    /**
     * 签约结果编号
     */
    private String result_code;

    /**
     * 签约结果描述
     */
    private String result_desc;

    /**
     * 签约合同地址
     */
    private String download_url;

    /**
     * 签约合同预览地址
     */
    private String viewpdf_url;

    /**
     * 请求时间
     */
    private String timestamp;

    /**
     * 参数签名
     */
    private String msg_digest;

    /**
     * 开发者的 appId
     */
    private String appId;
}
