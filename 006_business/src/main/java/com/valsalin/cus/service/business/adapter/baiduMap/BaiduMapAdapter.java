/*
 * Geocodes a free-text address through the configured Baidu Map geocoding URL and maps the reply
 * into a BaiduMapResultDTO. Each call first passes BaiduMapConcurrentControl, then strips blanks,
 * sends a GET with the address, output=json and the configured ak, and reads the status field. A
 * non-zero status gets one recovery path: a truncated retry for status 2, or up to three delayed
 * retries for 401. An IllegalArgumentException follows unless a retry returns status 0. Retry
 * requests are not counted by the concurrency control.
 */
package com.valsalin.cus.service.business.adapter.baiduMap;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.baiduMap.BaiduMapResultDTO;
import com.valsalin.cus.service.business.config.CusPropertyConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 百度地图 地理位置 接口
 */
@Component
@AllArgsConstructor
@Slf4j
public class BaiduMapAdapter {

    private final CusPropertyConfig cusPropertyConfig;

    private final BaiduMapConcurrentControl baiduMapConcurrentControl;

    public BaiduMapResultDTO getMapInfoFromBaiduByAddress(String address){
        //调用百度地图前 先获取 并发控制 信号量
        baiduMapConcurrentControl.concurrentControl();

        //地址预处理
        address = addressPreProcess(address);

        //执行请求,获取返回结果
        JSONObject jsonObject = getJSONObjectFromBaiduMapApi(address);

        //状态码
        Integer status = jsonObject.getInteger("status");

        //如果状态码不为0,认为接口出现异常
        if(status != 0){
            // Stays false for any status other than 2 or 401, and for status 2 with an address of
            // 42 characters or fewer, so those cases go straight to the failing assertion.
            boolean isRetrySuccess = false;
            log.error("百度地图调用异常,状态码为:{}", status);

            //状态码为2 校验地址是否超限
            if(status == 2 && address.length() > 42){
                //截取前42个字符再查询一次
                String addressAfterSubString = address.substring(0,42);
                log.info("可能存在的地址超长问题,再次尝试执行百度地图接口调用");
                JSONObject retryJsonObject = getJSONObjectFromBaiduMapApi(addressAfterSubString);
                //如果返回结果状态码为0 则重试成功
                if(retryJsonObject.getInteger("status") == 0){
                    isRetrySuccess = true;
                    jsonObject = retryJsonObject;
                }
           }else if(status == 401){
                //获取失败(并发控制之间的间隙仍然会有可能超过并发) 停止0.5s后 重试3次
                log.info("接口超出最大并发，休眠0.5s后再试");
                int count = 3;
                // count-->0 tests 3, 2 and 1 before decrementing, so the body runs at most three
                // times, each after a 500 ms pause.
                while(count-->0){
                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                        JSONObject retryJsonObject = getJSONObjectFromBaiduMapApi(address);
                        //如果返回结果状态码为0 则重试成功
                        if(retryJsonObject.getInteger("status") == 0){
                            isRetrySuccess = true;
                            jsonObject = retryJsonObject;
                            break;
                        }
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes every later sleep in this loop throw
                        // at once, so after an interrupt no further requests are sent and the
                        // assertion fails.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            Assert.isTrue(isRetrySuccess, "调用第三方接口获取地址坐标异常");
        }

        return parseResultToDTO(jsonObject);
    }

    /**
     * 地址预处理
     * 执行去空格操作
     * @param address address
     * @return 处理后的地址
     */
    private String addressPreProcess(String address) {
        // Hutool's cleanBlank removes all whitespace, including spaces inside the address, not
        // only at its ends.
        return CharSequenceUtil.cleanBlank(address);
    }

    /**
     * 调用百度地图Api,获取JSONObject
     * @param address address
     * @return JSONObject
     */
    private JSONObject getJSONObjectFromBaiduMapApi(String address) {
        log.info("调用百度地图api查询地址信息入参:address=[{}]", address);
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("address",address);
        paramMap.put("output","json");

        paramMap.put("ak", cusPropertyConfig.getBaiduMapAk());
        String resultString = HttpUtil.get(cusPropertyConfig.getBaiduMapGeocodingUrl(), paramMap);

        log.info("调用百度地图api查询地址信息出参:result=[{}]", resultString);
        return JSON.parseObject(resultString);
    }

    /**
     * 解析为dto
     * @param jsonObject jsonObject
     * @return dto
     */
    private BaiduMapResultDTO parseResultToDTO(JSONObject jsonObject){
        JSONObject result = jsonObject.getJSONObject("result");
        JSONObject location = result.getJSONObject("location");
        //result
        BaiduMapResultDTO baiduMapResultDTO = new BaiduMapResultDTO();
        // Coordinates are read as BigDecimal and then turned into strings, which keeps the decimal
        // digits of the JSON reply instead of passing them through a double.
        baiduMapResultDTO.setLat(location.getBigDecimal("lat").toString());
        baiduMapResultDTO.setLng(location.getBigDecimal("lng").toString());
        baiduMapResultDTO.setPrecise(result.getInteger("precise"));
        baiduMapResultDTO.setConfidence(result.getInteger("confidence"));
        baiduMapResultDTO.setComprehension(result.getInteger("comprehension"));
        baiduMapResultDTO.setLevel(result.getString("level"));
        return baiduMapResultDTO;
    }
}
