package com.valsalin.cus.vo.auth;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

import java.util.Date;

/**
 * 品牌授权导出报表vo
 */
@Data
public class CusCustomerStoreAuthExportVO {

	/**
	 * 申请单号
	 */
	@Excel(name = "品牌授权申请单号")
	private String code;

	/**
	 * 所属事业部
	 */
	@Excel(name = "所属事业部")
	private String mdmCauseDeptName;

	/**
	 * 业务员
	 */
	@Excel(name = "业务员")
	private String salesmanName;

	/**
	 * 审核状态
	 */
	@Excel(name = "审核状态")
	private String checkStatus;

	/**
	 * 提交人
	 */
	@Excel(name = "提交人")
	private String submitUserName;

	/**
	 * 提交时间
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Excel(name = "提交时间")
	private Date submitTime;

	/**
	 * 审核驳回时间
	 */
	@Excel(name = "审核驳回时间")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date checkRejectTime;

}
