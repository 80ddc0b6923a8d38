/*
 * Turns a list of per-record batch failures into a successful ApiResponse carrying a
 * CusBasicsBatchVO: failed ids, counts and a two-column table definition for showing the failures.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @description: 批量操作错误信息工具类
 */
public class BatchErrorMessageUtil {

    private BatchErrorMessageUtil() {
    }

    /**
     * 功能描述: 错误信息转 CusBasicsBatchVO
     */
    public static ApiResponse<CusBasicsBatchVO> batchErrorMessageProcessToResponse(List<CusBasicsBatchVO.ErrorMessage> errorMessageList, String label, int maxSize) {
        // Stays empty when the list is null or empty, so errorTotal is 0 and successTotal equals
        // maxSize.
        List<Long> errorIds = new ArrayList<>();
        if (CollUtil.isNotEmpty(errorMessageList)){
            errorIds = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
        }
        CusBasicsBatchVO basicsBatchVO = new CusBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(maxSize);
        // Counts come from the number of failures, not distinct ids: maxSize 10 with 3 failures
        // gives errorTotal 3 and successTotal 7.
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(Boolean.TRUE);
        List<CusBasicsBatchVO.Column> columnList = new ArrayList<>();
        CusBasicsBatchVO.Column column = new CusBasicsBatchVO.Column();
        column.setLabel(label);
        // The caller's label heads the billNo property, and the second column always shows each
        // failure's message.
        column.setProp("billNo");
        columnList.add(column);
        CusBasicsBatchVO.Column messageColumn = new CusBasicsBatchVO.Column();
        messageColumn.setLabel("失败原因");
        messageColumn.setProp("message");
        columnList.add(messageColumn);
        basicsBatchVO.setColumnList(columnList);
        return ApiResponse.success(basicsBatchVO);
    }
}
