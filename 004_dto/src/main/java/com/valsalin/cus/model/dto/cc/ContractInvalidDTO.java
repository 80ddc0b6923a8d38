package com.valsalin.cus.model.dto.cc;

import lombok.Data;

/**
 * 合同作废参数
 */
@Data
public class ContractInvalidDTO {

    /** 合同编码 */
    private String code;

    /** 操作人id */
    private Long userId;

    /** 操作人名称 */
    private String userName;

    /** 作废原因 */
    private String remark;
}
