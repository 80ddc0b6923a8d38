/*
 * Lists store brand-authorization contract rows for a JSON query and fills each row's web URL with
 * a presigned link for its brand logo. It fetches brand details from the product adapter, then
 * signs all non-blank logo URLs in one batch through the system-center adapter. Finally it matches
 * rows back by brand id and by raw logo URL.
 */
package com.valsalin.cus.service.business.customer.auth;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandDTO;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 客户店铺品牌授权表
 *
 */
@Service
public class CusCustomerStoreAuthBrandContractBiz {

	private final static Logger log = LoggerFactory.getLogger(CusCustomerStoreAuthBrandContractBiz.class);

	@Autowired
	private CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;

	@Autowired
    private PsAdapter psAdapter;
	@Autowired
	private ScAdapter scAdapter;


	public List<CustomerStoreAuthBrandDTO> selectList(ApiRequest<String> request) {
		// A blank query string fails here with an IllegalArgumentException before any lookup is
		// made.
		Assert.isTrue(StrUtil.isNotBlank(request.getJsonData()), "查询参数不能为空");

		List<CustomerStoreAuthBrandDTO> dtoList = cusCustomerStoreAuthBrandContractService.selectContractList(request.getJsonData());
		if (CollUtil.isEmpty(dtoList)) {
			// A null or empty result is returned as is, skipping both remote calls.
			return dtoList;
		}

		// Duplicate brand ids are kept as they come from the rows.
		List<Long> brandIdList = dtoList.stream().map(CustomerStoreAuthBrandDTO::getBrandId).collect(Collectors.toList());
		// 品牌信息查询
		List<BrandVO> brandVOS = psAdapter.selectBrandList(brandIdList);

		// 查询品牌url地址
		List<String> logoList = brandVOS.stream().filter(item -> StrUtil.isNotBlank(item.getLogoUrl())).map(BrandVO::getLogoUrl).collect(Collectors.toList());
		// Starts as an empty list so the per-row search below still works when no brand has a logo
		// and signing is skipped.
		List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
		if (CollUtil.isNotEmpty(logoList)) {
			ossUrlVOS = scAdapter.generatePreassignedUrl(logoList);
		}

		// Each row is matched by a linear search over brands, then over signed URLs. A row whose
		// brand, logo or signed URL is not found keeps its web URL unset.
		for (CustomerStoreAuthBrandDTO customerStoreAuthBrandDTO : dtoList) {
			BrandVO brandVO = brandVOS.stream().filter(item -> item.getId().equals(customerStoreAuthBrandDTO.getBrandId()))
					.findAny().orElse(null);
			if (brandVO != null && StrUtil.isNotBlank(brandVO.getLogoUrl())) {
				OssUrlVO ossUrlVO = ossUrlVOS.stream().filter(item -> StrUtil.equals(brandVO.getLogoUrl(), item.getUrl()))
						.findAny().orElse(null);
				if (ossUrlVO != null) {
					customerStoreAuthBrandDTO.setWebUrl(ossUrlVO.getIntactUrl());
				}
			}
		}
		return dtoList;
	}

	public CusCustomerStoreAuthBrandContractBiz(final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService, final PsAdapter psAdapter, final ScAdapter scAdapter) {
		this.cusCustomerStoreAuthBrandContractService = cusCustomerStoreAuthBrandContractService;
		this.psAdapter = psAdapter;
		this.scAdapter = scAdapter;
	}
}
