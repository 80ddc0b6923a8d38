package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

import java.util.List;

/**
 * 客户主体
 *
 */
@Data
public class CusCustomerSubjectQueryDTO {

    /**
     * 证件号码
     */
    private String idCard;

    /**
     * 所属组织
     */
    private String organization;

    /**
     * 客户id
     */
    private List<Long> customerIdList;

}
