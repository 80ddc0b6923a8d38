/*
 * Groups the header of a store authorization request (department, salesman, applicant, attachment
 * path, request code, contact numbers and dingDing department ID) with the brand detail entries it
 * covers.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

import java.util.List;

/**
 * customerStoreAuthBrandList has no initializer and starts null, so callers must set it before
 * iterating.
 */
@Data
public class CustomerStoreAuthFormDTO {
    /**
     * 授权申请部门
     */
    private String mdmCauseDeptName;

    /**
     * 申请业务员
     */
    private String salesmanName;

    /**
     * 申请人
     */
    private String submitName;

    /**
     * 附件，授权书地址
     */
    private String excelPath;

    /**
     * 备注，授权申请单编号
     */
    private String code;

    /**
     * 申请人手机号
     */
    private String submitMobile;

    /**
     * 业务员手机号
     */
    private String salesmanMobile;

	/**
	 * 客户店铺授权-品牌明细列表
	 */
	private List<CustomerStoreAuthBrandDetailsDTO> customerStoreAuthBrandList;

	/**
	 * 销售业务部门对应的钉钉部门ID
	 */
	private Long dingDingDeptId;
}
