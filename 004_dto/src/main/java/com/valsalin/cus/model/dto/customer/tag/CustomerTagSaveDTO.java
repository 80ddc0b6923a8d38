package com.valsalin.cus.model.dto.customer.tag;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 客户和标签关系表
 */
@Data
@NoArgsConstructor
public class CustomerTagSaveDTO {

    /**
     * 客户档案ID
     */
    private List<Long> cusCustomerIds;
    /**
     * 标签主表ID
     */
    private List<Long> psTagIds;
}
