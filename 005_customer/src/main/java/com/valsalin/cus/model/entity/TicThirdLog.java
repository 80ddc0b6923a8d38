/*
 * Maps one row of tic_third_log: which business record and type a third-party call concerned, and
 * whether it succeeded. Lombok equality ignores the inherited BaseDo fields.
 */
package com.valsalin.cus.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 第三方接口调用日志
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("tic_third_log")
public class TicThirdLog extends BaseDo {

    /**
     * 业务单据id、业务类型
     */
    private String businessId;

    private String businessType;

    /**
     * 是否调用成功
     */
    private Boolean isSuccess;
}
