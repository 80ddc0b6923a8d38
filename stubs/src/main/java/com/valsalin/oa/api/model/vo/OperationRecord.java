package com.valsalin.oa.api.model.vo;

import lombok.Data;

/** Stand-in for the oa (workflow) service's class of the same name (served by no registry). */
@Data
public class OperationRecord {
    private String operationResult;

    private String remark;
}
