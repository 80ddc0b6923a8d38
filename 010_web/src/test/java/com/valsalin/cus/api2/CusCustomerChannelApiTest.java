/*
 * The test saves two channels of different types for a random customer id and checks that the list
 * route returns only the channel of the requested type, with its stored fields.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerChannelService;
import com.valsalin.cus.model.entity.customer.CusCustomerChannel;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerChannelApiTest extends Api2TestBase {

    @Autowired
    CusCustomerChannelService channels;

    /** 按客户和渠道类型查询; 渠道类型是必需条件, 不传查不到 */
    @Test
    void channelsOfCustomerAndType() throws Exception {
        long customer = rnd();
        // This type "1" channel must not show up in the type "2" query.
        save(channels, CusCustomerChannel.class, "cusCustomerId", customer, "channelType", "1", "channelId", 1, "provinceId", 330000);
        CusCustomerChannel offline = save(channels, CusCustomerChannel.class, "cusCustomerId", customer, "channelType", "2", "channelId", 3, "provinceId", 440000);

        JSONArray found = ok("customer_channel/v1/query_customer_channel_list", j("cusCustomerId", customer, "channelType", "2"));
        assertEquals(List.of(offline.getId()), column(found, "id"));
        assertEquals(440000, found.getJSONObject(0).getIntValue("provinceId"));
        assertEquals(3, found.getJSONObject(0).getIntValue("channelId"));
        // this.<JSONArray> fixes ok's type argument, because calling size() gives no target type
        // to infer it from.
        assertEquals(0, this.<JSONArray>ok("customer_channel/v1/query_customer_channel_list", j("cusCustomerId", customer)).size());
    }
}
