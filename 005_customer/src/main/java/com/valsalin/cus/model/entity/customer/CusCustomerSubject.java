/*
 * Holds a customer subject record: who the subject is (stored type codes 1, 2 and 3 map to
 * individual, enterprise and individual business in the log), how and when it was verified, who
 * cancelled it and why, plus company and identity-card details. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString. The annotations tie the class to the cus_log
 * change log. Fields marked isExclude are kept out of that log, while the others carry a display
 * label. SelectorLogValueParser turns a stored code such as "2" into its label. Fields marked
 * @EnDecryptField, such as the ID card number and phone numbers, are flagged for encryption.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.util.Date;

/**
 * <p>
 * 客户主体
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log",operateTableDesc = "客户主体")
public class CusCustomerSubject extends BaseDo {

	/**
	 * Pins the serialization version, so serialized instances stay readable after this class is
	 * recompiled with compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept out of the change log, like the status, cancellation details, remark and ID card number
	 * below. The ID card number is both encrypted and excluded from the log, while the encrypted
	 * phone numbers are still logged.
	 */
	@BizLogField(isExclude = true)
	private String code;

	/**
	 * Also excluded from the log. The verified person's name is logged separately through
	 * personName.
	 */
	@BizLogField(isExclude = true)
	private String name;

	/**
	 * 来源渠道
	 *
	 */
	private Integer source;


	/**
	 * 客户主体类型
	 */
	@BizLogField(fieldDesc = "主体类型",logValueParser = "SelectorLogValueParser",parserParams = "{1:'个人', 2:'企业',3:'个体工商户'}")
	private String subjectType;
	/**
	 * 认证方式
	 */
	@BizLogField(fieldDesc = "认证方式",logValueParser = "SelectorLogValueParser",parserParams = "{1:'手工认证', 2:'线上认证'}")
	private String certificationMethod;
	/**
	 * 状态
	 */
	@BizLogField(isExclude = true)
	private String status;
	/**
	 * 作废时间
	 */
	@BizLogField(isExclude = true)
	private Date cancelTime;
	/**
	 * 作废人姓名
	 */
	@BizLogField(isExclude = true)
	private String cancelUserName;
	/**
	 * 作废人id（用户）
	 */
	@BizLogField(isExclude = true)
	private Long cancelUserId;
	/**
	 * 作废原因
	 */
	@BizLogField(fieldDesc = "作废原因")
	private String cancelReason;
	/**
	 * 备注
	 */
	@BizLogField(isExclude = true)
	private String remark;

	/**
	 * 公司名称
	 */
	@BizLogField(fieldDesc = "企业名称")
	private String companyName;
	/**
	 * 统一社会信用码
	 */
	@BizLogField(fieldDesc = "统一社会信用码")
	private String organization;
	/**
	 * 营业执照路径
	 */
	@BizLogField(fieldDesc = "营业执照图片")
	private String organizationPath;
	/**
	 * 个人类型(1个人，2法人，3代理人)
	 */
	@BizLogField(fieldDesc = "个人类型",logValueParser = "SelectorLogValueParser",parserParams = "{1:'个人', 2:'企业法人',3:'企业代理人'}")
	private String personType;
	/**
	 * 姓名
	 */
	@BizLogField(fieldDesc = "认证姓名")
	private String personName;
	/**
	 * 身份证
	 */
	@EnDecryptField
	@BizLogField(isExclude = true)
	private String idCard;
	/**
	 * 身份证是否长期有效
	 */
	@BizLogField(fieldDesc = "身份证是否长期有效",logValueParser = "SelectorLogValueParser",parserParams = "{0:'否', 1:'是'}")
	private String isLongTerm;
	/**
	 * 身份证有效期开始日期
	 */
	@BizLogField(fieldDesc = "证件起始时间")
	private String idCardStartDate;
	/**
	 * 身份证有效期结束日期
	 */
	@BizLogField(fieldDesc = "证件到期时间")
	private String idCardExpiresDate;
	/**
	 * 身份证正面路径
	 */
	@EnDecryptField
	@BizLogField(fieldDesc = "身份证正面图")
	private String headPhotoPath;
	/**
	 * 身份证反面路径
	 */
	@EnDecryptField
	@BizLogField(fieldDesc = "身份证反面图")
	private String backgroundIdCardPath;
	/**
	 * 认证手机号
	 */
	@EnDecryptField
	@BizLogField(fieldDesc = "认证手机号")
	private String mobile;
	/**
	 * 法人姓名
	 */
	@BizLogField(fieldDesc = "法人姓名")
	private String legalName;
	/**
	 * 联系人手机号
	 */
	@EnDecryptField
	@BizLogField(fieldDesc = "联系人手机号")
	private String contactPhone;
	/**
	 * 实名认证成功时间
	 */
	private Date certificationSuccessTime;
	/**
	 * 实名认证人name（用户）
	 */
	private String checkUserName;
	/**
	 * 实名认证人id（用户）
	 */
	private Long checkUserId;

}
