/*
 * One imported sender row on top of ImportCustomerBaseExcelDTO; equals and hashCode include the
 * parent's fields.
 */
package com.valsalin.cus.model.dto.customer.excel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 导入客户发货信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerAddressSenderExcelDTO extends ImportCustomerBaseExcelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String senderName;

    private String senderPhone;

    private String province;

    private Long provinceId;

    private String city;

    private Long cityId;

    private String area;

    private Long areaId;

    private String address;

    /** 是否默认 1是 0否 */
    private String isDefaultNo;

    /**
     * Integer isDefault sits beside the text isDefaultNo, and nothing here converts one into the
     * other.
     */
    private Integer isDefault;
}
