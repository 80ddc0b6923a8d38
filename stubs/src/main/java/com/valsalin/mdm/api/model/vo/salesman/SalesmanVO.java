package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SalesmanVO {
    private Long id;

    private String code;

    private String name;

    private String phone;

    private String status;

    private String post;

    private Long mdmCauseDeptId;

    private String mdmCauseDeptName;

    private Long businessDeptId;

    private String businessDeptName;

    private String oaDingdingCode;
}
