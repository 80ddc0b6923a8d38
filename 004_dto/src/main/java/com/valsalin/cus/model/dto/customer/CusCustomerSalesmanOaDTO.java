package com.valsalin.cus.model.dto.customer;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 客户分配变更记录请求OA系统
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class CusCustomerSalesmanOaDTO implements Serializable {

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 变更方式
     */
    private String type;

    /**
     * 原梦工厂
     */
    private String oldSubDeptName;

    /**
     * 原业务员
     */
    private String oldSalesman;

    /**
     * 客户类别
     */
    private String customerCategory;

    /**
     * 变更后梦工厂
     */
    private String newSubDeptName;

    /**
     * 变更后业务员
     */
    private String newSalesman;

    /**
     * 变更品牌
     */
    private String brand;

}
