/*
 * Checks the salesman endpoints against rows saved through one helper. The first test covers the
 * active-salesman query: default salesmen expanded into their brands, the filters by salesman id
 * and by a list of customers, the full per-customer list and the phone lookup. The second test
 * covers bulk department and info updates keyed by salesman id, their input checks, and the rule
 * that only waiting or rejected rows can be deleted.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class CusSalesmanApiTest extends Api2TestBase {

    static final String API = "customer_salesman/v1/";

    @Autowired
    CusCustomerSalesmanService salesmen;

    /**
     * Saves one salesman row; type, activate status and approval status are raw codes the
     * endpoints filter on, and brand is null for a default (type 1) salesman.
     */
    CusCustomerSalesman salesman(long customer, long salesmanId, String type, Long brand, String activateStatus, String approvalStatus) {
        return save(salesmen, CusCustomerSalesman.class, "cusCustomerId", customer, "mdmSalesmanId", salesmanId, "type", type, "psBrandId", brand,
                "activateStatus", activateStatus, "approvalStatus", approvalStatus);
    }

    /**
     * 生效的业务员: 默认业务员(11)展开为其负责的品牌(主数据: 品牌1、2), 已有指定品牌业务员的品牌(2)不展开;
     * 按id查询给出全部记录; 手机号取默认业务员的
     */
    @Test
    void salesmenOfCustomer() throws Exception {
        long customer = rnd();
        // Salesman 11 is the default and 12 is designated for brand 2, both with activate status 2
        // and approval status 4; 13 has status 1 and 1, so the active query leaves it out.
        CusCustomerSalesman main = salesman(customer, 11, "1", null, "2", "4");
        CusCustomerSalesman designated = salesman(customer, 12, "2", 2L, "2", "4");
        CusCustomerSalesman waiting = salesman(customer, 13, "2", 3L, "1", "1");

        JSONArray active = ok(API + "query_salesman", j("cusCustomerId", customer));
        // Salesman 11 would cover brands 1 and 2, but brand 2 already has designated salesman 12,
        // so 11 keeps only brand 1 and the designated row comes first.
        assertEquals(List.of(12L, 11L), column(active, "mdmSalesmanId"));
        assertEquals(List.of(2L, 1L), column(active, "psBrandId"));
        // The expanded row of the default salesman carries isDefault 1.
        assertEquals("1", active.getJSONObject(1).getString("isDefault"));
        assertEquals(List.of(designated.getId()), column(ok(API + "query_salesman", j("cusCustomerId", customer, "mdmSalesmanId", 12)), "id"));
        // 按客户id列表查询: 只有列表中客户的业务员
        salesman(rnd(), 14, "1", null, "2", "4");
        assertEquals(List.of(12L, 11L), column(ok(API + "query_salesman", j("cusCustomerIds", List.of(customer))), "mdmSalesmanId"));
        // 多个客户时每个客户的默认业务员品牌都保持默认
        long second = rnd();
        salesman(second, 11, "1", null, "2", "4");
        JSONArray both = ok(API + "query_salesman", j("cusCustomerIds", List.of(customer, second)));
        // For two customers: 12 for brand 2 and 11 for brand 1 of the first, then 11 for both
        // brands of the second, where no designated salesman takes a brand; only the designated
        // row has isDefault 0.
        assertEquals(List.of(12L, 11L, 11L, 11L), column(both, "mdmSalesmanId"));
        assertEquals(List.of(0L, 1L, 1L, 1L), column(both, "isDefault"));

        JSONArray all = ok(API + "query_customer_salesman_by_id", j("cusCustomerId", customer));
        // The by-id query returns all three rows, the waiting one included, with no brand
        // expansion.
        assertEquals(List.of(main.getId(), designated.getId(), waiting.getId()), column(all, "id"));
        // The default salesman has no brand, so its row shows a fixed brand-name text instead.
        assertEquals("业务员所负责的品牌", all.getJSONObject(0).getString("psBrandName"));

        JSONObject phone = call(get("/api/cus/" + API + "query_salesman_phone_by_customer_id").param("customerId", String.valueOf(customer)));
        // The phone comes from the default salesman 11; a customer with no salesmen gives null
        // content.
        assertEquals("13800000011", phone.getString("content"));
        assertNull(call(get("/api/cus/" + API + "query_salesman_phone_by_customer_id").param("customerId", String.valueOf(rnd()))).get("content"));
    }

    /** 按业务员更新部门和冗余信息; 只能删除待审核或驳回的记录 */
    @Test
    void salesmanUpdatesAndDelete() throws Exception {
        long salesmanId = rnd();
        // Both rows share one salesman id and differ in status, so each bulk update keyed by that
        // id must reach both.
        CusCustomerSalesman waiting = salesman(rnd(), salesmanId, "2", 1L, "1", "1");
        CusCustomerSalesman passed = salesman(rnd(), salesmanId, "1", null, "2", "4");

        ok(API + "update_customer_salesman_dept", j("salesmanIds", List.of(salesmanId), "mdmCauseDeptId", 202, "mdmCauseDeptName", "新部门"));
        ok(API + "update_salesman_info", j("salesmanIdList", List.of(salesmanId), "mdmSalesmanStatus", "1"));
        for (CusCustomerSalesman row : salesmen.listByIds(List.of(waiting.getId(), passed.getId()))) {
            assertEquals(202L, row.getMdmCauseDeptId());
            assertEquals("新部门", row.getMdmCauseDeptName());
            assertEquals("1", row.getMdmSalesmanStatus());
        }
        // Sending brand ids together with salesman ids is rejected, and so is an update with no
        // ids at all.
        assertEquals("不能同时更新品牌信息或业务员信息!", fail(API + "update_salesman_info", j("salesmanIdList", List.of(salesmanId), "psBrandIdList", List.of(1))));
        assertEquals("请选定数据后执行更新!", fail(API + "update_salesman_info", j("mdmSalesmanStatus", "1")));

        // One passed row in the list makes the whole delete fail, which is why the waiting row is
        // still there for the next call.
        assertEquals("审核状态为待审核或审核驳回的记录才能删除", fail(API + "delete_customer_salesman", j("idList", List.of(passed.getId(), waiting.getId()))));
        ok(API + "delete_customer_salesman", j("idList", List.of(waiting.getId())));
        // After deleting the waiting row only the passed row remains for this salesman id.
        assertEquals(List.of(passed.getId()), salesmen.lambdaQuery().eq(CusCustomerSalesman::getMdmSalesmanId, salesmanId).list().stream().map(CusCustomerSalesman::getId).toList());
    }
}
