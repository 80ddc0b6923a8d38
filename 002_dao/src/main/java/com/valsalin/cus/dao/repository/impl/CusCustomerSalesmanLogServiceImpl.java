/*
 * Manages change-log rows for a customer's salesman. It lists or counts one customer's log rows
 * with optional brand and type filters, and builds new unsaved log entities with a generated id
 * and base system values. It also saves batches of them on a separate executor. generateLog only
 * prepares an entity; writing it is left to the caller, for example through saveBatch.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSalesmanLogMapper;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanLogService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * <p>
 * cus_customer_salesman_log 服务实现类
 * </p>
 */
@Service
public class CusCustomerSalesmanLogServiceImpl extends ServiceImpl<CusCustomerSalesmanLogMapper, CusCustomerSalesmanLog> implements CusCustomerSalesmanLogService {

    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Supplies ids for new log rows, keyed by a name derived from the entity class.
     */
    private final IdSequenceGenerator idSequence;

    @Autowired
    public CusCustomerSalesmanLogServiceImpl(BaseDaoInitialService baseDaoInitialService, IdSequenceGenerator idSequence) {
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequence = idSequence;
    }

    /**
     * 客户跟进人变更日志查询
     */
    @Override
    public List<CusCustomerSalesmanLog> queryCustomerSalesmanByParam(CusCustomerSalesmanLog dto) {

        // The customer id condition is always applied, even when null; a NULL comparison matches
        // no row, so a dto without a customer id returns an empty list. Brand and type narrow the
        // result only when set. Newest rows come first by create time.
        LambdaQueryWrapper<CusCustomerSalesmanLog> wrapper = new LambdaQueryWrapper<CusCustomerSalesmanLog>()
                .eq(CusCustomerSalesmanLog::getCusCustomerId, dto.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(dto.getPsBrandId()), CusCustomerSalesmanLog::getPsBrandId, dto.getPsBrandId())
                .eq(ObjectUtil.isNotNull(dto.getType()), CusCustomerSalesmanLog::getType, dto.getType())
                .orderByDesc(CusCustomerSalesmanLog::getCreateTime);
        return this.list(wrapper);
    }

    /**
     * 客户跟进人变更日志数量查询
     */
    @Override
    public Integer queryCountyParam(CusCustomerSalesmanLog dto) {

        // Uses the same three conditions as queryCustomerSalesmanByParam, without ordering, so the
        // count equals the size of that list for the same dto.
        LambdaQueryWrapper<CusCustomerSalesmanLog> wrapper = new LambdaQueryWrapper<CusCustomerSalesmanLog>()
                .eq(CusCustomerSalesmanLog::getCusCustomerId, dto.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(dto.getPsBrandId()), CusCustomerSalesmanLog::getPsBrandId, dto.getPsBrandId())
                .eq(ObjectUtil.isNotNull(dto.getType()), CusCustomerSalesmanLog::getType, dto.getType());
        // count returns a long, and this cast to int would wrap for more than Integer.MAX_VALUE
        // rows.
        return (int) this.count(wrapper);
    }

    /**
     * 生成日志
     */
    @Override
    public CusCustomerSalesmanLog generateLog(Long customerId, Long psBrandId, String type,
                                              String title, String content) {
        CusCustomerSalesmanLog cusCustomerSalesmanLog = new CusCustomerSalesmanLog();
        // The sequence key comes from the class name in underscore case, so CusCustomerSalesmanLog
        // becomes cus_customer_salesman_log. The id is set before the base values are initialized,
        // and the business fields are set after them.
        cusCustomerSalesmanLog.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerSalesmanLog.class.getSimpleName())));
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSalesmanLog);
        cusCustomerSalesmanLog.setCusCustomerId(customerId);
        cusCustomerSalesmanLog.setPsBrandId(psBrandId);
        cusCustomerSalesmanLog.setType(type);
        cusCustomerSalesmanLog.setTitle(title);
        cusCustomerSalesmanLog.setContent(content);
        return cusCustomerSalesmanLog;
    }

    @Override
    public CusCustomerSalesmanLog generateLog(CustomerSalesmanDTO customerSalesmanDTO, String title, String content) {
        // Takes the customer id, brand id and type from the DTO and ignores its other fields.
        return generateLog(customerSalesmanDTO.getCusCustomerId(), customerSalesmanDTO.getPsBrandId(), customerSalesmanDTO.getType(), title, content);
    }

    /**
     * 批量保存
     */
    @Async("commonPoolTaskExecutor")
    @Override
    public void saveBatch(List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs) {
        // @Async moves this call onto commonPoolTaskExecutor only when it comes through the Spring
        // proxy. In that case the caller returns before any row is written, and an exception does
        // not reach the caller. A null or empty list writes nothing; otherwise the inherited
        // ServiceImpl batch insert is used.
        if (CollUtil.isNotEmpty(cusCustomerSalesmanLogs)) {
            super.saveBatch(cusCustomerSalesmanLogs);
        }
    }

}
