package com.valsalin.dynamicform.model.request;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.model.search.CommonSearchRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryDynamicFormDataRequest extends ApiRequest<CommonSearchRequest> {
    /** 查询的表名 */
    private String tableName;
}
