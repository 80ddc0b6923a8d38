/*
 * Carries the data of a customer change approval form: who the customer is, who submitted the
 * form, and what this change alters. Field edits come as old/new value pairs. Payment, store and
 * address records are each split into a modified list and an added list, and the added lists reuse
 * the plain customer DTOs. Lombok @Data generates the getters, setters, equals, hashCode and
 * toString, so the class holds no logic of its own.
 */
package com.valsalin.cus.model.dto.customer.oa;

import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import lombok.Data;

import java.util.List;

/**
 * 客户变更审批单
 */
@Data
public class CustomerModifyApprovalFormDTO {

    /**
     *  客户名称
     */
    private String customerName;

    /**
     *  客户来源
     */
    private String customerSource;

    /**
     *  客户来源平台
     */
    private String customerSourcePlatform;

    /**
     *  客户角色
     */
    private String customerRole;

    /**
     *  所属部门
     */
    private String mdmDepartmentName;

    /**
     * 提交人手机号
     */
    private String submitPhone;

    /**
     * 提交人姓名
     */
    private String submitName;

    /**
     * One entry for each changed customer field, holding that field's label with its old and new
     * text.
     */
    private List<CustomerModifyColumnDTO> customerModifyColumnDTOList;

    /**
     *  本次修改内容-收款信息-修改
     */
    private List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalModifyList;

    /**
     *  本次修改内容-客户门店信息-修改
     */
    private List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalModifyList;

    /**
     *  本次修改内容-客户地址信息-修改
     */
    private List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalModifyList;

    /**
     * 本次修改内容-收款信息-新增
     */
    private List<CustomerPaymentDTO> customerPaymentApprovalAddList;

    /**
     * 本次修改内容-客户门店信息-新增
     */
    private List<CustomerStoreDTO> customerStoreApprovalAddList;

    /**
     * 本次修改内容-客户地址信息-新增
     */
    private List<CustomerAddressDTO> customerAddressApprovalAddList;
}
