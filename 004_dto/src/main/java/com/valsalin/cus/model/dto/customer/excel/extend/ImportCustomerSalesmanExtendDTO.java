/*
 * Holds one imported customer row extended with brand commissioner, business division and brand
 * fields, on top of the fields inherited from the base Excel import type. Brands appear both as a
 * list of brand info objects and as single brand id, name, code and status fields.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.BrandInfoDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates accessors, toString, equals and hashCode; callSuper = true makes equality also
 * compare the inherited base import fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerSalesmanExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {

    /**
     * A fixed id keeps Java serialization compatible across recompiles; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -585293697929868074L;

    /**
     * 品牌信息
     */
    private List<BrandInfoDTO> psBrandList;

    /**
     * 品牌专员id
     */
    private Long mdmSalesmanId;

    /**
     * 品牌专员姓名
     */
    private String mdmSalesmanName;

    /**
     * 品牌专员状态;
     */
    private String mdmSalesmanStatus;

    /**
     * 事业部ID
     */
    private Long mdmCauseDeptId;

    /**
     * 事业部名称
     */
    private String mdmCauseDeptName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌code
     */
    private String psBrandCode;

    /**
     * 品牌状态;
     */
    private String psBrandStatus;
}
