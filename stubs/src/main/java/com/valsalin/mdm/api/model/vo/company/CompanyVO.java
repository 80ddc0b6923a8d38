package com.valsalin.mdm.api.model.vo.company;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class CompanyVO {
    private Long id;

    private String companyName;
}
