/*
 * Deletes and lists credit strategy detail rows keyed by their parent strategy ids, using a
 * MyBatis-Plus wrapper for the delete and a custom mapper query for the list.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCreditStrategyDetailsMapper;
import com.valsalin.cus.dao.repository.CusCreditStrategyDetailsService;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import com.valsalin.cus.vo.CusCreditStrategyDetailsVO;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CusCreditStrategyDetailsServiceImpl extends ServiceImpl<CusCreditStrategyDetailsMapper, CusCreditStrategyDetails> implements CusCreditStrategyDetailsService {

    @Override
    public void delCusCreditStrategyDetailsByStrategy(List<Long> cusCreditStrategyIds) {
        // Removes all detail rows of every listed strategy in one IN delete; saveCusCreditStrategy
        // calls it before inserting replacement details.
        remove(Wrappers.<CusCreditStrategyDetails>lambdaQuery().in(CusCreditStrategyDetails::getCusCreditStrategyId,cusCreditStrategyIds));
    }

    @Override
    public List<CusCreditStrategyDetailsVO> queryCusCreditStrategyDetailsList(List<Long> cusCreditStrategyIds,Integer type) {
        // Passes the strategy ids and type straight to the mapper, which builds the VO list.
        return baseMapper.queryCusCreditStrategyDetailsList(cusCreditStrategyIds,type);
    }
}
