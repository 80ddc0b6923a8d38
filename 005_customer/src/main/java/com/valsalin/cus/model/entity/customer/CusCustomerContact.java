/*
 * Holds one customer contact row linked to a customer by `cusCustomerId`, with `@Data` generating
 * its accessors, `equals`, `hashCode` and `toString`. `@BizLogTable` sends change logs to
 * `cus_log` with inserts enabled. `@EnDecryptField` marks the phone, WeChat and email fields,
 * while the hashed and "tomin" phone fields are excluded from logging. `position` and `isDefault`
 * codes are logged through `SelectorLogValueParser` using the code-to-label maps in
 * `parserParams`.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户联系人
 * </p>
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户联系人信息", isInsertEnabled = true)
public class CusCustomerContact extends BaseDo implements Serializable {

    /**
     * Keeping this fixed at 1 stops Java from deriving an id from the field layout, so editing
     * fields won't by itself break deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 关联客户表主键id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * 联系人名称
     */
    @BizLogField(fieldDesc = "联系人名称")
    private String contactName;

    /**
     * 联系人手机号
     */
    @BizLogField(fieldDesc = "联系人手机号")
    @EnDecryptField
    private String contactPhone;

    /**
     * 联系人手机号哈希串
     */
    @BizLogField(isExclude = true)
    private String contactHashPhone;


    /**
     * 联系人手机号最小密文
     */
    @BizLogField(isExclude = true)
    private String contactTominPhone;


    /**
     * 联系人微信号
     */
    @BizLogField(fieldDesc = "联系人微信号")
    @EnDecryptField
    private String wechatNo;

    /**
     * 邮箱
     */
    @BizLogField(fieldDesc = "邮箱")
    @EnDecryptField
    private String email;

    /**
     * 职位 1：老板,2:运营,3:采购,4:财务,5:客服,6:伴侣,7:技术,8其他
     */
    @BizLogField(fieldDesc = "职位", parserParams = "{1:'老板',2:'运营',3:'采购',4:'财务',5:'客服',6:'伴侣',7:'技术',8:'其他'}", logValueParser = "SelectorLogValueParser")
    private Integer position;

    /**
     * 是否是默认 1：是；0：否
     */
    @BizLogField(fieldDesc = "是否是默认", parserParams = "{1:'是',0:'否'}", logValueParser = "SelectorLogValueParser")
    private Integer isDefault;

}
