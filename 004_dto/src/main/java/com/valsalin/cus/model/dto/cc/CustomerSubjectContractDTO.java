package com.valsalin.cus.model.dto.cc;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户主体-合同平台信息
 */
@Data
public class CustomerSubjectContractDTO{
    /**
     * 客户主体标识
     */
    private Long cusCustomerSubjectId ;
    /**
     * 合同标识
     */
    private Long contractId ;
    /**
     * 合同名称
     */
    private String contractName ;
    /**
     * 合同模板名称
     */
    private String contractTemplateName ;
    /**
     * 合同性质 枚举 CusContractTemplateTypeEnum-E
     */
    private Integer contractNature ;
    /**
     * 是否标准通用模板
     */
    private Integer isStandard ;
    /**
     * 客户主体名称
     */
    private String cusCustomerSubjectName ;
    /**
     * 客户主体名称脱敏
     */
    private String cusCustomerSubjectNameStr ;
    /**
     * 主体类型 枚举：CustomerSubjectTypeEnum-E
     */
    private String subjectType ;
    /**
     * 未签署数量
     */
    private Long notSignContractCount ;
    /**
     * 证件号码
     */
    private String idCard ;
    /**
     * 证件号码脱敏
     */
    private String idCardStr ;
    /**
     * 法人/经办人
     */
    private String organization ;
    /**
     * 法人/经办人脱敏
     */
    private String organizationStr ;
    /**
     * 联系方式
     */
    private String contactCode ;
    /**
     * 签署链接
     */
    private String signUrl ;
    /**
     * 预览链接
     */
    private String previewUrl ;
    /**
     * 下载链接
     */
    private String downloadUrl ;
    /**
     * 签署时间
     */
    private Date signatureTime ;
    /**
     * 合同状态 ContractEnums.Status
     */
    private Integer status ;
    /**
     * 签署状态 ContractEnums.SignStatus
     */
    private Integer signStatus ;
    /**
     * 认证方式
     */
    private String certificationMethod ;
    /**
     * 生效时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeStart ;
    /**
     * 生效结束时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeEnd ;
    /**
     * 报备时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date filingTime ;
    /**
     * 业务唯一类型
     */
    private String businessUniqueType ;
    /**
     * 未签署的合同信息
     */
    private List<ContractDTO> notSignContractList ;
    /**
     * 已签署的合同信息
     */
    private List<ContractDTO> signContractList ;

}
