package com.valsalin.cus.model.dto.cc;

import lombok.Data;

/**
 * 合同模板信息
 */
@Data
public class ThirdContractTemplateDTO {

    /** 模板正文 */
    private String wordContent;
}
