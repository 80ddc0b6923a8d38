package com.valsalin.cus.vo;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.Date;

/**
 * 用户详情-合同信息
 */
@Data
public class UserDetailContractVO {
    /**
     * 合同编码
     */
    private String code;

    /**
     * 签署状态:0, "未发起签署",1, "已发起签署",2, "待签署",3, "签署中",4, "已签署",5, "已关闭",6, "签署失败",7, "已离线",8, "已终止",10, "法大大签署中",11, "已通过",12, "已拒绝",13, "已授权",14, "待确认"
     */
    private Integer signStatus;

    /**
     * 状态 - 0 ,暂存, 1 , 已提交, 2 , 审核中, 3 , 审核通过, 4 , 审核驳回
     */
    private Integer status;

    /**
     * 合同的生效时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeStart;

    /**
     * 合同的失效时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date effectiveTimeEnd;

    /**
     * 合同下载地址
     */
    private String downloadUrl;

    /**
     * 合同模板
     * cc_contract_template
     */
    private String contractTemplateName;
    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 客户联系人
     */
    private String personNameStr;

    /**
     * 签约时间
     */
    private Date signatureTime;

    /**
     * 归档日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date filingTime;
}
