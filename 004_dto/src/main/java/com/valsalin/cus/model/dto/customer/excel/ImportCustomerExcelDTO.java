/*
 * One imported customer row, layered on ImportCustomerExtendDTO with equals and hashCode covering
 * the parent's fields. Every column is a String except mdmPlatformId.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerExtendDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 导入客户（内购/其他、零售门店）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerExcelDTO extends ImportCustomerExtendDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerName;

    /**
     * Department is given by name only; the row has no department id field.
     */
    private String mdmDepartmentName;

    private String province;

    private String city;

    private String address;

    /** 客户分类 */
    private String customerCategory;

    /** 客户角色 */
    private String customerRole;

    /** 采购模式 */
    private String purchaseMode;

    private String isTracelessDelivery;

    private String isHasStore;

    private String invoiceTitleDefaultRule;

    private String invoiceRemarkRule;

    private String thirdCustomerCode;

    /**
     * Platform is held as id, code and name, the id being a Long that the text columns do not
     * supply.
     */
    private Long mdmPlatformId;

    private String mdmPlatformCode;

    private String mdmPlatformName;

    private String remark;
}
