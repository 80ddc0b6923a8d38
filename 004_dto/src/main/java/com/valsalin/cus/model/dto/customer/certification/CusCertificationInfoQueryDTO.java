/*
 * Carries the filter criteria for querying certification records, alongside whatever paging fields
 * PageParam adds. Most text filters come as a set of three: a single value, a list of values and
 * an Integer flag named IsUnion; time filters come as start/end Date pairs. Lombok's @Data
 * generates the accessors, and because callSuper is not set, its equals and hashCode compare only
 * the fields declared here, not those inherited from PageParam.
 */
package com.valsalin.cus.model.dto.customer.certification;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 认证表
 * </p>
 */
@Data
public class CusCertificationInfoQueryDTO  extends PageParam {

    /**
     * 编号
     */
    private String code;
    /**
     * All list fields default to null, not an empty list, so any reader must handle null.
     */
    private List<String> codeList;
    private Integer codeIsUnion;

    /**
     * 认证名称
     */
    private String name;
    private List<String> nameList;
    private Integer nameIsUnion;

    /**
     * 客户编号
     */
    private String cusCustomerCode;
    private List<String> cusCustomerCodeList;
    private Integer cusCustomerCodeIsUnion;

    /**
     * 客户简称
     */
    private String cusCustomerName;
    private List<String> cusCustomerNameList;
    private Integer cusCustomerNameIsUnion;

    /**
     * 主体类型
     */
    private List<String> subjectTypeList;
    /**
     * 法人公司名称
     */
    private String companyName;
    private List<String> companyNameList;
    private Integer companyNameIsUnion;

    /**
     * 个人单位
     */
    private String organization;
    private List<String> organizationList;
    private Integer organizationIsUnion;

    /**
     * 认证主体类型
     */
    private List<String> personTypeList;

    /**
     * 姓名
     */
    private String personName;
    private List<String> personNameList;
    private Integer personNameIsUnion;

    /**
     * 身份证
     */
    private String idCard;
    private List<String> idCardList;
    /**
     * Lombok derives the accessors getIdCardListIsUnion and setIdCardListIsUnion from this name,
     * so code that follows the other fields' pattern must use this spelling.
     */
    private Integer idCardListIsUnion;

    /**
     * 认证方式
     */
    private List<String> certificationMethodList;

    /**
     * 手机号
     */
    private String mobile;
    private List<String> mobileList;
    private Integer mobileIsUnion;

    /**
     * 认证通过时间
     */
    private Date startCertificationSuccessTime;
    /**
     * Paired with startCertificationSuccessTime; either end may be left null, and nothing here
     * checks that the start comes before the end.
     */
    private Date endCertificationSuccessTime;
    /**
     * 认证人
     */
    private String checkUserName;
    private List<String> checkUserNameList;
    private Integer checkUserNameIsUnion;
    /**
     * 撤销时间
     */
    private Date startCancelTime;
    private Date endCancelTime;
    /**
     * 撤销人
     */
    private String cancelUserName;
    private List<String> cancelUserNameList;
    private Integer cancelUserNameIsUnion;

    /**
     * 客户ID
     */
    private List<Long> cusCustomerIdList;

    /**
     * 认证状态
     */
    private Integer certificationStatus;
    /**
     * 创建时间开始时间
     */
    private Date startCreateTime;
    /**
     * 创建时间结束时间
     */
    private Date endCreateTime;
    /**
     * 更新时间开始时间
     */
    private Date startUpdateTime;
    /**
     * 更新时间结束时间
     */
    private Date endUpdateTime;
    /**
     * 认证状态
     */
    private String status;
    /**
     * 查询条件
     */
    private String queryCriteria;
    /**
     * 客户通过人
     */
    private String examineUserName;
    private List<String> examineUserNameList;
    private Integer examineUserNameIsUnion;
    /**
     * 客户通过时间
     */
    private Date startExamineTime;
    /**
     * java.util.Date is mutable and the generated getter returns the same instance, so changing a
     * returned Date changes this query.
     */
    private Date endExamineTime;
    /**
     * 创建人
     */
    private String createUserName;
    /**
     * 更新人
     */
    private String updateUserName;


}
