package com.valsalin.cus.model.dto.cc;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 合同模板渲染字段：key 为模板占位名，value 为文本或表格行
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FieldDataDTO<T> {

    /** 字段名 */
    private String key;

    /** 字段值 */
    private T value;
}
