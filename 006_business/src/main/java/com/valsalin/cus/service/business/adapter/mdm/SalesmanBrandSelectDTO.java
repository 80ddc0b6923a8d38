package com.valsalin.cus.service.business.adapter.mdm;

import lombok.Data;

/**
 * <p>
 * 业务员品牌表
 * </p>
 *
 */
@Data
public class SalesmanBrandSelectDTO {

    /**
     * ID
     */
    private Integer id;
    /**
     * 业务员ID - 取 mdmSalesman ID
     */
    private Integer mdmSalesmanId;

    /**
     * 品牌
     */
    private Integer psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌描述
     */
    private String psBrandName;


}
