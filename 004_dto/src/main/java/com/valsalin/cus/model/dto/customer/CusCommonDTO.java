package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 通用批量操作参数
 */
@Data
public class CusCommonDTO {

    /** id集合 */
    private List<Long> idList;
}
