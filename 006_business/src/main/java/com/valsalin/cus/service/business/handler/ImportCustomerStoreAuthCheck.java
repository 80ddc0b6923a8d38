package com.valsalin.cus.service.business.handler;

import org.springframework.stereotype.Component;

/**
 * 导入客户店铺授权 校验
 */
@Component
public class ImportCustomerStoreAuthCheck {

}
