package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.param.PermissionParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Paging query filters for customers and their salesmen. Equality and hash code include the fields
 * inherited from PermissionParam, so two queries that differ only in permission data are not
 * equal. Lombok also generates getters, setters and toString for every field. All filters are
 * wrapper or collection types, so an unset filter stays null rather than defaulting to zero or
 * false.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerSalesmanPageDTO extends PermissionParam {
	private List<Long> foldPageQueryCustomerIds;

	/** 客户编码 */
	private String customerCode;
	/** 客户编码 集合 */
    private List<String> customerCodeList;
	/** 客户编码 是否并集 */
	private Integer customerCodeIsUnion;
	/** 客户名称 */
	private String customerName;
	/** 客户名称 */
    private List<String> customerNameList;
	/** 客户名称 是否并集 */
	private Integer customerNameIsUnion;
	/** 第三方客户编码 */
	private String thirdCustomerCode;
	/** 第三方客户编码 */
    private List<String> thirdCustomerCodeList;
	/** 第三方客户编码 是否是并集 */
	private Integer thirdCustomerCodeIsUnion;
	/** 客户类别 */
    private List<String> customerCategoryList;
	/** 启用停用状态 */
    private List<String> cusEnableStatus;
	/** 客户类型 */
	private String customerKind;
	/** 品牌  */
    private List<Long> psBrandIds;
	/** 业务员  */
    private List<Long> mdmSalesmanIds;

	/** 品牌查询的默认业务员  */
	private Set<Long> defaultSalesmanIdsQueryByBrand;

	// 调岗筛选字段
	/** 类型: 地区经理，业务员 */
	private List<String> type;

	// 地区经理所在部门的 id
	private Long mdmDepartmentIds;

	// 调岗人所在部门的 id
	private List<Long> mdmCauseDeptIds;

	// 地区经理和业务员的状态
	private List<String> mdmSalesmanStatus;

	// 品牌状态
	private List<String> psBrandStatus;

	// 是否关联业务员
	private List<String> isAssociatedSalesman;

	/** 审批状态 */
	private String approvalStatus;

	/** 激活状态 */
	private String activateStatus;

	/** 更新时间 开始 */
	private Date updateTimeStart;
	/** 更新时间 结束 */
	private Date updateTimeEnd;
	/** 提交时间 开始 */
	private Date submitTimeStart;
	/** 提交时间 结束 */
	private Date submitTimeEnd;
	/** 提交人 */
	private String submitUserName;
	/** 提交人 集合 */
    private List<String> submitUserNameList;
	/** 提交人是否是或 */
	private Integer submitUserNameIsUnion;
	/** 停用时间 开始 */
	private Date deactivateTimeStart;
	/** 停用时间 结束 */
	private Date deactivateTimeEnd;
	/** 停用人 */
	private String deactivateUserName;
	/** 停用原因 */
	private String deactivateReason;

	private String oaCode;

	private List<Long> newSalesmanIds;

    private List<Long> ids;

	private List<Long> selectCustomerIds;
}
