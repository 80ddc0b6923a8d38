/*
 * One store row in an approval's change detail, keyed by businessId. It has the same display
 * fields as CustomerStoreModifyDTO, all as text.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

/**
 * 店铺变更明细：字段名同 CusCustomerStore，值为文本（字典已转义，可含修改前值）
 */
@Data
public class CustomerStoreApprovalModifyDetailDTO {

    /** 店铺id */
    private Long businessId;

    private String storeCode;

    private String storeName;

    /**
     * storeId is the platform store id text, distinct from businessId.
     */
    private String storeId;

    private String storeType;

    private String channelType;

    private String channel;

    private String urlOrAddress;

    /** 币别 */
    private String currency;

    private String platformCreditLevel;

    private String storeManager;

    /** 联系人职位 */
    private String managerPosition;

    private String managerPhone;

    private String managerWechat;

    private String managerEmail;

    private String remark;
}
