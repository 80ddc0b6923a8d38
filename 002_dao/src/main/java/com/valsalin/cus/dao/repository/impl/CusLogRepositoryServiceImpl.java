/*
 * Gives the customer log entity the standard MyBatis-Plus CRUD service over its log mapper, with
 * no added queries.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusLogMapper;
import com.valsalin.cus.dao.repository.CusLogRepositoryService;
import com.valsalin.cus.model.entity.log.CusLog;

import org.springframework.stereotype.Service;

@Service
public class CusLogRepositoryServiceImpl extends ServiceImpl<CusLogMapper, CusLog> implements CusLogRepositoryService {
}
