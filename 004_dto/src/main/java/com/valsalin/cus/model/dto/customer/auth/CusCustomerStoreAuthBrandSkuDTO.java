/*
 * Serializable Lombok data holder for one SKU and its SPU, with codes and names, tied to a store
 * authorization and one of its brand entries.
 */
package com.valsalin.cus.model.dto.customer.auth;

import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;

import lombok.Data;

@Data
public class CusCustomerStoreAuthBrandSkuDTO extends BaseDo implements Serializable {

	private Long cusCustomerStoreAuthId;

	private Long cusCustomerStoreAuthBrandId;

	private Long psSkuId;

	private String psSkuCode;

	private String psSkuName;

	private Long psSpuId;

	private String psSpuCode;

	private String psSpuName;
}
