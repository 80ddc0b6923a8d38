/*
 * Carries one customer blacklist record as a serializable data bean, together with list fields
 * such as ids and activateStatusList that can hold several values at once. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. Jakarta Bean Validation requires
 * customerId to be non-null and punishReason and punishRule to be non-blank, but these checks run
 * only when a validator is invoked on the object, for example through @Valid. Every other field is
 * optional and may stay null.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 客户黑名单
 * </p>
 */
@Data
public class CusCustomerBlacklistDTO implements Serializable {

    /**
     * Fixed at 1 so that Java serialization keeps accepting streams written by earlier builds of
     * this class. Changing the value makes reading those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike customerId, this field has no constraint, so a validator accepts an instance whose id
     * is null.
     */
    private Long id;

    /**
     * 非客户黑名单ID
     */
    private Long notId;

    /**
     * 客户黑名单ID集合
     */
    private List<Long> ids;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 客户ID
     */
    @NotNull(message = "\u5ba2\u6237\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a!")
    private Long customerId;

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 处罚原因
     */
    @NotBlank(message = "\u5904\u7f5a\u539f\u56e0\u4e0d\u80fd\u4e3a\u7a7a!")
    private String punishReason;

    /**
     * 处罚规则
     */
    @NotBlank(message = "\u5904\u7f5a\u89c4\u5219\u4e0d\u80fd\u4e3a\u7a7a!")
    private String punishRule;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 产品ID
     */
    private Long psSpuId;

    /**
     * 产品名称
     */
    private String psSpuName;

    /**
     * 产品编码
     */
    private String psSpuCode;

    /**
     * 商品ID
     */
    private Long psSkuId;

    /**
     * 商品名称
     */
    private String psSkuName;

    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 不允许低于价格
     */
    private BigDecimal undersellPrice;

    /**
     * 业务部门ID
     */
    private Long mdmBusinessDeptId;

    /**
     * 业务部门
     */
    private String mdmBusinessDeptName;

    /**
     * 致因部门ID
     */
    private Long mdmCauseDeptId;

    /**
     * 致因部门
     */
    private String mdmCauseDeptName;

    /**
     * 致因业务员ID
     */
    private Long mdmSalesmanId;

    /**
     * 致因业务员
     */
    private String mdmSalesmanName;

    /**
     * 致因业务员编码
     */
    private String mdmSalesmanCode;

    /**
     * 启用状态
     */
    private String activateStatus;

    /**
     * 启用状态筛选
     */
    private List<String> activateStatusList;

    /**
     * 审批状态
     */
    private String approvalStatus;

    /**
     * 启用时间
     */
    private Date activateTime;

    /**
     * 停用时间
     */
    private Date deactivateTime;

    /**
     * 取消原因
     */
    private String removeReason;

    /**
     * 备注
     */
    private String remark;

    /**
     * OA系统唯一ID
     */
    private String oaId;

    /**
     * 钉钉部门ID
     */
    private String dingDingDeptId;
}
