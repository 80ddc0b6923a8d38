package com.valsalin.mdm.api.model.vo.platform;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class MdmPlatformVO {
    private Long id;

    private String code;

    private String name;

    private String channelType;
}
