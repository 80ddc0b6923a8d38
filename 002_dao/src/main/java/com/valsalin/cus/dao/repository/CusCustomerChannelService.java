/*
 * Data-access contract for customer distribution-channel outlet rows: generic MyBatis-Plus CRUD,
 * bulk removal by customer ids, and two list queries driven by a CustomerChannelDTO filter.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerChannel;

import java.util.List;

/**
 * <p>
 * 客户分销渠道网点表服务类
 * </p>
 *
 */
public interface CusCustomerChannelService extends IService<CusCustomerChannel> {

    void removeByCustomerIds(List<Long> customerIds);

    List<CusCustomerChannel> queryCustomerChannelList(CustomerChannelDTO dto);

    List<CusCustomerChannel> queryByCustomerIdAndAreaId(CustomerChannelDTO dto);
}
