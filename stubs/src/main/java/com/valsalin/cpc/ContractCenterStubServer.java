package com.valsalin.cpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.integration.seed.SeedData;
import jakarta.annotation.PreDestroy;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stand-in for the contract centre (cpc) service that CcAdapter posts to, which no registry serves: a small HTTP
 * server of its own on 127.0.0.1 (port valsalin.cpc.stubPort), so it answers in tests without a web server too.
 * In memory, seeded from seed/cc.json. It answers the routes on the jobs' paths: query_paging (one page of the
 * contracts the request filters, by current and size) and select_list (all of them), and
 * batch/template/side_agreement (the master templates of the request's codes with their side agreements).
 */
@Slf4j
@Component
public class ContractCenterStubServer {

    private static final String ROUTES = "/api/cpc/third/contract/v1/";

    private final List<JSONObject> contracts = SeedData.list("cc", "contracts", JSONObject.class);

    private final List<JSONObject> templates = SeedData.list("cc", "templates", JSONObject.class);

    private HttpServer server;

    public ContractCenterStubServer(@Value("${valsalin.cpc.stubPort}") int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            log.warn("contract centre stand-in not started on port {}: {}", port, e.getMessage());
            return;
        }
        route("query_paging", this::queryPaging);
        route("select_list", this::selectList);
        route("batch/template/side_agreement", query -> templates.stream()
                .filter(t -> SeedData.in(query.getJSONArray("codeList"), t.getJSONObject("masterTemplate").getString("code"))).collect(Collectors.toList()));
        server.start();
    }

    @PreDestroy
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers the ApiRequest's jsonData with a successful ApiResponse. */
    private void route(String path, Function<JSONObject, Object> answer) {
        server.createContext(ROUTES + path, exchange -> {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject query = request == null || request.getJSONObject("jsonData") == null ? new JSONObject() : request.getJSONObject("jsonData");
            byte[] body = JSON.toJSONString(ApiResponse.success(answer.apply(query))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The contracts matching the filters of the paging DTO that are given. */
    List<JSONObject> selectList(JSONObject query) {
        return contracts.stream()
                .filter(c -> SeedData.eq(query.getString("code"), c.getString("code")) && SeedData.in(query.getJSONArray("codeList"), c.getString("code"))
                        && SeedData.eq(query.getInteger("status"), c.getInteger("status")) && SeedData.in(query.getJSONArray("statusList"), c.getInteger("status"))
                        && SeedData.eq(query.getInteger("signStatus"), c.getInteger("signStatus"))
                        && SeedData.eq(query.getInteger("contractNature"), c.getInteger("contractNature"))
                        && SeedData.eq(query.getString("contractTemplateCode"), c.getString("contractTemplateCode"))
                        && SeedData.eq(query.getString("customerCode"), c.getString("customerCode")))
                .collect(Collectors.toList());
    }

    /** One page (current from 1, size 10 unless given) of the matching contracts. */
    PageResponse<JSONObject> queryPaging(JSONObject query) {
        List<JSONObject> rows = selectList(query);
        long current = query.getLongValue("current") > 0 ? query.getLongValue("current") : 1;
        long size = query.getLongValue("size") > 0 ? query.getLongValue("size") : 10;
        List<JSONObject> records = rows.stream().skip((current - 1) * size).limit(size).collect(Collectors.toList());
        return new PageResponse<>(records, rows.size(), (int) ((rows.size() + size - 1) / size), size, current);
    }
}
