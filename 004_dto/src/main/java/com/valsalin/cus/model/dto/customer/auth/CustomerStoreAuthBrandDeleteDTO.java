/*
 * Request body naming one application form and the brand authorization ids to remove from it;
 * validation requires both.
 */
package com.valsalin.cus.model.dto.customer.auth;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.List;

@Data
public class CustomerStoreAuthBrandDeleteDTO {

    @NotNull(message = "申请单id不能为空")
    private Long authId;

    @NotNull(message = "申请单店铺品牌授权id不能为空")
    @Size(min = 1, message = "申请单店铺品牌授权id不能为空")
    private List<Long> ids;

}
