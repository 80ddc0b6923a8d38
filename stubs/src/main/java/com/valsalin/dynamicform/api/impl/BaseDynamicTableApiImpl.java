package com.valsalin.dynamicform.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.DeleteDynamicFormDataRequest;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import java.util.List;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): save, paged
 * query and delete of the rows of a named table of the program's own database (rows keyed by column name).
 */
@Component
@RequiredArgsConstructor
public class BaseDynamicTableApiImpl {

    private static final long DEFAULT_PAGE_SIZE = 20;

    private final DynamicTableOperator dynamicTableOperator;

    public ApiResponse<PageResponse<JSONObject>> queryGridDynamicFormData(QueryDynamicFormDataRequest request) {
        CommonSearchRequest search = request.getJsonData() == null ? new CommonSearchRequest() : request.getJsonData();
        long pageIndex = search.getPageIndex() == null || search.getPageIndex() < 1 ? 1 : search.getPageIndex();
        long pageSize = search.getPageSize() == null || search.getPageSize() < 1 ? DEFAULT_PAGE_SIZE : search.getPageSize();
        try {
            long total = dynamicTableOperator.count(request.getTableName(), search.getSearchCondition());
            List<JSONObject> records = dynamicTableOperator.select(request.getTableName(), search.getSearchCondition(), pageIndex, pageSize)
                    .stream().map(JSONObject::new).collect(Collectors.toList());
            return ApiResponse.success(new PageResponse<>(records, total, (int) ((total + pageSize - 1) / pageSize), pageSize, pageIndex));
        } catch (IllegalArgumentException e) {
            return ApiResponse.failed(e.getMessage());
        }
    }

    public ApiResponse<SaveDynamicFormDataResponse> saveDynamicFormData(String tableName, JSONObject row) {
        try {
            SaveDynamicFormDataResponse response = new SaveDynamicFormDataResponse();
            response.setTableName(tableName);
            response.setId(dynamicTableOperator.save(tableName, row));
            return ApiResponse.success(response);
        } catch (IllegalArgumentException e) {
            return ApiResponse.failed(e.getMessage());
        }
    }

    public ApiResponse<Integer> deleteDynamicFormData(DeleteDynamicFormDataRequest request) {
        try {
            return ApiResponse.success(dynamicTableOperator.delete(request.getTableName(),
                    request.getJsonData() == null ? null : request.getJsonData().getIds()));
        } catch (IllegalArgumentException e) {
            return ApiResponse.failed(e.getMessage());
        }
    }
}
