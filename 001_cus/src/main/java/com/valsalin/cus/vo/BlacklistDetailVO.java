/*
 * Serializable pair of reason strings whose getters, setters, equals, hashCode and toString are
 * generated by Lombok @Data.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class BlacklistDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 处罚原因
     */
    private String punishReason;
    /**
     * 处罚原因描述
     */
    private String punishReasonDesc;
}
