/*
 * Declares the data-access contract for CusCustomerSalesman rows, adding to IService CRUD lookups
 * by customer, approval or OA id, paged and folded listings, counts, and bulk replace and remove
 * operations. Several methods take customer entities or id collections alongside salesman lists,
 * so one call covers both sides of the relation.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CusCustomerSalesmanOaDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.vo.CustomerSalesmanCountVO;
import com.valsalin.cus.vo.CustomerSalesmanMapCountVO;
import com.valsalin.cus.vo.CustomerSalesmanPageResultVO;

import java.util.List;
import java.util.Set;

/**
 * @desc 客户联合跟进人服务类
 */
public interface CusCustomerSalesmanService extends IService<CusCustomerSalesman> {

    /**
     * Queries by a CustomerSalesmanDTO; compare queryCustomerSalesmanPage, which takes a
     * CustomerSalesmanPageDTO instead.
     */
    List<CusCustomerSalesman> queryCustomerSalesmanByParam(CustomerSalesmanDTO customerSalesmanDTO);

    /**
     * Returns every salesman row for the given customer ids, with no activation filter, unlike the
     * method below.
     */
    List<CusCustomerSalesman> querySalesmanByCusIds(List<Long> cusCustomerIds);

    /**
     * Same customer-id input as querySalesmanByCusIds but limited to activated salesmen.
     */
    List<CusCustomerSalesman> queryActivatedSalesmanByCusIds(List<Long> customerIds);

    /**
     * Takes the new salesman rows together with the customer entities they belong to, so both
     * lists must be supplied in one call.
     */
    void removeAndSaveCustomerSalesman(List<CusCustomerSalesman> salesmanDTOS,List<CusCustomer> customerDTO);

    /**
     * Single-record update driven by a DTO, unlike the list-based update methods further down.
     */
    void updateCustomerSalesman(CustomerSalesmanDTO customerSalesmanDTO);

     /**
      * Returns CusCustomerSalesmanOaDTO projections per customer id rather than entities.
      */
     List<CusCustomerSalesmanOaDTO> queryCustomerSalesmanForOa(List<Long> cusCustomerIds);

    /**
     * @desc   联合测试跟进人分页展示
     * @param pageDTO
     * @param page
     * @return
     */
    Page<CustomerSalesmanDTO> queryCustomerSalesmanPage(CustomerSalesmanPageDTO pageDTO, Page<CustomerSalesmanDTO> page);

    /**
     * Takes a Page typed on CustomerSalesmanDTO but returns one typed on
     * CustomerSalesmanPageResultVO, so the rows must be read from the returned page, not the
     * argument.
     */
    Page<CustomerSalesmanPageResultVO> queryCustomerSalesmanFoldPage(CustomerSalesmanPageDTO customerSalesmanDTO, Page<CustomerSalesmanDTO> customerSalesmanDTOPage);

    /**
     * Returns flat CustomerSalesmanDTO rows for the same page DTO used by the folded page.
     */
    List<CustomerSalesmanDTO> queryCustomerSalesmanFoldSubQuery(CustomerSalesmanPageDTO salesmanPageDTO);

    /**
     * Aggregates over the same CustomerSalesmanPageDTO filter as the paged queries.
     */
    CustomerSalesmanCountVO queryCustomerSalesmanCount(CustomerSalesmanPageDTO pageDTO);

    /**
     * Separate Integer count for the export path, using the same filter type as the list.
     */
    Integer queryCustomerSalesmanCountForExport(CustomerSalesmanPageDTO pageDTO);

    /**
     * 根据申请编号查询主客业务员记录
     * @param oaId
     * @return
     */
    List<CusCustomerSalesman> queryCustomerSalesmanByOaId(String oaId);

    /**
     * 修改业务员且删除被删除的业务员
     * @param cusCustomerSalesmenList
     * @param customerIdList
     */
    void updateCusSalesmenAndRemoveOld(List<CusCustomerSalesman> cusCustomerSalesmenList, Set<Long> customerIdList);


    /**
     * Works from the salesman entities themselves, unlike removeByCustomerIds, which takes only
     * customer ids.
     */
    void removeToHistory(List<CusCustomerSalesman> cusCustomerSalesmenList);

    /**
     * Deletes by owning customer id rather than by salesman id.
     */
    void removeByCustomerIds(List<Long> customerIdList);

    /**
     * Looks up by customer approval ids instead of customer ids.
     */
    List<CusCustomerSalesman> querySalesmanByCusApprIds(List<Long> customerApprovalIds);

    /**
     * 查询多个客户下——》激活状态业务员数量
     * 若业务员还在OA中审批，不算激活状态内
     */
    List<CustomerSalesmanMapCountVO> queryActivateCusSalesmenCount(List<Long> customerIds);
}
