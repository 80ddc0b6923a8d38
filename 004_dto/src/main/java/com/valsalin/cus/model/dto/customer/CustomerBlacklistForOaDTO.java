/*
 * Holds the same blacklist fields as CustomerBlackListForOaV2DTO except the phone number and
 * DingTalk department id, and adds a CommonTableKeyDTO; Lombok generates accessors, equals and
 * hashCode.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;
import lombok.Data;

@Data
public class CustomerBlacklistForOaDTO {

    private String mdmCauseDeptIds;

    private String mdmBusinessDeptIds;
    /**
     * 业务员归属的组织名称
     */
    private String customerName;

    private String oaType;

    /**
     * 附件路径
     */
    private String excelPath;

    /**
     * 明细
     */
    private List<CusCustomerBlacklistDTO> customerBlacklists;

    private CommonTableKeyDTO tableKeyJson;

}
