package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.util.List;

/**
 * @description: 品牌授权书预览图片
 **/
@Data
public class AuthPreviewResultDTO {


    /**
     * 品牌授权表id
     */
    private Long cusCustomerStoreAuthBrandId;

    /**
     * 预览图片url
     */
    private List<String> urlList;

    /**
     * 预览图片url
     */
    private String urlStr;


}
