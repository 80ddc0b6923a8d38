package com.valsalin.mdm.model.dto;

import java.util.List;
import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class MdmPlatformBatchQueryDTO {
    private List<Long> platformIdList;

    private List<String> platformNameList;
}
