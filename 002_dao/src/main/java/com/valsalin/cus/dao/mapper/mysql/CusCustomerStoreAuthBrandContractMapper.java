package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户店铺品牌授权合同信息表 Mapper 接口
 * </p>
 */
public interface CusCustomerStoreAuthBrandContractMapper extends BaseMapper<CusCustomerStoreAuthBrandContract> {

	/**
	 * 查询身份证、姓名重复的合同ID
	 *
	 * @param brandQueryDto 品牌授权查询DTO
	 * @return List<Long> 合同ID
	 */
	List<Long> selectListByCode(@Param("dto") AuthBrandQueryDTO brandQueryDto);

	/**
	 * 新增品牌授权查询合同列表，同一个客户 身份证相同 姓名相同
	 * @param code 身份证号
	 * @return List<CustomerStoreAuthBrandDTO> 合同信息
	 */
	List<CustomerStoreAuthBrandDTO> selectContractList(@Param("param") String code);

	/**
	 * Returns a plain Integer, whereas the same-named method in the brand mapper returns a count
	 * DTO. The customer id and the filter are bound separately as customerId and dto.
	 */
	Integer selectStoreCount(@Param("customerId") Long customerId, @Param("dto") AuthBrandQueryDTO brandQueryDTO);
}
