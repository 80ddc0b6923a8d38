/*
 * Carries a customer id and its tag ids; Lombok @Data generates accessors.
 */
package com.valsalin.cus.vo.tag;

import lombok.Data;

import java.util.List;

@Data
public class CusCustomerTagVO {

    /**
     * 客户id
     */
    private Long cusCustomerId;


    /**
     * 标签id集合
     */
    private List<Long> psTagIds;

}
