/*
 * Saves, lists, reads and deletes store sales records, each a header with child main-brand rows
 * and child goods-sale rows. Saving copies the incoming DTO into entities, fills audit values and
 * ids locally, links each child to the header id, then hands the header and both child lists to
 * the repository in one call. Listing loads the headers of one store and then queries each
 * header's main brands to build comma-joined brand code and name strings. The other methods pass
 * straight through to the repository, and deletion writes one customer-store log entry first.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusStoreGoodsSaleMainBrandRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreSaleBaseRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.StoreGoodsSaleDTO;
import com.valsalin.cus.model.dto.customer.StoreGoodsSaleMainBrandDTO;
import com.valsalin.cus.model.dto.customer.StoreSaleBaseDTO;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;
import com.valsalin.cus.model.entity.customer.CusStoreSaleBase;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.vo.StoreGoodsSaleVO;
import com.valsalin.cus.vo.StoreSaleVO;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CusStoreSaleBaseBiz {

    private static final Logger log = LoggerFactory.getLogger(CusStoreSaleBaseBiz.class);
    /**
     * Repository that persists the header with its children and answers every header query and
     * delete in this class.
     */
    @Autowired
    CusStoreSaleBaseRepositoryService storeSaleBaseRepositoryService;
    /**
     * Used only to load the main-brand rows of each header when building the list view.
     */
    @Autowired
    CusStoreGoodsSaleMainBrandRepositoryService mainBrandRepositoryService;
    /**
     * Ids are keyed by the underscore form of the entity's simple class name, e.g.
     * CusStoreSaleBase gives cus_store_sale_base.
     */
    @Autowired
    IdSequenceGenerator idSequence;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    /**
     * 新增门店销售
     */
    public void saveStoreSale(StoreSaleBaseDTO storeSaleBaseDTO) {
        CusStoreSaleBase storeSaleBase = new CusStoreSaleBase();
        BeanConvertUtil.copyProperties(storeSaleBaseDTO, storeSaleBase);
        // A null id means a new header, which gets insert audit values and a freshly drawn id;
        // otherwise the given id is kept and update audit values are applied.
        if (ObjectUtil.isNull(storeSaleBase.getId())) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(storeSaleBase);
            storeSaleBase.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(storeSaleBase.getClass().getSimpleName())));
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(storeSaleBase);
        }
        List<StoreGoodsSaleMainBrandDTO> saleMainBrandDTOList = storeSaleBaseDTO.getStoreGoodsSaleMainBrandDTOList();
        // Main-brand rows are always handled as new: any id copied from the DTO is overwritten by
        // a generated one, and each row is linked to the header id, which must already be set
        // above.
        List<CusStoreGoodsSaleMainBrand> storeGoodsSaleMainBrandList = BeanConvertUtil.convertList(saleMainBrandDTOList, CusStoreGoodsSaleMainBrand.class);
        if (CollectionUtil.isNotEmpty(storeGoodsSaleMainBrandList)) {
            storeGoodsSaleMainBrandList.forEach(cusStoreGoodsSaleMainBrand -> {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusStoreGoodsSaleMainBrand);
                cusStoreGoodsSaleMainBrand.setCusStoreSaleBaseId(storeSaleBase.getId());
                cusStoreGoodsSaleMainBrand.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusStoreGoodsSaleMainBrand.getClass().getSimpleName())));
            });
        }
        List<StoreGoodsSaleDTO> goodsSaleDTOList = storeSaleBaseDTO.getStoreGoodsSaleDTOList();
        List<CusStoreGoodsSale> cusStoreGoodsSaleList = BeanConvertUtil.convertList(goodsSaleDTOList, CusStoreGoodsSale.class);
        if (CollectionUtil.isNotEmpty(cusStoreGoodsSaleList)) {
            cusStoreGoodsSaleList.forEach(cusStoreGoodsSale -> {
                // Unlike main brands, goods-sale rows keep a supplied id and get update audit
                // values; both branches link the row to the header id.
                if (ObjectUtil.isNull(cusStoreGoodsSale.getId())) {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusStoreGoodsSale);
                    cusStoreGoodsSale.setCusStoreSaleBaseId(storeSaleBase.getId());
                    cusStoreGoodsSale.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusStoreGoodsSale.getClass().getSimpleName())));
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusStoreGoodsSale);
                    cusStoreGoodsSale.setCusStoreSaleBaseId(storeSaleBase.getId());
                }
            });
        }
        // Header and both child lists reach the repository in a single call, so it decides how
        // they are persisted together.
        storeSaleBaseRepositoryService.saveStoreSale(storeSaleBase, storeGoodsSaleMainBrandList, cusStoreGoodsSaleList);

    }

    /**
     * 门店列表查询销售列表
     */
    public List<StoreSaleVO> queryStoreSaleList(StoreSaleBaseDTO storeSaleBaseDTO) {
        List<StoreSaleVO> storeSaleVOList = storeSaleBaseRepositoryService.queryStoreSaleList(storeSaleBaseDTO.getCusStoreId());

        if (CollectionUtil.isNotEmpty(storeSaleVOList)) {
            storeSaleVOList.forEach(storeSaleVO -> {
                List<Long> idList = new ArrayList<>();
                idList.add(storeSaleVO.getId());
                // Each header gets its own query, passing a one-element id list to a method that
                // takes a list.
                List<CusStoreGoodsSaleMainBrand> cusStoreGoodsSaleMainBrandList = mainBrandRepositoryService.queryByStoreSaleBaseId(idList);
                // 循环所有主营品牌取名字，拼接
                String brandCode = "";
                String brandName = "";
                // Each brand appends its value plus a comma, e.g. codes A and B give "A,B,", which
                // is cut to "A,B" below.
                for (int i = 0; i < cusStoreGoodsSaleMainBrandList.size(); i++) {
                    brandCode += cusStoreGoodsSaleMainBrandList.get(i).getBrandCode() + ",";
                    brandName += cusStoreGoodsSaleMainBrandList.get(i).getBrandName() + ",";
                }
                // With no brands both strings stay empty, so the brand fields are left as the
                // repository returned them.
                if (StringUtils.isNotEmpty(brandCode) && StringUtils.isNotEmpty(brandName)) {
                    storeSaleVO.setBrandCode(brandCode.substring(0, brandCode.length() - 1));
                    storeSaleVO.setBrandName(brandName.substring(0, brandName.length() - 1));
                }

            });

        }
        // The same list is returned, its elements updated in place.
        return storeSaleVOList;
    }

    /**
     * 销售动销商品信息列表查询
     */
    public List<StoreGoodsSaleVO> queryStoreGoodsSale(StoreSaleBaseDTO storeSaleBaseDTO) {
        // Looks up goods-sale rows by the header id carried in the DTO, not by store id.
        List<StoreGoodsSaleVO> storeGoodsSaleVOList = storeSaleBaseRepositoryService.queryStoreGoodsSale(storeSaleBaseDTO.getId());
        return storeGoodsSaleVOList;
    }

    /**
     * 门店销售详情查询
     */
    public StoreSaleVO queryStoreSaleDetaile(StoreSaleBaseDTO storeSaleBaseDTO) {
        return storeSaleBaseRepositoryService.queryStoreSaleDetaile(storeSaleBaseDTO);
    }

    /**
     * 删除门店销售
     *
     * @param storeSaleBaseIdList 门店销售编码List
     */
    public void deleteStoreSale(List<Long> storeSaleBaseIdList) {
        // 客户日志
        List<CusStoreSaleBase> cusStoreSaleBases = storeSaleBaseRepositoryService.listByIds(storeSaleBaseIdList);
        // Only one log entry is written, for the store of the first fetched record, even when the
        // ids span several stores; if none are found nothing is logged, but the delete still runs.
        if (CollectionUtil.isNotEmpty(cusStoreSaleBases) && cusStoreSaleBases.size() > 0) {
            CusStoreSaleBase cusStoreSaleBase = cusStoreSaleBases.get(0);
            InnerLog.addLog(cusStoreSaleBase.getCusStoreId(), "删除", InnerLogTypeEnum.CUS_CUSTOMER_STORE.getCode(), null, "销售数据删除");
        }


        storeSaleBaseRepositoryService.deleteStoreSale(storeSaleBaseIdList);
    }

    /**
     * 销售数据校验
     *
     * @param storeId 门店id
     * @return 门店销售
     */
    public List<CusStoreSaleBase> queryStoreSaleByStoreId(Long storeId, Long id) {
        // Passes both ids unchanged to the repository and returns its list as is.
        List<CusStoreSaleBase> cusStoreSaleBaseList = storeSaleBaseRepositoryService.queryByStoreId(storeId, id);
        return cusStoreSaleBaseList;
    }
}
