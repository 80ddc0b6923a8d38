/*
 * Shows one certification record of a customer subject, person or company, with its method,
 * status, check and cancellation trail and contract signing status. Person and company fields sit
 * in one flat Lombok @Data class, so the fields for the other subject type may stay null. Several
 * values appear twice, raw and in a Str or sensitive form, and the class fills neither form from
 * the other.
 */
package com.valsalin.cus.vo.certification;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 认证资质（字段同 CusCertificationInfoResultDTO）
 */
@Data
public class CusCertificationInfoResultVO {

    /** 客户主体id */
    private Long cusCustomerSubjectId;
    /** 主键 */
    private Long id;
    /** 认证编码 */
    private String code;
    /** 认证方式（AUTO:自动认证，ARTIFICIAL:人工认证） */
    private String certificationMethod;
    /** 认证状态（0：未提交，1：待审核，2：已认证，3：已拒绝，4：冻结） */
    private String certificationStatus;
    /** 主体类型（PERSON:个人，COMPANY:公司） */
    private String subjectType;
    /** 认证通过时间 */
    private Date certificationSuccessTime;
    /** 核实人 */
    private String checkUserName;
    /** 核实人id */
    private Long checkUserId;
    /** 备注 */
    private String remark;
    /** 个人-个人类型 */
    private String personType;
    /** 个人-证件姓名 */
    private String personName;
    /** 个人-证件姓名 */
    private String personNameStr;
    /** 个人-证件号 */
    private String idCard;
    /** 个人-证件号脱敏 */
    private String idCardStr;
    /** 个人-证件是否长期有效 */
    private String isLongTerm;
    /** 个人-证件开始有效期 */
    private String idCardStartDate;
    /** 个人-证件结束有效期 */
    private String idCardExpiresDate;
    /** 个人-手机号 */
    private String mobile;
    /** 公司-公司名称 */
    private String companyName;
    /** 公司-统一社会信用代码 */
    private String organization;
    /** 公司-统一社会信用代码 */
    private String organizationStr;
    /** 客户主体code */
    private String cusCustomerSubjectCode;
    /** 取消注销日期 */
    private Date cancelTime;
    /** 取消注销人 */
    private String cancelUserName;
    /** 创建日期 */
    private Date createTime;
    /** 创建人 */
    private String createUserName;
    /** 取消注销原因 */
    private String cancelReason;
    /** 会员认证电子合同签约状态 */
    private String signContractStatus;
    /**
     * Sits beside signContractStatus above; both are String fields set independently.
     */
    private String signStatus;
    /**
     * sensitiveIdCard and sensitiveOrganization sit next to idCardStr and organizationStr; these
     * are four separate fields with no link between them in this class.
     */
    private String sensitiveIdCard;
    private String sensitiveOrganization;
    private String examineUserName;
    private Date examineTime;
    /**
     * A String here, unlike the Long customer ids elsewhere, matching the String items of
     * cusCustomerIdList below; a Long id must be converted, for example with String.valueOf,
     * before it is stored.
     */
    private String cusCustomerId;
    /** 关联公司主体使用的销售主驾账号id列表 */
    private List<String> cusCustomerIdList;
    /** 修改人 */
    private String updateUserName;
    /** 修改日期 */
    private Date updateTime;
}
