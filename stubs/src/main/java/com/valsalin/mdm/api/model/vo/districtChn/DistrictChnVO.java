package com.valsalin.mdm.api.model.vo.districtChn;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class DistrictChnVO {
    private Long id;

    private Long pid;

    private String name;

    private String nickname;

    private Integer level;
}
