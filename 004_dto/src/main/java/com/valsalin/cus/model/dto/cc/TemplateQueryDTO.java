/*
 * Carries template query filters by code, company, template type, status and contract name;
 * Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.cc;

import lombok.Data;

import java.util.List;

/**
 * 模板参数
 */
@Data
public class TemplateQueryDTO {

    private String code;

    private List<String> codeList;

    private Long mdmCompanyId;

    private String mdmCompanyCode;

    private List<Integer> templateTypeList;

    private List<Integer> statusList;
    private String contractName;
}
