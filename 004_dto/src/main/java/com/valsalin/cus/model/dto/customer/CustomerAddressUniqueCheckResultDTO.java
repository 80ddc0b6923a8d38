/*
 * Lombok data holder for one match from an address uniqueness check, naming the customer, the row
 * id and table holding the key, and the responsible department.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

@Data
public class CustomerAddressUniqueCheckResultDTO {

    /**
     * 单位名称
     */
    private String customerName;

    private String customerCode;

    private Long id;

    /**
     * 收货地址唯一键
     */
    @EnDecryptField
    private String uniqueValue;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 责任部门id
     */
    private Long mdmDepartmentId;

    /**
     * 责任部门名称
     */
    private String mdmDepartmentName;
}
