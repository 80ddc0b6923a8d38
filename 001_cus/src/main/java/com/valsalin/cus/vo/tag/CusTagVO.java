package com.valsalin.cus.vo.tag;

import lombok.Data;

/**
 * 客户标签（字段同 PsTagVO）
 */
@Data
public class CusTagVO {

    /** 标签id */
    private Long id;
    /** 标签名称 */
    private String name;
    /** 标签颜色 */
    private String color;
}
