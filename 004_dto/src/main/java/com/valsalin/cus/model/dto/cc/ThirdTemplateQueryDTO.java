package com.valsalin.cus.model.dto.cc;

import lombok.Data;

/**
 * 合同模板查询参数
 */
@Data
public class ThirdTemplateQueryDTO {

    /** 模板编码 */
    private String code;
}
