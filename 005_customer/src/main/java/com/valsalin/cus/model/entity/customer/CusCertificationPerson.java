/*
 * Holds one personal real-name certification record for a customer, covering identity-card
 * details, photo paths, audit state and external references. Lombok @Data generates the accessors,
 * and equals/hashCode also compare BaseDo state. Changes are logged to cus_log under @BizLogTable.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 实名认证信息-个人
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户个人实名信息")
public class CusCertificationPerson extends BaseDo {
    private static final long serialVersionUID = 1L;

    /**
     * The customer is referenced both by id and, in the next field, by code, and nothing in this
     * class checks that the two agree.
     */
    private Long cusCustomerId;

    private String cusCustomerCode;

    private String personName;
//    个人/企业
    private String type;

    private String certType;

    /**
     * Audit time, birthday and validity dates are plain strings, so any parsing or ordering is
     * left to callers.
     */
    private String auditorTime;

    @EnDecryptField
    private String idCard;
    @EnDecryptField
    private String mobile;
    /**
     * 0审核中,1通过,2失败
     */
    private String status;
    /**
     * 人工审核:auditor,文件验证:file验证码:code business 接口:net
     */
    private String verifyType;
    private String auditFailReason;
    @EnDecryptField
    private String headPhotoPath;
    @EnDecryptField
    private String headPhotoOssPath;
    /**
     * 身份证人像面url
     */
    @EnDecryptField
    private String backgroundIdCardPath;
    @EnDecryptField
    private String backgroundIdCardOssPath;

    /**
     * Because this is a boxed Integer, it may be null on a new record rather than 0.
     */
    private Integer uploadOssNum;

    private String photoUuid;

    /**
     * 文件路径(详情url)
     */
    private String gesturesPhotoPath;

    /**
     * 民族
     */
    private String fork;

    /**
     * 生日
     */
    private String birthday;
    /**
     * 性别、男/女
     */
    private String sex;

    /**
     * 起始时间
     */
    private String startDate;

    /**
     * 到期时间
     */
    private String expiresDate;

    /**
     * 发证机关
     */
    private String issueAuthority;

    /**
     * 地址
     */
    @EnDecryptField
    private String address;

    /**
     * 绑定的银行卡号
     */
    private String bankCardNo;

    /**
     * 法大大的客户编码
     */
    private String fddCustomerId;

    //泛微编码
    private String transactionNo;

    /**
     * 如果是微信认证,这里存放返回的微信H5认证的URL
     */
    @EnDecryptField
    private String verifyUrl;

    /**
     * 实名认证结果:1-待实名认证,2-待签章(已实名认证),3-已签章
     */
    private String certStatus;

    /**
     * 是否长期有效:0否,1是
     */
    private String isLongTerm;
}
