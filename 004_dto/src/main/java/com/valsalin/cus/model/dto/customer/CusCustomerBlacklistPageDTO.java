/*
 * Carries the filter criteria for a paged customer blacklist query, with the paging fields
 * inherited from PageParam. Most criteria come as a single value next to a list of values (for
 * example customerCode and customerCodeList), and several lists are paired with an Integer
 * "IsUnion" flag. The shown code does not fix what values those flags take. Each time filter is a
 * Start/End pair of Date bounds. Lombok generates the accessors, equals, hashCode and toString.
 * Because callSuper is false, equals, hashCode and toString compare and print only the fields
 * declared here and ignore the inherited paging state. So two instances that differ only in page
 * settings are equal and hash alike.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 客户黑名单 分页数据
 *
 */
@Data
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = false)
public class CusCustomerBlacklistPageDTO extends PageParam implements Serializable {

	/**
	 * Java serialization checks this fixed version number when reading an object back. Changing it
	 * makes previously serialized instances fail to deserialize with an InvalidClassException.
	 * Keeping it at 1 lets fields be added or removed without that error. Fields missing from the
	 * stream keep their default values, and fields in the stream that the class no longer has are
	 * skipped.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * 客户黑名单ID
	 */
	private Long id;

	/**
	 * 客户黑名单ID集合
	 */
	private List<Long> ids;

	/**
	 * 黑名单商品单号
	 */
	private String billNo;

	/**
	 * 客户ID
	 */
	private Long customerId;

	/**
	 * 客户编码
	 */
	private String customerCode;

	/**
	 * 客户编码集合
	 */
	private List<String> customerCodeList;

	/**
	 * 客户编码是否并集查询
	 */
	private Integer customerCodeIsUnion;

	/**
	 * 客户名称
	 */
	private String customerName;

	/**
	 * 客户名称集合
	 */
	private List<String> customerNameList;

	/**
	 * 客户名称是否并集查询
	 */
	private Integer customerNameIsUnion;

	/**
	 * 处罚原因
	 */
	private List<String> punishReason;

	/**
	 * 处罚规则
	 */
	private List<String> punishRule;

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

	/**
	 * 款号ID
	 */
	private Long psSpuId;

	/**
	 * 款号名称
	 */
	private String psSpuName;

	/**
	 * 款号名称集合
	 */
	private List<String> psSpuNameList;

	/**
	 * 款号名称是否并集查询
	 */
	private Integer psSpuNameIsUnion;

	/**
	 * 款号编码
	 */
	private String psSpuCode;

	/**
	 * 款号编码集合
	 */
	private List<String> psSpuCodeList;

	/**
	 * 款号编码是否并集查询
	 */
	private Integer psSpuCodeIsUnion;

	/**
	 * 商品ID
	 */
	private Long psSkuId;

	/**
	 * 商品名称
	 */
	private String psSkuName;

	/**
	 * 商品名称集合
	 */
	private List<String> psSkuNameList;

	/**
	 * 商品名称是否并集查询
	 */
	private Integer psSkuNameIsUnion;

	/**
	 * 商品编码
	 */
	private String psSkuCode;

	/**
	 * 商品编码集合
	 */
	private List<String> psSkuCodeList;

	/**
	 * 商品编码是否并集查询
	 */
	private Integer psSkuCodeIsUnion;

	/**
	 * 零售指导价
	 */
	private BigDecimal undersellPrice;

	/**
	 * 业务部门ID
	 */
	private Long mdmBusinessDeptId;

	/**
	 * 业务部门名称
	 */
	private String mdmBusinessDeptName;

	/**
	 * 处罚部门ID
	 */
	private List<Long> mdmCauseDeptId;

	/**
	 * 处罚部门名称
	 */
	private String mdmCauseDeptName;

	/**
	 * 业务员ID
	 */
	private Long mdmSalesmanId;

	/**
	 * 业务员名称
	 */
	private String mdmSalesmanName;

	/**
	 * 业务员名称集合
	 */
	private List<String> mdmSalesmanNameList;

	/**
	 * 业务员名称是否并集查询
	 */
	private Integer mdmSalesmanNameIsUnion;

	/**
	 * 业务员工号
	 */
	private String mdmSalesmanCode;



	/**
	 * 启停状态
	 */
	private String activateStatus;

	/**
	 * 启停状态集合
	 */
	private List<String> activateStatusList;

	/**
	 * 审批状态
	 */
	private String approvalStatus;

	/**
	 * 审批状态集合
	 */
	private List<String> approvalStatusList;


	/**
	 * 启用开始时间
	 */
	private Date activateTimeStart;

	/**
	 * 启用结束时间
	 */
	private Date activateTimeEnd;

	/**
	 * 停用开始时间
	 */
	private Date deactivateTimeStart;

	/**
	 * 停用结束时间
	 */
	private Date deactivateTimeEnd;





	/**
	 * 创建用户ID
	 */
	private Long createUserId;

	/**
	 * 创建用户名称
	 */
	private String createUserName;

	/**
	 * 创建时间(起)
	 */
	private Date createTimeStart;

	/**
	 * 创建时间(止)
	 */
	private Date createTimeEnd;

	/**
	 * 修改用户ID
	 */
	private Long updateUserId;

	/**
	 * 修改用户名称
	 */
	private String updateUserName;

	/**
	 * 修改时间(起)
	 */
	private Date updateTimeStart;

	/**
	 * 修改时间(止)
	 */
	private Date updateTimeEnd;

	/**
	 * 提交时间(起)
	 */
	private Date submitTimeStart;

	/**
	 * 提交时间(止)
	 */
	private Date submitTimeEnd;

	/**
	 * 提交人
	 */
	private String submitUser;

	/**
	 * 提交人集合
	 */
	private List<String> submitUserList;

	/**
	 * 提交人是否并集查询
	 */
	private Integer submitUserIsUnion;



}
