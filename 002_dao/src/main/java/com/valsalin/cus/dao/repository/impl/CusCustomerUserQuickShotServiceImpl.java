package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerUserQuickShotMapper;
import com.valsalin.cus.dao.repository.CusCustomerUserQuickShotService;
import com.valsalin.cus.model.entity.customer.CusCustomerUserQuickShot;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户在用户的快捷方式表 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerUserQuickShotServiceImpl extends ServiceImpl<CusCustomerUserQuickShotMapper, CusCustomerUserQuickShot> implements CusCustomerUserQuickShotService {

}
