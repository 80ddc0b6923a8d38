/*
 * Seeds two stores for one random customer and checks the store-list endpoint. The online store is
 * linked through a store approval to an approval row and has one authorized brand; the offline
 * store has neither. The test then checks the order by store code, the joined approval status and
 * brand list per store, the channel-type filter, and the rejection of a request without a customer
 * id.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CusCustomerStoreApiTest extends Api2TestBase {

    static final String API = "customer_store/v1/query_customer_store_list";

    @Autowired
    CusCustomerStoreRepositoryService stores;
    @Autowired
    CusCustomerApprovalService approvals;
    @Autowired
    CusCustomerStoreApprovalService storeApprovals;
    @Autowired
    CusCustomerStoreAuthBrandService authBrands;

    /** 客户的店铺按店铺编码排序, 可按渠道类型过滤, 带审批子表的审核状态与已授权品牌; 客户ID必填 */
    @Test
    void storesOfCustomer() throws Exception {
        long customer = rnd();
        CusCustomerApproval approval = save(approvals, CusCustomerApproval.class, "approvalStatus", "2");
        CusCustomerStoreApproval storeApproval = save(storeApprovals, CusCustomerStoreApproval.class, "cusCustomerId", approval.getId());
        // The online store's code ends in B and the offline one's in A, so ordering by store code
        // puts the offline store first even though it is saved second.
        CusCustomerStore online = save(stores, CusCustomerStore.class, "cusCustomerId", customer, "storeCode", "CSS" + customer + "B", "storeName", "线上店", "channelType", "1",
                "approvalId", storeApproval.getId());
        CusCustomerStore offline = save(stores, CusCustomerStore.class, "cusCustomerId", customer, "storeCode", "CSS" + customer + "A", "storeName", "门店", "channelType", "2");
        // The authorized brand row names both the online store and the customer, so it must show
        // up only under the online store.
        save(authBrands, CusCustomerStoreAuthBrand.class, "cusCustomerStoreId", online.getId(), "cusCustomerId", customer, "psBrandId", 1L, "psBrandName", "品牌一", "status", "2");

        JSONArray all = ok(API, j("cusCustomerId", customer));
        assertEquals(List.of(offline.getId(), online.getId()), column(all, "id"));
        assertEquals("门店", all.getJSONObject(0).getString("storeName"));
        // The offline store has no approval link, so its approval status is absent, not an empty
        // string.
        assertNull(all.getJSONObject(0).get("approvalStatus"));
        assertEquals("2", all.getJSONObject(1).getString("approvalStatus"));
        // The brand list is nested per store under storeAuthBrandInfoForListDTOS, and the online
        // store's list holds the one saved brand.
        assertEquals("品牌一", all.getJSONObject(1).getJSONArray("storeAuthBrandInfoForListDTOS").getJSONObject(0).getString("psBrandName"));
        // Channel type 1 keeps only the online store.
        assertEquals(List.of(online.getId()), column(ok(API, j("cusCustomerId", customer, "channelType", "1")), "id"));
        // Leaving out the customer id fails with a validation message even though another filter
        // is given.
        assertEquals("客户ID不能为空", fail(API, j("channelType", "1")));
    }
}
