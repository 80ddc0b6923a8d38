package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCreditStrategy;
import com.valsalin.cus.vo.CusCreditStrategyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户授信策略表 Mapper 接口
 * </p>
 *
 */
public interface CusCreditStrategyMapper extends BaseMapper<CusCreditStrategy> {
    /**
     * 查询客户授信列表
     */
    List<CusCreditStrategyVO> queryCusCreditStrategyByCustomer(@Param("queryDTO") CusCreditStrategyQueryDTO queryDTO);
}
