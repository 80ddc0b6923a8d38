package com.valsalin.oa.model.dto.workflow;

import java.util.List;
import lombok.Data;

/** Stand-in for the oa (workflow) service's class of the same name (served by no registry). */
@Data
public class OaProcessInstanceVO {
    private String businessId;

    private List<OaProcessInstanceRecordVO> operateRecords;
}
