/*
 * Splits a free-text search value into terms and records whether the terms came from separate
 * lines or from one space-separated line.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.cus.model.dto.CusCovertQueryParamDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

/**
 * 模糊查询的组合条件拆分替换
 */
public class CovertQueryParamUtil {

    /**
     * 功能描述: 组合查询参数拆分
     * 带换行：按换行拆分，isUnion 为 1
     * 不带换行：按空格拆分，isUnion 为 0
     */
    public static CusCovertQueryParamDTO covertQueryParam(String param) {
        // Blank input fails with IllegalArgumentException from Spring's Assert.
        Assert.isTrue(StringUtils.isNotBlank(param), "转换参数不能为空");
        CusCovertQueryParamDTO queryParamDTO = new CusCovertQueryParamDTO();
        String[] split;
        // A newline anywhere takes priority. A value with both newlines and spaces is split only
        // on newlines, so inner spaces stay inside a term.
        if (StringUtils.containsIgnoreCase(param,"\n")) {
            split = param.split("\n");
            queryParamDTO.setIsUnion(1);
        } else {
            split = param.split(" ");
            queryParamDTO.setIsUnion(0);
        }
        List<String> splits = new ArrayList<>(Arrays.asList(split));
        // Splitting on single spaces leaves empty pieces wherever spaces repeat; for example, a
        // followed by two spaces and b gives a, an empty piece and b, and the empty piece is
        // dropped here.
        List<String> splitList = splits.stream().filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        splitList = splitList.stream().map(a -> StringUtil.trimAllSpace(a)).collect(Collectors.toList());
        queryParamDTO.setSplitList(splitList);
        return queryParamDTO;
    }
}
