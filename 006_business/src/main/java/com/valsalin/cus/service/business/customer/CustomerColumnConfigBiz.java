/*
 * Stores per-table column settings after checking that the same table and column name is not
 * already present. It reads undeleted settings, optionally filtered by the auditing and show
 * flags, and returns them grouped by table name.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.valsalin.cus.dao.repository.CustomerColumnConfigService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerColumnConfigDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CustomerColumnConfigBiz {

    private static final Logger log = LoggerFactory.getLogger(CustomerColumnConfigBiz.class);


    @Autowired
    IdSequenceGenerator idGenerator;

    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    @Autowired
    CustomerColumnConfigService customerColumnConfigService;
    /**
     * @param columnConfigDTO 列信息
     */
    public Long save(CustomerColumnConfigDTO columnConfigDTO) {
        //判断是否重复添加
        String tableName = columnConfigDTO.getTableName();
        String columnName = columnConfigDTO.getColumnName();
        // The lookup condition carries the same table and column name plus the DTO's own id as
        // notId. Any row it returns makes the Spring assertion throw IllegalArgumentException.
        CustomerColumnConfigDTO conditionDTO = new CustomerColumnConfigDTO();
        conditionDTO.setTableName(tableName);
        conditionDTO.setColumnName(columnName);
        conditionDTO.setNotId(columnConfigDTO.getId());
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.queryByCondition(conditionDTO);
        Assert.isTrue(CollUtil.isEmpty(columnConfigs),"已存在无需重复添加");
        CusCustomerColumnConfig cusCustomerColumnConfig = new CusCustomerColumnConfig();
        BeanConvertUtil.copyProperties(columnConfigDTO, cusCustomerColumnConfig);
        // Insert-time system values are filled even when the DTO has an id and the call ends as an
        // update.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerColumnConfig);
        if (ObjectUtil.isNull(columnConfigDTO.getId())) {
            // An id is drawn only for a new row, keyed by the entity class. An existing id was
            // already copied from the DTO.
            cusCustomerColumnConfig.setId(idGenerator.generateId(CusCustomerColumnConfig.class));
        }
        customerColumnConfigService.saveOrUpdate(cusCustomerColumnConfig);
        return cusCustomerColumnConfig.getId();
    }


    public Map<String,List<CusCustomerColumnConfig>> list(CustomerColumnConfigDTO dto){
        // Each flag filter applies only when the DTO value is non-null, so a DTO with both flags
        // null returns every undeleted row.
        List<CusCustomerColumnConfig> columnConfigs = customerColumnConfigService.list(new QueryWrapper<CusCustomerColumnConfig>().lambda()
                .eq(BaseDo::getIsDelete,0)
                .eq(ObjectUtils.isNotNull(dto.getIsAuditing()),CusCustomerColumnConfig::getIsAuditing,dto.getIsAuditing())
                .eq(ObjectUtils.isNotNull(dto.getIsShow()),CusCustomerColumnConfig::getIsShow,dto.getIsShow()));
        if (CollUtil.isEmpty(columnConfigs)) {
            // An empty result gives null, not an empty map.
            return null;
        }
        // Rows for tables a, a and b become a map with two keys, holding two rows and one row.
        Map<String,List<CusCustomerColumnConfig>> listMap =  columnConfigs.stream().collect(Collectors.groupingBy(CusCustomerColumnConfig::getTableName));
        return listMap;
    }


}
