/*
 * Maps one row of cus_log, the table that the @BizLogTable entities above name in logTableName.
 * Every column declared here is a String.
 */
package com.valsalin.cus.model.entity.log;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 业务日志表 cus_log（各实体 @BizLogTable 的 logTableName），字段同框架的 BusinessLog
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_log")
public class CusLog extends BaseDo {

    private String businessId;

    private String bizType;

    private String title;

    private String beforeData;

    private String afterData;

    private String operateResult;
}
