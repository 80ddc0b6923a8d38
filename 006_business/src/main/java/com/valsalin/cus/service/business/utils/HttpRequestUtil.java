/*
 * Spring bean that sends JSON requests through the injected RestTemplate and, for most calls,
 * attaches the caller's token in a token header. The token comes from the gateway auth service for
 * the current request, with a token stored in the HTTP session as the fallback. The POST and GET
 * helpers log each call and turn any failure into an IllegalArgumentException with a generic
 * message. The exchange overloads let RestTemplate exceptions propagate and accept a generic
 * response type.
 */
package com.valsalin.cus.service.business.utils;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.MimeType;
import org.springframework.util.MimeTypeUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Component
public class HttpRequestUtil {

    private static final Logger log = LoggerFactory.getLogger(HttpRequestUtil.class);

    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 功能描述: 带token的POST调用
     */
    public ApiResponse doHttpRequest(String url, Object obj) {
        // The token is resolved outside the try block, so a failure while reading it is not
        // converted into the generic service error.
        String token = getToken();
        // 请求头信息
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("token", token);
        // 请求实体，有参数和head
        HttpEntity<Object> httpEntity = new HttpEntity<>(JSON.toJSONString(obj), headers);
        ApiResponse res = new ApiResponse();
        try {
            res = restTemplate.postForObject(url, httpEntity, ApiResponse.class);
            log.info("调用{}服务，参数为{}", url, JSON.toJSONString(res));
        } catch (Exception e) {
            log.error("调用{}服务失败", url, e);
            // Always throws IllegalArgumentException; the original exception survives only in the
            // log.
            Assert.isTrue(false, "调用服务失败");
        }
        return res;
    }
    /**
     * 功能描述: 不带token的POST调用
     */
    public ApiResponse doHttpRequestNotToken(String url, Object obj) {
        // 请求头信息
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // 请求实体，有参数和head
        HttpEntity<Object> httpEntity = new HttpEntity<>(JSON.toJSONString(obj), headers);
        ApiResponse res = new ApiResponse();
        try {
            res = restTemplate.postForObject(url, httpEntity, ApiResponse.class);
            // The full response is logged at info level on every call.
            log.info("调用{}服务，返回参数为{}", url, JSON.toJSONString(res));
        } catch (Exception e) {
            log.error("调用{}服务失败", url, e);
            Assert.isTrue(false, "调用服务失败");
        }
        return res;
    }

    /**
     * 功能描述：支持泛型的GET调用返回实体
     */
    public <T> T doHttpGetRequest(String url, ParameterizedTypeReference<T> parameterizedTypeReference) {

        String token = getToken();
        // 请求头信息
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("token", token);

        try {
            log.info("GET调用{}服务", url);
            // Passing a ParameterizedTypeReference keeps generic type information, so the body can
            // be deserialized into a parameterized type such as ApiResponse<List<X>>.
            ResponseEntity<T> exchange = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), parameterizedTypeReference);
            return exchange.getBody();
        } catch (Exception e) {
            log.error("调用{}服务失败", url, e);
            Assert.isTrue(false, "调用服务失败");
        }
        return null;
    }

    public <T, A> T exchange(String url, HttpMethod httpMethod, ParameterizedTypeReference<T> responseBodyType, A requestBody) {
        String token = getToken();
        HttpHeaders headers = new HttpHeaders();
        MimeType mimeType = MimeTypeUtils.parseMimeType("application/json");
        // Builds application/json with an explicit UTF-8 charset, whereas the POST helpers set
        // application/json with no charset.
        MediaType mediaType = new MediaType(mimeType.getType(), mimeType.getSubtype(), StandardCharsets.UTF_8);
        headers.setContentType(mediaType);
        headers.add("token", token);
        HttpEntity<A> httpEntity = new HttpEntity<>(requestBody, headers);
        // There is no try block, so RestTemplate errors such as those from non-2xx responses reach
        // the caller directly.
        ResponseEntity<T> resultEntity = restTemplate.exchange(url, httpMethod, httpEntity, responseBodyType);
        return resultEntity.getBody();
    }
    /**
     * Works like the overload above but uses the token supplied by the caller instead of resolving
     * one from the current request.
     */
    public <T, A> T exchange(String url, HttpMethod httpMethod, ParameterizedTypeReference<T> responseBodyType, A requestBody, String token) {
        HttpHeaders headers = new HttpHeaders();
        MimeType mimeType = MimeTypeUtils.parseMimeType("application/json");
        MediaType mediaType = new MediaType(mimeType.getType(), mimeType.getSubtype(), StandardCharsets.UTF_8);
        headers.setContentType(mediaType);
        headers.add("token", token);
        HttpEntity<A> httpEntity = new HttpEntity<>(requestBody, headers);
        ResponseEntity<T> resultEntity = restTemplate.exchange(url, httpMethod, httpEntity, responseBodyType);
        return resultEntity.getBody();
    }
    private String getToken() {
        // getCurrentRequestToken is consulted first; only when it returns null is the token read
        // from the session-scope attribute named token.
        return gateWayWebAuthService.getCurrentRequestToken() == null ?
                (String) RequestContextHolder.getRequestAttributes().getAttribute("token", RequestAttributes.SCOPE_SESSION) : gateWayWebAuthService.getCurrentRequestToken();
    }
}
