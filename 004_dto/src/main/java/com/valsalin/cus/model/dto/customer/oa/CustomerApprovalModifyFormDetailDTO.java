/*
 * Groups the data of one customer change approval form: modification details for the customer, its
 * payment methods, stores and addresses; payment methods, stores and addresses being newly added,
 * held as ordinary customer DTOs; a list of changed columns; and the customer record itself.
 */
package com.valsalin.cus.model.dto.customer.oa;

import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import lombok.Data;

import java.util.List;

@Data
public class CustomerApprovalModifyFormDetailDTO {
    /**
     * customer_modify_column
     */
    private List<CustomerModifyColumnDTO> customerModifyColumnDTOList;
    /**
     * 客户修改审批
     */
    private List<CustomerApprovalModifyDetailDTO> customerApprovalModifyList;
    /**
     * 客户支付方式修改审批
     */
    private List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalModifyList;
    /**
     * 客户门店修改审批
     */
    private List<CustomerStoreApprovalModifyDetailDTO> customerStoreApprovalModifyList;
    /**
     * 客户地址修改审批表
     */
    private List<CustomerAddressApprovalModifyDetailDTO> customerAddressApprovalModifyList;
    /**
     * 客户支付方式新增审批
     */
    private List<CustomerPaymentDTO> customerPaymentApprovalAddList;
    /**
     * 客户门店新增审批
     */
    private List<CustomerStoreDTO> customerStoreApprovalAddList;
    /**
     * 客户地址新增审批
     */
    private List<CustomerAddressDTO> customerAddressApprovalAddList;
    /***
     * 客户
     */
    private CustomerDTO customerDTO;
}
