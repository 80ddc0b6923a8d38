/*
 * Data-access contract for customer blacklist rows, combining MyBatis-Plus generic CRUD with a
 * paged listing and a summary count, plus lookups by OA id and by a condition DTO.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.cus.vo.CustomerBlacklistCountVO;

import java.util.List;

/**
 * <p>
 * 客户黑名单表服务类
 * </p>
 *
 */
public interface CusCustomerBlacklistService extends IService<CusCustomerBlacklist> {

    /**
     * Shares its filter DTO type with queryCustomerBlacklistCount below, so one filter object can
     * drive both the page of rows and its summary counts.
     */
    Page<CusCustomerBlacklistVO> queryCustomerBlacklistPage(Page<CusCustomerBlacklistVO> page, CusCustomerBlacklistPageDTO dto);

    CustomerBlacklistCountVO queryCustomerBlacklistCount(CusCustomerBlacklistPageDTO dto);

    List<CusCustomerBlacklist> queryCustomerBlacklistByOaId(String oaId);

    List<CusCustomerBlacklist> queryCustomerBlacklistByCondition(CusCustomerBlacklistDTO customerBlacklistDTO);
}
