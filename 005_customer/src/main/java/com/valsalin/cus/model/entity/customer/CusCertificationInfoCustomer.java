package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客户资质：认证信息与客户档案的关联
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_certification_info_customer")
public class CusCertificationInfoCustomer extends BaseDo {

	/**
	 * 认证申请信息主表id（cus_certification_info）
	 */
	private Long cusCertificationInfoId;

	/**
	 * 客户档案id
	 */
	private Long cusCustomerId;

	/**
	 * 客户档案编码
	 */
	private String cusCustomerCode;
}
