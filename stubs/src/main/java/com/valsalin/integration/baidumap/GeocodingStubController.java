package com.valsalin.integration.baidumap;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the Baidu map geocoding server (geocoding/v3), which this machine cannot reach.
 * A plain stand-in: the same address always gets the same point inside China's bounds, computed
 * from the address text; a blank address answers status 2 (invalid parameter) as the server does.
 */
@RestController
public class GeocodingStubController {

    @GetMapping("/stub/baidu-map/geocoding/v3")
    public JSONObject geocoding(@RequestParam(required = false) String address) {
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
