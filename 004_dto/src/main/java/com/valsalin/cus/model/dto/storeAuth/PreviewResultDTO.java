package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.util.List;

/**
 * @description 预览结果
 */
@Data
public class PreviewResultDTO {
    /**
     * 预览链接
     */
    private String previewUrl;

    /**
     * sku名称
     */
    private List<String> skuNameList;

    /**
     * pdfUrl
     */
    private String pdfUrl;

    /**
     * 图片Url
     */
    private String imageUrl;
    /**
     * 模板名称
     */
    private String templateName;

}
