/*
 * Mapper for customer channel entities, with a bulk delete by customer id and a lookup by customer
 * and area.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerChannel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户渠道信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerChannelMapper extends BaseMapper<CusCustomerChannel> {

    /**
     * One call covers the whole list bound as customerIdList. The method is void, so no
     * deleted-row count is returned.
     */
    void deleteByCustomerId(@Param("customerIdList") List<Long> customerIdList);

    /**
     * 根据客户和区域获取对应渠道
     */
    List<CusCustomerChannel> queryByCustomerIdAndAreaId(@Param("customerChannelDTO") CustomerChannelDTO customerChannelDTO);
}
