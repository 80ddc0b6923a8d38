/*
 * Text-only view of a store; compared with CustomerStoreDTO it drops the customer, channel and
 * approval ids and the brand list.
 */
package com.valsalin.cus.model.dto.customer.approval;

import lombok.Data;

/**
 * 店铺变更展示：字段名同 CusCustomerStore，值为文本（字典已转义，变更字段含修改前值）
 */
@Data
public class CustomerStoreModifyDTO {

    private Long id;

    private String storeCode;

    private String storeName;

    private String storeId;

    private String storeType;

    private String channelType;

    private String channel;

    private String urlOrAddress;

    /**
     * currency and managerPosition are Strings here but Integers in CustomerStoreDTO.
     */
    private String currency;

    private String platformCreditLevel;

    private String storeManager;

    private String managerPosition;

    private String managerPhone;

    private String managerWechat;

    private String managerEmail;

    private String remark;
}
