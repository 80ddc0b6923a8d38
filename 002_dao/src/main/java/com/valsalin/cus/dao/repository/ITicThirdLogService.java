package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.TicThirdLog;

/**
 * <p>
 * 第三方接口日志表 服务类
 * </p>
 *
 */
public interface ITicThirdLogService extends IService<TicThirdLog> {

}
