package com.valsalin.fc.api.model.vo.account;

import java.math.BigDecimal;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class FcAccountManageBillVO {
    private Long accountSourceId;

    private String accountType;

    private String accountNo;

    private String accountName;

    private BigDecimal availAmount;
}
