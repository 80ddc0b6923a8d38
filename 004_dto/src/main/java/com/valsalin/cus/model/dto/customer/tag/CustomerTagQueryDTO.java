package com.valsalin.cus.model.dto.customer.tag;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 客户与标记关系表
 */
@Data
@NoArgsConstructor
public class CustomerTagQueryDTO {
    /**
     * 客户档案
     */
    private List<Long> cusCustomerIds;

    /**
     * 标签主表
     */
    private List<Long> psTagIds;
}
