/*
 * Queries store brand-authorization results through MyBatis-Plus CRUD and custom statements. These
 * cover a page and a count summary filtered by AuthBrandQueryDTO, date checks for a brand-auth
 * application, per-store lookups and SKU listing. The page methods pass a Page, which MyBatis-Plus
 * pagination fills with records and total.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CusCustomerStoreAuthBrandResultDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandCountDTO;
import com.valsalin.cus.model.dto.storeAuth.QuerySkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户店铺品牌授权信息结果表 Mapper 接口
 * </p>
 */
public interface CusCustomerStoreAuthBrandMapper extends BaseMapper<CusCustomerStoreAuthBrand> {

	/**
	 * 分页查询
	 *
	 * @param page 分页参数
	 * @param dto 查询参数
	 * @return 分页结果
	 */
	Page<CusCustomerStoreAuthBrandResultDTO> selectStoreAuthBrandPage(@Param("page") Page<CusCustomerStoreAuthBrandResultDTO> page, @Param("dto") AuthBrandQueryDTO dto);

	/**
	 * 根据参数查询
	 *
	 * @param dto 查询参数
	 * @return 列表结果
	 */
	List<CusCustomerStoreAuthBrand> queryByParam(@Param("dto") CustomerStoreAuthQueryDTO dto);

	/**
	 * Returns a TableCountDTO summary built from the same AuthBrandQueryDTO filter type that
	 * drives selectStoreAuthBrandPage.
	 */
	TableCountDTO selectTableCount(@Param("dto") AuthBrandQueryDTO brandQueryDTO);

	/**
	 * Checks the brands of an application passed as ApplyBrandAuthDTO, returning
	 * ApplyBrandAuthBrandDTO rows for the caller to inspect.
	 */
	List<ApplyBrandAuthBrandDTO> checkBrandDate(@Param("dto") ApplyBrandAuthDTO applyBrandAuthDTO);

	Page<CusCustomerStoreAuthBrandResultDTO> selectCheckingPage(Page<CusCustomerStoreAuthBrandResultDTO> page, @Param("dto") AuthBrandQueryDTO queryDTO);

	/**
	 * Batch lookup keyed by the store id list, bound as storeIds.
	 */
	List<StoreAuthBrandInfoForListDTO> queryStoreAuthBrandByStoreIds(@Param("storeIds") List<Long> storeIds);

	/**
	 * 查询客户在客户店铺品牌授权中，是否有免费自制、授权、自导品牌
	 * @param customerId 客户id
	 * @param brandQueryDTO 查询参数
	 * @return 0否、1是
	 */
	CustomerStoreAuthBrandCountDTO selectStoreCount(@Param("customerId") Long customerId, @Param("dto") AuthBrandQueryDTO brandQueryDTO);

	/**
	 * 品牌sku查询
	 * @param querySkuDTO 查询参数
	 */
	List<SkuListDTO> selectSkuList(@Param("dto") QuerySkuDTO querySkuDTO);
}
