/*
 * Pairs a temporary customer code with a u8c customer code and name, one row per pairing in
 * cus_contrast_u8c_customer_bind. Because callSuper is false, equality ignores BaseDo fields.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客户临时编码绑定u8c客户编码
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_contrast_u8c_customer_bind")
@BizLogTable(logTableName = "cus_log", operateTableDesc = "U8C客户对照表")
public class CusContrastU8cCustomerBind extends BaseDo {

    /**
     * Excluded from the cus_log business log, while the other fields are logged under their
     * descriptions.
     */
    @BizLogField(isExclude = true)
    private Long sourceId;

    @BizLogField(fieldDesc = "对照客户编码")
    private String code;

    @BizLogField(fieldDesc = "u8c客户编码")
    private String u8cCode;

    @BizLogField(fieldDesc = "u8c客户名称")
    private String u8cName;
}
