/*
 * Pairs an authorization header, made of type, scope and validity period, with its list of detail
 * rows.
 */
package com.valsalin.cus.vo.customer;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Lombok's generated setter stores the list reference as given, without copying, and this class
 * does not implement Serializable.
 */
@Data
public class CusCustomerAuthorizationInfoVO {

    /**
     * 授权类型
     */
    private Integer authorizationInfoType;

    /**
     * 授权范围
     */
    private Integer authorizationInfoScope;

    /**
     * 授权开始时间
     */
    private Date authorizationInfoStartTime;

    /**
     * 授权结束时间
     */
    private Date authorizationInfoEndTime;

    /**
     *  授权明细 LIST
     */
    private List<CusCustomerAuthorizationInfoDetailsVO> authorizationInfoDetailsVOList;

}
