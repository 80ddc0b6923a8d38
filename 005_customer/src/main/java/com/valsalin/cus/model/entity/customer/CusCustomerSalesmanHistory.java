package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户关联业务员信息历史记录
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户关联业务员信息")
@EqualsAndHashCode(callSuper = false)
public class CusCustomerSalesmanHistory extends CusCustomerSalesman {
}
