/*
 * Queries customer stores: a filtered page, a count over the same filter and a batch fetch by
 * store id, on top of MyBatis-Plus CRUD. The page and count carry identical data-permission
 * settings tied to the cus_sale alias and its mdm_salesman_id column.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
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
public interface CusCustomerStoreMapper extends BaseMapper<CusCustomerStore> {

	/**
	 * 分页查询客户门店信息
	 *
	 * @param customerStorePage    分页参数
	 * @param customerStorePageDTO 查询参数
	 * @return 客户门店信息
	 */
	@DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child", tableAliasName = "cus_customer_salesman=cus_sale", isSalesManPermission = true,
			salesManColumn = "cus_sale.mdm_salesman_id", allowFieldNull = true)
	Page<CustomerStoreDTO> queryPageCustomerStore(Page<CusCustomerStore> customerStorePage, @Param("dto") CustomerStorePageQueryDTO customerStorePageDTO);

	/**
	 * Uses the same DTO and annotation as queryPageCustomerStore. Change both together, or the
	 * counts and pages will drift apart.
	 */
	@DataPermissionAnon(dataPermissionCode = "mdm_cause_dept_child", tableAliasName = "cus_customer_salesman=cus_sale", isSalesManPermission = true,
			salesManColumn = "cus_sale.mdm_salesman_id", allowFieldNull = true)
	Integer queryCountCustomerStore(@Param("dto") CustomerStorePageQueryDTO customerStorePageDTO);

	/**
	 * Loads store entities for the id list, bound as ids.
	 */
	List<CusCustomerStore> listByStoreIds(@Param("ids") List<Long> ids);
}
