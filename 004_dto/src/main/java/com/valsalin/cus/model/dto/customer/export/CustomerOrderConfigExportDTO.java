/*
 * Holds one customer's purchase-order filter settings for export: brand and SPU values, with
 * exclusions and their time windows. Lombok generates the accessors, equals, hashCode and
 * toString, and fastjson formats the dates as text.
 */
package com.valsalin.cus.model.dto.customer.export;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;

@Data
public class CustomerOrderConfigExportDTO {
    private Long customerId; // 客户ID
    private String customerCode; // 客户编码
    private String customerName; // 客户名称
    private String brand; // 采购单品牌
    private String excludeBrand; // 品牌不在范围内
    private String spu; // 查询spu
    private String excludeSpu; // 排除在外spu
    /**
     * fastjson writes this date with the given pattern, so the output drops milliseconds and
     * carries no time zone; every date field here uses the same pattern.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date brandTime; // 品牌时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date brandStartTime; // 品牌开始时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date brandEndTime; // 品牌结束时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date spuTime; // spu时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date spuStartTime; // spu开始时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date spuEndTime; // spu结束时间
}
