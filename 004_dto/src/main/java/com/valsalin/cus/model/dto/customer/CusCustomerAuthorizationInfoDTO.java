/*
 * Carries one customer authorization record, in which Bean Validation requires the type and scope
 * but not the start or end dates, together with a list of detail DTOs.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CusCustomerAuthorizationInfoDTO {
    /**
     * 授权信息类型
     */
    @NotNull(message = "授权信息类型不能为空")
    private Integer authorizationInfoType;
    /**
     * 授权信息范围
     */
    @NotNull(message = "授权信息范围不能为空")
    private Integer authorizationInfoScope;
    /**
     * 授权开始时间
     */
    private Date authorizationInfoStartTime;
    /**
     * 授权结束时间
     */
    private Date authorizationInfoEndTime;

    private List<CusCustomerAuthorizationInfoDetailsDTO> authorizationInfoDetailsDTOS;

}
