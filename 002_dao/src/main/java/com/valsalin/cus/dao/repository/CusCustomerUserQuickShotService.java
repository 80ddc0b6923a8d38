package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerUserQuickShot;

/**
 * <p>
 * 注册登录店员快照表 服务类
 * </p>
 */
public interface CusCustomerUserQuickShotService extends IService<CusCustomerUserQuickShot> {

}
