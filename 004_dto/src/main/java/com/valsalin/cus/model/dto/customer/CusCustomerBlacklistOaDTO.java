/*
 * Serializable holder for one customer blacklist record whose fields are all strings; Lombok
 * generates its builder, accessors, equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CusCustomerBlacklistOaDTO implements Serializable {
    private String billNo;
    private String punishReason;
    private String punishRule;
    private String removeReason;
    private String customerCode;
    private String customerName;
    private String mdmBusinessDeptName;
    private String mdmCauseDeptName;
    private String mdmSalesmanCode;
    private String mdmSalesmanName;
    private String psBrandName;
    private String psSpuName;
    private String psSpuCode;
    private String psSkuName;
    private String psSkuCode;
    /**
     * The price is kept as text, so no numeric format or range is checked here.
     */
    private String undersellPrice;
    private String remark;

}
