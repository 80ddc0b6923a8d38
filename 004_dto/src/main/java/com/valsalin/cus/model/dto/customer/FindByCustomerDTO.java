/*
 * Holds optional customer lookup filters: a single customer id, lists of ids and names, a contract
 * signing status and a certification method.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

@Data
public class FindByCustomerDTO {

    //客户id
    private Long cusCustomerId;

    //客户idList
    private List<Long> idList;

    //签约合同状态
    private String signContractStatus;

    //认证方式
    private String certificationMethod;

    //客户名称列表
    private List<String> customerNameList;
}
