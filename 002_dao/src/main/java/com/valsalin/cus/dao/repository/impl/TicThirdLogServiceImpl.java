/*
 * Finds third-party log records by business key through MyBatis-Plus, returning the one that is
 * not deleted and marked successful.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.TicThirdLogMapper;
import com.valsalin.cus.dao.repository.ITicThirdLogService;
import com.valsalin.cus.model.entity.TicThirdLog;

import org.springframework.stereotype.Service;

@Service
public class TicThirdLogServiceImpl extends ServiceImpl<TicThirdLogMapper, TicThirdLog> implements ITicThirdLogService {

    /**
     * All four conditions are combined with AND. The mapper's selectOne gives null when nothing
     * matches and throws when more than one row matches. A business id can therefore have at most
     * one live successful record per business type.
     */
    public TicThirdLog findByBusinessId(String businessId, String businessType) {
        LambdaQueryWrapper<TicThirdLog> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TicThirdLog::getBusinessId, businessId);
        queryWrapper.eq(TicThirdLog::getIsDelete, false);
        queryWrapper.eq(TicThirdLog::getIsSuccess, true);
        queryWrapper.eq(TicThirdLog::getBusinessType, businessType);
        return this.baseMapper.selectOne(queryWrapper);
    }

}
