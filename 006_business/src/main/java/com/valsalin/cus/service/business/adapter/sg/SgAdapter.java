/*
 * Wraps two inventory-center APIs, one that finds a warehouse by code and one that finds stores by
 * warehouse ids. Each method wraps its argument in an ApiRequest and unwraps the ApiResponse. When
 * isSuccess() is false, Hutool's Assert.isTrue stops the call and uses the response desc as its
 * message.
 */
package com.valsalin.cus.service.business.adapter.sg;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.SgStoreApi;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.itface.api.SgWarehouseApi;
import com.valsalin.sg.itface.api.model.vo.SgWarehouseVo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Component;

/**
 * 调用库存中心(仓库、门店)服务的适配器。远程调用失败时经Hutool Assert抛出IllegalArgumentException。
 */
@Slf4j
@Component
@AllArgsConstructor
public class SgAdapter {

    private final SgWarehouseApi sgWarehouseApi;

    private final SgStoreApi sgStoreApi;

    /**
     * 按仓库编码查询仓库，未找到时返回null
     */
    public SgWarehouseVo selectWarehouseByCode(String warehouseCode) {
        // The guard skips building the debug line when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("调用库存中心,按编码查询仓库入参:{}", warehouseCode);
        }
        ApiResponse<SgWarehouseVo> response = sgWarehouseApi.queryWarehouseByCode(new ApiRequest<>(warehouseCode));
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    /**
     * 按仓库id查询门店(直营店)，无结果时返回空列表
     */
    public List<SgStoreVO> queryStoreByWarehouseIds(List<Long> warehouseIds) {
        ApiResponse<List<SgStoreVO>> response = sgStoreApi.queryStoreByWarehouseIds(new ApiRequest<>(warehouseIds));
        // This runs before the success check, so failed responses also reach the debug log, and
        // the guard skips the fastjson serialization when debug is off.
        if (log.isDebugEnabled()) {
            log.debug("调用库存中心,按仓库查询门店出参:{}", JSON.toJSONString(response));
        }
        Assert.isTrue(response.isSuccess(), response.getDesc());
        // Null content becomes a new empty list, so callers can iterate without a null check.
        return response.getContent() == null ? Lists.newArrayList() : response.getContent();
    }
}
