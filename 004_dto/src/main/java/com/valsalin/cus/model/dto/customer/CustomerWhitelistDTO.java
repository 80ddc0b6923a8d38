/*
 * Carries one customer whitelist record as a plain data holder. Bean Validation rejects it when
 * the customer id is null or when the customer name, customer code or whitelist rule is blank.
 * Jackson reads and writes the two department fields under the JSON names mdmDepartmentId and
 * mdmDepartmentName instead of their field names.
 */
package com.valsalin.cus.model.dto.customer;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerWhitelistDTO {

    private static final long serialVersionUID = 1L;

    private Long id;

    private List<Long> ids;

    /**
     * 白名单单号
     */
    private String code;

    /**
     * 客户id
     */
    @NotNull(message = "请选择客户！")
    private Long cusCustomerId;

    /**
     * 客户名称
     */
    @NotBlank(message = "请选择客户！")
    private String cusCustomerName;

    /**
     * 客户编码
     */
    @NotBlank(message = "请选择客户！")
    private String cusCustomerCode;

    /**
     * 白名单规则
     */
    @NotBlank(message = "请选择白名单规则！")
    private String whitelistRule;

    /**
     * 部门id
     */
    @JsonProperty("mdmDepartmentId")
    private Long mdmDeptId;

    /**
     * 部门名称
     */
    @JsonProperty("mdmDepartmentName")
    private String mdmDeptName;

    /**
     * 生效时间
     */
    private Date takeEffectTime;

    /**
     * 失效时间
     */
    private Date loseEfficacyTime;

    /**
     * 移除原因
     */
    private String removeReason;

    /**
     * 备注
     */
    private String remark;

    /**
     * 启用状态
     */
    private String enableStatus;
}
