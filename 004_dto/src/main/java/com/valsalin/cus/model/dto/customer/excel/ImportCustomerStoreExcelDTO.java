/*
 * Carries a store's name, channel, type, address, currency, manager contacts, credit level, id and
 * remark, all as plain strings. Lombok generates the accessors, and its equals and hashCode also
 * take in the state inherited from the base class.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerStoreExtendDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerStoreExcelDTO extends ImportCustomerStoreExtendDTO implements Serializable {
    private static final long serialVersionUID = 6786265363812668978L;

    private String storeName;
    private String channelTypeStr;
    private String channel;
    private String storeTypeStr;
    private String urlOrAddress;
    private String currencyStr;
    private String storeManager;
    private String managerPositionStr;
    private String managerPhone;
    private String managerWechat;
    private String managerEmail;
    private String platformCreditLevelStr;
    private String storeId;
    private String remark;
}
