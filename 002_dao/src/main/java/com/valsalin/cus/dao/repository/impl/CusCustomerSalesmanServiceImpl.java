/*
 * Reads and writes the link rows between customers, salesmen and brand platforms through
 * MyBatis-Plus, adding each query or update condition only when the matching DTO field is present.
 * Paged, folded, counting and OA-oriented reads are passed straight to the mapper. The
 * transactional writes either replace the whole table, update rows chosen by salesman and brand
 * ids, update by id and then delete old ids, or copy rows into the history table before deleting
 * them. The history service is injected, while the customer repository is looked up from the
 * application context each time the full replace runs.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSalesmanMapper;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanHistoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.dto.customer.CusCustomerSalesmanOaDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanHistory;
import com.valsalin.cus.vo.CustomerSalesmanCountVO;
import com.valsalin.cus.vo.CustomerSalesmanMapCountVO;
import com.valsalin.cus.vo.CustomerSalesmanPageResultVO;
import com.valsalin.framework.util.ApplicationContextHelper;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CusCustomerSalesmanServiceImpl extends ServiceImpl<CusCustomerSalesmanMapper, CusCustomerSalesman> implements CusCustomerSalesmanService {

    /**
     * Used only by removeToHistory to persist the copied history rows.
     */
    @Resource
    CusCustomerSalesmanHistoryService cusCustomerSalesmanHistoryService;

    /**
     * Every condition is ANDed, so with an all-empty DTO there is no WHERE clause and every row is
     * returned; the three salesman-id filters stack, e.g. mdmSalesmanId=5 with salesmanIds=[6,7]
     * can match nothing.
     */
    @Override
    public List<CusCustomerSalesman> queryCustomerSalesmanByParam(CustomerSalesmanDTO customerSalesman) {
        // The brand name filter uses like, so it matches any row whose name contains the given
        // text rather than only an exact name.
        return list(new QueryWrapper<CusCustomerSalesman>().lambda()
                // 客户id
                .eq(ObjectUtil.isNotNull(customerSalesman.getCusCustomerId()), CusCustomerSalesman::getCusCustomerId, customerSalesman.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(customerSalesman.getCusApprovalId()), CusCustomerSalesman::getCusApprovalId, customerSalesman.getCusApprovalId())
                .in(CollUtil.isNotEmpty(customerSalesman.getCustomerIdList()), CusCustomerSalesman::getCusCustomerId, customerSalesman.getCustomerIdList())
                .eq(ObjectUtil.isNotNull(customerSalesman.getMdmSalesmanId()), CusCustomerSalesman::getMdmSalesmanId, customerSalesman.getMdmSalesmanId())
                .in(CollUtil.isNotEmpty(customerSalesman.getSalesmanIds()), CusCustomerSalesman::getMdmSalesmanId, customerSalesman.getSalesmanIds())
                .in(CollUtil.isNotEmpty(customerSalesman.getSalesmanIdList()), CusCustomerSalesman::getMdmSalesmanId, customerSalesman.getSalesmanIdList())
                .in(CollUtil.isNotEmpty(customerSalesman.getPsBrandIds()), CusCustomerSalesman::getPsBrandId, customerSalesman.getPsBrandIds())
                .like(StringUtils.isNotBlank(customerSalesman.getPsBrandName()), CusCustomerSalesman::getPsBrandName, customerSalesman.getPsBrandName())
                .eq(StringUtils.isNotBlank(customerSalesman.getType()), CusCustomerSalesman::getType, customerSalesman.getType())
                .eq(StringUtils.isNotBlank(customerSalesman.getApprovalStatus()), CusCustomerSalesman::getApprovalStatus, customerSalesman.getApprovalStatus())
                .in(CollUtil.isNotEmpty(customerSalesman.getApprovalStatusList()), CusCustomerSalesman::getApprovalStatus, customerSalesman.getApprovalStatusList())
                // 业务员状态
                .eq(StringUtils.isNotBlank(customerSalesman.getActivateStatus()), CusCustomerSalesman::getActivateStatus, customerSalesman.getActivateStatus())
                .in(CollUtil.isNotEmpty(customerSalesman.getActivateStatusList()), CusCustomerSalesman::getActivateStatus, customerSalesman.getActivateStatusList())
                // 业务公司状态
                .eq(StringUtils.isNotBlank(customerSalesman.getMdmSalesmanStatus()), CusCustomerSalesman::getMdmSalesmanStatus, customerSalesman.getMdmSalesmanStatus())
                // 品牌平台状态
                .eq(StringUtils.isNotBlank(customerSalesman.getPsBrandStatus()), CusCustomerSalesman::getPsBrandStatus, customerSalesman.getPsBrandStatus()));
    }

    /**
     * A null or empty id list adds no condition, so the call returns every row in the table rather
     * than none.
     */
    @Override
    public List<CusCustomerSalesman> querySalesmanByCusIds(List<Long> customerIds) {
        return list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .in(CollectionUtils.isNotEmpty(customerIds), CusCustomerSalesman::getCusCustomerId, customerIds));
    }

    /**
     * The activate status is always pinned to "2", while an empty id list drops only the customer
     * filter and returns such rows for all customers.
     */
    @Override
    public List<CusCustomerSalesman> queryActivatedSalesmanByCusIds(List<Long> customerIds) {
        return list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .eq(CusCustomerSalesman::getActivateStatus, "2")
                .in(CollectionUtils.isNotEmpty(customerIds), CusCustomerSalesman::getCusCustomerId, customerIds));
    }

    /**
     * The delete and the inserts share one transaction, so an exception from saveBatch or the
     * customer update rolls back the full delete; under Spring's default rule that applies to
     * unchecked exceptions.
     */
    @Override
    @Transactional
    public void removeAndSaveCustomerSalesman(List<CusCustomerSalesman> salesmanList, List<CusCustomer> customerList) {

        // 全量删除 业务员&品牌平台
        remove(new QueryWrapper<>());
        // 保存 业务员&品牌平台
        saveBatch(salesmanList);

        // 修改数据客户状态
        CusCustomerRepositoryService cusCustomerRepositoryService = ApplicationContextHelper.getBean(CusCustomerRepositoryService.class);
        // Each customer is updated by its own id, so every entry in customerList needs its id set.
        cusCustomerRepositoryService.updateBatchById(customerList);
    }

    /**
     * The in filters pick the target rows and the set clauses pick the columns; if both id lists
     * are empty, no filter is added and every row in the table gets the supplied values.
     */
    @Override
    @Transactional
    public void updateCustomerSalesman(CustomerSalesmanDTO customerSalesman) {
        // 更新客户业务员品牌
        UpdateWrapper<CusCustomerSalesman> cusSalesWrapper = new UpdateWrapper<>();
        // Blank or null values are left out of the SET part, so this method can change a field but
        // cannot clear it to null.
        cusSalesWrapper.lambda()
                .in(CollUtil.isNotEmpty(customerSalesman.getSalesmanIdList()), CusCustomerSalesman::getMdmSalesmanId, customerSalesman.getSalesmanIdList())
                // 品牌平台
                .in(CollUtil.isNotEmpty(customerSalesman.getPsBrandIdList()), CusCustomerSalesman::getPsBrandId, customerSalesman.getPsBrandIdList())
                // 部门id
                .set(ObjectUtil.isNotNull(customerSalesman.getMdmCauseDeptId()), CusCustomerSalesman::getMdmCauseDeptId, customerSalesman.getMdmCauseDeptId())
                // 部门名称
                .set(StringUtils.isNotBlank(customerSalesman.getMdmCauseDeptName()), CusCustomerSalesman::getMdmCauseDeptName, customerSalesman.getMdmCauseDeptName())
                // 业务公司状态
                .set(StringUtils.isNotBlank(customerSalesman.getMdmSalesmanStatus()), CusCustomerSalesman::getMdmSalesmanStatus, customerSalesman.getMdmSalesmanStatus())
                // 品牌平台状态
                .set(StringUtils.isNotBlank(customerSalesman.getPsBrandStatus()), CusCustomerSalesman::getPsBrandStatus, customerSalesman.getPsBrandStatus());
        // 执行更新操作
        this.update(cusSalesWrapper);
    }

    /**
     * Delegates to the mapper's query for the given customer ids; the shape of the result is
     * defined in that query.
     */
    @Override
    public List<CusCustomerSalesmanOaDTO> queryCustomerSalesmanForOa(List<Long> cusCustomerIds) {
        return baseMapper.queryCustomerSalesmanForOa(cusCustomerIds);
    }

    /**
     * The page object holds paging input and receives the results and total from the mapper query.
     */
    @Override
    public Page<CustomerSalesmanDTO> queryCustomerSalesmanPage(CustomerSalesmanPageDTO dto, Page<CustomerSalesmanDTO> page) {
        return baseMapper.queryCustomerSalesmanPage(dto, page);
    }

    /**
     * 查询折叠数据分页
     *
     * @param dto
     * @param page
     * @return
     */
    @Override
    public Page<CustomerSalesmanPageResultVO> queryCustomerSalesmanFoldPage(CustomerSalesmanPageDTO dto, Page<CustomerSalesmanDTO> page){
        // Returns one page of folded result rows, while the matching child rows come from
        // queryCustomerSalesmanFoldSubQuery.
        return baseMapper.queryCustomerSalesmanFoldPage(dto, page);
    }

    /**
     * 根据主表ID查询子表数据
     * @param dto
     * @return
     */
    @Override
    public List<CustomerSalesmanDTO> queryCustomerSalesmanFoldSubQuery(CustomerSalesmanPageDTO dto){
        return baseMapper.queryCustomerSalesmanFoldSubQuery(dto);
    }

    /**
     * Returns the aggregate counts for the same DTO filters used by the page queries.
     */
    @Override
    public CustomerSalesmanCountVO queryCustomerSalesmanCount(CustomerSalesmanPageDTO dto) {
        return baseMapper.queryCustomerSalesmanCount(dto);
    }

    /**
     * Returns only a row count for the export filters, which callers can check before fetching
     * data.
     */
    @Override
    public Integer queryCustomerSalesmanCountForExport(CustomerSalesmanPageDTO dto) {
        return baseMapper.queryCustomerSalesmanCountForExport(dto);
    }

    /**
     * A blank oaId adds no filter, so every row is returned instead of an empty list.
     */
    @Override
    public List<CusCustomerSalesman> queryCustomerSalesmanByOaId(String oaId) {
        return list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .eq(StringUtils.isNotBlank(oaId), CusCustomerSalesman::getOaId, oaId));
    }

    /**
     * 更新业务员品牌，并删除原表相应数据
     *
     * @param customerSalesmen
     * @param oldCusSalesmanIds
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCusSalesmenAndRemoveOld(List<CusCustomerSalesman> customerSalesmen,
                                              Set<Long> oldCusSalesmanIds) {
        // 更新业务员品牌关系
        if (CollUtil.isNotEmpty(customerSalesmen)) {
            // Updates run before the delete inside one transaction that rolls back on any
            // Exception. removeByIds still runs when the update list is empty.
            updateBatchById(customerSalesmen);
        }
        // 删除原数据
        removeByIds(oldCusSalesmanIds);
    }

    /**
     * 删除并转存至历史表
     *
     * @param customerSalesmenHistory
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void removeToHistory(List<CusCustomerSalesman> customerSalesmenHistory) {
        // 转存业务员品牌平台至历史表
        if (CollUtil.isNotEmpty(customerSalesmenHistory)) {
            // BeanUtil copies the properties that share a name into new history objects, so the
            // source entities are left unchanged.
            List<CusCustomerSalesmanHistory> cusCustomerSalesmanHistories = BeanUtil.copyToList(customerSalesmenHistory, CusCustomerSalesmanHistory.class);
            // The ids are taken from the copies before saveBatch runs, so the delete targets the
            // source rows' ids. CusCustomerSalesman::getId compiles here only because the history
            // type is a subtype of CusCustomerSalesman.
            Set<Long> removeIds = cusCustomerSalesmanHistories.stream().map(CusCustomerSalesman::getId).collect(Collectors.toSet());

            // 保存业务品牌至历史表
            cusCustomerSalesmanHistoryService.saveBatch(cusCustomerSalesmanHistories);
            // 删除原业务品牌
            removeByIds(removeIds);
        }
    }

    /**
     * 根据客户id 删除业务员品牌
     *
     * @param customerIds
     */
    @Override
    public void removeByCustomerIds(List<Long> customerIds) {
        LambdaQueryWrapper<CusCustomerSalesman> wrapper = new LambdaQueryWrapper<>();
        // The id list is used as given, with no emptiness check like the one in the query methods.
        wrapper.in(CusCustomerSalesman::getCusCustomerId,customerIds);

        // This has no @Transactional of its own, so it joins a caller's transaction if one is
        // active.
        remove(wrapper);
    }

    /**
     * 查询客户审批表id的业务员及品牌平台数据
     *
     * @param cusApprIds
     * @return
     */
    @Override
    public List<CusCustomerSalesman> querySalesmanByCusApprIds(List<Long> cusApprIds) {
        // An empty or null list adds no condition and returns every row.
        return list(new QueryWrapper<CusCustomerSalesman>().lambda()
                .in(CollectionUtils.isNotEmpty(cusApprIds), CusCustomerSalesman::getCusApprovalId, cusApprIds));
    }

    /**
     * 统计客户关联已激活业务员(合作中)
     * @param customerIds 客户ids
     * @return
     */
    @Override
    public List<CustomerSalesmanMapCountVO> queryActivateCusSalesmenCount(List<Long> customerIds) {
        // The mapper groups activated salesmen per customer and returns one count entry for each.
        return baseMapper.queryActivateCusSalesmenCount(customerIds);
    }
}
