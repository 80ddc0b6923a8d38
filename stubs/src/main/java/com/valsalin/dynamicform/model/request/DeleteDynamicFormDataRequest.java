package com.valsalin.dynamicform.model.request;

import com.valsalin.framework.api.model.ApiRequest;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeleteDynamicFormDataRequest extends ApiRequest<DeleteDynamicFormDataRequest.DeleteIdsDto> {
    /** 删除的表名 */
    private String tableName;

    @Data
    public static class DeleteIdsDto {
        private List<Long> ids;
    }
}
