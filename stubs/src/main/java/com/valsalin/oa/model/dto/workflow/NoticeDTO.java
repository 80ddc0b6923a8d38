package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

/** Stand-in for the oa (workflow) service's class of the same name (served by no registry). */
@Data
public class NoticeDTO {
    private String processInstanceId;

    private String businessId;
}
