package com.valsalin.framework.auth;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.auth.model.LoginUserInfo;
import jakarta.servlet.http.HttpServletRequest;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * As the gateway would, the caller passes the signed-in user in the request header
 * {@value #LOGIN_USER_HEADER} as LoginUserInfo JSON (plain or URL-encoded) and the token in
 * the header {@value #TOKEN_HEADER}. Outside a request, or without the header, there is no user.
 */
@Service
public class GateWayWebAuthService {

    public static final String LOGIN_USER_HEADER = "X-Login-User";

    public static final String TOKEN_HEADER = "token";

    private static final String USER_ATTRIBUTE = GateWayWebAuthService.class.getName() + ".user";

    public LoginUserInfo getCurrentLoginUserInfo() {
        HttpServletRequest request = currentRequest();
        if (request == null) {
            return null;
        }
        Object cached = request.getAttribute(USER_ATTRIBUTE);
        if (cached == null) {
            String header = request.getHeader(LOGIN_USER_HEADER);
            if (header == null || header.isBlank()) {
                return null;
            }
            String json = header.trim().startsWith("{") ? header : URLDecoder.decode(header, StandardCharsets.UTF_8);
            cached = JSON.parseObject(json, LoginUserInfo.class);
            request.setAttribute(USER_ATTRIBUTE, cached);
        }
        return (LoginUserInfo) cached;
    }

    public String getCurrentRequestToken() {
        HttpServletRequest request = currentRequest();
        return request == null ? null : request.getHeader(TOKEN_HEADER);
    }

    private static HttpServletRequest currentRequest() {
        return RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes ? attributes.getRequest() : null;
    }
}
