/*
 * Wraps remote brand, SKU, store and tag lookups behind plain methods that each build a query DTO,
 * call one injected client and check the response. Most methods use hutool Assert on isSuccess, so
 * a failed call throws IllegalArgumentException carrying the response description, while
 * selectSkuList throws it directly. Brand list lookups turn null content into an empty list, and
 * single-item brand and SKU lookups assert that a result is present. Store, tag and brand-detail
 * lookups pass their content back unchecked.
 */
package com.valsalin.cus.service.business.adapter.ps;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.BrandApi;
import com.valsalin.ps.api.PsTagApi;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.StoreApi;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.ps.api.model.vo.spu.PsTagVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import com.valsalin.ps.model.dto.enums.StatusEnums;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.ps.model.dto.sku.QueryTagDTO;
import com.valsalin.ps.model.dto.store.StoreDTO;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class PsAdapter {
    /**
     * The four clients are set through the Lombok all-args constructor, the only constructor, so
     * Spring injects them there.
     */
    private BrandApi brandApi;
    private SkuApi skuApi;
    private StoreApi storeApi;
    private PsTagApi tagApi;

    public List<BrandVO> getBrandList() {
        BrandDTO brandDTO = new BrandDTO();
        // Only the status filter is set, so every brand with status code 2 is requested.
        brandDTO.setStatus(2);
        ApiResponse<List<BrandVO>> response = brandApi.selectBrandList(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        List<BrandVO> brandVOList = response.getContent();
        // Null content becomes a new empty ArrayList, so callers can iterate or add to the result
        // without a null check.
        return brandVOList == null?Lists.newArrayList():brandVOList;
    }

    public List<BrandVO> selectBrandList(List<Long> brandIdList) {
        BrandDTO brandDTO = new BrandDTO();
        // Unlike getBrandList, no status is set here, so the query carries the ids alone.
        brandDTO.setIds(brandIdList);
        ApiResponse<List<BrandVO>> response = brandApi.selectBrandList(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        List<BrandVO> brandVOList = response.getContent();
        return brandVOList == null?Lists.newArrayList():brandVOList;
    }

    public List<BrandVO> selectBrandListByNameList(List<String> brandNameList) {
        BrandDTO brandDTO = new BrandDTO();
        brandDTO.setNames(brandNameList);
        // The names are paired with the ENABLED status code taken from StatusEnums.
        brandDTO.setStatus(StatusEnums.ENABLED.getCode());
        ApiResponse<List<BrandVO>> response = brandApi.selectBrandList(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        List<BrandVO> brandVOList = response.getContent();
        return brandVOList == null?Lists.newArrayList():brandVOList;
    }

    public List<BrandVO> getAllBrandList() {
        BrandDTO brandDTO = new BrandDTO();
        // An empty DTO sends the query with no filter at all.
        ApiResponse<List<BrandVO>> response = brandApi.selectBrandList(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        List<BrandVO> brandVOList = response.getContent();
        return brandVOList == null?Lists.newArrayList():brandVOList;
    }

    public BrandVO getBrandById(Long brandId) {
        BrandDTO brandDTO = new BrandDTO();
        brandDTO.setId(brandId);
        ApiResponse<BrandVO> response = brandApi.selectBrandById(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        BrandVO brandVO = response.getContent();
        // A missing brand throws here, whereas queryBrandDetail hands a null back to its caller.
        Assert.notNull(brandVO,"skuId返回结果为空!");
        return brandVO;
    }

    public BrandVO queryBrandDetail(Long brandId) {
        BrandDTO brandDTO = new BrandDTO();
        brandDTO.setId(brandId);
        ApiResponse<BrandVO> response = brandApi.queryBrandDetail(brandDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        BrandVO brandVO = response.getContent();
        return brandVO;
    }

    public QueryInteriorSkuVO getSkuById(Long skuId) {
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        interiorSkuDTO.setSkuId(skuId);
        // Reuses the list query with a single skuId and then demands exactly one row.
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(interiorSkuDTO);
        Assert.isTrue(response.isSuccess(),response.getDesc());
        List<QueryInteriorSkuVO> vo = response.getContent();
        Assert.notNull(vo,"skuId返回结果为空!");
        // Both zero rows and several rows throw, so callers always get a single SKU.
        Assert.isTrue(vo.size() == 1,"skuId返回结果不唯一!");
        return vo.get(0);
    }

    public QueryInteriorSkuVO getSkuByCode(String skuCode) {
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        // The code is wrapped in a one-element list because the DTO filters by a list of codes.
        interiorSkuDTO.setSkuCodeList(Collections.singletonList(skuCode));
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(interiorSkuDTO);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        List<QueryInteriorSkuVO> vo = response.getContent();
        Assert.notNull(vo, "规格编码匹配规格信息返回结果为空!");
        // Zero or several matches throw, and both cases carry the same message.
        Assert.isTrue(vo.size() == 1, "规格编码匹配规格信息返回结果为空!");
        return vo.get(0);
    }

    /**
     * The caller's DTO is passed through unchanged and the content is returned as is, so the
     * result may be null.
     */
    public List<QueryInteriorSkuVO> selectSkuList(InteriorSkuDTO interiorSkuDTO) {
        // The guard skips JSON serialisation of the DTO when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，查询商品参数,{}", JSON.toJSONString(interiorSkuDTO));
        }
        ApiResponse<List<QueryInteriorSkuVO>> res = skuApi.selectInteriorSkuList(interiorSkuDTO);
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，获取商品信息返回,{}", JSON.toJSONString(res));
        }
        if (res.isSuccess()) {
            return res.getContent();
        }
        // Reached only when isSuccess is false, and the description is appended to the message.
        throw new IllegalArgumentException("调用商品服务,获取商品信息失败," + res.getDesc());
    }

    public StoreVO getPsStoreById(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，查询商城店铺详情,id={}", id);
        }
        StoreDTO storeDTO = new StoreDTO();
        storeDTO.setId(id);
        // The store client takes the DTO wrapped in an ApiRequest, unlike the brand and SKU
        // clients, which take DTOs directly.
        ApiRequest<StoreDTO> request = new ApiRequest<>(storeDTO);
        ApiResponse<StoreVO> res = storeApi.queryStoreDetail(request);
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，获取商城店铺详情返回,{}", JSON.toJSONString(res));
        }
        // Hutool fills the {} placeholder in the message with the response description.
        Assert.isTrue(res.isSuccess(),
                "调用商品中心服务,获取商城店铺详情失败,{}", res.getDesc());
        return res.getContent();
    }

    public List<PsTagVO> queryTagByIds(List<Long> idList){
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，根据id集合查询标签入参，ids={}", idList);
        }
        QueryTagDTO queryTagDTO = new QueryTagDTO();
        queryTagDTO.setIds(idList);
        // The tag status is sent as the string "2", while the brand queries use a number.
        queryTagDTO.setStatus("2");
        ApiRequest<QueryTagDTO> request = new ApiRequest<>(queryTagDTO);
        // The DTO is handed both to the constructor and to setJsonData before the call.
        request.setJsonData(queryTagDTO);
        ApiResponse<List<PsTagVO>> res = tagApi.selectList(request);
        if (log.isDebugEnabled()) {
            log.debug("调用商品中心服务，根据id集合查询标签出参，{}", JSON.toJSONString(res));
        }
        Assert.isTrue(res.isSuccess(),
                "调用商品中心服务，根据id集合查询标签失败，{}", res.getDesc());
        // The content is returned without a null check, so an empty reply reaches the caller as
        // null.
        return res.getContent();
    }
}
