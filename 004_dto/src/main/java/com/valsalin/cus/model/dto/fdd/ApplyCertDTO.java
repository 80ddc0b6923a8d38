package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 申请数字证书
 */
@Data
public class ApplyCertDTO {
    /**
     * 接口调用流程返回的创建用户时的客户编号
     */
    private String customerId;
    /**
     * 接口调用流程返回的验证流水号
     */
    private String verifiedSerialno;
}
