package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerWxQrCode;

/**
 * <p>
 * 客户编码微信二维码 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerWxQrCodeMapper extends BaseMapper<CusCustomerWxQrCode> {

}
