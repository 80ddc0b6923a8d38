/*
 * Lombok data holder for a customer blacklist request to OA: department ids kept as strings, an
 * attachment path, the blacklist detail rows, and the next approver's phone number and DingTalk
 * department id.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;
import lombok.Data;

@Data
public class CustomerBlackListForOaV2DTO {

    private String oaType;

    private String mdmCauseDeptIds;

    private String mdmBusinessDeptIds;
    /**
     * 业务员归属的组织名称
     */
    private String customerName;

    /**
     * 附件路径
     */
    private String excelPath;

    /**
     * 明细
     */
    private List<CusCustomerBlacklistDTO> customerBlacklists;

    /**
     * 下一节点审批人手机号
     */
    private String phoneNumber;

    /**
     * 钉钉部门id
     */
    private String dingDingDeptId;
}
