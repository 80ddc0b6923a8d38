/*
 * Groups the code tables for customer subject certification and contract signing as enums nested
 * in a holder class that has no members of its own. Each nested enum pairs a string value with a
 * label and offers a static lookup that scans its constants with String.equals. The lookup returns
 * the label, or null when nothing matches, including for a null argument. The enums are
 * independent: the same label can carry different codes in different enums, so a stored value must
 * be decoded with the enum it came from.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotNull;

public class CusCertificationEnum {

	/**
	 * The kind of subject being certified: individual "1", company "2" or sole proprietorship "3";
	 * getSubjectTypeDesc returns null for anything else.
	 */
	public enum SubjectTypeEnum {
		/** 个人 */
		PERSON("1", "个人"),
		/** 企业 */
		COMPANY("2", "企业"),
		/** 个体工商户 */
		INDIVIDUAL_BUSINESS("3", "个体工商户");

		private final String value;
		private final String describe;

		public static String getSubjectTypeDesc(@NotNull String value) {
			for (SubjectTypeEnum subjectTypeEnum : SubjectTypeEnum.values()) {
				if (subjectTypeEnum.value.equals(value)) {
					return subjectTypeEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		SubjectTypeEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}
	}

	/**
	 * Seven certification states coded "1" to "7". Here "2" means certified and "3" voided, unlike
	 * CusCustomerSubjectStatusEnum, where the same labels sit at "1" and "2".
	 */
	public enum CertificationStatusEnum {

		/** 未认证 */
		UNVERIFIED("1", "未认证"),
		/** 已认证 */
		AUTHENTICATED("2", "已认证"),
		/** 已作废 */
		CANCEL("3", "已作废"),
		/** 认证中 */
		CERTIFICATION_ING("4", "认证中"),
		/** 认证失败 */
		FAIL("5", "认证失败"),
		/** 名称认证失败 */
		NAME_FAIL("6", "名称认证失败"),
		/** 被更新 */
		UPDATE("7", "被更新");

		private final String value;
		private final String describe;

		public static String getCertificationStatusDesc(@NotNull String value) {
			for (CertificationStatusEnum certificationStatusEnum : CertificationStatusEnum.values()) {
				if (certificationStatusEnum.value.equals(value)) {
					return certificationStatusEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}
		CertificationStatusEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * How certification was performed, manually "1" or online "2"; the lookup yields null for any
	 * other value.
	 */
	public enum CertificationMethodEnum {

		/** 手工认证 */
		MANUAL("1", "手工认证"),
		/** 线上认证 */
		ON_LINE("2", "线上认证");
		private final String value;
		private final String describe;

		public static String getCertificationMethodDesc(@NotNull String value) {
			for (CertificationMethodEnum certificationMethodEnum : CertificationMethodEnum.values()) {
				if (certificationMethodEnum.value.equals(value)) {
					return certificationMethodEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}


		CertificationMethodEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * The status of a customer subject record, which has only two states, certified "1" and voided
	 * "2"; passing "3" to getCusCustomerSubjectStatusDesc returns null, not a label.
	 */
	public enum CusCustomerSubjectStatusEnum {

		/** 已认证 */
		ONE("1", "已认证"),
		/** 已作废 */
		TWO("2", "已作废");
		private final String value;
		private final String describe;

		public static String getCusCustomerSubjectStatusDesc(@NotNull String value) {
			for (CusCustomerSubjectStatusEnum cusCustomerSubjectStatusEnum : CusCustomerSubjectStatusEnum.values()) {
				if (cusCustomerSubjectStatusEnum.value.equals(value)) {
					return cusCustomerSubjectStatusEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		CusCustomerSubjectStatusEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}



	/**
	 * The role of a person in certification. Unlike the other nested enums, its codes start at
	 * "0": "0" is an individual, "1" a company's legal representative and "2" a company agent.
	 */
	public enum PersonTypeEnum {

		/** 个人 */
		ONE("0", "个人"),
		/** 企业法人 */
		TWO("1", "企业法人"),
		/** 企业代理人 */
		THERE("2", "企业代理人");
		private final String value;
		private final String describe;

		public static String getPersonTypeDesc(@NotNull String value) {
			for (PersonTypeEnum personTypeEnum : PersonTypeEnum.values()) {
				if (personTypeEnum.value.equals(value)) {
					return personTypeEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}


		PersonTypeEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * Contract signing progress: "1" unsigned, "2" signed, "3" in progress and "4" failed; the
	 * lookup only maps codes to labels and does not check transitions between them.
	 */
	public enum SignContractStatusEnum {

		/** 未签署 */
		ONE("1", "未签署"),
		/** 已签署 */
		TWO("2", "已签署"),
		/** 签署中 */
		THERE("3", "签署中"),
		/** 签署失败 */
		FOUR("4", "签署失败");
		private final String value;
		private final String describe;

		public static String getSignContractStatusDesc(@NotNull String value) {
			for (SignContractStatusEnum signContractStatusEnum : SignContractStatusEnum.values()) {
				if (signContractStatusEnum.value.equals(value)) {
					return signContractStatusEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}
		SignContractStatusEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * The contract kind, distribution agreement "1" or supplementary agreement "2", resolved to
	 * its label by getContractTypeEnumDesc.
	 */
	public enum ContractTypeEnum {

		/** 经销协议 */
		ONE("1", "经销协议"),
		/** 补充协议 */
		TWO("2", "补充协议");

		private final String value;
		private final String describe;

		public static String getContractTypeEnumDesc(@NotNull String value) {
			for (ContractTypeEnum contractTypeEnum : ContractTypeEnum.values()) {
				if (contractTypeEnum.value.equals(value)) {
					return contractTypeEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		ContractTypeEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * The contract lifecycle state: effective "1", expired "2" or voided "3"; an unknown code
	 * yields null from getContractStatusDesc.
	 */
	public enum ContractStatusEnum {

		/** 已生效 */
		ONE("1", "已生效"),
		/** 已失效 */
		TWO("2", "已失效"),
		/** 已作废 */
		THERE("3", "已作废");

		private final String value;
		private final String describe;

		public static String getContractStatusDesc(@NotNull String value) {
			for (ContractStatusEnum contractStatusEnum : ContractStatusEnum.values()) {
				if (contractStatusEnum.value.equals(value)) {
					return contractStatusEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		ContractStatusEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * Whether a contract was signed online "1" or offline "2"; other values give null from
	 * getSignTypeDesc.
	 */
	public enum SignTypeEnum {

		/** 线上 */
		ONE("1", "线上"),
		/** 线下 */
		TWO("2", "线下");

		private final String value;
		private final String describe;

		public static String getSignTypeDesc(@NotNull String value) {
			for (SignTypeEnum signTypeEnum : SignTypeEnum.values()) {
				if (signTypeEnum.value.equals(value)) {
					return signTypeEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		SignTypeEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


	/**
	 * The mini-program client a request came from, WeChat "1" or Alipay "2"; getClientTypeDesc
	 * returns null for any other value.
	 */
	public enum ClientTypeEnum {

		/** 微信小程序 */
		ONE("1", "微信小程序"),
		/** 支付宝小程序 */
		TWO("2", "支付宝小程序");

		private final String value;
		private final String describe;

		public static String getClientTypeDesc(@NotNull String value) {
			for (ClientTypeEnum clientTypeEnum : ClientTypeEnum.values()) {
				if (clientTypeEnum.value.equals(value)) {
					return clientTypeEnum.describe;
				}
			}
			return null;
		}

		public String getValue() {
			return this.value;
		}

		public String getDescribe() {
			return this.describe;
		}

		ClientTypeEnum(String value, String describe) {
			this.value = value;
			this.describe = describe;
		}

	}


}
