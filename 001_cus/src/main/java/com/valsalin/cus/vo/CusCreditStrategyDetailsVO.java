package com.valsalin.cus.vo;

import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

/**
 * <p>
 * 信用策略适用对象
 * </p>
 *
 */
@Data
public class CusCreditStrategyDetailsVO  {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 信用策略主表id
     */
    private Long cusCreditStrategyId;

    /**
     * 主体id
     */
    private Long cusCustomerSubjectId;

    /**
     * 主体编码
     */
    private String cusCustomerSubjectCode;

    /**
     * 主体名称
     */
    private String cusCustomerSubjectName;

    /**
     * 主体类型
     */
    private String subjectType;

    /**
     * 身份证号
     */
    @EnDecryptField
    private String idCard;
    /**
     * 机构
     */
    private String organization;

    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 客户编号
     */
    private String customerCode;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 客户类型
     */
    private Integer customerType;

}
