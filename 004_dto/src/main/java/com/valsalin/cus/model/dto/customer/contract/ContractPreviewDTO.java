package com.valsalin.cus.model.dto.customer.contract;

import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 入参：用于预览合同的对象
 * </p>
 *
 */
@Data
public class ContractPreviewDTO {

    /**
     * 使用地址
     */
    private String address;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 客户打款列表
     */
    private List<CustomerPaymentDTO> customerPaymentDTOList;

    /**
     * 预览合同html
     */
    private String previewHtml;

    /**
     * 省id
     */
    private Long provinceId;

    /**
     * 省名称
     */
    private String province;

    /**
     * 市id
     */
    private Long cityId;

    /**
     * 市名称
     */
    private String city;

    /**
     * 客户证件id
     */
    private Long cusCertificationInfoId;

    /**
     * 客户主体id
     */
    private Long customerSubjectId;

    /**
     * 补充模板code
     */
    private String supplementTemplateCode;

}
