/*
 * Plain Lombok data holder with ids for a certification, a customer and a customer subject, plus a
 * supplement template code.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * clientType starts as "1", so it stays "1" whenever a caller never sets it.
 */
@Data
public class GetUrlDTO {

    /**
     * 终端类型，默认1
     */
    private String clientType = "1";

    /**
     * 客户证件id
     */
    private Long cusCertificationInfoId;

    /**
     * 客户id
     */
    private Long customerId;

    /**
     * 补充模板代码
     */
    private String supplementTemplateCode;

    /**
     * 客户主体id
     */
    private Long customerSubjectId;

}
