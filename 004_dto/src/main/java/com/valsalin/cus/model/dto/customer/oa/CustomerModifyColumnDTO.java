/*
 * Holds one changed field as its label plus its old and new text, all plain strings.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

@Data
public class CustomerModifyColumnDTO {

    /**
     * 表字段名称
     */
    private String tableLabelName;

    /**
     * 原内容
     */
    private String oldValue;

    /**
     * 新的内容
     */
    private String newValue;
}
