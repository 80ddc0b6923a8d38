package com.valsalin.mdm.api.model.vo.causedept;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class CauseDeptVO {
    private Long id;

    private String code;

    private String name;

    private Long parentId;

    private String thirdPlatformCode;

    private Long oaDingdingDeptId;
}
