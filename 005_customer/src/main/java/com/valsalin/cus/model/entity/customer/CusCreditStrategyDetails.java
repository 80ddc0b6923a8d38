/*
 * Holds one row of table cus_credit_strategy_details, mapped by MyBatis-Plus, tying a credit
 * strategy ID to a customer subject's ID, code, name, organization and ID card, plus a customer
 * ID, code and name; Lombok @Data generates the accessors.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

/**
 * 信用策略 主体详情
 */
@Data
@TableName("cus_credit_strategy_details")
public class CusCreditStrategyDetails extends BaseDo implements Serializable {

	// 主键ID
	private Long id;

	// 信用策略ID
	private Long cusCreditStrategyId;

	// 客户主体ID
	private Long cusCustomerSubjectId;

	// 客户主体编码
	private String cusCustomerSubjectCode;

	// 客户主体名称
	private String cusCustomerSubjectName;

	// 组织
	private String organization;

	// 身份证号
	private String idCard;

	private Long cusCustomerId;

	private String cusCustomerCode;

	private String cusCustomerName;
}
