package com.valsalin.cus.vo;

import lombok.Data;

import java.util.Date;

/**
 * 客户白名单（字段同 CustomerWhitelist）
 */
@Data
public class CustomerWhitelistVO {

    /** 主键id */
    private Long id;
    /** 白名单编码 */
    private String code;
    /** 客户id */
    private Long cusCustomerId;
    /** 客户名称 */
    private String cusCustomerName;
    /** 客户编码 */
    private String cusCustomerCode;
    /** 白名单规则 */
    private String whitelistRule;
    /** 所属事业部id */
    private Long mdmDeptId;
    /** 所属事业部名称 */
    private String mdmDeptName;
    /** 生效状态 (1-待生效 2-生效中 3-已失效) */
    private String enableStatus;
    /** 生效时间 */
    private Date takeEffectTime;
    /** 失效时间 */
    private Date loseEfficacyTime;
    /** 移除原因 */
    private String removeReason;
    /** 备注 */
    private String remark;
}
