/*
 * Serves customer invoice records by id, by customer ids, by invoice id list, by type, by customer
 * and title, and by general condition. All calls go to CusCustomerInvoiceBiz; four methods copy
 * its results into CustomerInvoiceVO, while the title and condition lookups already return that
 * type.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerInvoiceApi;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.service.business.customer.CusCustomerInvoiceBiz;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户发票 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_invoice")
@RequiredArgsConstructor
public class CusCustomerInvoiceApiImpl implements CusCustomerInvoiceApi {

    private final CusCustomerInvoiceBiz cusCustomerInvoiceBiz;

    @Override
    public ApiResponse<CustomerInvoiceVO> queryCustomerInvoiceById(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // Only the id field of the query DTO drives this single-record lookup.
        return ApiResponse.success(BeanUtil.copyProperties(cusCustomerInvoiceBiz.getByIdNeedDecryption(customerQueryInfoDTO.getId()), CustomerInvoiceVO.class));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryCustomerInvoiceByCusIds(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // Takes the customer id list from the query DTO, so invoices for several customers come
        // back in one list.
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerInvoiceBiz.getByCusIds(customerQueryInfoDTO.getCusCustomerIds()), CustomerInvoiceVO.class));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByIdList(CustomerInvoiceDTO customerInvoiceDTO) {
        // Looks invoices up by their own ids, not by customer ids as the method above does.
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerInvoiceBiz.queryByIdList(customerInvoiceDTO.getIdList()), CustomerInvoiceVO.class));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByType(CustomerInvoiceDTO customerInvoiceDTO) {
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerInvoiceBiz.queryByInvoiceType(customerInvoiceDTO), CustomerInvoiceVO.class));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryByCustomerIdInvoiceTitle(CustomerInvoiceDTO customerInvoiceDTO) {
        return ApiResponse.success(cusCustomerInvoiceBiz.queryByCustomerIdInvoiceTitle(customerInvoiceDTO));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> getByCondition(CustomerInvoiceDTO customerInvoiceDTO) {
        return ApiResponse.success(cusCustomerInvoiceBiz.getByCondition(customerInvoiceDTO));
    }
}
