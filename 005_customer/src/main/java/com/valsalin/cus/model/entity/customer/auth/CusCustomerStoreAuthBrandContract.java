/*
 * Holds one contract under a customer store's authorized brand: type, channel, code, validity
 * window from startTime to endTime, status, a times count, and who ended it, when, how and why. It
 * links by ID to the authorized-brand record, the store authorization, the customer, store and
 * brand, and inherits BaseDo's fields.
 */
package com.valsalin.cus.model.entity.customer.auth;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the fields declared below.
 */
@Data
public class CusCustomerStoreAuthBrandContract extends BaseDo {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 所属客户店铺授权品牌id
     */
    private Long cusCustomerStoreAuthBrandId;

    /**
     * 合同类型
     */
    private String templateType;

    /**
     * 所属渠道
     */
    private String channel;

    /**
     * 合同编码
     */
    private String contractCode;

    /**
     * 合同有效期-开始时间
     */
    private Date startTime;

    /**
     * 合同有效期-结束时间
     */
    private Date endTime;

    /**
     * 状态
     */
    private String status;

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 客户店铺id
     */
    private Long cusCustomerStoreId;

    /**
     * 授权品牌id
     */
    private Long psBrandId;

    /**
     * 次数
     */
    private Integer times;

    /**
     * 失效/终止时间
     */
    private Date expirationTime;

    /**
     * 失效/终止类型
     */
    private String expirationType;

    /**
     * 失效/终止人ID
     */
    private Long expirationUserId;

    /**
     * 失效/终止人姓名
     */
    private String expirationUserName;

    /**
     * 失效/终止原因
     */
    private String expirationMsg;

    /**
     * 关联表id(cus_customer_store_auth)
     */
    private Long cusCustomerStoreAuthId;
}
