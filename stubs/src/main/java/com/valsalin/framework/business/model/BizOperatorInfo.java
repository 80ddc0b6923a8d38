package com.valsalin.framework.business.model;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class BizOperatorInfo implements Serializable {

    private Long userId;

    private String fullName;
}
