/*
 * Input carrying a required customer id, checked by the @NotNull constraint when validated, with
 * an optional status list and certification id.
 */
package com.valsalin.cus.model.dto.customer.certification;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.List;

@Data
public class CustomerContractDTO {

    /**
     * 状态集合
     */
    private List<String> statusList;

    /**
     * 客户id
     */
    @NotNull(message = "客户id不能为空")
    private Long cusCustomerId;

    /**
     * 客户认证id
     */
    private Long cusCertificationInfoId;

}
