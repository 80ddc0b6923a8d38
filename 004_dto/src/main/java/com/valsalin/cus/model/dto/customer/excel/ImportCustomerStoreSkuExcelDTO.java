/*
 * Carries SKU and SPU ids, codes and names, with Lombok generating the accessors, equals, hashCode
 * and toString from these six fields.
 */
package com.valsalin.cus.model.dto.customer.excel;

import lombok.Data;

@Data
public class ImportCustomerStoreSkuExcelDTO {

    private Long psSkuId;
    private String psSkuCode;
    private String psSkuName;
    private Long psSpuId;
    private String psSpuCode;
    private String psSpuName;
}
