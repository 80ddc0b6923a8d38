package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.vo.CertificationCompanyVO;
import com.valsalin.cus.vo.CertificationPersonVO;
import com.valsalin.cus.vo.CertificationVO;
import com.valsalin.framework.api.model.ApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Every method here posts a bare DTO as the JSON body, with no ApiRequest envelope, and resolves
 * against service valsalin-cus. For example, queryCertification goes to
 * api/cus/customer_certification/v1/query_certification. Server and client paths must match
 * exactly, since Feign binds on the string and not on the method name.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_certification")
public interface CusCertificationApi {


	/**
	 * 查询个人实名认证信息
	 *
	 * @param certificationPersonDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_certification_person")
	ApiResponse<CertificationPersonVO> queryCertificationPerson(@RequestBody CertificationPersonDTO certificationPersonDTO);


	/**
	 * 查询企业认证信息
	 *
	 * @param certificationCompanyDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_certification_company")
	ApiResponse<CertificationCompanyVO> queryCertificationCompany(@RequestBody CertificationCompanyDTO certificationCompanyDTO);

	/**
	 * 查询客户所有实名信息
	 *
	 * @param customerDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_certification")
	ApiResponse<CertificationVO> queryCertification(@RequestBody CustomerDTO customerDTO);


	/**
	 * 新增企业实名信息
	 *
	 * @param certificationCompanyDTO
	 * @return
	 */
	@PostMapping(value = "/v1/certification_company")
	ApiResponse<Void> certificationCompany(@RequestBody CertificationCompanyDTO certificationCompanyDTO);


	/**
	 * 新增个人实名信息
	 *
	 * @param certificationPersonDTO
	 * @return
	 */
	@PostMapping(value = "/v1/certification_person")
	ApiResponse<Void> certificationPerson(@RequestBody CertificationPersonDTO certificationPersonDTO);


}
