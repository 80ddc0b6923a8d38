/*
 * MyBatis-Plus mapper for dealer sale base records. It adds three custom reads whose results are
 * view objects rather than entities.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusStoreSaleBase;
import com.valsalin.cus.vo.StoreGoodsSaleVO;
import com.valsalin.cus.vo.StoreSaleVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 经销商销售基础信息 Mapper 接口
 * </p>
 */
@Mapper
public interface CusStoreSaleBaseMapper extends BaseMapper<CusStoreSaleBase> {

    /**
     * Store-level list, bound under the name cusStoreId.
     */
    List<StoreSaleVO> queryStoreSaleList(@Param("cusStoreId") Long cusStoreId);
    List<StoreGoodsSaleVO> queryStoreGoodsSale(@Param("id") Long id);
    /**
     * Single-object variant of the goods-sale read; MyBatis throws if the statement returns more
     * than one row.
     */
    StoreSaleVO queryStoreGoodsSaleById(@Param("id") Long id);
}
