package com.valsalin.cus.model.dto.customer.baiduMap;

import lombok.Data;

/**
 * 地址解析结果
 */
@Data
public class BaiduMapResultDTO {

    /** 纬度 */
    private String lat;

    /** 经度 */
    private String lng;

    /** 是否精确查找 1精确 0模糊 */
    private Integer precise;

    /** 可信度 */
    private Integer confidence;

    /** 地址理解程度 */
    private Integer comprehension;

    /** 地址类型 */
    private String level;
}
