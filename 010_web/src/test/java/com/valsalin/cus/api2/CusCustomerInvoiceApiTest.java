/*
 * The tests insert invoices for one real customer and read them back through every invoice query
 * route, checking the plain values of the encrypted fields. The title lookup with isRule 1 ignores
 * the given title and uses the customer's default title rule. Another test checks that a type
 * query with no criteria is empty and that the rule lookup fails for an unknown customer.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CusCustomerInvoiceApiTest extends Api2TestBase {

    static final String API = "customer_invoice/v1/";

    @Autowired
    CusCustomerInvoiceRepositoryService invoices;

    /** 发票按id、客户、id列表、类型、抬头查询, 加密字段(存库加密)解密后返回 */
    @Test
    void invoicesQueriedAndDecrypted() throws Exception {
        // Rule "1" on the customer makes the isRule lookup match the invoice titled with the
        // customer name.
        CusCustomer customer = customer("invoiceTitleDefaultRule", "1");
        String title = "抬头" + rnd();
        // Only this invoice carries phone, bank account and email, the fields checked in plain
        // form below.
        CusCustomerInvoice special = save(invoices, CusCustomerInvoice.class, "cusCustomerId", customer.getId(), "invoiceType", 1, "invoiceTitleType", 2, "invoiceTitle", title,
                "invoicePhone", "0571-88886666", "bankAccount", "6222000011112222", "email", "inv@x.com");
        CusCustomerInvoice plain = save(invoices, CusCustomerInvoice.class, "cusCustomerId", customer.getId(), "invoiceType", 2, "invoiceTitleType", 2, "invoiceTitle", customer.getCustomerName());

        JSONObject byId = ok(API + "query_customer_invoice_by_id", j("id", special.getId()));
        assertEquals("0571-88886666", byId.getString("invoicePhone"));
        assertEquals("6222000011112222", byId.getString("bankAccount"));
        assertEquals("inv@x.com", byId.getString("email"));
        // A random id gives null content, not a failure.
        assertNull(ok(API + "query_customer_invoice_by_id", j("id", rnd())));
        // Both invoices of the customer come back, special before plain.
        assertEquals(List.of(special.getId(), plain.getId()), column(ok(API + "query_customer_invoice_by_cus_ids", j("cusCustomerIds", List.of(customer.getId()))), "id"));
        assertEquals(List.of(plain.getId()), column(ok(API + "query_invoices_by_id_list", j("idList", List.of(plain.getId()))), "id"));
        // Type 1 plus the title narrows the result to the special invoice, still with its email in
        // plain form.
        JSONArray byType = ok(API + "query_invoices_by_type", j("invoiceType", 1, "invoiceTitle", title));
        assertEquals(List.of(special.getId()), column(byType, "id"));
        assertEquals("inv@x.com", byType.getJSONObject(0).getString("email"));
        assertEquals(List.of(special.getId()), column(ok(API + "query_by_condition", j("invoiceTitle", title)), "id"));
        assertEquals(List.of(special.getId()), column(ok(API + "query_by_customer_id_invoice_title", j("cusCustomerId", customer.getId(), "invoiceTitle", title)), "id"));
        // isRule 1: 抬头按客户的默认规则(1 客户名称)取
        assertEquals(List.of(plain.getId()), column(ok(API + "query_by_customer_id_invoice_title",
                j("cusCustomerId", customer.getId(), "invoiceTitle", title, "isRule", 1, "customerName", customer.getCustomerName())), "id"));
    }

    /** 不带类型和抬头时按类型查询为空; 按规则取抬头时客户须存在 */
    @Test
    void invoiceQueryRules() throws Exception {
        // No type and no title give an empty list rather than every invoice.
        assertEquals(0, this.<JSONArray>ok(API + "query_invoices_by_type", j()).size());
        // The returned desc is ignored. The check is the success-false assertion inside fail.
        fail(API + "query_by_customer_id_invoice_title", j("cusCustomerId", rnd(), "invoiceTitle", "x", "isRule", 1));
    }
}
