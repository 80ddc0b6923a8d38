package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import com.valsalin.cus.vo.CusCreditStrategyDetailsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户授信-策略明细表 Mapper 接口 - 按品牌线授信
 * </p>
 *
 */
public interface CusCreditStrategyDetailsMapper extends BaseMapper<CusCreditStrategyDetails> {
    /**
     * 查询客户授信信息
     */
    List<CusCreditStrategyDetailsVO> queryCusCreditStrategyDetailsList(@Param("cusCreditStrategyIds") List<Long> cusCreditStrategyIds, @Param("type") Integer creditType);
}
