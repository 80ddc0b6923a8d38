package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCreditStrategy;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import com.valsalin.cus.vo.CusCreditStrategyVO;

import java.util.List;

/**
 * <p>
 * 客户额度审核策略表 服务类
 * </p>
 *
 */
public interface CusCreditStrategyService extends IService<CusCreditStrategy> {

    /**
     * 新增客户策略
     * @param cusCreditStrategy
     * @param cusCreditStrategyDetailsDTOList
     */
    void saveCusCreditStrategy(CusCreditStrategy cusCreditStrategy, List<CusCreditStrategyDetails> cusCreditStrategyDetailsDTOList);

    /**
     * 客户策略列表
     * @param cusCreditStrategyQueryDTO
     * @return
     */
    List<CusCreditStrategyVO> queryCusCreditStrategyByCustomer(CusCreditStrategyQueryDTO cusCreditStrategyQueryDTO);

}
