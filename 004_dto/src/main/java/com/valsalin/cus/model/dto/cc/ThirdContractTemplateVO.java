package com.valsalin.cus.model.dto.cc;

import lombok.Data;

/**
 * 合同模板（主合同或补充协议）
 */
@Data
public class ThirdContractTemplateVO {

    /** 模板编码 */
    private String code;

    /** 模板名称 */
    private String name;
}
