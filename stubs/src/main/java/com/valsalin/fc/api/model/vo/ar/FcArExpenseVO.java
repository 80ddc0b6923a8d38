package com.valsalin.fc.api.model.vo.ar;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
@Data
public class FcArExpenseVO {
    private Long settlementId;

    private Long psBrandId;

    private Long psSpuId;

    private String psSpuCode;

    private String psSpuName;

    private Long psSkuId;

    private String psSkuCode;

    private String psSkuName;

    private Long sourceBillId;

    private String sourceBill;

    private String sourceBillNo;

    private Date sourceBillCreateTime;

    private Date billDate;

    private BigDecimal settlementQty;

    private BigDecimal settlementMoney;

    private BigDecimal settlementQtyTotal;
}
