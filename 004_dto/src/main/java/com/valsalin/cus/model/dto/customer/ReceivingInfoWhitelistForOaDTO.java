package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 转生成OA审批单实体
 */
@Data
public class ReceivingInfoWhitelistForOaDTO {

    /**
     * OA审批类型
     */
    private String oaType;

    /**
     * 审批规则
     */
    private String approvalRule;
    /**
     * 文件路径
     */
    private String excelPath;
    /**
     * 配货信息白名单
     */
    private List<CusCustomerReceivingInfoWhitelistDTO> receivingInfoWhitelists;
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 部门ID
     */
    private String dingDingDeptId;
}
