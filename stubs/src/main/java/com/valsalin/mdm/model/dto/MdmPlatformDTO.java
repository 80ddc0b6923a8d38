package com.valsalin.mdm.model.dto;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class MdmPlatformDTO {
    private Long id;

    private String name;
}
