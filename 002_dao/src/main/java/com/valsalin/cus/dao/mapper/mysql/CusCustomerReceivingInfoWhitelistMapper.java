package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户收货信息白名单 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerReceivingInfoWhitelistMapper extends BaseMapper<CusCustomerReceivingInfoWhitelist> {

	/**
	 * 白名单中是否存在相似地址
	 *
	 * @param customerId 客户ID
	 * @param precision  精度
	 * @param latitude   纬度
	 * @param longitude  经度
	 * @return 相似地址数量
	 */
	Integer hasSimilarAddress(@Param(value = "id") Long customerId, @Param(value = "precision") String precision,
							  @Param(value = "lat") String latitude, @Param(value = "lng") String longitude);

	/**
	 * 查询白名单中的地址集合
	 *
	 * @param list 待校验的地址
	 * @return 已存在白名单中的地址
	 */
	List<AddressLatLngDTO> selectLatLngListInWhitelist(@Param(value = "list") List<AddressLatLngDTO> list);

}
