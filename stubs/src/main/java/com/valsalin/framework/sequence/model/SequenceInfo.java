package com.valsalin.framework.sequence.model;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class SequenceInfo implements Serializable {

    /** 序列名 */
    private String name;

    /** 编码模板, 如 PRE[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]] */
    private String sequenceRegex;

    /** CycleType 名称 */
    private String cycleType;

    private long startNumber = 1L;

    private long incrementNumber = 1L;

    private long maxNo;
}
