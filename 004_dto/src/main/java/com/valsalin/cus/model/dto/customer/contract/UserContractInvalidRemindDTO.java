package com.valsalin.cus.model.dto.customer.contract;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;

/**
 * @Description 用品合同待截至提醒
 **/
@Data
public class UserContractInvalidRemindDTO {

    /**
     * 签约公司
     */
    private String mdmCompanyCode;

    /**
     * 合同编码
     */
    private String code;

    /**
     * 天数
     */
    private Integer daysDifference;

    /**
     * 客户id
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
     * 合同截至时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date effectiveTimeEnd;



}
