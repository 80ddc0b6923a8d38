package com.valsalin.cus.vo.auth;

import lombok.Data;

/**
 * remark B端授权页面的状态数量统计
 */
@Data
public class CusCustomerStoreAuthCountVO {

    /**
     * 未经审核
     */
    private Long unCheckCount;

    /**
     * 审核拒绝
     */
    private Long refuseCount;

    /**
     * 未经审核和审核拒绝
     */
    private Long unCheckOrRefuseCount;
    /**
     * 审核中
     */
    private Long checkingCount;

    /**
     * 审核通过
     */
    private Long checkedCount;
}
