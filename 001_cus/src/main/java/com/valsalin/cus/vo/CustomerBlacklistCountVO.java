/*
 * Holds blacklist counts by activation state plus a total, with accessors generated by Lombok
 * @Data.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerBlacklistCountVO {
    /**
     * 合计
     */
    private Integer total;
    /**
     * 未激活
     */
    private Integer unactivated;
    /**
     * 已激活
     */
    private Integer activated;
    /**
     * 激活异常
     */
    private Integer deactivated;
}
