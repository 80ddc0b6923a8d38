package com.valsalin.cus.vo;

import lombok.Data;

import java.util.List;

/**
 * 客户标签变更消息
 */
@Data
public class CusCustomerTagChangeVO {

    /** 客户id */
    private Long customerId;
    /** 新增的标签id */
    private List<Long> tagIds;
}
