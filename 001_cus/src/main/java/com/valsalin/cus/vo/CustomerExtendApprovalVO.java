package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户扩展信息
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerExtendApprovalVO extends CustomerExtendVO {

}
