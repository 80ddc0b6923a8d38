/*
 * Runs the five sync job handlers by name through XxlJobExecutor, on rows appended by reflection
 * to the lists inside the client beans, then checks the tables with JdbcTemplate. run sets a job
 * context and executes the handler. It then requires handle code 200 and a Redis last-sync value
 * no earlier than the start of the run. Each test runs its handler once first so the key holds a
 * fresh time. It then adds rows changed now or two days ago and runs twice, to show that
 * incremental runs skip old changes and repeats add nothing. A random nine-digit k prefixes every
 * partner code, so one test's data stays apart from another's.
 */
package com.valsalin.cus.sync;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSON;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.fc.stub.FcAccountManageApiStub;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerClient;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerPriceClient;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerProductClient;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerPrice;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerProduct;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerSubject;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import java.math.BigDecimal;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The five xxl-job handlers run through the executor's handler, on rows added to the SAP stand-ins:
 * an incremental run takes only what changed since the last-sync time (less its overlap), a full run all.
 */
@SpringBootTest
class SyncJobTest {
    /**
     * The Redis keys holding last-sync times; the incremental and full handlers of a kind share
     * one key.
     */
    static final String CUS_KEY = "valsalin:cus:integration:sync:qiaoxixi:last_update";
    static final String PRODUCT_KEY = "valsalin:cus:product:integration:sync:qiaoxixi:last_update";
    static final String PRICE_KEY = "valsalin:cus:sync:qiaoxixi:customer_price:last_sync_time";

    @Autowired ApplicationContext ctx;
    @Autowired JdbcTemplate jdbc;
    @Autowired StringRedisTemplate redis;
    @Autowired CusCustomerRepositoryService customers;
    @Autowired IdSequenceGenerator ids;
    @Autowired FcAccountManageApiStub fc;

    /**
     * JUnit makes a new instance per test, so each test gets its own k. old lies 172800000 ms, two
     * days, before now.
     */
    final String k = RandomUtil.randomNumbers(9);
    final long now = System.currentTimeMillis(), old = now - 2 * 86_400_000L;

    /** Runs the handler as the executor would and checks its success and the last-sync time it leaves. */
    void run(String handler, String redisKey) throws Exception {
        // DateUtil.now() is a fixed-width "yyyy-MM-dd HH:mm:ss" text, so the string comparison
        // below orders by time only when the stored value has the same layout.
        String before = DateUtil.now();
        // Job id 1, no parameter or log file, shard 0 of 1. The handle code starts as success
        // unless the handler reports a failure.
        XxlJobContext.setXxlJobContext(new XxlJobContext(1, null, null, 0, 1));
        XxlJobExecutor.loadJobHandler(handler).execute();
        // The handler's message becomes the assertion message on failure.
        assertEquals(200, XxlJobContext.getXxlJobContext().getHandleCode(), XxlJobContext.getXxlJobContext().getHandleMsg());
        assertTrue(redis.opsForValue().get(redisKey).compareTo(before) >= 0);
    }

    /** A row that SAP now serves. */
    @SuppressWarnings("unchecked")
    <T> T sap(Class<?> client, String field, Class<T> type, String json) {
        // getField returns the bean's own list, so the appended row is what the client serves on
        // the next run.
        T row = JSON.parseObject(json, type);
        ((List<T>) ReflectionTestUtils.getField(ctx.getBean(client), field)).add(row);
        return row;
    }

    /**
     * Two sales areas. The second has a blank salesGroup, and only the complete area is expected
     * to yield a customer, coded partner-A100-10-G01.
     */
    void sapCustomer(String bp, long changed) {
        sap(SapCloudCustomerClient.class, "customers", SapCloudCustomerSubject.class, """
                {"businessPartner":"%s","businessPartnerName":"客户","lastChangeDateTime":%d,"customerSalesAreaList":[
                {"salesOrganization":"A100","distributionChannel":"10","salesGroup":"G01","salesOffice":"S101","supplyingPlant":"P100",
                 "customerAddresseList":[{"region":"ZJ","careOfName":"收货人%1$s"}]},
                {"salesOrganization":"A100","distributionChannel":"20","salesGroup":"","salesOffice":"S101"}],
                "customerConfigList":[{"companyCode":"A100","YY1_FLSYBL_cco":"0.3","YY1_MOQ_JE_cco":"100","YY1_FHKCDD_cco":"01"}]}
                """.formatted(bp, changed));
    }

    void sapProduct(String bp, String productNum, long changed) {
        sap(SapCloudCustomerProductClient.class, "products", SapCloudCustomerProduct.class, """
                {"customer":"%s","salesOrganization":"A100","distributionChannel":"10","salesGroupNum":"G01","productNum":"%s","lastChangeDateTime":%d}
                """.formatted(bp, productNum, changed));
    }

    List<String> codes(String prefix) {
        return jdbc.queryForList("select customer_code from cus_customer where customer_code like ?", String.class, prefix + "%");
    }

    /**
     * The code matches the product rows' partner and sales area, so product sync can attach to
     * this customer.
     */
    long customer(String bp) {
        CusCustomer c = new CusCustomer();
        c.setId(ids.generateId(CusCustomer.class));
        c.setCustomerCode(bp + "-A100-10-G01");
        customers.save(c);
        return c.getId();
    }

    /**
     * Each configuration reads as "productNum|skuCode".
     */
    List<String> configs(long customerId) {
        return jdbc.queryForList("select concat(third_product_num, '|', ps_sku_code) from cus_customer_order_configuration where cus_customer_id = ?",
                String.class, customerId);
    }

    @Test
    void incrementalCustomerSyncCreatesOnlyCustomersChangedSinceLastSync() throws Exception {
        // The first run sets the last-sync time that later runs filter by.
        run("startSyncThirdAppCustomerTask", CUS_KEY);
        sapCustomer(k + "1", now);
        // The same partner twice must still give one customer.
        sapCustomer(k + "1", now);
        // Changed two days ago, so the incremental run must skip it.
        sapCustomer(k + "2", old);
        run("startSyncThirdAppCustomerTask", CUS_KEY);
        run("startSyncThirdAppCustomerTask", CUS_KEY);
        // one customer per complete sales area, also when SAP sends it twice; the old change and the second run add nothing
        assertEquals(List.of(k + "1-A100-10-G01"), codes(k));
        Long id = jdbc.queryForObject("select id from cus_customer where customer_code = ? and mdm_department_name = '华东电商组'", Long.class, k + "1-A100-10-G01");
        assertEquals(List.of("收货人" + k + "1"), jdbc.queryForList("select receiver_name from cus_customer_address where cus_customer_id = ?", String.class, id));
        // Two appointed warehouses, ordered by type.
        assertEquals(List.of("杭州总仓", "杭州西湖直营店"), jdbc.queryForList("select sg_warehouse_name from cus_customer_appoint_warehouse where cus_customer_id = ? order by type", String.class, id));
        // compareTo ignores scale, so 100 and 100.00 both match.
        assertEquals(0, new BigDecimal(100).compareTo(jdbc.queryForObject("select min_money from cus_customer_order_control_money where cus_customer_id = ?", BigDecimal.class, id)));
    }

    @Test
    void fullCustomerSyncTakesOldChangesAndPushesRebateRatioOfKnownCustomers() throws Exception {
        // After the key is set, a full run must still take the two-day-old change.
        run("startSyncThirdAppFullCustomerTask", CUS_KEY);
        sapCustomer(k, old);
        run("startSyncThirdAppFullCustomerTask", CUS_KEY);
        run("startSyncThirdAppFullCustomerTask", CUS_KEY);
        assertEquals(List.of(k + "-A100-10-G01"), codes(k));
        Long id = jdbc.queryForObject("select id from cus_customer where customer_code = ?", Long.class, k + "-A100-10-G01");
        // The 0.3 ratio from the company config must be pushed to the FLRMB account for this
        // customer.
        assertEquals(0, new BigDecimal("0.3").compareTo(fc.platformAccountDetails("FLRMB").stream()
                .filter(d -> id.equals(d.getCusCustomerId())).findFirst().orElseThrow().getUseRatio()));
    }

    @Test
    void incrementalProductSyncAddsChangedProductsWithSkuOnce() throws Exception {
        long id = customer(k);
        run("startSyncThirdAppCustomerProductTask", PRODUCT_KEY);
        // 1001 appears twice and must be saved once. 1002 is old and skipped, and 9999 is expected
        // to add nothing.
        sapProduct(k, "000000000000001001", now);
        sapProduct(k, "000000000000001001", now);
        sapProduct(k, "000000000000001002", old);
        sapProduct(k, "000000000000009999", now);
        run("startSyncThirdAppCustomerProductTask", PRODUCT_KEY);
        run("startSyncThirdAppCustomerProductTask", PRODUCT_KEY);
        assertEquals(List.of("000000000000001001|SKU1001"), configs(id));
    }

    @Test
    void fullProductSyncTakesOldChangesOnce() throws Exception {
        long id = customer(k);
        run("startSyncThirdAppFullCustomerProductTask", PRODUCT_KEY);
        sapProduct(k, "000000000000001002", old);
        run("startSyncThirdAppFullCustomerProductTask", PRODUCT_KEY);
        run("startSyncThirdAppFullCustomerProductTask", PRODUCT_KEY);
        assertEquals(List.of("000000000000001002|SKU1002"), configs(id));
    }

    @Test
    void priceSyncSavesChangedPricesAndUpdatesThemInPlace() throws Exception {
        // %1$s reuses the first argument, so the customer equals the condition record.
        String price = """
                {"conditionRecord":"%s","conditionTable":"902","salesOrganization":"A100","customerGroup":"","customer":"%1$s",
                 "material":"%s","conditionRateValue":10,"lastChangeDateTime":%d}""";
        run("syncSapCustomerPriceTask", PRICE_KEY);
        SapCloudCustomerPrice p = sap(SapCloudCustomerPriceClient.class, "prices", SapCloudCustomerPrice.class, price.formatted(k, "M1", now));
        sap(SapCloudCustomerPriceClient.class, "prices", SapCloudCustomerPrice.class, price.formatted(k, "M2", old));
        run("syncSapCustomerPriceTask", PRICE_KEY);
        // The row is the object held in the client's list, so this changes what the next run
        // reads.
        p.setConditionRateValue(new BigDecimal(12));
        run("syncSapCustomerPriceTask", PRICE_KEY);
        // Only M1 is stored, updated in place to 12, which reads back with four decimals.
        assertEquals(List.of("M1|12.0000"), jdbc.queryForList("select concat(material, '|', condition_rate_value) from sap_cloud_customer_price where customer = ?", String.class, k));
    }
}
