package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CusCustomerSalesmanOaDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.vo.CustomerSalesmanCountVO;
import com.valsalin.cus.vo.CustomerSalesmanMapCountVO;
import com.valsalin.cus.vo.CustomerSalesmanPageResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户业务员表 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerSalesmanMapper extends BaseMapper<CusCustomerSalesman> {

	/**
	 * 查询OA所需的客户业务员
	 *
	 * @param ids 客户业务员ID集合
	 * @return List<CusCustomerSalesmanOaDTO> 业务员集合
	 */
	List<CusCustomerSalesmanOaDTO> queryCustomerSalesmanForOa(@Param(value = "ids") List<Long> ids);

	/**
	 * 查询客户业务列表
	 *
	 * @param dto  查询参数
	 * @param page 分页
	 * @return Page<CustomerSalesmanDTO> 查询结果
	 */
	Page<CustomerSalesmanDTO> queryCustomerSalesmanPage(@Param(value = "dto") CustomerSalesmanPageDTO dto, Page<CustomerSalesmanDTO> page);

	/**
	 * 查询客户业务列表（折叠状态）
	 *
	 * @param dto  查询参数
	 * @param page 分页参数
	 * @return Page<CustomerSalesmanPageResultVO> 查询结果
	 */
	Page<CustomerSalesmanPageResultVO> queryCustomerSalesmanFoldPage(@Param(value = "dto") CustomerSalesmanPageDTO dto, Page<CustomerSalesmanDTO> page);

	/**
	 * 查询客户业务列表子查询（折叠状态）
	 *
	 * @param dto 查询参数
	 * @return List<CustomerSalesmanDTO> 子查询结果
	 */
	List<CustomerSalesmanDTO> queryCustomerSalesmanFoldSubQuery(@Param(value = "dto") CustomerSalesmanPageDTO dto);

	/**
	 * 查询客户业务列表统计数量
	 *
	 * @param dto 查询参数
	 * @return CustomerSalesmanCountVO 查询结果
	 */
	CustomerSalesmanCountVO queryCustomerSalesmanCount(@Param(value = "dto") CustomerSalesmanPageDTO dto);

	/**
	 * 查询客户业务列表导出数量
	 *
	 * @param dto 查询参数
	 * @return Integer 导出总数
	 */
	Integer queryCustomerSalesmanCountForExport(@Param(value = "dto") CustomerSalesmanPageDTO dto);

	/**
	 * 查询激活的客户业务员数量
	 *
	 * @param customerIdList 客户ID列表
	 * @return List<CustomerSalesmanMapCountVO> 激活的客户业务员数量
	 */
	List<CustomerSalesmanMapCountVO> queryActivateCusSalesmenCount(@Param(value = "customerIds") List<Long> customerIdList);
}
