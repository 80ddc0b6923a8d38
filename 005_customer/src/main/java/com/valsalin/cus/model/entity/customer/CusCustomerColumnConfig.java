/*
 * Describes one configurable table column: the table and column, their display labels, a
 * dictionary code, the column type, and integer flags for showing and auditing.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * Log entries go to cus_log, and isInsertEnabled is left at its default.
 */
@Data
@BizLogTable(operateTableDesc="客户字段审批配置表",logTableName = "cus_log")
public class CusCustomerColumnConfig extends BaseDo implements Serializable {

    private Long id;
    private String tableName;
    private String tableLabelName;
    private String columnName;
    private String labelName;
    private String dictCode;
    private String columnType;
    /**
     * The show, auditing and tomin settings are Integer rather than boolean, so each can also be
     * null.
     */
    private Integer isShow;
    private Integer isAuditing;
    private Integer isTomin;
    private Integer tominType;
    /**
     * A fixed serialVersionUID keeps the serialized form compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;
}
