/*
 * Feign client for customer invoice details on service valsalin-cus under
 * api/cus/customer_invoice. Every call posts a bare DTO as the JSON body. The single-record lookup
 * and the lookup by customer ids take a CustomerQueryInfoDTO. The lookups by invoice id list, by
 * invoice type, by customer and title, and by general condition take a CustomerInvoiceDTO.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Only queryCustomerInvoiceById returns a single view, and every other method returns a list.
 * getByCondition maps to the segment query_by_condition, so there the method name and the path
 * differ.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_invoice")
public interface CusCustomerInvoiceApi {

	/**
	 * 根据ID获取客户发票信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_invoice_by_id")
	ApiResponse<CustomerInvoiceVO> queryCustomerInvoiceById(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 根据客户ID集合获取客户发票信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_invoice_by_cus_ids")
	ApiResponse<List<CustomerInvoiceVO>> queryCustomerInvoiceByCusIds(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);

	/**
	 * 根据ID集合查询客户的发票信息
	 *
	 * @param customerInvoiceDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_invoices_by_id_list")
	ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByIdList(@RequestBody CustomerInvoiceDTO customerInvoiceDTO);

	/**
	 * 根据发票类型查询客户的发票信息
	 *
	 * @param customerInvoiceDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_invoices_by_type")
	ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByType(@RequestBody CustomerInvoiceDTO customerInvoiceDTO);


	/**
	 * 根据customerId,invoiceTitle查询发票信息
	 *
	 * @param customerInvoiceDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_by_customer_id_invoice_title")
	ApiResponse<List<CustomerInvoiceVO>> queryByCustomerIdInvoiceTitle(@RequestBody CustomerInvoiceDTO customerInvoiceDTO);


	/**
	 * 按条件查询发票
	 *
	 * @param customerInvoiceDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_by_condition")
	ApiResponse<List<CustomerInvoiceVO>> getByCondition(@RequestBody CustomerInvoiceDTO customerInvoiceDTO);
}
