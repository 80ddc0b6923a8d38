/*
 * Carries one customer subject as a Lombok @Data bean: code, type, certification method and
 * status, cancellation details, company and organization, the person's ID-card data and photo
 * paths, audit names and times, and nested certification-info and contract lists. Lombok generates
 * the accessors, equals, hashCode and toString from every field. Several values appear twice, as a
 * single String and as a List<String>, and nothing here keeps the two in step. fastjson writes
 * createTime and updateTime as yyyy-MM-dd HH:mm:ss text. idCard, headPhotoPath,
 * backgroundIdCardPath and mobile carry the framework's @EnDecryptField marker, but their List
 * counterparts do not.
 */
package com.valsalin.cus.model.dto.customer.certification;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户主体
 *
 */
@Data
public class CusCustomerSubjectDTO {

    /**
     * A boxed Long, so it stays null until set, and the generated equals and hashCode compare it
     * along with every other field.
     */
    private Long id;
    /**
     * 主体编码
     */
    private String code;

    /**
     * 主体类型
     */
    private String subjectType;

    /**
     * 认证方式
     */
    private String certificationMethod;

    /**
     * 状态
     */
    private String status;

    /**
     * 注销时间
     */
    private Date cancelTime;

    /**
     * 注销人
     */
    private String cancelUserName;

    /**
     * 注销人id
     */
    private Long cancelUserId;

    /**
     * 主体备注
     */
    private String remark;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 组织
     */
    private String organization;

    /**
     * 组织路径
     */
    private String organizationPath;

    /**
     * 组织路径
     */
    private List<String> organizationPathList;

    /**
     * 人员类型
     */
    private String personType;

    /**
     * 人员名称
     */
    private String personName;

    /**
     * 身份证
     */
    @EnDecryptField
    private String idCard;

    /**
     * 身份证是否长期有效
     */
    private String isLongTerm;

    /**
     * 身份证开始日期
     */
    private String idCardStartDate;

    /**
     * 身份证结束日期
     */
    private String idCardExpiresDate;

    /**
     * 头像照片路径
     */
    @EnDecryptField
    private String headPhotoPath;

    /**
     * 头像照片路径
     */
    private List<String> headPhotoPathList;

    /**
     * 背面照照片路径
     */
    @EnDecryptField
    private String backgroundIdCardPath;

    /**
     * 背面照照片路径
     */
    private List<String> backgroundIdCardPathList;

    /**
     * 证件联系方式
     */
    @EnDecryptField
    private String mobile;

    /**
     * 创建人员
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 更新人员
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * 客户主体关联数据资质集合
     */
    private List<CusCustomerSubjectInfoDTO> cusCertificationInfoList;


    /**
     * 客户合同
     */
    private List<CustomerSubjectContractDTO> contractList;
}
