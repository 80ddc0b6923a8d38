package com.valsalin.integration.baidumap;

import cn.hutool.core.net.url.UrlQuery;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import jakarta.annotation.PreDestroy;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Baidu map geocoding server (geocoding/v3), which this machine cannot reach: a small
 * HTTP server of its own on 127.0.0.1 (port valsalin.baiduMap.stubPort), so it answers in tests without a web
 * server too. A plain stand-in: the same address always gets the same point inside China's bounds, computed from
 * the address text; a blank address answers status 2 (invalid parameter) as the server does.
 */
@Slf4j
@Component
public class GeocodingStubServer {

    private HttpServer server;

    public GeocodingStubServer(@Value("${valsalin.baiduMap.stubPort}") int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            log.warn("geocoding stand-in not started on port {}: {}", port, e.getMessage());
            return;
        }
        server.createContext("/geocoding/v3", exchange -> {
            CharSequence address = UrlQuery.of(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).get("address");
            byte[] body = geocoding(address == null ? null : address.toString()).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @PreDestroy
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    static JSONObject geocoding(String address) {
        JSONObject answer = new JSONObject();
        if (CharSequenceUtil.isBlank(address)) {
            answer.put("status", 2);
            return answer;
        }
        byte[] digest = SecureUtil.md5().digest(address);
        JSONObject location = new JSONObject();
        location.put("lng", scale(digest, 0, 73, 135));
        location.put("lat", scale(digest, 4, 18, 53));
        JSONObject result = new JSONObject();
        result.put("location", location);
        result.put("precise", 1);
        result.put("confidence", 80);
        result.put("comprehension", 100);
        result.put("level", "门址");
        answer.put("status", 0);
        answer.put("result", result);
        return answer;
    }

    private static BigDecimal scale(byte[] digest, int from, int min, int max) {
        long bits = ((digest[from] & 0xFFL) << 24) | ((digest[from + 1] & 0xFFL) << 16) | ((digest[from + 2] & 0xFFL) << 8) | (digest[from + 3] & 0xFFL);
        return BigDecimal.valueOf(min + (max - min) * (bits / 4294967296.0)).setScale(6, RoundingMode.HALF_UP);
    }
}
