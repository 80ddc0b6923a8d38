package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

/**
 * <p>
 * 客户主体-认证信息
 * </p>
 *
 */
@Data
public class CusCustomerSubjectCertification extends BaseDo {

	/**
	 * 客户主体id
	 */
	private Long cusCustomerSubjectId;
	/**
	 * 认证申请信息主表id
	 */
	private Long cusCertificationInfoId;

	/**
	 * 客户档案id
	 */
	private Long cusCustomerId;

}
