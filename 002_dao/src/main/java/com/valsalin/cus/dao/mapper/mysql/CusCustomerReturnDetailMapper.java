package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnDetail;

import java.util.List;

/**
 * <p>
 * 客户退货明细表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerReturnDetailMapper extends BaseMapper<CusCustomerReturnDetail> {

    /**
     * 根据purposeType查询退货明细id
     */
    List<Long> selectByPurposeType(List<String> purposeTypes);
}
