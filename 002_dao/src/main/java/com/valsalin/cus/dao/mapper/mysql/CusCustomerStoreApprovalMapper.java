package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户门店 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerStoreApprovalMapper extends BaseMapper<CusCustomerStoreApproval> {

	/**
	 * 分页查询客户门店
	 *
	 * @param customerStorePage    分页参数
	 * @param customerStorePageDTO 查询参数
	 * @return 客户门店信息
	 */
	@DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child", tableAliasName = "cus_customer_salesman=cus_sale", isSalesManPermission = true,
			salesManColumn = "cus_sale.mdm_salesman_id", allowFieldNull = true)
	Page<CusCustomerStore> queryPageCustomerStore(Page<CusCustomerStore> customerStorePage, @Param("dto") CustomerStorePageQueryDTO customerStorePageDTO);

	/**
	 * 根据子表id查询审批状态
	 * @param subTableIds 子表id
	 * @return 审批状态
	 */
	List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(@Param("subTableIds") List<Long> subTableIds);
}
