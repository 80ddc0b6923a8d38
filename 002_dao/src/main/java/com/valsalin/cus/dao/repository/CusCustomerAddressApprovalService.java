/*
 * Service for address rows held during customer approval, built on MyBatis-Plus IService. It reads
 * by one or many approval ids, logically removes by approval ids, and looks up approval status by
 * sub-table ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;

import java.util.List;

/**
 * <p>
 * 客户地址审批表 服务类
 * </p>
 *
 */
public interface CusCustomerAddressApprovalService extends IService<CusCustomerAddressApproval> {

    /**
     * 根据审批id查询地址list
     * @param customerApprovalId 审批id
     * @return 地址list
     */
    List<CusCustomerAddressApproval> listByCustomerApprovalId(Long customerApprovalId);
    /**
     * 查询多个审批下的地址list
     */
    List<CusCustomerAddressApproval> listByCustomerApprovalIds(List<Long> customerApprovalId, Integer type, Integer byMd5);

    /**
     * 根据id批量删除审批地址（逻辑删除）
     */
    void removeByCusApprovalIds(List<Long> cusApprovalIds);

    /**
     * One input list of sub-table ids yields a list of status DTOs, one call for many rows.
     */
    List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> subTableIds);
}
