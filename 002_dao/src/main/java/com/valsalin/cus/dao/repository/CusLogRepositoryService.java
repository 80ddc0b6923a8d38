package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.log.CusLog;

/**
 * <p>
 * 日志记录表 服务类
 * </p>
 */
public interface CusLogRepositoryService extends IService<CusLog> {
}
