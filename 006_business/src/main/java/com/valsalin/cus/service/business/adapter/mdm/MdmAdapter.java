/*
 * Wraps calls to the remote master-data service and to two Redis repositories, covering
 * departments and their children, salesmen and their brand links, districts, platforms, suppliers,
 * a customer's last operate mode, companies, dictionary values and system parameters. Most methods
 * build a request DTO, often wrapped in an ApiRequest, call one injected client, and turn an
 * unsuccessful response into IllegalArgumentException through hutool's Assert or a direct throw.
 * For list and map queries, null content is replaced by a new empty collection, while several
 * single-record lookups pass null content straight back. The injected clients are the only state,
 * so methods can be called in any order.
 */
package com.valsalin.cus.service.business.adapter.mdm;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.DistrictChnApi;
import com.valsalin.mdm.api.MdmPlatformApi;
import com.valsalin.mdm.api.MdmRememberCustomerOperateApi;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.SalesmanBrandApi;
import com.valsalin.mdm.api.SupplierApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.customeroperate.MdmRememberCustomerOperateVO;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.MdmPlatformBatchQueryDTO;
import com.valsalin.mdm.model.dto.MdmPlatformDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import com.valsalin.mdm.model.dto.customeroperate.MdmRememberCustomerOperateDTO;
import com.valsalin.mdm.model.dto.district.DistrictQueryDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 调用主数据基础服务的适配器
 */
@Component
public class MdmAdapter {

    private static final Logger log = LoggerFactory.getLogger(MdmAdapter.class);

    @Autowired
    private CauseDeptApi causeDeptApi;

    @Autowired
    private SalesmanApi salesmanApi;

    @Autowired
    private SalesmanBrandApi salesmanBrandApi;

    @Autowired
    private DistrictChnApi districtChnApi;

    @Autowired
    private MdmPlatformApi mdmPlatformApi;

    /**
     * Read by selectDictValue in place of a remote API call.
     */
    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * Source of the values returned by selectMdmSystemConfig.
     */
    @Autowired
    private SynTableRedisRepository synTableRedisRepository;

    @Autowired
    private SupplierApi supplierApi;

    @Autowired
    private MdmRememberCustomerOperateApi mdmRememberCustomerOperateApi;

    @Autowired
    private CompanyApi companyApi;

    /**
     * 查询事业部
     */
    public List<CauseDeptVO> queryCauseDeptList(CauseDeptDTO causeDeptDTO) {
        // The DTO is logged through its toString at info level on every call.
        log.info("调用基础服务获取事业部信息causeDeptDTO{}", causeDeptDTO);
        ApiRequest<CauseDeptDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(causeDeptDTO);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.queryCauseDeptList(apiRequest);

        // The whole response is serialized to JSON only when debug is on, so the serialization
        // cost is skipped otherwise.
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务获取事业部信息,{}", JSON.toJSONString(apiResponse));
        }
        // A failed call becomes an exception here. Callers such as queryCauseDeptById and
        // queryCauseDeptByThirdCode therefore only ever handle successful content.
        if (!apiResponse.isSuccess()) {
            throw new IllegalArgumentException("调用基础服务获取事业部信息失败");
        }
        // Null content is mapped to a new empty list, so this method never returns null.
        // queryCauseDeptByThirdCode relies on that when it calls isEmpty.
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * 查询事业部
     */
    public CauseDeptVO queryCauseDeptById(Long mdmDepartmentId) {
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        // The single id is wrapped in an immutable one-element list; a null id still yields a list
        // holding one null element.
        causeDeptDTO.setIds(Collections.singletonList(mdmDepartmentId));
        final List<CauseDeptVO> causeDeptVOS = this.queryCauseDeptList(causeDeptDTO);
        // An empty result throws IllegalArgumentException, so get(0) below never runs on an empty
        // list. If several departments match, only the first one is returned.
        Assert.notEmpty(causeDeptVOS, "事业部id未能正确匹配到事业部信息");
        return causeDeptVOS.get(0);
    }

    /**
     * 查询事业部
     */
    public List<CauseDeptVO> queryCauseDeptByIds(List<Long> mdmDepartmentIds) {


        // Performs the same remote call as queryCauseDeptList but builds the DTO from the id list
        // itself. It reports failure through Assert.isTrue, which also throws
        // IllegalArgumentException with the given message.
        log.info("调用基础服务批量获取事业部信息入参:ids={}", mdmDepartmentIds);
        ApiRequest<CauseDeptDTO> apiRequest = new ApiRequest<>();
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(mdmDepartmentIds);
        apiRequest.setJsonData(causeDeptDTO);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.queryCauseDeptList(apiRequest);

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务批量获取事业部信息出参,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务批量获取事业部信息失败");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * Sends the caller's DTO to querySonDeptByIds rather than queryCauseDeptList; failure and null
     * handling are the same as in queryCauseDeptList.
     */
    public List<CauseDeptVO> querySonDeptListByIds(CauseDeptDTO causeDeptDTO) {
        log.info("调用基础服务获取事业部信息causeDeptDTO{}", causeDeptDTO);
        ApiRequest<CauseDeptDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(causeDeptDTO);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.querySonDeptByIds(apiRequest);

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务获取子部门信息,{}", JSON.toJSONString(apiResponse));
        }
        if (!apiResponse.isSuccess()) {
            throw new IllegalArgumentException("调用基础服务获取子部门信息失败");
        }
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }


    /**
     * Looks up the children of one parent using a status DTO that carries only parentId. Unlike
     * the by-ids variant, it does not log the response body.
     */
    public List<CauseDeptVO> querySonDeptList(Long parentId) {
        log.info("调用基础服务获取子部门信息");
        CauseDeptStatusDTO causeDeptStatusDTO = new CauseDeptStatusDTO();
        causeDeptStatusDTO.setParentId(parentId);
        ApiRequest<CauseDeptStatusDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(causeDeptStatusDTO);

        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.querySonDeptList(apiRequest);
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务获取子部门信息失败！");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }

    }

    /**
     * The result is a two-level map from String keys to maps of Long to String, as built by the
     * service. Null content becomes an empty Guava HashMap, so callers can look keys up without a
     * null check.
     */
    public Map<String, Map<Long, String>> selectDistrictNameByGrade() {

        log.info("调用基础服务获取省市区信息");
        ApiResponse<Map<String, Map<Long, String>>> mapApiResponse = districtChnApi.selectDistrictNameByGrade();
        Assert.isTrue(mapApiResponse.isSuccess(), "调用基础服务获取省市区信息失败！");
        if (ObjectUtil.isNotNull(mapApiResponse.getContent())) {
            return mapApiResponse.getContent();
        } else {
            return Maps.newHashMap();
        }

    }

    public List<SalesmanVO> getSalesmanList() {

        log.info("调用基础服务查询所有启用业务员信息");
        ApiRequest<SalesmanDTO> request = new ApiRequest();
        // The DTO is left empty, so no ids or other filter fields are set. querySalesmanBatch
        // below sends the same API a DTO with ids filled in.
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        request.setJsonData(salesmanDTO);

        ApiResponse<List<SalesmanVO>> apiResponse = salesmanApi.querySalesmanBatch(request);
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务查询所有启用业务员信息失败！");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }

    }

    public List<SalesmanBrandVO> querySalesmanList() {

        log.info("调用基础服务查询所有业务员品牌信息");
        // Takes no request object; null content becomes an empty list as in the other list
        // queries.
        ApiResponse<List<SalesmanBrandVO>> apiResponse = salesmanBrandApi.querySalesmanList();
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务查询所有业务员品牌信息失败！");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }

    }

    public List<DistrictChnVO> getDistricts() {
        log.info("调用基础服务查询省市区");
        // No fields are set on the query DTO, so the request carries no filter.
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        ApiResponse<List<DistrictChnVO>> listApiResponse = districtChnApi.queryList(districtQueryDTO);
        Assert.isTrue(listApiResponse.isSuccess(), "调用基础服务查询省市区失败！");
        if (ObjectUtil.isNotNull(listApiResponse.getContent())) {
            return listApiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    public List<SalesmanVO> querySalesmanBatch(List<Long> salesmanIdList) {
        log.info("调用基础服务批量查询业务员");
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        salesmanDTO.setIds(salesmanIdList);

        // The DTO is passed through the ApiRequest constructor instead of setJsonData.
        ApiResponse<List<SalesmanVO>> listApiResponse = salesmanApi.querySalesmanBatch(new ApiRequest<>(salesmanDTO));
        Assert.isTrue(listApiResponse.isSuccess(), "调用基础服务查询业务员信息失败！");
        if (ObjectUtil.isNotNull(listApiResponse.getContent())) {
            return listApiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    public SalesmanVO selectSalesmanDetail(SalesmanDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务查询业务员");
        }

        ApiResponse<SalesmanVO> apiResponse = salesmanApi.querySalesmanDetail(new ApiRequest<>(dto));
        // hutool formats the message template by filling {} with the response description.
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务查询业务员！{}", apiResponse.getDesc());
        // Unlike the list methods, a null result here is an error: it throws instead of returning
        // a default.
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            throw new IllegalArgumentException("调用基础服务查询业务员失败");
        }
    }

    public List<SalesmanBrandVO> queryByCondition(SalesmanBrandSaveDTO dto) {
        log.info("调用基础服务根据条件查询业务员品牌信息");
        // The DTO goes to the API without an ApiRequest wrapper. querySalesBrandBySalesmanIds
        // sends the same DTO type wrapped, to a different endpoint.
        ApiResponse<List<SalesmanBrandVO>> apiResponse = salesmanBrandApi.queryByCondition(dto);
        Assert.isTrue(apiResponse.isSuccess(), "调用基础服务根据条件查询业务员品牌信息失败！");
        if (ObjectUtil.isNotNull(apiResponse.getContent())) {
            return apiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * 业务员ID 集合查询所有关联的品牌
     */

    public List<SalesmanBrandVO> querySalesBrandBySalesmanIds(Set<Long> salesmanIds) {
        log.info("调用基础服务批量查询关联品牌信息");
        SalesmanBrandSaveDTO salesmanDTO = new SalesmanBrandSaveDTO();
        // The id set is placed on a SalesmanBrandSaveDTO, the same type queryByCondition uses, and
        // is sent to querySalesmanDetail.
        salesmanDTO.setSalesmanIds(salesmanIds);

        ApiResponse<List<SalesmanBrandVO>> listApiResponse = salesmanBrandApi.querySalesmanDetail(new ApiRequest<>(salesmanDTO));
        Assert.isTrue(listApiResponse.isSuccess(), "调用基础服务查询业务员关联品牌信息失败！");
        if (ObjectUtil.isNotNull(listApiResponse.getContent())) {
            return listApiResponse.getContent();
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * 调用基础服务查询平台档案信息
     */
    public MdmPlatformVO queryPlatformById(Long platformId) {
        log.info("调用基础服务查询平台档案信息");
        MdmPlatformDTO dto = new MdmPlatformDTO();
        dto.setId(platformId);
        ApiResponse<MdmPlatformVO> response = mdmPlatformApi.query(dto);
        Assert.isTrue(response.isSuccess(), "调用基础服务查询平台档案信息失败！");
        // Null content is handed to the caller unchanged; there is no fallback or exception for
        // it.
        return response.getContent();
    }

    /**
     * 调用基础服务查询平台档案信息
     */
    public List<MdmPlatformVO> queryPlatformByIds(List<Long> platformIds) {
        log.info("调用基础服务查询平台档案信息");
        MdmPlatformBatchQueryDTO dto = new MdmPlatformBatchQueryDTO();
        dto.setPlatformIdList(platformIds);
        ApiResponse<List<MdmPlatformVO>> response = mdmPlatformApi.queryList(dto);
        Assert.isTrue(response.isSuccess(), "调用基础服务查询平台档案信息失败！");
        // There is no empty-list fallback here, so null content from the service reaches the
        // caller as null.
        return response.getContent();
    }


    public List<MdmPlatformVO> queryPlatformByNameList(List<String> platformNameList) {
        log.info("调用基础服务查询平台档案信息");
        MdmPlatformBatchQueryDTO dto = new MdmPlatformBatchQueryDTO();
        // Filters by names instead of ids, through the same queryList endpoint as
        // queryPlatformByIds.
        dto.setPlatformNameList(platformNameList);
        ApiResponse<List<MdmPlatformVO>> response = mdmPlatformApi.queryList(dto);
        Assert.isTrue(response.isSuccess(), "调用基础服务查询平台档案信息失败！");
        return response.getContent();
    }

    public MdmPlatformVO queryPlatformByName(String platformName) {
        log.info("调用基础服务查询平台档案信息");
        MdmPlatformDTO dto = new MdmPlatformDTO();
        // Filters by name through the same single-record query as queryPlatformById, with the same
        // null pass-through.
        dto.setName(platformName);
        ApiResponse<MdmPlatformVO> response = mdmPlatformApi.query(dto);
        Assert.isTrue(response.isSuccess(), "调用基础服务查询平台档案信息失败！");
        return response.getContent();
    }


    public String selectDictValue(String districtCountryId, String dictCode) {
        log.info("获取字典值名称districtCountryId={}，dictCode={}", districtCountryId, dictCode);
        // The argument order differs from this method's parameters: dictCode is passed first as
        // the group code and districtCountryId second as the value code.
        final DictValue dictValue = dictRedisRepository.selectByGroupCodeValueCode(dictCode, districtCountryId);
        // A missing dictionary entry throws IllegalArgumentException rather than returning null or
        // the raw code.
        if (null != dictValue) {
            return dictValue.getName();
        } else {
            throw new IllegalArgumentException("获取字典值名称失败");
        }

    }

    public void synAccountCustomerInfo(List<Long> salesmanIds) {
        // Any exception from the remote call, including the Assert failure below, lands in the
        // catch block. There it is raised again as IllegalArgumentException carrying the original
        // message.
        try {
            log.info("同步业务员的客户权限salesmanIds={}", salesmanIds);
            SalesmanQueryDTO salesmanQueryDTO = new SalesmanQueryDTO();
            salesmanQueryDTO.setIds(salesmanIds);
            ApiResponse<List<Long>> response = salesmanApi.synAccountCustomerInfo(salesmanQueryDTO);
            // The service's own description becomes the exception message when the call fails.
            Assert.isTrue(response.isSuccess(), response.getDesc());
        } catch (Exception e) {
            Assert.isTrue(false, e.getMessage());
        }
    }

    public String selectMdmSystemConfig(String key) {

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置参key,{}", key);
        }

        // Read straight from the Redis repository with no null check, so the caller receives
        // whatever the repository returns for the key.
        String value = synTableRedisRepository.getSystemParameter(key);

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置出参,{}", value);
        }

        return value;
    }

    public SupplierVO querySupplierBySupplierCode(String supplierCode) {

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,根据供应商编码【{}】查询供应商信息", supplierCode);
        }
        SupplierQueryDTO dto = new SupplierQueryDTO();
        dto.setSupplierCode(supplierCode);
        ApiResponse<SupplierVO> response = supplierApi.queryBySupplierCode(dto);
        // A failed call throws; a successful call with no matching supplier returns its content as
        // is.
        Assert.isTrue(response.isSuccess(), "调用基础服务，根据供应商编码查询供应商信息失败!");

        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询供应商编码查询供应商出参,{}", response.getContent());
        }

        // Null content is returned unchanged.
        return response.getContent();
    }

    public void updateDealsCustomer(List<Long> customerIds) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,同步分销商客户关系入参【{}】", customerIds);
        }
    }

    /**
     * 调用基础服务,查询客户最近一次切换代发/批发的模式
     */
    public MdmRememberCustomerOperateVO selectRememberCustomerOperate(Long customerId) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询客户最近一次切换代发/批发的模式入参【{}】", customerId);
        }

        // Every exception, including a failed response that the Assert turns into
        // IllegalArgumentException, is logged by message only, and the method then returns null. A
        // null result can therefore mean either a failure or an empty record.
        try {
            ApiRequest<MdmRememberCustomerOperateDTO> apiRequest = new ApiRequest<>();
            MdmRememberCustomerOperateDTO dto = new MdmRememberCustomerOperateDTO();
            dto.setCusCustomerId(customerId);
            apiRequest.setJsonData(dto);

            ApiResponse<MdmRememberCustomerOperateVO> response = mdmRememberCustomerOperateApi.selectRememberCustomerOperate(apiRequest);
            Assert.isTrue(response.isSuccess(), "调用基础服务，查询客户最近一次切换代发/批发的模式：【{}】!", response.getContent());
            if (log.isDebugEnabled()) {
                log.debug("调用基础服务，查询客户最近一次切换代发/批发的模式，出参【{}】", response.getContent());
            }
            return response.getContent();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 按第三方编码查询事业部，未匹配到时返回null
     */
    public CauseDeptVO queryCauseDeptByThirdCode(CauseDeptDTO causeDeptDTO) {
        // Reuses queryCauseDeptList, which never returns null, so isEmpty is always safe to call.
        // A failed call still throws from there rather than returning null, and when several
        // departments match, the first one is returned.
        List<CauseDeptVO> causeDeptVOS = this.queryCauseDeptList(causeDeptDTO);
        return causeDeptVOS.isEmpty() ? null : causeDeptVOS.get(0);
    }

    /**
     * 调用基础服务查询公司信息，未找到时返回null
     */
    public CompanyVO selectMdmCompanyInfo(Long companyId) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询公司信息入参【{}】", companyId);
        }
        // The company id itself is the request payload, with no DTO around it.
        ApiResponse<CompanyVO> response = companyApi.queryCompanyById(new ApiRequest<>(companyId));
        // The failure message includes the service description through hutool's {} formatting; a
        // successful call returns its content even when that content is null.
        Assert.isTrue(response.isSuccess(), "调用基础服务查询公司信息失败！{}", response.getDesc());
        return response.getContent();
    }

}
