package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerWxQrCodeMapper;
import com.valsalin.cus.dao.repository.CusCustomerWxQrCodeService;
import com.valsalin.cus.model.entity.customer.CusCustomerWxQrCode;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 企业微信群二维码表 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerWxQrCodeServiceImpl extends ServiceImpl<CusCustomerWxQrCodeMapper, CusCustomerWxQrCode> implements CusCustomerWxQrCodeService {

}
