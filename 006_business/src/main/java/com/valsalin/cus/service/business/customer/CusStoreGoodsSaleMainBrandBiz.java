package com.valsalin.cus.service.business.customer;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 店铺主营品牌 业务实现类
 * </p>
 *
 */
@Service
@Slf4j
public class CusStoreGoodsSaleMainBrandBiz {
}
