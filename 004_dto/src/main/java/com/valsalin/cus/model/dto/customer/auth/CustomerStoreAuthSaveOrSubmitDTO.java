/*
 * Holds one store brand authorization application to save or submit: header fields plus a list of
 * store brand detail rows.
 */
package com.valsalin.cus.model.dto.customer.auth;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.List;

@Data
public class CustomerStoreAuthSaveOrSubmitDTO {

    /** 操作类型 */
    @NotBlank(message = "操作类型不能为空")
    private String type;
    /** 申请单id */
    private Long id;
    /** 申请来源 */
    @NotBlank(message = "申请来源不能为空")
    private String applicationSource;
    /** 所属事业部 */
    @NotNull(message = "所属事业部不能为空")
    private Long mdmCauseDeptId;
    /** 业务员 */
    @NotNull(message = "业务员不能为空")
    private Long salesmanId;
    /** 备注 */
    private String remark;

    @Valid
    @NotNull(message = "客户授权列表明细不能为空")
    @Size(min = 1, message = "客户授权列表明细不能为空")
    private List<StoreAuthBrandDTO> storeAuthBrandDTOS;

    /** 钉钉部门id */
    private Long dingDingDeptId;
}
