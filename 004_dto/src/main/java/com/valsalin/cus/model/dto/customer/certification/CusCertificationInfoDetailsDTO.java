/*
 * Holds the details of one customer certification record as a plain bean with no logic of its own.
 * It keeps identity, review, cancellation and contract-signing fields side by side. Many coded
 * fields, such as the certification status, subject type and person type, have a companion field
 * ending in Str. Nothing in the class fills or keeps these pairs in step, so whatever builds the
 * object must set both halves. The same holds for the sensitive ID-card and organization fields
 * and their plain counterparts.
 */
package com.valsalin.cus.model.dto.customer.certification;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * nested customer list. Only createTime, updateTime and examineTime carry a fastjson pattern, so
 * they serialize as text like 2024-01-05 09:30:00. certificationSuccessTime and cancelTime use
 * fastjson's default date handling instead. Changing the date output format therefore means
 * editing each annotated field separately.
 */
@Data
public class CusCertificationInfoDetailsDTO {

    /**
     * id
     */
    private Long id;
    /**
     * 认证编号
     */
    private String code;
    /**
     * 客户认证关联的客户信息
     */
    private List<CusCustomerDTO> cusCustomerList;
    /**
     * 认证的客户ID
     */
    private Long cusCustomerId;
    /**
     * 审核人
     */
    private String checkUserName;
    /**
     * 审核人Id
     */
    private Long checkUserId;
    /**
     * 认证成功时间
     */
    private Date certificationSuccessTime;
    /**
     * 驳回或作废原因
     */
    private String remark;
    /**
     * 主体认证方式
     */
    private String certificationMethod;
    /**
     * 主体认证方式-转换str
     */
    private String certificationMethodStr;
    /**
     * 认证状态
     */
    private String certificationStatus;
    /**
     * 认证状态-转换str
     */
    private String certificationStatusStr;
    /**
     * 主体类型
     */
    private String subjectType;
    /**
     * 主体类型转换str
     */
    private String subjectTypeStr;
    /**
     * 主体名称
     */
    private String companyName;
    /**
     * 所属组织
     */
    private String organization;
    /**
     * 所属组织路径
     */
    private String organizationPath;
    /**
     * 营业执照路径
     */
    private String headPhotoPath;
    /**
     * 个人认证身份证照片路径
     */
    private String backgroundIdCardPath;
    /**
     * 个人认证类型
     */
    private String personType;
    /**
     * 个人认证类型str
     */
    private String personTypeStr;
    /**
     * 个人认证证件人名称
     */
    private String personName;
    /**
     * 个人认证证件号码
     */
    private String idCard;
    /**
     * 个人认证证件号码str
     */
    private String idCardStr;
    /**
     * 是否长期
     */
    private String isLongTerm;
    /**
     * 是否长期str
     */
    private String isLongTermStr;
    /**
     * 证件开始
     */
    private String idCardStartDate;
    /**
     * 证件结束
     */
    private String idCardExpiresDate;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 手机号码str
     */
    private String mobileStr;

    /**
     * 创建人
     */
    private String createUserName;
    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 修改人
     */
    private String updateUserName;
    /**
     * 修改时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * 作废原因
     */
    private String cancelReason;
    /**
     * Cus-CustomerSubject表 code
     */
    private String cusCustomerSubjectCode;
    /**
     * cus_customer_subject 表主键Id
     */
    private Long cusCustomerSubjectId;
    /**
     * 作废时间
     */
    private Date cancelTime;
    /**
     * 作废人
     */
    private String cancelUserName;
    /**
     * 作废人ID
     */
    private Long cancelUserId;
    /**
     * 协议状态
     */
    private String signContractStatus;
    /**
     * 是否签署
     */
    private String signStatus;
    /**
     * 证件号码脱敏
     */
    private String sensitiveIdCard;
    /**
     * 所属组织脱敏
     */
    private String sensitiveOrganization;
    /**
     * 审核人ID
     */
    private Long examineUserId;
    /**
     * 审核人名称
     */
    private String examineUserName;
    /**
     * 审核时间
     **/
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date examineTime;
    /**
     * 是否有补充协议
     */
    private String isHaveSupplementContract;
    /**
     * 是否已签署补充协议
     */
    private String isSignSupplementContract;
}
