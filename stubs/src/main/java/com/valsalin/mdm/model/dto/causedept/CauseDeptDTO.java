package com.valsalin.mdm.model.dto.causedept;

import java.util.List;
import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class CauseDeptDTO {
    private List<Long> ids;

    private String thirdPlatformCode;
}
