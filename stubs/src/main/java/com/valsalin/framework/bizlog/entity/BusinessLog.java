package com.valsalin.framework.bizlog.entity;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@EqualsAndHashCode(callSuper = true)
public class BusinessLog extends BaseDo {

    private String businessId;

    private String title;

    private String bizType;

    private String beforeData;

    private String afterData;

    private String operateResult;
}
