package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouseApproval;

import java.util.List;

/**
 * <p>
 * 客户指定发货仓 服务类
 * </p>
 *
 */
public interface CusCustomerAppointWarehouseApprovalService extends IService<CusCustomerAppointWarehouseApproval> {
    /**
     * 根据审批id 查询指定仓库信息
     */
    List<CusCustomerAppointWarehouseApproval> queryAppointWarehouseByApprovalId(Long cusCustomerApprovalId);

    /**
     * 根据审批id 删除指定仓库信息
     */
    void removeByCustomerApprovalId(Long cusCustomerApprovalId, List<CusCustomerAppointWarehouseApproval> appointWarehouses);

    /**
     * 根据审批id 批量查询指定仓库信息
     */
    List<CusCustomerAppointWarehouseApproval> queryAppointWarehouseByApprovalIds(List<Long> customerIds);
}
