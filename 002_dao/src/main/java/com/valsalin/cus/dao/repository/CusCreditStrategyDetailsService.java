/*
 * Service for credit-strategy detail rows on top of MyBatis-Plus IService, adding a batch logical
 * delete keyed by strategy ids and a view-object query.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import com.valsalin.cus.vo.CusCreditStrategyDetailsVO;

import java.util.List;

/**
 * <p>
 * 客户策略详情表 服务类
 * </p>
 *
 */
public interface CusCreditStrategyDetailsService extends IService<CusCreditStrategyDetails> {

    /**
     * 根据策略id删除客户策略详情 标记删除
     */
    void delCusCreditStrategyDetailsByStrategy(List<Long> cusStrategyId);


    /**
     * Takes several strategy ids at once plus a status value as a second criterion.
     */
    List<CusCreditStrategyDetailsVO> queryCusCreditStrategyDetailsList(List<Long> cusCreditStrategyId, Integer status);
}
