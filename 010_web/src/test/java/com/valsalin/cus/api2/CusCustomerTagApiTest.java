/*
 * Checks two tag endpoints against three customer-tag rows. The tag-related query takes tag ids
 * and returns those that some customer uses, and the by-customers query returns one row per tagged
 * customer with its tag ids.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerTagService;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerTagApiTest extends Api2TestBase {

    @Autowired
    CusCustomerTagService tags;

    /** query_tag_related 按Biz取标签id, 返回其中有客户使用的; query_by_cus_ids 每个有标签的客户一行 */
    @Test
    void tagsOfCustomers() throws Exception {
        // All ids are random so rows from other runs cannot match; unused is never saved, so it
        // must be dropped from the answer.
        long first = rnd(), second = rnd(), tag = rnd(), shared = rnd(), unused = rnd();
        save(tags, CusCustomerTag.class, "cusCustomerId", first, "psTagId", tag);
        save(tags, CusCustomerTag.class, "cusCustomerId", first, "psTagId", shared);
        save(tags, CusCustomerTag.class, "cusCustomerId", second, "psTagId", shared);

        JSONArray related = ok("customer_tag/v1/query_tag_related", List.of(tag, unused));
        assertEquals(List.of(tag), related.toJavaList(Long.class));
        // The third, random customer has no tags and yields no row.
        JSONArray byCustomers = ok("customer_tag/v1/query_by_cus_ids", List.of(first, second, rnd()));
        // toMap throws on a duplicate key, so this also checks that each customer appears in one
        // row only.
        Map<Long, List<Long>> tagsOf = byCustomers.stream().map(JSONObject.class::cast)
                .collect(Collectors.toMap(o -> o.getLong("cusCustomerId"), o -> longs(o, "psTagIds")));
        assertEquals(Map.of(first, List.of(tag, shared), second, List.of(shared)), tagsOf);
        // An empty id list gives an empty array rather than an error.
        assertEquals(0, this.<JSONArray>ok("customer_tag/v1/query_tag_related", List.of()).size());
    }
}
