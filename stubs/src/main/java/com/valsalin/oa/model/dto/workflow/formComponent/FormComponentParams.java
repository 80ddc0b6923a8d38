package com.valsalin.oa.model.dto.workflow.formComponent;

import lombok.Data;

/** Stand-in for the oa (workflow) service's class of the same name (served by no registry). */
@Data
public class FormComponentParams {
    private String formJson;

    private String templateCode;
}
