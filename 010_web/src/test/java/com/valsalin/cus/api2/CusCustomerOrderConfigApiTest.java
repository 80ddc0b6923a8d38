/*
 * The test sets up a customer limited by order configurations: one SKU row, one brand row valid
 * around now, and one brand row already expired. It checks which order lines the unqualified-order
 * route rejects and what the SKU-query route returns for configured and unconfigured customers.
 */
package com.valsalin.cus.api2;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationService;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerOrderConfigApiTest extends Api2TestBase {

    static final String API = "cus_customer_order_configuration/v1/";

    @Autowired
    CusCustomerOrderConfigurationService configurations;

    /**
     * 有下单配置的客户只能下单配置内的商品(有SKU的按SKU, 无SKU的按品牌, 且在允许下单时间内); 没有配置的客户不受限
     */
    @Test
    void orderConfigurationRestrictsSkusAndBrands() throws Exception {
        // Configuration type 2 and scope 2 are stored on the customer and echoed back by the
        // SKU-query route.
        Long customer = customer("orderConfigurationType", 2, "orderConfigurationScope", 2).getId();
        // free is a customer id with no configuration at all.
        long sku = rnd(), brand = rnd(), expiredBrand = rnd(), free = rnd();
        Date now = new Date();
        // This row names a SKU, so brand 1 on it does not allow other SKUs of brand 1.
        save(configurations, CusCustomerOrderConfiguration.class, "cusCustomerId", customer, "psSkuId", sku, "psBrandId", 1);
        // The brand window runs from one day before now to one day after, so lines of this brand
        // pass.
        save(configurations, CusCustomerOrderConfiguration.class, "cusCustomerId", customer, "psBrandId", brand,
                "orderConfigStartTime", DateUtil.offsetDay(now, -1), "orderConfigEndTime", DateUtil.offsetDay(now, 1));
        // This brand's window ended yesterday.
        save(configurations, CusCustomerOrderConfiguration.class, "cusCustomerId", customer, "psBrandId", expiredBrand, "orderConfigEndTime", DateUtil.offsetDay(now, -1));

        // Of the five lines, the configured SKU, the brand inside its window and the unconfigured
        // customer pass. The expired brand fails, and so does an unlisted SKU of brand 1.
        JSONArray unqualified = ok(API + "select_unqualified_order_configuration_by_customer_id", j("jsonData", List.of(
                j("customerId", customer, "psSkuId", sku, "psBrandId", 1),
                j("customerId", customer, "psSkuId", rnd(), "psBrandId", brand),
                j("customerId", customer, "psSkuId", rnd(), "psBrandId", expiredBrand),
                j("customerId", customer, "psSkuId", rnd(), "psBrandId", 1),
                j("customerId", free, "psSkuId", sku))));
        // Rejected lines come back in input order: the expired brand first, then brand 1.
        assertEquals(List.of(expiredBrand, 1L), column(unqualified, "psBrandId"));
        assertEquals(List.of(customer, customer), column(unqualified, "cusCustomerId"));

        JSONObject forSku = ok(API + "select_order_configuration_for_query_sku", j("jsonData", j("customerId", customer)));
        assertEquals(false, forSku.getBoolean("isQueryAll"));
        assertEquals(2, forSku.getIntValue("orderConfigurationType"));
        assertEquals(List.of(sku), longs(forSku, "appointSkuIds"));
        // The expired brand is still listed, so this route does not apply the time window. Brand 1
        // is missing because its row names a SKU.
        assertEquals(List.of(brand, expiredBrand), longs(forSku, "appointBrandIds"));
        // There is one detail entry for each of the three configuration rows.
        assertEquals(3, forSku.getJSONArray("orderConfigurationDetailsVOList").size());
        JSONObject unknown = ok(API + "select_order_configuration_for_query_sku", j("jsonData", j("customerId", free)));
        // A customer without configuration may query everything and gets empty SKU lists.
        assertEquals(true, unknown.getBoolean("isQueryAll"));
        assertEquals(List.of(), longs(unknown, "appointSkuIds"));
    }
}
