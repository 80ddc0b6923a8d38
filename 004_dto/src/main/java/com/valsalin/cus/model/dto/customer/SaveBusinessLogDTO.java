package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 入参对象
 */
@Data
public class SaveBusinessLogDTO {
    /**
     * 业务id
     */
    private Long bizDataId;
    /**
     * 标题
     */
    private String title;
    /**
     * 业务变更后数据
     */
    private String afterData;
    /**
     * 业务日志类型
     */
    private String bizType;
}
