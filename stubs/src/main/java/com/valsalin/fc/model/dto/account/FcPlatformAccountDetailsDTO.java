package com.valsalin.fc.model.dto.account;

import java.math.BigDecimal;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class FcPlatformAccountDetailsDTO {
    private Long cusCustomerId;

    private String cusCustomerCode;

    private String cusCustomerName;

    private BigDecimal useRatio;

    private String remark;
}
