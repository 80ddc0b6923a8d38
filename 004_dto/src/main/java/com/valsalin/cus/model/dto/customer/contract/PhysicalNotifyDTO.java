package com.valsalin.cus.model.dto.customer.contract;

import lombok.Data;

import java.util.Date;

/**
 * @Description 实体合同流程完结MQ
 **/
@Data
public class PhysicalNotifyDTO {

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 合同编码
     */
    private String contractCode;

    /**
     * 业务单据编号
     */
    private String orderNo;

    /**
     * 客户Id
     */
    private String customerId;

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 结果 SUCCESS-通过；FAILED-不通过；DOING-执行中
     */
    private String resultCode;

    /**
     * 1:提审申请、2:终止申请、3:终审通过（合同生效）
     */
    private Integer type;

    /**
     * sign
     */
    private String sign;

    /**
     * 业务方唯一编码 编码中需要包含终审通过（合同生效）时有此值 BizTypeEnums
     */
    private String businessUniqueType;

    /**
     * 合同模板类型 1-客户合同INSTANCE   3-销售合同INSTANCE_SALES 4-开票合同INSTANCE_SALES_INVOICE 5-客户合同-KA
     */
    private Integer templateType;

    /**
     * 终止业务类型 ContractTerminateBusinessTypeEnum
     */
    private String stopType;

    /**
     * 终止原因
     */
    private String stopRemark;

    /**
     * 终审操作人id
     */
    private Long stopUserId;

    /**
     * 终审操作人
     */
    private String stopUserName;
    /**
     * 终审时间
     */
    private Date stopTime;
    /**
     * 合同模板名称
     */
    private String contractTemplateName;
    /**
     * 合同模板编码
     */
    private String contractTemplateCode;
    /**
     * 合同模板ID
     */
    private Long contractTemplateId;

    //合同性质 ContractTypeEnum
    private Integer contractNature;
}
