/*
 * Carries three brand counts; the applicable count is a Long, the other two Integers.
 */
package com.valsalin.cus.vo.auth;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class CustomerStoreAuthBrandCountVO {

	/**
	 * 可申请品牌
	 */
	private Long canBrandCount;

	/**
	 * 审核中品牌
	 */
	private Integer inReviewBrandCount;

	/**
	 * 有效品牌
	 */
	private Integer effectiveBrandCount;
}
