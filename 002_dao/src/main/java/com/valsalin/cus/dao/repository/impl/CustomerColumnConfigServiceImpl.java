/*
 * Reads customer column configuration rows through MyBatis-Plus, building one query whose filters
 * come from whichever fields of the condition DTO are filled in.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CustomerColumnConfigMapper;
import com.valsalin.cus.dao.repository.CustomerColumnConfigService;
import com.valsalin.cus.model.dto.customer.CustomerColumnConfigDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户字段配置 服务实现类
 * </p>
 *
 */
@Service
public class CustomerColumnConfigServiceImpl extends ServiceImpl<CustomerColumnConfigMapper, CusCustomerColumnConfig> implements CustomerColumnConfigService {

    @Override
    public List<CusCustomerColumnConfig> queryByCondition(CustomerColumnConfigDTO conditionDTO) {
        // Each clause's first argument is a guard, so a null or empty field adds no condition, and
        // a DTO with every field unset lists all rows; with only the table name set, the query is
        // a single equality on table name. The notIn clause drops rows whose id is among
        // getNotId() whenever that value is non-null. The DTO itself is dereferenced, so it must
        // not be null.
        return this.list(new QueryWrapper<CusCustomerColumnConfig>().lambda()
                .eq(StringUtils.isNotEmpty(conditionDTO.getTableName()), CusCustomerColumnConfig::getTableName, conditionDTO.getTableName())
                .eq(StringUtils.isNotEmpty(conditionDTO.getColumnName()), CusCustomerColumnConfig::getColumnName, conditionDTO.getColumnName())
                .eq(ObjectUtil.isNotNull(conditionDTO.getIsAuditing()), CusCustomerColumnConfig::getIsAuditing, conditionDTO.getIsAuditing())
                .notIn(ObjectUtil.isNotNull(conditionDTO.getNotId()), CusCustomerColumnConfig::getId, conditionDTO.getNotId())
        );
    }

}
