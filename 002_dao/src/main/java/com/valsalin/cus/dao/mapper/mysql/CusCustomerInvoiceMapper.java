package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客户开票信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerInvoiceMapper extends BaseMapper<CusCustomerInvoice> {

}
