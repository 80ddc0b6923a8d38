/*
 * Carries one authorized-brand query result as a Lombok @Data bean. It puts the brand
 * authorization, contract code and validity window, the brand's display data, the store region and
 * the SKU details on one object, and equality compares every field.
 */
package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 授权品牌查询结果（字段同 CusCustomerStoreAuthBrand / CusCustomerStoreAuthBrandContract）
 */
@Data
public class CusCustomerStoreAuthBrandResultDTO {

    private Long id;

    private Long cusCustomerStoreAuthBrandId;

    private Long cusCustomerId;

    private Long psBrandId;

    private String psBrandName;

    private String templateType;

    private String channel;

    private String contractCode;

    private String status;

    private Date startTime;

    private Date endTime;

    /** 授权时间 */
    private String brandAuthTime;

    private String brandLogo;

    private String brandEnglishName;

    private String brandLogoFull;

    private String province;

    private String city;

    private String area;

    private String address;

    /** 是否显示GL */
    private String isGlShow;

    /**
     * skuList holds the SKU details, while skuNameList and skuCodeList are separate plain lists;
     * nothing in this class keeps them in step with skuList.
     */
    private List<SkuDTO> skuList;

    private List<String> skuNameList;

    private List<String> skuCodeList;
}
