package com.valsalin.mdm.model.dto.customeroperate;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class MdmRememberCustomerOperateDTO {
    private Long cusCustomerId;
}
