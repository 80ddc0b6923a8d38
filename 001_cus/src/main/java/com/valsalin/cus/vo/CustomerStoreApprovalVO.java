package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* 门店信息审批对象
 *
*/
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerStoreApprovalVO extends CustomerStoreVO {

	/** 审核状态 */
	private String approvalStatus;

	/** 审核批次号 */
	private String approvalNo;
}
