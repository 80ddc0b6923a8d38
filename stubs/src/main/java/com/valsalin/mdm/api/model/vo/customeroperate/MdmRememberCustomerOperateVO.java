package com.valsalin.mdm.api.model.vo.customeroperate;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class MdmRememberCustomerOperateVO {
    private Long cusCustomerId;

    private Integer purchaseMode;
}
