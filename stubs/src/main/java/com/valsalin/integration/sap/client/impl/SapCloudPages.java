package com.valsalin.integration.sap.client.impl;

import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.integration.seed.SeedData;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Part of the SAP cloud client stand-ins: the changed-since filter and the paging of the OData answers. */
final class SapCloudPages {

    private SapCloudPages() {
    }

    /** The page (pageIndex from 1) of the rows last changed within [begin, end] (an open end when null). */
    static <T> SelectSapCloudResponse<List<T>> page(List<T> rows, Function<T, Date> changedAt, Date begin, Date end, int pageIndex, int pageSize, Class<T> type) {
        SelectSapCloudResponse<List<T>> response = new SelectSapCloudResponse<>();
        if (pageIndex < 1 || pageSize < 1) {
            response.setCode(400);
            response.setMessage("pageIndex和pageSize必须大于0");
            return response;
        }
        List<T> changed = rows.stream().filter(r -> changedAt.apply(r) == null
                || (begin == null || !changedAt.apply(r).before(begin)) && (end == null || !changedAt.apply(r).after(end))).collect(Collectors.toList());
        response.setCode(200);
        response.setMessage("success");
        response.setPageIndex(pageIndex);
        response.setPageSize(pageSize);
        response.setTotal(changed.size());
        response.setPages((changed.size() + pageSize - 1) / pageSize);
        response.setContent(SeedData.copy(changed.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList()), type));
        return response;
    }
}
