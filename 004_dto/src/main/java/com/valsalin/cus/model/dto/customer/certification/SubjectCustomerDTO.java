package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 入参：客户主体信息DTO
 * </p>
 *
 */
@Data
public class SubjectCustomerDTO {

    /**
     * 客户id
     */
    private Long customerId;

    /**
     * 客户idList
     */
    private List<Long> customerIdList;

    /**
     * 客户信息dto
     */
    private List<CusCustomerDTO> customerDTOList;

}
