package com.valsalin.cus.model.dto.thirdlog;

import lombok.Data;

/**
 * 第三方调用日志（字段同 TicThirdLog）
 */
@Data
public class ThirdLogDTO {

    /** 业务id */
    private String businessId;

    /** 业务类型 */
    private String businessType;

    /** 是否成功 */
    private Boolean isSuccess;
}
