package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户合同（字段同 CusCustomerContractDTO）
 */
@Data
public class CusCustomerContractVO {

    /** 客户主体ID */
    private Long cusCustomerSubjectId;
    /** 协议类型(冗余)(dict:CONTRACT_TYPE) */
    private String type;
    /** 签约方式(dict:SIGN_TYPE) */
    private String signType;
    /** 签约结果(dict:SIGN_CONTRACT_STATUS) */
    private String signContractStatus;
    /** 状态(dict:CUS_CONTRACT_STS) */
    private String status;
    /** 合同编码 */
    private String contactCode;
    /** 对应的合同ID */
    private Long contractId;
}
