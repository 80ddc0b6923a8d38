/*
 * Holds a brand's ID, name and code as a serializable Lombok @Data bean.
 */
package com.valsalin.cus.model.dto.customer;

import java.io.Serializable;

import lombok.Data;

/**
 * 品牌实体
 */
@Data
public class BrandInfoDTO implements Serializable {

	/**
	 * Set explicitly, so Java serialization does not derive it from the class structure.
	 */
	private static final long serialVersionUID = -4328287405739915938L;

	/**
	 * 品牌ID
	 */
	private Long psBrandId;

	/**
	 * 品牌名称
	 */
	private String psBrandName;

	/**
	 * 品牌编码
	 */
	private String psBrandCode;


}
