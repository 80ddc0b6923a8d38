/*
 * Carries one approval request to modify a customer, such as its stores, pickup and delivery
 * addresses and payment details, as a plain bean with no logic or validation; Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. The header fields hold the bill
 * number, the customer's identity and the apply, submit, approval and audit data. The changed
 * columns are held as a list, and each of the payment, store and address parts has a separate list
 * for modified entries and another for new entries. Any of these lists may be null or empty. With
 * fastjson, only createTime and updateTime are written as "yyyy-MM-dd HH:mm:ss" text, so
 * approveTime and submitTime keep fastjson's default Date form.
 */
package com.valsalin.cus.model.dto.customer.approval;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerModifyColumnDTO;
import com.valsalin.cus.model.dto.customer.oa.CustomerPaymentApprovalModifyDetailDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 修改客户信息（含店铺信息、收派件人信息，财务信息）
 */
@Data
public class CustomerApprovalModifyDTO {

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 客户id
     */
    private Long customerId;

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 申请类型
     */
    private String applyType;

    /**
     * 客户来源
     */
    private String customerSource;

    /**
     * 客户来源平台
     */
    private String customerSourcePlatform;

    /**
     * 客户角色
     */
    private String customerRole;

    /**
     * 批准时间
     */
    private Date approveTime;

    /**
     * 提交时间
     */
    private Date submitTime;

    /**
     * 提交人
     */
    private Long submitUserId;

    /**
     * 提交人名称
     */
    private String submitUserName;

    /**
     * 审批状态
     */
    private String approvalStatus;

    private String oaId;

    /**
     * 创建人
     */
    private Long createUserId;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 修改人
     */
    private Long updateUserId;

    /**
     * 修改人名称
     */
    private String updateUserName;

    /**
     * 修改时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * 申请来源
     */
    private String applySource;

    /**
     * 申请来源平台
     */
    private String applySourcePlatform;

    /**
     * 变更字段列表
     */
    private List<CustomerModifyColumnDTO> customerModifyColumnDTOList;

    /**
     * b端财务信息变更
     */
    private List<CustomerPaymentApprovalModifyDetailDTO> customerPaymentApprovalModifyList;

    /**
     * b端店铺变更
     */
    private List<CustomerStoreModifyDTO> customerStoreApprovalModifyList;

    /**
     * b端收派地址变更
     */
    private List<CustomerAddressModifyDTO> customerAddressApprovalModifyList;

    /**
     * b端财务信息新增
     */
    private List<CustomerPaymentDTO> customerPaymentApprovalAddList;

    /**
     * b端店铺新增
     */
    private List<CustomerStoreDTO> customerStoreApprovalAddList;

    /**
     * b端收派地址新增
     */
    private List<CustomerAddressDTO> customerAddressApprovalAddList;
}
