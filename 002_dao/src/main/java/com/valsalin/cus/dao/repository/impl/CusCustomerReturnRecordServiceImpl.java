package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerReturnRecordMapper;
import com.valsalin.cus.dao.repository.CusCustomerReturnRecordService;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnRecord;

import org.springframework.stereotype.Service;

/**
 * <p>
 * CusCustomerReturnRecord 服务实现类
 * </p>
 */
@Service
public class CusCustomerReturnRecordServiceImpl extends ServiceImpl<CusCustomerReturnRecordMapper, CusCustomerReturnRecord> implements CusCustomerReturnRecordService {

}
