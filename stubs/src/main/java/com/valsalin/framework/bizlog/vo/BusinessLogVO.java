package com.valsalin.framework.bizlog.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class BusinessLogVO implements Serializable {

    private String title;

    private String afterData;

    private String createUserName;

    private Date createTime;
}
