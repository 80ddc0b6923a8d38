/*
 * The base class runs each test call through MockMvc against the shared Spring context and parses
 * the response body as JSON. ok and fail split the result on the success flag, and each returns
 * the content or the desc. Test data is inserted straight through MyBatis-Plus services with ids
 * from IdSequenceGenerator, so setup does not depend on any create route. Static helpers build
 * ordered JSON bodies, random ids and id columns from result arrays.
 */
package com.valsalin.cus.api2;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 接口测试公共部分: 经 MockMvc 调用 /api/cus 路由(共用的 Spring 上下文), 数据经仓储服务写入
 */
@SpringBootTest
abstract class Api2TestBase {

    @Autowired
    WebApplicationContext context;
    @Autowired
    IdSequenceGenerator ids;
    @Autowired
    CusCustomerRepositoryService customers;

    /** 调用路由, 返回 ApiResponse 的 JSON */
    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // A MockMvc instance is built per call from the context. HTTP status must be 200 even for
        // business errors, which appear only in the success flag. The body is decoded as UTF-8 so
        // Chinese desc strings compare correctly.
        return JSON.parseObject(MockMvcBuilders.webAppContextSetup(context).build().perform(request).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject send(String path, Object body) throws Exception {
        // Every route is posted under /api/cus/ with a JSON body.
        return call(post("/api/cus/" + path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** 成功时的 content */
    @SuppressWarnings("unchecked")
    <T> T ok(String path, Object body) throws Exception {
        JSONObject response = send(path, body);
        // The whole response is the assertion message, so a failure shows the server's desc.
        assertEquals(true, response.getBoolean("success"), response.toJSONString());
        // T is inferred from the caller's target type. A mismatch, such as an array assigned to
        // JSONObject, throws ClassCastException at the caller. Null content passes through as
        // null.
        return (T) response.get("content");
    }

    /** 失败时的 desc */
    String fail(String path, Object body) throws Exception {
        JSONObject response = send(path, body);
        assertEquals(false, response.getBoolean("success"), response.toJSONString());
        return response.getString("desc");
    }

    static JSONObject j(Object... keyValues) {
        // The true argument keeps keys in insertion order, so bodies serialize in the order given.
        JSONObject json = new JSONObject(true);
        // Arguments are key/value pairs: j("a", 1, "b", 2) gives {"a":1,"b":2}. An odd count fails
        // on keyValues[i + 1], and a non-String key fails on the cast.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    static long rnd() {
        // Gives a ten-digit value from 1,000,000,000 up to 9,000,000,000. Tests use it as ids that
        // are unlikely to clash with other rows, including customer ids that have no customer row.
        return RandomUtil.randomLong(1_000_000_000L, 9_000_000_000L);
    }

    /** 各行某字段的值 */
    static List<Long> column(JSONArray rows, String key) {
        // A row without the key yields null in its slot.
        return rows.stream().map(o -> ((JSONObject) o).getLong(key)).toList();
    }

    /** 数组字段的值 */
    static List<Long> longs(JSONObject row, String key) {
        // Fastjson's getJSONArray returns null for a missing key, so this throws when the field is
        // absent.
        return row.getJSONArray(key).toJavaList(Long.class);
    }

    /** 由键值对建实体并保存 */
    <T extends BaseDo> T save(IService<T> service, Class<T> type, Object... keyValues) {
        // Keys must be entity property names, which fastjson maps onto the type.
        return insert(service, j(keyValues).toJavaObject(type));
    }

    /** 生成id后经仓储服务保存 */
    <T extends BaseDo> T insert(IService<T> service, T entity) {
        // Any id already on the entity is overwritten. isDelete 0 keeps the row visible to queries
        // that filter out deleted rows.
        entity.setId(ids.generateId(entity.getClass()));
        entity.setIsDelete(0);
        service.save(entity);
        return entity;
    }

    /** 启用的客户(编码、名称唯一) */
    CusCustomer customer(Object... keyValues) {
        CusCustomer customer = j(keyValues).toJavaObject(CusCustomer.class);
        // Code and name are always overwritten, so values passed for them are ignored. The name is
        // built from the code, for example "客户T" followed by ten digits.
        customer.setCustomerCode("T" + rnd());
        customer.setCustomerName("客户" + customer.getCustomerCode());
        customer.setEnableStatus(2);
        return insert(customers, customer);
    }
}
