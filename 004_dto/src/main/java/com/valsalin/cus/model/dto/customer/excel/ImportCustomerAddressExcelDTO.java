/*
 * One spreadsheet row of imported receiving addresses, added on top of
 * ImportCustomerAddressExtendDTO; equals and hashCode include the parent's fields.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerAddressExtendDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 导入客户收货地址
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerAddressExcelDTO extends ImportCustomerAddressExtendDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 地址类型 */
    private String type;

    private String receiverName;

    private String receiverPhone;

    /**
     * Region arrives as names only; unlike the sender import row there are no id fields beside
     * them.
     */
    private String province;

    private String city;

    private String area;

    private String address;

    /** 是否默认 1是 0否 */
    private String isDefaultNo;
}
