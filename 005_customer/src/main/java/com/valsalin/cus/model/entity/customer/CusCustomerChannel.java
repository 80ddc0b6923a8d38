/*
 * Maps one authorized channel-and-region row for a customer, logged to cus_log against
 * cus_customer. Every business field here, the ids included, carries a fieldDesc and is labelled
 * for the log.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 客户授权渠道（渠道+区域），字段同 CustomerChannelDTO
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_customer_channel")
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户授权渠道", isInsertEnabled = true)
public class CusCustomerChannel extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * 区域类型
     */
    @BizLogField(fieldDesc = "区域类型")
    private String channelType;

    /**
     * 渠道id
     */
    @BizLogField(fieldDesc = "渠道id")
    private Long channelId;

    /**
     * 区域：省、市、区id
     */
    @BizLogField(fieldDesc = "省id")
    private Integer provinceId;

    /**
     * The region ids here are Integers, unlike the Long ids on the address entities, so values
     * copied between them need a conversion.
     */
    @BizLogField(fieldDesc = "市id")
    private Integer cityId;

    @BizLogField(fieldDesc = "区id")
    private Integer areaId;
}
