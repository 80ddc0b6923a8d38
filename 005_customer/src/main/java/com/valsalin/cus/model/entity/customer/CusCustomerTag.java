/*
 * A customer-to-tag relation row holding the two linked ids. Lombok equality compares only those
 * two ids.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 客户表(自用)-标签关系表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户标签信息", isInsertEnabled = true)
public class CusCustomerTag extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Both ids are flagged isExclude, while the class-level BizLogTable turns inserts on for
     * cus_log.
     */
    @BizLogField(isExclude = true)
    private Long cusCustomerId;

    @BizLogField(isExclude = true)
    private Long psTagId;




}
