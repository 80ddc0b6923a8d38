/*
 * Seeds one store brand and two authorization contracts that share one random contract code but
 * differ in status (2 and 1). It then checks that the select-list endpoint returns that store
 * brand once, with brand name, store name, store link and a logo URL, and that a blank code is
 * rejected.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CusCustomerStoreAuthBrandContractApiTest extends Api2TestBase {

    static final String API = "customer_store_auth_brand_contract/v1/select_list";

    @Autowired
    CusCustomerStoreAuthBrandService authBrands;
    @Autowired
    CusCustomerStoreAuthBrandContractService contracts;

    /** 授权书编号查已生效授权书的店铺品牌, 品牌logo给出访问地址; 编号必填 */
    @Test
    void effectiveContractBrandsWithLogo() throws Exception {
        String code = "SQ" + rnd();
        CusCustomerStoreAuthBrand brand = save(authBrands, CusCustomerStoreAuthBrand.class, "psBrandId", 1, "psBrandName", "巧兮兮",
                "storeCode", code, "storeName", "店" + code, "urlOrAddress", "https://shop.example/" + code);
        // The status-2 contract is the one the query should match; the status-1 contract below
        // shares its code and brand but must not add a second row.
        save(contracts, CusCustomerStoreAuthBrandContract.class, "cusCustomerStoreAuthBrandId", brand.getId(), "contractCode", code, "status", "2", "psBrandId", 1);
        save(contracts, CusCustomerStoreAuthBrandContract.class, "cusCustomerStoreAuthBrandId", brand.getId(), "contractCode", code, "status", "1", "psBrandId", 1);

        // The contract code goes in the jsonData field of the request.
        JSONArray found = ok(API, j("jsonData", code));
        // One row despite two contracts with the same code, so the status filter is applied before
        // rows are joined to the brand.
        assertEquals(1, found.size());
        JSONObject row = found.getJSONObject(0);
        assertEquals("巧兮兮", row.getString("brandName"));
        assertEquals("店" + code, row.getString("storeName"));
        assertEquals("https://shop.example/" + code, row.getString("storeLink"));
        // Only the ending of the logo URL is asserted, so the test does not depend on the host
        // part in front of it; the message shows the full value on failure.
        assertTrue(row.getString("webUrl").endsWith("/brand/b001.png"), row.getString("webUrl"));
        // A code of only whitespace counts as missing.
        assertEquals("查询参数不能为空", fail(API, j("jsonData", " ")));
    }
}
