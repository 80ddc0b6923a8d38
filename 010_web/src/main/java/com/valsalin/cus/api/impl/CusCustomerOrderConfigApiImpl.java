/*
 * Answers order-restriction questions for customers by reading the configuration and customer
 * repositories directly. The batch endpoint loads each customer's configuration rows once. It
 * keeps only the order details that isUnqualified rejects and returns them as VOs. The
 * single-customer endpoint turns the same rows into the SKU and brand id lists that a product
 * query should be narrowed to. Both endpoints rely on the same per-customer configuration lookup,
 * where an empty result means the customer is unrestricted.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerOrderConfigApi;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerOrderConfigureDetailsDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;
import com.valsalin.cus.vo.customer.CusCustomerOrderConfigurationDetailsVO;
import com.valsalin.cus.vo.customer.CusCustomerOrderConfigurationVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 客户下单配置 接口实现(无Biz方法, 直接调用DAO服务)。
 * 客户没有下单配置明细时不受限; 有明细时, 只能下单某条明细(SKU明细按SKU, 无SKU的明细按品牌)当前允许下单时间内的商品。
 */
@RestController
@RequestMapping("api/cus/cus_customer_order_configuration")
@RequiredArgsConstructor
public class CusCustomerOrderConfigApiImpl implements CusCustomerOrderConfigApi {

    private final CusCustomerOrderConfigurationService orderConfigurationService;

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    @Override
    public ApiResponse<List<CusCustomerOrderConfigurationDetailsVO>> selectUnqualifiedOrderConfigurationByCustomerId(ApiRequest<List<CustomerOrderConfigureDetailsDTO>> request) {
        // Per-request cache keyed by customer id, so many details for one customer cost a single
        // configuration lookup; a null customer id is cached like any other key.
        Map<Long, List<CusCustomerOrderConfiguration>> configurations = new HashMap<>();
        // Captured once so every detail in the request is judged against the same instant.
        Date now = new Date();
        return ApiResponse.success(request.getJsonData().stream()
                .filter(d -> isUnqualified(configurations.computeIfAbsent(d.getCustomerId(), orderConfigurationService::selectCustomerOrderConfigurationByCustomerId), d, now))
                .map(d -> {
                    // copyProperties cannot fill cusCustomerId from customerId because the names
                    // differ, hence the explicit set below.
                    CusCustomerOrderConfigurationDetailsVO vo = BeanUtil.copyProperties(d, CusCustomerOrderConfigurationDetailsVO.class);
                    vo.setCusCustomerId(d.getCustomerId());
                    return vo;
                }).toList());
    }

    @Override
    public ApiResponse<CusCustomerOrderConfigurationVO> selectOrderConfigurationForQuerySku(ApiRequest<CustomerOrderConfigureDetailsDTO> request) {
        Long customerId = request.getJsonData().getCustomerId();
        CusCustomerOrderConfigurationVO vo = new CusCustomerOrderConfigurationVO();
        // Customer fields are copied first; the restriction fields set afterwards overwrite any
        // same-named ones.
        BeanUtil.copyProperties(cusCustomerRepositoryService.getById(customerId), vo);
        List<CusCustomerOrderConfiguration> configurations = orderConfigurationService.selectCustomerOrderConfigurationByCustomerId(customerId);
        // No configuration rows means the query is unrestricted, matching the empty case of
        // isUnqualified.
        vo.setIsQueryAll(configurations.isEmpty());
        // SKU ids come from every row that has one; rows without a SKU feed the brand list below.
        // A row carrying both a SKU and a brand therefore restricts by SKU alone. Unlike
        // isUnqualified, these lists ignore the time windows.
        vo.setAppointSkuIds(configurations.stream().map(CusCustomerOrderConfiguration::getPsSkuId).filter(Objects::nonNull).distinct().toList());
        vo.setAppointBrandIds(configurations.stream().filter(c -> c.getPsSkuId() == null).map(CusCustomerOrderConfiguration::getPsBrandId).filter(Objects::nonNull).distinct().toList());
        vo.setOrderConfigurationDetailsVOList(BeanUtil.copyToList(configurations, CusCustomerOrderConfigurationDetailsVO.class));
        return ApiResponse.success(vo);
    }

    /**
     * A detail passes when some row matches it and now lies inside that row's window, both ends
     * inclusive, with a missing bound left open. Example: window 10:00 to 12:00, now 12:00 passes,
     * while 12:00:01 is after the end and fails. SKU rows compare SKU ids; other rows compare
     * brand ids with Objects.equals, so a null brand on both sides also matches.
     */
    private static boolean isUnqualified(List<CusCustomerOrderConfiguration> configurations, CustomerOrderConfigureDetailsDTO detail, Date now) {
        return !configurations.isEmpty() && configurations.stream().noneMatch(c ->
                (c.getPsSkuId() != null ? c.getPsSkuId().equals(detail.getPsSkuId()) : Objects.equals(c.getPsBrandId(), detail.getPsBrandId()))
                        && (c.getOrderConfigStartTime() == null || !now.before(c.getOrderConfigStartTime()))
                        && (c.getOrderConfigEndTime() == null || !now.after(c.getOrderConfigEndTime())));
    }
}
