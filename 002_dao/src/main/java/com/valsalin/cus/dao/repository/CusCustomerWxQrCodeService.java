package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerWxQrCode;

/**
 * <p>
 * 客户微信二维码地址 服务类
 * </p>
 */
public interface CusCustomerWxQrCodeService extends IService<CusCustomerWxQrCode> {

}
