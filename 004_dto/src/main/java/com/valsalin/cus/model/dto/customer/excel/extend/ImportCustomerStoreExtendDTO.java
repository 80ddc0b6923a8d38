/*
 * Holds one imported customer row extended with store details on top of the inherited base Excel
 * import fields. These cover store name, type and credit level, manager position and currency as
 * integer codes, two stored forms of the manager phone, and channel id, code and type.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * The generated equals and hashCode include the inherited base fields as well as the store fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerStoreExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {
    /**
     * Must stay unchanged for earlier serialized instances to deserialize.
     */
    private static final long serialVersionUID = -4782435652584858484L;
    /**
     * 店铺名称
     */
    private String cusCustomerName;

    /**
     * 店铺类型
     */
    private String storeType;

    /**
     * 店铺信用等级;
     */
    private String platformCreditLevel;

    /**
     * 负责人岗位
     */
    private Integer managerPosition;

    /**
     * 币种
     */
    private Integer currency;

    /**
     * 负责人哈希加密手机号
     */
    private String managerHashPhone;

    /**
     * 负责人toMin加密手机号
     */
    private String managerTominPhone;

    /**
     * 渠道ID
     */
    private Long channelId;

    /**
     * 渠道code
     */
    private String channelCode;

    /**
     * 渠道类型
     */
    private String channelType;
}
