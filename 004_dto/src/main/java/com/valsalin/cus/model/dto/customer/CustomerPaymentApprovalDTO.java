package com.valsalin.cus.model.dto.customer;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客户 收款信息 更新输入
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerPaymentApprovalDTO extends CustomerPaymentDTO {

}
