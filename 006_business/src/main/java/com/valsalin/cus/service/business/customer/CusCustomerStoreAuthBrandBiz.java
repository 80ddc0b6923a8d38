/*
 * Builds, lists and expires brand authorisation letters for customers and their stores, talking to
 * remote adapters for contracts, brands, SKUs, files, finance and orders. Previews and scheduled
 * creation share one path: covertQuerySkuDTO derives a customer's purchasable SKUs from finance
 * expense records and order batch codes, then covertPreview or covertPreviewFive turns the
 * customer, store, brand and SKUs into a ThirdContractDTO for the contract adapter. Query methods
 * read authorisation rows through the repository services and enrich them with brand logos, SKU
 * details and store-specific SPU aliases held in a Redis hash. Expiry runs either as a locked
 * batch started by a user or through a notification keyed by contract code, and both move a
 * contract from status TWO to status THREE.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.cc.ContractInvalidDTO;
import com.valsalin.cus.model.dto.cc.ContractResultDTO;
import com.valsalin.cus.model.dto.cc.FieldDataDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthBrandDeleteDTO;
import com.valsalin.cus.model.dto.customer.contract.PhysicalNotifyDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthPreviewDTO;
import com.valsalin.cus.model.dto.storeAuth.CusCustomerStoreAuthBrandDetailsDTO;
import com.valsalin.cus.model.dto.storeAuth.CusCustomerStoreAuthBrandResultDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandCountDTO;
import com.valsalin.cus.model.dto.storeAuth.ExpireDTO;
import com.valsalin.cus.model.dto.storeAuth.PreviewResultDTO;
import com.valsalin.cus.model.dto.storeAuth.QuerySkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.dto.storeAuth.StoreAuthBrandDetailDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;
import com.valsalin.cus.service.business.adapter.cc.CcAdapter;
import com.valsalin.cus.service.business.adapter.fc.FcAdapter;
import com.valsalin.cus.service.business.adapter.oc.MallOcAdapter;
import com.valsalin.cus.service.business.adapter.oc.OcAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.constant.CusRedisKeyConstants;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnums;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.contract.ContractBusinessNatureType;
import com.valsalin.cus.service.business.enums.contract.ContractBusinessType;
import com.valsalin.cus.service.business.enums.contract.ContractCurrencyType;
import com.valsalin.cus.service.business.enums.contract.ContractNatureType;
import com.valsalin.cus.service.business.enums.contract.ContractPlatform;
import com.valsalin.cus.service.business.enums.contract.ContractSealType;
import com.valsalin.cus.service.business.enums.contract.ContractSourceType;
import com.valsalin.cus.service.business.enums.contract.ContractType;
import com.valsalin.cus.service.business.enums.contract.IdentityType;
import com.valsalin.cus.service.business.enums.contract.SignInterfaceType;
import com.valsalin.cus.service.business.enums.contract.SignType;
import com.valsalin.cus.service.business.utils.BigDecimalUtils;
import com.valsalin.cus.service.business.utils.CusRedisLockUtil;
import com.valsalin.cus.service.business.utils.ListGroupUtil;
import com.valsalin.cus.service.business.utils.PageUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.SnowFlakeUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.oc.api.model.vo.logistics.OrderInfoOutEffectiveVO;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.enums.SkuTypeEnums;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring singleton service whose only state is the injected collaborators, so every method works
 * on its own arguments and on what the repositories and adapters return.
 */
@Service
public class CusCustomerStoreAuthBrandBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerStoreAuthBrandBiz.class);

    /**
     * Supplies the contract template codes, which are read as system configuration values under
     * the AUTHORIZE_*_TEMPLATE_CODE keys.
     */
    @Autowired
    private SynTableRedisRepository synTableRedisRepository;
    /**
     * Same repository type as cusCustomerRepositoryService below; getPreviewUrl reads customers
     * through this field and createContract through the other.
     */
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;
    /**
     * Brand and SKU lookups: single and batch brand queries, brand detail, and internal SKU
     * details used to enrich SKU rows.
     */
    @Autowired
    private PsAdapter psAdapter;
    /**
     * Turns stored logo paths into presigned or thumbnail URLs, and records batch task totals and
     * per-item task details.
     */
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;
    /**
     * Contract adapter used to fetch preview URLs, obtain signing URLs that create contracts,
     * expire contracts and query contract details by code.
     */
    @Autowired
    private CcAdapter ccAdapter;
    @Autowired
    private CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService;
    @Autowired
    private CusCustomerStoreAuthBrandSkuService cusCustomerStoreAuthBrandSkuService;
    /**
     * Contract rows carry status, template type, contract code and the retry counter times used by
     * the scheduled creation path.
     */
    @Autowired
    private CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private CusCustomerRepositoryService cusCustomerRepositoryService;
    /**
     * Finance adapter whose latest expense records are the source of the SKUs a customer may be
     * authorised for, and of the isGlShow flag on list pages.
     */
    @Autowired
    private FcAdapter fcAdapter;
    @Autowired
    private CusCustomerStoreAuthService cusCustomerStoreAuthService;
    /**
     * Order adapter for orders whose expense sourceBill is "1"; it returns the outbound batch
     * codes per order and SKU.
     */
    @Autowired
    private OcAdapter ocAdapter;
    /**
     * Order adapter for orders whose expense sourceBill is "21"; it has the same role as ocAdapter
     * for the second order source.
     */
    @Autowired
    private MallOcAdapter mallOcAdapter;

    /**
     * Produces one or more preview URLs for an authorisation letter before it is saved, and
     * returns an empty list when the customer has no SKUs left to authorise under this brand.
     */
    public List<PreviewResultDTO> getPreviewUrl(ApiRequest<AuthPreviewDTO> apiRequest) {
        AuthPreviewDTO dto = apiRequest.getJsonData();
        // Spring Assert throws IllegalArgumentException with the given message, so a missing
        // customer, brand or store ends the request before any remote preview call.
        CusCustomer cusCustomer = customerRepositoryService.getById(dto.getCusCustomerId());
        Assert.notNull(cusCustomer, "查询客户信息失败");
        BrandVO brand = psAdapter.getBrandById(dto.getBrandId());
        Assert.notNull(brand, "查询品牌失败");
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        // The logo is turned into a presigned URL only when the brand has one; otherwise ossUrlVOS
        // stays empty and brandUrl stays null, and the templates then omit the brand_logo_url
        // field.
        if (StrUtil.isNotBlank(brand.getLogoUrl())) {
            ossUrlVOS = scAdapter.generatePreassignedUrl(CollUtil.newArrayList(brand.getLogoUrl()));
        }
        CusCustomerStore cusCustomerStore = null;
        // The store is optional for templates ONE to FOUR, but template FIVE asserts it further
        // down because covertPreviewFive reads its name and URL without a null check.
        if (dto.getStoreId() != null) {
            cusCustomerStore = cusCustomerStoreRepositoryService.getById(dto.getStoreId());
            Assert.notNull(cusCustomerStore, "查询客户店铺失败");
        }
        List<PreviewResultDTO> contractResultList = CollUtil.newArrayList();
        String brandUrl = null;
        // generatePreassignedUrl was given a single path, so the first element is that logo's full
        // presigned URL.
        if (CollUtil.isNotEmpty(ossUrlVOS)) {
            brandUrl = ossUrlVOS.get(0).getIntactUrl();
        }
        // Builds the SKU query from the preview request. Setting isFilter to "1" makes
        // covertQuerySkuDTO drop SKUs already authorised for this customer, brand, store and
        // period.
        QuerySkuDTO querySkuDTO = new QuerySkuDTO();
        querySkuDTO.setCusCustomerId(dto.getCusCustomerId());
        querySkuDTO.setBrandId(dto.getBrandId());
        querySkuDTO.setStartTime(dto.getStartTime());
        querySkuDTO.setEndTime(dto.getEndTime());
        querySkuDTO.setCusCustomerStoreAuthId(dto.getCusCustomerStoreAuthId());
        querySkuDTO.setIsFilter("1");
        if (cusCustomerStore != null) {
            querySkuDTO.setStoreId(cusCustomerStore.getId());
        }
        List<SkuListDTO> skuListDTOList = covertQuerySkuDTO(querySkuDTO);
        // This early exit applies to every template type, so a customer with no remaining SKUs
        // gets no preview even for templates that print no SKU list.
        if (CollUtil.isEmpty(skuListDTOList)) {
            return CollUtil.newArrayList();
        }
        // Distinct SKU names overwrite any names the caller sent, so the letter lists exactly the
        // SKUs found in the expense records.
        List<String> skuNameAaaryList = skuListDTOList.stream().map(SkuListDTO::getSkuName).distinct().collect(Collectors.toList());
        dto.setSkuNameList(skuNameAaaryList);
        // For template TWO the names are split into groups by ListGroupUtil with a size argument
        // of 3, and each group gets its own preview letter that carries that group's names.
        if (CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(dto.getTemplateType()) && CollUtil.isNotEmpty(dto.getSkuNameList())) {
            List<List<String>> skuNameList = ListGroupUtil.groupListByQuantity(dto.getSkuNameList(), 3);
            for (List<String> stringList : skuNameList) {
                ThirdContractDTO thirdContractDTO = covertPreview(dto, cusCustomer, brand, brandUrl, cusCustomerStore, stringList);
                ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                PreviewResultDTO previewResultDTO = new PreviewResultDTO();
                previewResultDTO.setPreviewUrl(contractPreviewUrl.getPreviewUrl());
                previewResultDTO.setSkuNameList(stringList);
                contractResultList.add(previewResultDTO);
            }
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.FIVE.getValue().equals(dto.getTemplateType())) {
            Assert.notNull(cusCustomerStore, "客户店铺不能为空");
            List<List<SkuListDTO>> dtoList = covertFiveTemplateType(skuListDTOList);
            for (List<SkuListDTO> dtos : dtoList) {
                ThirdContractDTO thirdContractDTO = covertPreviewFive(dto, cusCustomer, brand, brandUrl, cusCustomerStore, dtos);
                ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
                PreviewResultDTO previewResultDTO = new PreviewResultDTO();
                previewResultDTO.setPreviewUrl(contractPreviewUrl.getPreviewUrl());
                previewResultDTO.setSkuNameList(dtos.stream().map(SkuListDTO::getSkuName).collect(Collectors.toList()));
                contractResultList.add(previewResultDTO);
            }
        } else {
            ThirdContractDTO thirdContractDTO = covertPreview(dto, cusCustomer, brand, brandUrl, cusCustomerStore, null);
            ContractResultDTO contractPreviewUrl = ccAdapter.getContractPreviewUrl(thirdContractDTO);
            PreviewResultDTO previewResultDTO = new PreviewResultDTO();
            previewResultDTO.setPreviewUrl(contractPreviewUrl.getPreviewUrl());
            contractResultList.add(previewResultDTO);
        }
        return contractResultList;
    }

    /**
     * 模板五预览授权书
     */
    public ThirdContractDTO covertPreviewFive(AuthPreviewDTO dto, CusCustomer cusCustomer, BrandVO brand, String brandUrl, CusCustomerStore cusCustomerStore, List<SkuListDTO> dtos) {
        // Fills a ThirdContractDTO for the template FIVE letter. It is used by both preview and
        // creation, so the fixed contract attributes set here match for both, and dtos becomes one
        // row per SKU in the skuList grid.
        ThirdContractDTO thirdContractDTO = new ThirdContractDTO();
        // A missing or blank template code fails the assert, so no request is sent to the contract
        // adapter without a template.
        String contractTemplateCode = synTableRedisRepository.getSystemConfigValue("AUTHORIZE_FIVE_TEMPLATE_CODE");
        Assert.isTrue(StrUtil.isNotBlank(contractTemplateCode), "查询授权书模板编码失败");
        thirdContractDTO.setContractTemplateCode(contractTemplateCode);
        thirdContractDTO.setEffectiveTimeStart(dto.getStartTime());
        thirdContractDTO.setEffectiveTimeEnd(dto.getEndTime());
        thirdContractDTO.setContractNature(ContractNatureType.NORMAL.getNo());
        thirdContractDTO.setCustomerId(cusCustomer.getId().toString());
        thirdContractDTO.setCustomerCode(cusCustomer.getCustomerCode());
        thirdContractDTO.setCustomerName(cusCustomer.getCustomerName());
        thirdContractDTO.setOurIdentity(IdentityType.PARTY_A.getNo());
        thirdContractDTO.setOtherIdentity(IdentityType.PARTY_B.getNo().toString());
        thirdContractDTO.setContractAmount(BigDecimal.ZERO);
        thirdContractDTO.setContractCurrency(ContractCurrencyType.RMB.getNo());
        thirdContractDTO.setBusinessType(ContractBusinessType.GOODS_SALES.getNo());
        thirdContractDTO.setBusinessNature(ContractBusinessNatureType.GOODS_SALES.getNo());
        thirdContractDTO.setContractType(ContractType.TYPE_0.getNo());
        // A new snowflake id is drawn on each call, so every preview or signing request carries a
        // distinct order number.
        thirdContractDTO.setOrderNo(String.valueOf(SnowFlakeUtil.getId()));
        thirdContractDTO.setSignType(SignType.ELECTRONIC_SEAL.getNo());
        thirdContractDTO.setSealType(ContractSealType.CONTRACT.getNo());
        thirdContractDTO.setSignPlatform(ContractPlatform.YUNCAI_MINI_APP.getNo());
        thirdContractDTO.setSourceType(ContractSourceType.YUNCAI.getNo());
        thirdContractDTO.setSignInterfacePlatform(SignInterfaceType.FDD.getNo());
        // Sent as a fixed literal for every request; the code never derives it from the customer.
        thirdContractDTO.setFddCustomerId("法大大");
        // For one specific channel value the store's storeId is printed when it is present,
        // falling back to the store name; every other channel prints the store name, and the
        // customer name is used only when there is no store.
        String customerName = "";
        if (cusCustomerStore != null) {
            if (StrUtil.equals("淘宝", dto.getChannel())) {
                if (StrUtil.isNotBlank(cusCustomerStore.getStoreId())) {
                    customerName = cusCustomerStore.getStoreId();
                } else {
                    customerName = cusCustomerStore.getStoreName();
                }
            } else {
                customerName = cusCustomerStore.getStoreName();
            }
        } else {
            customerName = cusCustomer.getCustomerName();
        }
        List<FieldDataDTO<String>> fieldList = CollUtil.newArrayList();
        fieldList.add(FieldDataDTO.<String>builder().key("customerName").value(customerName).build());
        if (StrUtil.isNotBlank(brandUrl)) {
            fieldList.add(FieldDataDTO.<String>builder().key("brand_logo_url").value(brandUrl).build());
        }
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_brandName").value(brand.getName()).build());
        fieldList.add(FieldDataDTO.<String>builder().key("channel").value(dto.getChannel()).build());
        // These two fields read the store without a null check, so this method needs a non-null
        // store; getPreviewUrl asserts it, and in createContract a missing store fails inside that
        // method's try block and counts as a failed attempt.
        fieldList.add(FieldDataDTO.<String>builder().key("storeName").value(cusCustomerStore.getStoreName()).build());
        fieldList.add(FieldDataDTO.<String>builder().key("url").value(cusCustomerStore.getUrlOrAddress()).build());
        // Both dates use the pattern yyyy年MM月dd日 and are joined by a fixed separator into the
        // validity period text.
        String date = DateUtil.format(dto.getStartTime(), "yyyy年MM月dd日") + " 到 " + DateUtil.format(dto.getEndTime(), "yyyy年MM月dd日");
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_date").value(date).build());
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_startTime").value(DateUtil.format(dto.getStartTime(),"yyyy年MM月dd日")).build());
        thirdContractDTO.setFieldList(fieldList);
        // 处理动态字段
        List<Map<String, String>> mapList = CollUtil.newArrayList();
        // Each SKU becomes one grid row map whose keys skuName, num, batchNo and orderTime must
        // match the column keys the template expects.
        for (SkuListDTO skuDto : dtos) {
            HashMap<String, String> map = new HashMap<>();
            map.put("skuName",skuDto.getSkuName());
            // Trailing zeros are stripped and the number is printed in plain form, so 12.500
            // becomes "12.5" and 10.00 becomes "10" rather than 1E+1. num must be non-null here.
            map.put("num",skuDto.getNum().stripTrailingZeros().toPlainString());
            if (StrUtil.isNotBlank(skuDto.getBatchNo())) {
                // Comma-separated batch codes become line breaks inside one cell, so "B1,B2"
                // prints as two lines. A blank batch number is sent as a single space so the cell
                // is never empty.
                map.put("batchNo",skuDto.getBatchNo().replace(",","</br>"));
            } else {
                map.put("batchNo"," ");
            }
            map.put("orderTime", DateUtil.format(skuDto.getOrderTime(),"yyyy年MM月dd日"));
            mapList.add(map);
        }
        // The grid goes in under the key skuList as the only entry of gridList.
        FieldDataDTO<List<Map<String, String>>> skuListDto = FieldDataDTO.<List<Map<String, String>>>builder()
                .key("skuList").value(mapList).build();
        List<FieldDataDTO<List<Map<String, String>>>> gridList = CollUtil.newArrayList();
        gridList.add(skuListDto);
        thirdContractDTO.setGridList(gridList);
        return thirdContractDTO;
    }

    /**
     * Gives each SKU a row height and pages the list at 15 rows. The height is the larger of
     * ceil(nameLength / 15) and the number of comma-separated batch codes. It also writes skuSize
     * back onto each input item, and splitBySize relies on that value.
     */
    public List<List<SkuListDTO>> covertFiveTemplateType(List<SkuListDTO> skuListDTOList) {
        // Running total of the row heights of all SKUs, compared with 15 below to decide whether
        // paging is needed.
        Integer toTolSkuSize = 0;
        // 查看一共有多少sku
        for (SkuListDTO skuListDTO : skuListDTOList) {
            int size = 0;
            Integer skuSize = 0;
            if (StrUtil.isNotBlank(skuListDTO.getBatchNo())) {
                List<String> batchNoList = Arrays.asList(skuListDTO.getBatchNo().split(","));
                size = batchNoList.size();
            }
            // Name length divided by 15 and rounded up: a 20-character name gives 2, a
            // 15-character name gives 1 and a 16-character name gives 2.
            BigDecimal bigDecimal = new BigDecimal(skuListDTO.getSkuName().length()).divide(new BigDecimal("15"), 0, RoundingMode.CEILING);
            // The height is the maximum of the name rows and the batch count. For a 20-character
            // name with batch "A,B,C" that is max(2, 3) = 3; with no batch codes it is 2.
            if (BigDecimalUtils.greaterEqual(bigDecimal,new BigDecimal(size))) {
                skuSize = skuSize + bigDecimal.intValue();
            } else {
                skuSize = skuSize + size;
            }
            // Stored on the DTO so splitBySize can read each item's height without recomputing it.
            skuListDTO.setSkuSize(skuSize);
            toTolSkuSize = toTolSkuSize + skuSize;
        }
        // A total of at most 15 keeps all SKUs in one page. For example heights 6 and 7 total 13
        // and give a single list, while 6, 7, 4, 9 total 26 and are split.
        if (toTolSkuSize > 15) {
            // 对集合进行拆分一次15行
            return splitBySize(skuListDTOList);
        } else {
            List<List<SkuListDTO>> result = CollUtil.newArrayList();
            result.add(skuListDTOList);
            return result;
        }
    }

    /**
     * Greedy split that keeps input order and starts a new page whenever the next item would push
     * the page above 15. Heights 6, 7, 4, 9 give [6, 7] (13) and [4, 9] (13), because adding 4 to
     * 13 would reach 17.
     */
    public static List<List<SkuListDTO>> splitBySize(List<SkuListDTO> skuList) {
        List<List<SkuListDTO>> result = new ArrayList<>();
        List<SkuListDTO> currentArray = new ArrayList<>();
        int currentSize = 0;
        for (SkuListDTO sku : skuList) {
            // The isEmpty check means an item taller than 15 still lands alone on its own page
            // instead of producing an empty page before it.
            if (!currentArray.isEmpty() && currentSize + sku.getSkuSize() > 15) {
                result.add(currentArray);
                currentArray = new ArrayList<>();
                currentSize = 0;
            }
            currentArray.add(sku);
            currentSize += sku.getSkuSize();
        }
        // Flushes the last page, which the loop never adds itself; an empty input therefore
        // returns an empty list.
        if (!currentArray.isEmpty()) {
            result.add(currentArray);
        }
        return result;
    }

    /**
     * 获取授权书预览参数
     */
    public ThirdContractDTO covertPreview(AuthPreviewDTO dto, CusCustomer cusCustomer, BrandVO brand, String brandLogoUrl, CusCustomerStore cusCustomerStore, List<String> skuNameList) {
        // Fills a ThirdContractDTO for templates ONE to FOUR. The template type picks the
        // configuration key for the template code, the party name and the wording of the
        // authorize_store paragraph, and skuNameList is printed only for template TWO.
        ThirdContractDTO thirdContractDTO = new ThirdContractDTO();
        // Any template type other than ONE, TWO or THREE, including null or FIVE, falls through to
        // the FOUR template code key.
        String contractTemplateCodeKey = "";
        if (CustomerStoreAuthEnum.TemplateTypeEnum.ONE.getValue().equals(dto.getTemplateType())) {
            contractTemplateCodeKey = "AUTHORIZE_ONE_TEMPLATE_CODE";
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(dto.getTemplateType())) {
            contractTemplateCodeKey = "AUTHORIZE_TWO_TEMPLATE_CODE";
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.THREE.getValue().equals(dto.getTemplateType())) {
            contractTemplateCodeKey = "AUTHORIZE_THREE_TEMPLATE_CODE";
        } else {
            contractTemplateCodeKey = "AUTHORIZE_FOUR_TEMPLATE_CODE";
        }
        // The code is looked up at call time from system configuration, so changing the configured
        // value switches templates without changing this class.
        String contractTemplateCode = synTableRedisRepository.getSystemConfigValue(contractTemplateCodeKey);
        Assert.isTrue(StrUtil.isNotBlank(contractTemplateCode), "查询授权书模板编码失败");
        thirdContractDTO.setContractTemplateCode(contractTemplateCode);
        thirdContractDTO.setEffectiveTimeStart(dto.getStartTime());
        thirdContractDTO.setEffectiveTimeEnd(dto.getEndTime());
        thirdContractDTO.setContractNature(ContractNatureType.NORMAL.getNo());
        thirdContractDTO.setCustomerId(cusCustomer.getId().toString());
        thirdContractDTO.setCustomerCode(cusCustomer.getCustomerCode());
        thirdContractDTO.setCustomerName(cusCustomer.getCustomerName());
        thirdContractDTO.setOurIdentity(IdentityType.PARTY_A.getNo());
        thirdContractDTO.setOtherIdentity(IdentityType.PARTY_B.getNo().toString());
        thirdContractDTO.setContractAmount(BigDecimal.ZERO);
        thirdContractDTO.setContractCurrency(ContractCurrencyType.RMB.getNo());
        thirdContractDTO.setBusinessType(ContractBusinessType.GOODS_SALES.getNo());
        thirdContractDTO.setBusinessNature(ContractBusinessNatureType.GOODS_SALES.getNo());
        thirdContractDTO.setContractType(ContractType.TYPE_0.getNo());
        thirdContractDTO.setOrderNo(String.valueOf(SnowFlakeUtil.getId()));
        thirdContractDTO.setSignType(SignType.ELECTRONIC_SEAL.getNo());
        thirdContractDTO.setSealType(ContractSealType.CONTRACT.getNo());
        thirdContractDTO.setSignPlatform(ContractPlatform.YUNCAI_MINI_APP.getNo());
        thirdContractDTO.setSourceType(ContractSourceType.YUNCAI.getNo());
        thirdContractDTO.setSignInterfacePlatform(SignInterfaceType.FDD.getNo());
        thirdContractDTO.setFddCustomerId("法大大");
        // The party name depends on the template: ONE and TWO follow the channel and store rules
        // also used for template FIVE, THREE uses the store name or else the customer name, and
        // FOUR always uses the customer name.
        String customerName = "";
        if (CustomerStoreAuthEnum.TemplateTypeEnum.ONE.getValue().equals(dto.getTemplateType())
                || CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(dto.getTemplateType())) {
            if (cusCustomerStore != null) {
                if (StrUtil.equals("淘宝", dto.getChannel())) {
                    if (StrUtil.isNotBlank(cusCustomerStore.getStoreId())) {
                        customerName = cusCustomerStore.getStoreId();
                    } else {
                        customerName = cusCustomerStore.getStoreName();
                    }
                } else {
                    customerName = cusCustomerStore.getStoreName();
                }
            } else {
                customerName = cusCustomer.getCustomerName();
            }
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.THREE.getValue().equals(dto.getTemplateType())) {
            if (cusCustomerStore != null) {
                customerName = cusCustomerStore.getStoreName();
            } else {
                customerName = cusCustomer.getCustomerName();
            }
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.FOUR.getValue().equals(dto.getTemplateType())) {
            customerName = cusCustomer.getCustomerName();
        }
        // The authorize_store field is HTML-like text with <br> breaks: it begins with the party
        // name and brand, and template-specific store details and a closing phrase are then
        // appended.
        StringBuilder sb = new StringBuilder();
        sb.append(customerName).append(": 为我司授权经销商, 负责“").append(brand.getName()).append("”品牌系列产品<br>");
        // Templates ONE and TWO add the channel, then the store name and its URL when a store
        // exists and the URL is not blank, and end with the sales-and-promotion phrase.
        if (CustomerStoreAuthEnum.TemplateTypeEnum.ONE.getValue().equals(dto.getTemplateType())
                || CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(dto.getTemplateType())) {
            sb.append("在").append(dto.getChannel());
            if (cusCustomerStore != null) {
                sb.append("店铺名称: ").append(cusCustomerStore.getStoreName()).append("<br>");
                if (StrUtil.isNotBlank(cusCustomerStore.getUrlOrAddress())) {
                    sb.append("（网址：").append(cusCustomerStore.getUrlOrAddress()).append("）<br>");
                }
            }
            sb.append("的销售和推广。");
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.THREE.getValue().equals(dto.getTemplateType())) {
            if (cusCustomerStore != null) {
                if (StrUtil.isNotBlank(cusCustomerStore.getStoreId())) {
                    sb.append("ID: ").append(cusCustomerStore.getStoreId()).append("<br>");
                } else {
                    sb.append("店铺名称: ").append(cusCustomerStore.getStoreName()).append("<br>");
                }
                if (StrUtil.isNotBlank(cusCustomerStore.getUrlOrAddress())) {
                    sb.append("链接：").append(cusCustomerStore.getUrlOrAddress()).append("）<br>");
                }
            }
            sb.append("销售").append(brand.getName()).append("品牌系列产品及提供售后服务");
        } else if (CustomerStoreAuthEnum.TemplateTypeEnum.FOUR.getValue().equals(dto.getTemplateType())) {
            sb.append("的销售和推广。");
        }
        // Field keys are template placeholders: authorize_store, the optional brand_logo_url,
        // authorize_brandName, the optional authorize_skuName, authorize_date and
        // authorize_startTime.
        List<FieldDataDTO<String>> fieldList = CollUtil.newArrayList();
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_store").value(sb.toString()).build());
        if (StrUtil.isNotBlank(brandLogoUrl)) {
            fieldList.add(FieldDataDTO.<String>builder().key("brand_logo_url").value(brandLogoUrl).build());
        }
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_brandName").value(brand.getName()).build());
        // SKU names are printed only for template TWO with a non-empty list, one per
        // <br>-separated line; createContract passes names only for TWO and getPreviewUrl passes
        // one group at a time.
        if (CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(dto.getTemplateType()) && CollUtil.isNotEmpty(skuNameList)) {
            StringBuilder sf = new StringBuilder();
            for (String skuName : skuNameList) {
                sf.append(skuName).append("<br>");
            }
            fieldList.add(FieldDataDTO.<String>builder().key("authorize_skuName").value(sf.toString()).build());
        }
        String date = DateUtil.format(dto.getStartTime(), "yyyy年MM月dd日") + " 到 " + DateUtil.format(dto.getEndTime(), "yyyy年MM月dd日");
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_date").value(date).build());
        fieldList.add(FieldDataDTO.<String>builder().key("authorize_startTime").value(DateUtil.format(dto.getStartTime(),"yyyy年MM月dd日")).build());
        thirdContractDTO.setFieldList(fieldList);
        return thirdContractDTO;
    }

    /**
     * Narrows a query DTO to the data the logged-in user may see. A non-blank salesManIds
     * restricts results by salesman; otherwise department ids from the user's data permission
     * restrict them; when both are blank nothing is set and no restriction is added.
     */
    public void processCustomerPermission(AuthBrandQueryDTO dto) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        // Ids arrive as a comma-separated string, so "3,7" becomes [3, 7]. A piece that is not a
        // number makes Long.valueOf throw NumberFormatException.
        String salesManIds = currentLoginUserInfo.getSalesManIds();
        if (StringUtils.isBlank(salesManIds)) {
            // The permission type string selects which data permission ids are returned for the
            // user, here the department ids used to filter by department.
            String permissionDataIds = DataPermissionUtil.getPermissionDataIds(currentLoginUserInfo.getUserId(), "mdm_cause_dept_child");
            if (StringUtils.isNotBlank(permissionDataIds)) {
                List<Long> departmentIds = Arrays.stream(permissionDataIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                // 只能查询指定的部门数据
                dto.setPermitAccessCauseDeptIds(departmentIds);
            }
        } else {
            List<Long> salesmanIdList = Arrays.stream(salesManIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
            dto.setPermitAccessSalesmanIds(salesmanIdList);
        }
    }

    /**
     * Pages authorisation rows and decorates each with brand logo thumbnails, SKU details, an
     * address, SPU aliases and the finance isGlShow flag. Which table the page comes from depends
     * on whether checkStatusList is set.
     */
    public Page<CusCustomerStoreAuthBrandResultDTO> selectPage(ApiRequest<AuthBrandQueryDTO> apiRequest) {
        AuthBrandQueryDTO dto = apiRequest.getJsonData();
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Users logging in from the two mall origins only see their own customer's rows, whatever
        // customer id the request carried.
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            dto.setCusCustomerId(currentLoginUserInfo.getCustomerId());
        }
        // Normalises the listed search fields through ParameterColumnHandler before they reach the
        // repository query.
        ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "contractCode", "cusCustomerCode", "cusCustomerName", "salesmanName", "storeName", "storeCode", "channel", "skuCode", "skuName", "submitUserName"));
        // 处理客户办事处权限
        if (LoginFrom.yuncai_ba.equals(currentLoginUserInfo.getLoginFrom())) {
            processCustomerPermission(dto);
        }
        Page<CusCustomerStoreAuthBrandResultDTO> page;
        // With a check-status filter the page holds authorisation-brand rows still going through
        // review; without it the page holds contract rows, and the record ids mean different
        // things in the two cases.
        if (CollUtil.isNotEmpty(dto.getCheckStatusList())) {
            page = cusCustomerStoreAuthBrandService.selectCheckingPage(dto);
        } else {
            page = cusCustomerStoreAuthBrandService.selectPage(dto);
        }
        // An empty page is returned as is, which skips every remote call below.
        if (CollUtil.isEmpty(page.getRecords())) {
            return page;
        }
        List<Long> idList = page.getRecords().stream().map(CusCustomerStoreAuthBrandResultDTO::getId).collect(Collectors.toList());
        // The conditional in() calls pick the foreign key that matches the record ids: the brand
        // id for the review page and the contract id for the contract page. Exactly one condition
        // is active, because the two flags are opposites.
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .in(CollUtil.isNotEmpty(dto.getCheckStatusList()), CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId, idList).in(CollUtil.isEmpty(dto.getCheckStatusList()), CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandContractId, idList)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // 查询品牌信息
        List<Long> psBrandIdList = page.getRecords().stream().map(CusCustomerStoreAuthBrandResultDTO::getPsBrandId).collect(Collectors.toList());
        // Brands for all records are fetched in one batch and matched to records by id in memory.
        List<BrandVO> brandVOList = psAdapter.selectBrandList(psBrandIdList);
        // 查询sku信息
        List<Long> skuIdArraayList = cusCustomerStoreAuthBrandSkuList.stream().map(CusCustomerStoreAuthBrandSku::getPsSkuId).distinct().collect(Collectors.toList());
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        interiorSkuDTO.setSkuIdList(skuIdArraayList);
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuIdArraayList)) {
            queryInteriorSkuVOS = psAdapter.selectSkuList(interiorSkuDTO);
        }
        List<String> urlList = brandVOList.stream().filter(x -> StrUtil.isNotBlank(x.getLogoUrl())).map(BrandVO::getLogoUrl).collect(Collectors.toList());
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(urlList)) {
            // Resize instruction for the thumbnails built from the request's height and width:
            // imageHigh 100 and imageWide 200 give "image/resize,m_pad,h_100,w_200".
            String process = "image/resize,m_pad,h_" + dto.getImageHigh() + ",w_" + dto.getImageWide();
            // 生成缩略图地址
            ossUrlVOS = scAdapter.generatePreassignedThumbUrl(urlList, process);
        }
        // b2b外卖处理sku别名
        Map<Object, Object> supNameMap = new HashMap<>();
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            JSONObject object = currentLoginUserInfo.getInternalPurchaseCustomer();
            if (object.size() != 0) {
                // The storeIdList value is reserialised to JSON and parsed as a list of Long,
                // whatever JSON shape it was stored in.
                List<Long> ids = JSONArray.parseArray(JSON.toJSONString(object.get("storeIdList")), Long.class);
                if (CollUtil.isNotEmpty(ids)) {
                    String key = CusRedisKeyConstants.getPrefixPsStoreSpuAlias(ids.get(0));
                    supNameMap = RedisHelper.getRedisTemplate().opsForHash().entries(key);
                }
            }
        }
        // One finance query is collected per record, and they are sent in a single batch after the
        // loop.
        List<ArExpenseQueryDTO> arExpenseQueryDTOS = CollUtil.newArrayList();
        for (CusCustomerStoreAuthBrandResultDTO record : page.getRecords()) {
            // Shows the period as two yyyy-MM-dd dates joined by " ~ ".
            record.setBrandAuthTime(DateUtil.formatDate(record.getStartTime()) + " ~ " + DateUtil.formatDate(record.getEndTime()));
            BrandVO brandVO = brandVOList.stream().filter(x -> x.getId().equals(record.getPsBrandId())).findAny().orElse(null);
            if (brandVO != null) {
                record.setBrandLogo(brandVO.getLogoUrl());
                record.setBrandEnglishName(brandVO.getEnglishName());
                // A thumbnail is matched to the brand by comparing its original path with the
                // brand's logo path.
                OssUrlVO vo = ossUrlVOS.stream().filter(x -> StrUtil.equals(brandVO.getLogoUrl(), x.getUrl())).findAny().orElse(null);
                if (vo != null) {
                    record.setBrandLogoFull(vo.getIntactUrl());
                }
            }
            // The address is set only when province, city and area are all non-blank; otherwise it
            // keeps whatever the query returned.
            if (StrUtil.isNotBlank(record.getProvince()) && StrUtil.isNotBlank(record.getCity()) && StrUtil.isNotBlank(record.getArea())) {
                record.setAddress(record.getProvince() + record.getCity() + record.getArea());
            }
            // The finance lookup key is the record id as a string together with the brand id and
            // the customer as settlement id; SKU ids are added only when the record has SKUs.
            ArExpenseQueryDTO arExpenseQueryDTO = new ArExpenseQueryDTO();
            arExpenseQueryDTO.setSourceBillId(record.getId().toString());
            arExpenseQueryDTO.setPsBrandId(record.getPsBrandId());
            arExpenseQueryDTO.setSettlementId(record.getCusCustomerId());
            List<CusCustomerStoreAuthBrandSku> skuList;
            // SKUs are grouped under a record through the same foreign key that was used in the
            // batch query above.
            if (CollUtil.isNotEmpty(dto.getCheckStatusList())) {
                skuList = cusCustomerStoreAuthBrandSkuList.stream().filter(x -> x.getCusCustomerStoreAuthBrandId().equals(record.getId())).collect(Collectors.toList());
            } else {
                skuList = cusCustomerStoreAuthBrandSkuList.stream().filter(x -> x.getCusCustomerStoreAuthBrandContractId().equals(record.getId())).collect(Collectors.toList());
            }
            if (CollUtil.isNotEmpty(skuList)) {
                List<Long> skuIdList = skuList.stream().map(CusCustomerStoreAuthBrandSku::getPsSkuId).collect(Collectors.toList());
                arExpenseQueryDTO.setPsSkuIdList(skuIdList);
                List<SkuDTO> skuDTOList = BeanConvertUtil.convertList(skuList, SkuDTO.class);
                for (SkuDTO item : skuDTOList) {
                    // Each SKU's details are found by a linear search of the batch result, and
                    // SKUs without a match keep only the fields copied from the stored row.
                    QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(x -> x.getSkuId().equals(item.getPsSkuId())).findAny().orElse(null);
                    if (queryInteriorSkuVO != null) {
                        item.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                        item.setPsSkuName(queryInteriorSkuVO.getSkuName());
                        item.setBarCode(queryInteriorSkuVO.getBarCode());
                        item.setSpuName(queryInteriorSkuVO.getSpuName());
                        item.setSpecValue(queryInteriorSkuVO.getSpecValue());
                        String spuId = String.valueOf(queryInteriorSkuVO.getSpuId());
                        // The alias map's keys are compared as strings, so the numeric spuId is
                        // converted with String.valueOf before the lookup; a matching alias
                        // replaces the SPU name.
                        if (CollUtil.isNotEmpty(supNameMap) && supNameMap.containsKey(spuId)) {
                            Object spuName = supNameMap.get(spuId);
                            item.setSpuName(spuName.toString());
                        }
                        // For SKUs whose type is not NORMAL, a known code at the start of
                        // specValue is replaced by a fixed label. Only the first matching prefix
                        // in this order applies, and only its first occurrence is replaced; other
                        // values keep the raw specValue.
                        if (!StrUtil.equals(SkuTypeEnums.NORMAL.getCode().toString(), queryInteriorSkuVO.getType().toString())) {
                            if (queryInteriorSkuVO.getSpecValue().startsWith("TJ01")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TJ01", "特价"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("01")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("01", "特价"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("TC01")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TC01", "特采"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("03")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("03", "特采"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("TJ02")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TJ02", "特特价"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("02")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("02", "特特价"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("04")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("04", "特采特价"));
                            } else if (queryInteriorSkuVO.getSpecValue().startsWith("05")) {
                                item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("05", "特采特特价"));
                            }
                        }
                    }
                    // 处理客户办事处权限
                    if (LoginFrom.yuncai_ba.equals(currentLoginUserInfo.getLoginFrom())) {
                        processCustomerPermission(dto);
                    }
                }
                record.setSkuList(skuDTOList);
            }
            // Every record adds a finance query, even one with no SKUs, so that the isGlShow
            // lookup below covers the whole page.
            arExpenseQueryDTOS.add(arExpenseQueryDTO);
        }
        // isGlShow is looked up only when no customer id is set, so mall logins, whose customer id
        // was forced above, never receive it.
        if (dto.getCusCustomerId() == null) {
            List<LastFcArExpenseVO> lastFcArExpenseVOS = fcAdapter.selectLastExpenseList(arExpenseQueryDTOS);
            if (CollUtil.isNotEmpty(lastFcArExpenseVOS)) {
                for (CusCustomerStoreAuthBrandResultDTO record : page.getRecords()) {
                    // Finance results are matched back to records by comparing sourceBillId with
                    // the record id as a string.
                    LastFcArExpenseVO lastFcArExpenseVO = lastFcArExpenseVOS.stream().filter(x -> x.getSourceBillId().equals(String.valueOf(record.getId()))).findAny().orElse(null);
                    if (lastFcArExpenseVO != null) {
                        record.setIsGlShow(lastFcArExpenseVO.getIsGlShow());
                    }
                }
            }
        }
        return page;
    }

    /**
     * Returns the two tab counts for the list page as display strings, capped by covertCount.
     */
    public List<String> selectTableCount(ApiRequest<AuthBrandQueryDTO> apiRequest) {
        AuthBrandQueryDTO dto = apiRequest.getJsonData();
        ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "contractCode", "cusCustomerCode", "cusCustomerName", "salesmanName", "storeName", "storeCode", "channel", "skuCode", "skuName", "submitUserName"));
        // 处理客户办事处权限
        processCustomerPermission(dto);
        TableCountDTO tableCount = cusCustomerStoreAuthBrandService.selectTableCount(dto);
        List<String> countList = CollUtil.newArrayList();
        countList.add(covertCount(tableCount.getFirstTableNumL()));
        countList.add(covertCount(tableCount.getSecondTableNumL()));
        return countList;
    }

    /**
     * Caps a count for display: 12000 becomes "9999+", 9999 stays "9999" and 42 becomes "42".
     */
    private String covertCount(Long count) {
        if (count > 9999L) {
            return "9999+";
        }
        return String.valueOf(count);
    }


    /**
     * Expires effective authorisation contracts in bulk. The contract adapter is called first and
     * the local row is updated only after it succeeds, and each item's outcome is written to the
     * task details. Every requested id is locked for the whole run.
     */
    @AsyncExec(value = "批量失效客户授权书异步任务", type = "批量失效客户授权书异步任务", timeOut = 0)
    public ApiResponse<CusBasicsBatchVO> batchExpire(ApiRequest<ExpireDTO> apiRequest) {
        ExpireDTO dto = apiRequest.getJsonData();
        // An empty id list fails the assert with an IllegalArgumentException, before any lock is
        // taken.
        Assert.isTrue(CollUtil.isNotEmpty(dto.getIdList()), "授权书不能为空");
        // Only rows that exist and are not deleted are processed; requested ids without a row are
        // counted in the total but in neither successes nor errors.
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = cusCustomerStoreAuthBrandContractService.list(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
                .in(BaseDo::getId, dto.getIdList())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // The task's item count is the number of rows found, not the number of ids requested.
        if (dto.getTaskId() != null) {
            scAdapter.updateTask(dto.getTaskId(), CollUtil.isNotEmpty(cusCustomerStoreAuthBrandContractList) ? (long) cusCustomerStoreAuthBrandContractList.size() : 0L);
        }
        // 获取当前登录人的信息
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Keys and locks are kept in parallel lists so that the finally block can unlock each lock
        // with its own key, by index.
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            // 加入分布式锁
            for (Long id : dto.getIdList()) {
                String lockKey = "cus_customer_store_auth_brand_contract:" + id;
                RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "授权书正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
            List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
            List<Long> successIdList = CollUtil.newArrayList();
            for (CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract : cusCustomerStoreAuthBrandContractList) {
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                // Only status TWO, which the error message describes as the effective state, can
                // be expired; other statuses are reported as errors and skipped.
                if (!CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.TWO.getValue().equals(cusCustomerStoreAuthBrandContract.getStatus())) {
                    errorMessage.setId(cusCustomerStoreAuthBrandContract.getId());
                    errorMessage.setBillNo(cusCustomerStoreAuthBrandContract.getContractCode());
                    errorMessage.setMessage("授权书非已生效状态");
                    errorMessageList.add(errorMessage);
                    saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), cusCustomerStoreAuthBrandContract.getId(), cusCustomerStoreAuthBrandContract.getContractCode(), errorMessage.getMessage());
                    continue;
                }
                // A failure on one contract is caught, recorded and reported, so the remaining
                // contracts are still processed.
                try {
                    ContractInvalidDTO contractInvalidDTO = new ContractInvalidDTO();
                    contractInvalidDTO.setCode(cusCustomerStoreAuthBrandContract.getContractCode());
                    contractInvalidDTO.setUserId(user.getUserId());
                    contractInvalidDTO.setUserName(user.getName());
                    contractInvalidDTO.setRemark(dto.getExpirationMsg());
                    ApiResponse apiResponse = ccAdapter.expire(contractInvalidDTO);
                    // On success the local row moves to status THREE and records the time, the
                    // manual expiration type TWO, the user and the message.
                    if (apiResponse.isSuccess()) {
                        cusCustomerStoreAuthBrandContract.setStatus(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue());
                        cusCustomerStoreAuthBrandContract.setExpirationTime(new Date());
                        cusCustomerStoreAuthBrandContract.setExpirationType(CustomerStoreAuthEnum.ExpirationTypeEnum.TWO.getValue());
                        cusCustomerStoreAuthBrandContract.setExpirationUserId(user.getUserId());
                        cusCustomerStoreAuthBrandContract.setExpirationUserName(user.getName());
                        cusCustomerStoreAuthBrandContract.setExpirationMsg(dto.getExpirationMsg());
                        // Fills the framework's update audit fields before the row is saved.
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStoreAuthBrandContract);
                        cusCustomerStoreAuthBrandContractService.updateById(cusCustomerStoreAuthBrandContract);
                        successIdList.add(cusCustomerStoreAuthBrandContract.getId());
                        String message = "品牌授权书【" + cusCustomerStoreAuthBrandContract.getContractCode() + "】失效成功！";
                        saveTaskDetail(dto.getTaskId(), IsDeleteEnum.ENABLE.getCode(), cusCustomerStoreAuthBrandContract.getId(), cusCustomerStoreAuthBrandContract.getContractCode(), message);
                    } else {
                        errorMessage.setId(cusCustomerStoreAuthBrandContract.getId());
                        errorMessage.setBillNo(cusCustomerStoreAuthBrandContract.getContractCode());
                        errorMessage.setMessage("失效授权书失败 失败原因:" + apiResponse.getDesc());
                        errorMessageList.add(errorMessage);
                        saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), cusCustomerStoreAuthBrandContract.getId(), cusCustomerStoreAuthBrandContract.getContractCode(), errorMessage.getMessage());
                    }
                } catch (Exception e) {
                    errorMessage.setId(cusCustomerStoreAuthBrandContract.getId());
                    errorMessage.setBillNo(cusCustomerStoreAuthBrandContract.getContractCode());
                    errorMessage.setMessage("失效授权书失败 失败原因:" + e.getMessage());
                    errorMessageList.add(errorMessage);
                    saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), cusCustomerStoreAuthBrandContract.getId(), cusCustomerStoreAuthBrandContract.getContractCode(), errorMessage.getMessage());
                }
            }
            // 最终结果
            List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
            cusBasicsBatchVO.setErrorIds(ids);
            cusBasicsBatchVO.setErrorTotal(ids.size());
            cusBasicsBatchVO.setSuccessTotal(successIdList.size());
            cusBasicsBatchVO.setTotal(dto.getIdList().size());
            cusBasicsBatchVO.setErrorMessageList(errorMessageList);
            return ApiResponse.success(cusBasicsBatchVO);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("cus.CusCustomerStoreAuthBrandBiz.batchExpire Error:", e);
            }
            throw e;
        } finally {
            // 解锁
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, getClass().getName());
                }
            }
        }
    }

    /**
     * 保存任务明细
     *
     * @param taskId     任务id
     * @param taskStatus 任务状态
     * @param orderId    单据id
     * @param orderNo    单据编码
     * @param message    执行内容
     */
    private void saveTaskDetail(Long taskId, Integer taskStatus, Long orderId, String orderNo, String message) {
        // Without a task id the detail is not recorded, so callers can pass a null taskId and skip
        // task tracking.
        if (taskId == null) {
            return;
        }
        TaskDetailDTO detailDTO = new TaskDetailDTO();
        detailDTO.setSysTaskId(taskId);
        // String concatenation turns the numeric bill id into text for the task detail.
        detailDTO.setBillId("" + orderId);
        detailDTO.setBillNo(orderNo);
        detailDTO.setStatus(taskStatus);
        detailDTO.setMessage(message);
        scAdapter.saveTaskDetail(detailDTO);
    }

    /**
     * Lists effective contracts (status TWO) for either a customer or a store, with brand fields
     * and SKU names and codes attached.
     */
    public List<CusCustomerStoreAuthBrandResultDTO> selectByStoreId(ApiRequest<AuthBrandQueryDTO> apiRequest) {
        AuthBrandQueryDTO dto = apiRequest.getJsonData();
        // isHasStore NO filters by customer id and YES by store id; for any other value neither id
        // condition applies and only the status and deletion filters remain.
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = cusCustomerStoreAuthBrandContractService.list(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
                .eq(YesOrNoEnum.NO.getCode().equals(dto.getIsHasStore()), CusCustomerStoreAuthBrandContract::getCusCustomerId, dto.getId())
                .eq(YesOrNoEnum.YES.getCode().equals(dto.getIsHasStore()), CusCustomerStoreAuthBrandContract::getCusCustomerStoreId, dto.getId())
                .eq(CusCustomerStoreAuthBrandContract::getStatus, CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.TWO.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (CollUtil.isEmpty(cusCustomerStoreAuthBrandContractList)) {
            return CollUtil.newArrayList();
        }
        // Result DTOs start as copies of the contract rows, so each record id is a contract id.
        List<CusCustomerStoreAuthBrandResultDTO> cusCustomerStoreAuthBrandResultDTOS = BeanConvertUtil.convertList(cusCustomerStoreAuthBrandContractList, CusCustomerStoreAuthBrandResultDTO.class);
        List<Long> idList = cusCustomerStoreAuthBrandContractList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .in(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandContractId, idList)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Parent brand rows are loaded in one batch and matched to each contract by
        // cusCustomerStoreAuthBrandId.
        List<Long> brandIdList = cusCustomerStoreAuthBrandContractList.stream().map(CusCustomerStoreAuthBrandContract::getCusCustomerStoreAuthBrandId).collect(Collectors.toList());
        // 品牌信息
        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = cusCustomerStoreAuthBrandService.listByIds(brandIdList);
        // 展示的skuname
        for (CusCustomerStoreAuthBrandResultDTO record : cusCustomerStoreAuthBrandResultDTOS) {
            CusCustomerStoreAuthBrand customerStoreAuthBrand = cusCustomerStoreAuthBrandList.stream().filter(x -> x.getId().equals(record.getCusCustomerStoreAuthBrandId())).findAny().orElse(null);
            // Brand-row properties overwrite same-named fields on the record, except id, which
            // stays the contract id that the SKU filter below relies on.
            BeanUtils.copyProperties(customerStoreAuthBrand, record, "id");

            // Names and codes are filtered from the same SKU list in the same order, so index i in
            // both lists refers to the same SKU.
            List<String> skuNameList = cusCustomerStoreAuthBrandSkuList.stream().filter(x -> x.getCusCustomerStoreAuthBrandContractId().equals(record.getId())).map(CusCustomerStoreAuthBrandSku::getPsSkuName).collect(Collectors.toList());
            record.setSkuNameList(skuNameList);
            List<String> skuCodeList = cusCustomerStoreAuthBrandSkuList.stream().filter(x -> x.getCusCustomerStoreAuthBrandContractId().equals(record.getId())).map(CusCustomerStoreAuthBrandSku::getPsSkuCode).collect(Collectors.toList());
            record.setSkuCodeList(skuCodeList);
        }


        return cusCustomerStoreAuthBrandResultDTOS;
    }

    /**
     * Returns preview, PDF and image URLs plus the template name and SKU names for one contract,
     * or null when the contract row or its remote contract is not found.
     */
    public PreviewResultDTO selectById(ApiRequest<Void> apiRequest) {
        // dataId is parsed as a Long, so a non-numeric value throws NumberFormatException before
        // any query runs.
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = cusCustomerStoreAuthBrandContractService.list(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
                .eq(BaseDo::getId, Long.valueOf(apiRequest.getDataId()))
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (CollUtil.isEmpty(cusCustomerStoreAuthBrandContractList)) {
            return null;
        }
        List<String> contractCodeList = cusCustomerStoreAuthBrandContractList.stream().map(CusCustomerStoreAuthBrandContract::getContractCode).collect(Collectors.toList());
        ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
        thirdContractPagingDTO.setCodeList(contractCodeList);
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkus = cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .eq(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandContractId, Long.valueOf(apiRequest.getDataId()))
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Remote contract details are fetched by contract code, and only the first result is used.
        List<ContractDTO> dtoList = ccAdapter.queryList(thirdContractPagingDTO);
        if (CollUtil.isEmpty(dtoList)) {
            return null;
        }
        ContractDTO dto = dtoList.get(0);
        PreviewResultDTO previewResultDTO = new PreviewResultDTO();
        previewResultDTO.setPreviewUrl(dto.getPreviewUrl());
        previewResultDTO.setPdfUrl(dto.getFddDownloadUrl());
        previewResultDTO.setImageUrl(dto.getImagePath());
        // The template name is resolved from the local row's template type through the enum's
        // description lookup.
        previewResultDTO.setTemplateName(CustomerStoreAuthEnum.TemplateTypeEnum.getTemplateTypeDesc(cusCustomerStoreAuthBrandContractList.get(0).getTemplateType()));
        // Links the remote result back to the local row by contract code to pick that contract's
        // SKU names.
        CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = cusCustomerStoreAuthBrandContractList.stream().filter(x -> StrUtil.equals(dto.getCode(), x.getContractCode())).findAny().orElse(null);
        List<String> skuNameList = cusCustomerStoreAuthBrandSkus.stream().filter(x -> x.getCusCustomerStoreAuthBrandContractId().equals(cusCustomerStoreAuthBrandContract.getId())).map(CusCustomerStoreAuthBrandSku::getPsSkuName).collect(Collectors.toList());
        previewResultDTO.setSkuNameList(skuNameList);
        return previewResultDTO;
    }

    /**
     * Creates the real contracts for pending rows. Brands, logos, stores, customers and SKUs are
     * loaded once for the whole batch, and each row then has its signing request built and sent
     * separately.
     */
    private void createContract(List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList) {
        List<Long> psBrandIdList = cusCustomerStoreAuthBrandContractList.stream().map(CusCustomerStoreAuthBrandContract::getPsBrandId).collect(Collectors.toList());
        List<Long> cusCustomerIdList = cusCustomerStoreAuthBrandContractList.stream().map(CusCustomerStoreAuthBrandContract::getCusCustomerId).collect(Collectors.toList());
        List<Long> idList = cusCustomerStoreAuthBrandContractList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // All related data is loaded in batches before the loop, so the loop itself only matches
        // in memory.
        List<BrandVO> brandVOS = psAdapter.selectBrandList(psBrandIdList);
        List<String> brandLogs = brandVOS.stream().filter(x -> StrUtil.isNotBlank(x.getLogoUrl())).map(BrandVO::getLogoUrl).collect(Collectors.toList());
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(brandLogs)) {
            ossUrlVOS = scAdapter.generatePreassignedUrl(brandLogs);
        }
        List<Long> storeIdList = cusCustomerStoreAuthBrandContractList.stream().map(CusCustomerStoreAuthBrandContract::getCusCustomerStoreId).collect(Collectors.toList());
        List<CusCustomerStore> cusCustomerStoreList = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(storeIdList)) {
            cusCustomerStoreList = cusCustomerStoreRepositoryService.listByIds(storeIdList);
        }
        List<CusCustomer> customerList = cusCustomerRepositoryService.listByIds(cusCustomerIdList);
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .in(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandContractId, idList)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Each contract runs in its own try block, so one failure does not stop the rest of the
        // batch.
        for (CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract : cusCustomerStoreAuthBrandContractList) {
            try {
                AuthPreviewDTO authPreviewDTO = new AuthPreviewDTO();
                authPreviewDTO.setStartTime(cusCustomerStoreAuthBrandContract.getStartTime());
                authPreviewDTO.setEndTime(cusCustomerStoreAuthBrandContract.getEndTime());
                authPreviewDTO.setTemplateType(cusCustomerStoreAuthBrandContract.getTemplateType());
                authPreviewDTO.setChannel(cusCustomerStoreAuthBrandContract.getChannel());
                BrandVO brandVO = brandVOS.stream().filter(x -> x.getId().equals(cusCustomerStoreAuthBrandContract.getPsBrandId())).findAny().orElse(null);
                // A brand that cannot be found throws inside the try and counts as a failed
                // attempt for this contract.
                Assert.notNull(brandVO, "查询品牌信息失败");
                OssUrlVO ossUrlVO = ossUrlVOS.stream().filter(x -> StrUtil.equals(brandVO.getLogoUrl(), x.getUrl())).findAny().orElse(null);
                // The store may be null when the row has no store; covertPreview allows this,
                // while covertPreviewFive needs a store.
                CusCustomerStore cusCustomerStore = cusCustomerStoreList.stream().filter(x -> x.getId().equals(cusCustomerStoreAuthBrandContract.getCusCustomerStoreId())).findAny().orElse(null);
                CusCustomer cusCustomer = customerList.stream().filter(x -> x.getId().equals(cusCustomerStoreAuthBrandContract.getCusCustomerId())).findAny().orElse(null);
                List<String> skuNameList = CollUtil.newArrayList();
                List<CusCustomerStoreAuthBrandSku> authBrandSkus = cusCustomerStoreAuthBrandSkuList.stream().filter(x -> x.getCusCustomerStoreAuthBrandContractId().equals(cusCustomerStoreAuthBrandContract.getId())).collect(Collectors.toList());
                // Only template TWO prints SKU names, so other templates send an empty name list.
                if (CustomerStoreAuthEnum.TemplateTypeEnum.TWO.getValue().equals(cusCustomerStoreAuthBrandContract.getTemplateType())) {
                    skuNameList = authBrandSkus.stream().map(CusCustomerStoreAuthBrandSku::getPsSkuName).collect(Collectors.toList());
                }
                String brandLogoUrl = null;
                if (ossUrlVO != null) {
                    brandLogoUrl = ossUrlVO.getIntactUrl();
                }
                ThirdContractDTO thirdContractDTO = null;
                // 模板五处理
                if (CustomerStoreAuthEnum.TemplateTypeEnum.FIVE.getValue().equals(cusCustomerStoreAuthBrandContract.getTemplateType())) {
                    List<SkuListDTO> skuListDTOList = CollUtil.newArrayList();
                    for (CusCustomerStoreAuthBrandSku cusCustomerStoreAuthBrandSku : authBrandSkus) {
                        SkuListDTO skuListDTO = new SkuListDTO();
                        skuListDTO.setSkuId(cusCustomerStoreAuthBrandSku.getPsSkuId());
                        skuListDTO.setSkuName(cusCustomerStoreAuthBrandSku.getPsSkuName());
                        skuListDTO.setNum(cusCustomerStoreAuthBrandSku.getNum());
                        skuListDTO.setBatchNo(cusCustomerStoreAuthBrandSku.getBatchNo());
                        skuListDTO.setOrderTime(cusCustomerStoreAuthBrandSku.getOrderTime());
                        skuListDTOList.add(skuListDTO);
                    }
                    thirdContractDTO = covertPreviewFive(authPreviewDTO, cusCustomer, brandVO, brandLogoUrl, cusCustomerStore, skuListDTOList);
                } else {
                    thirdContractDTO = covertPreview(authPreviewDTO, cusCustomer, brandVO, brandLogoUrl, cusCustomerStore, skuNameList);
                }
                // The signing request creates the remote contract; its code is stored on the row
                // and the row moves from status ONE to TWO.
                ContractResultDTO dto = ccAdapter.getSignUrl(thirdContractDTO);
                cusCustomerStoreAuthBrandContract.setContractCode(dto.getContactCode());
                cusCustomerStoreAuthBrandContract.setStatus(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.TWO.getValue());
                cusCustomerStoreAuthBrandContractService.updateById(cusCustomerStoreAuthBrandContract);
            } catch (Exception e) {
                cusCustomerStoreAuthBrandContract.setTimes(cusCustomerStoreAuthBrandContract.getTimes() + 1);
                cusCustomerStoreAuthBrandContractService.updateById(cusCustomerStoreAuthBrandContract);
                log.error("生成授权书失败  cusCustomerStoreAuthBrandContractId=[{}], msg=[{}]", cusCustomerStoreAuthBrandContract.getId(), e.getMessage());
            }
        }
    }

    /**
     * Scheduled entry point that processes at most 10 pending contracts per call.
     */
    public void createStoreAuthBrandContract() {
        // Picks rows in status ONE with times <= 3, so a row is tried at most four times: after
        // failures at counts 0, 1, 2 and 3 its counter reaches 4 and it is no longer selected.
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = cusCustomerStoreAuthBrandContractService.list(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
                .eq(CusCustomerStoreAuthBrandContract::getStatus, CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.ONE.getValue())
                .le(CusCustomerStoreAuthBrandContract::getTimes, 3)
                .eq(BaseDo::getIsDelete, Boolean.FALSE)
                .last("limit 10 "));
        if (CollUtil.isEmpty(cusCustomerStoreAuthBrandContractList)) {
            return;
        }
        createContract(cusCustomerStoreAuthBrandContractList);
    }

    /**
     * Handles a notification that a contract was stopped elsewhere by marking the matching
     * effective local row as expired with the notified details.
     */
    public void expireContract(PhysicalNotifyDTO dto) {
        // Only a row in status TWO with this contract code matches, so a repeated notification
        // finds nothing and returns without changes.
        CusCustomerStoreAuthBrandContract cusCustomerStoreAuthBrandContract = cusCustomerStoreAuthBrandContractService.getOne(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
                .eq(CusCustomerStoreAuthBrandContract::getStatus, CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.TWO.getValue())
                .eq(CusCustomerStoreAuthBrandContract::getContractCode, dto.getContractCode())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (cusCustomerStoreAuthBrandContract == null) {
            return;
        }
        // The expiration time, type, user and remark all come from the notification rather than
        // from the current login.
        cusCustomerStoreAuthBrandContract.setStatus(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue());
        cusCustomerStoreAuthBrandContract.setExpirationTime(dto.getStopTime());
        cusCustomerStoreAuthBrandContract.setExpirationType(dto.getStopType());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStoreAuthBrandContract);
        cusCustomerStoreAuthBrandContract.setExpirationUserName(dto.getStopUserName());
        cusCustomerStoreAuthBrandContract.setExpirationUserId(dto.getStopUserId());
        cusCustomerStoreAuthBrandContract.setExpirationMsg(dto.getStopRemark());
        cusCustomerStoreAuthBrandContractService.updateById(cusCustomerStoreAuthBrandContract);
    }

    /**
     * Deletes authorisation-brand rows from one application, but only while the application is
     * neither under review nor approved.
     */
    public void batchDelete(CustomerStoreAuthBrandDeleteDTO dto) {
        // The parent application is read first because its check status decides whether deletion
        // is allowed.
        CusCustomerStoreAuth auth = cusCustomerStoreAuthService.getById(dto.getAuthId());
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单正在审批中！");
        }
        if (CustomerStoreAuthEnums.CheckStatusEnum.CHECKED.getValue().equals(auth.getCheckStatus())) {
            throw new IllegalArgumentException("客户店铺授权申请单已审批！");
        }
        // Only brand rows that belong to this application and are in the requested ids are
        // removed; ids from other applications are ignored.
        List<CusCustomerStoreAuthBrand> brandList = cusCustomerStoreAuthBrandService.selectByAuthIdAndBrandIds(dto.getAuthId(), dto.getIds());
        // If no requested brand belongs to this application the call fails instead of silently
        // doing nothing.
        if (CollUtil.isNotEmpty(brandList)) {
            // 可删除
            cusCustomerStoreAuthBrandService.removeByIds(brandList.stream().map(CusCustomerStoreAuthBrand::getId).collect(Collectors.toList()));
        } else {
            throw new IllegalArgumentException("客户店铺品牌授权数据不存在！");
        }
    }

    /**
     * Gathers dashboard counts for the logged-in customer: brands they can authorise, applications
     * in review, rejections and effective contracts.
     */
    public CustomerStoreAuthBrandCountDTO selectStoreCount(ApiRequest<AuthBrandQueryDTO> apiRequest) {
        AuthBrandQueryDTO jsonData = apiRequest.getJsonData();
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        CustomerStoreAuthBrandCountDTO customerStoreAuthBrandCountDTO = new CustomerStoreAuthBrandCountDTO();
        // The purchasable-brand count is computed only when no brand name filter is given; with a
        // filter, canBrandCount is left unset.
        if (StrUtil.isBlank(jsonData.getPsBrandName())) {
            ArExpenseQueryDTO arExpenseQueryDTO = new ArExpenseQueryDTO();
            arExpenseQueryDTO.setSettlementId(userInfo.getCustomerId());
            List<FcArExpenseVO> fcArExpenseVOS = fcAdapter.selectLastBrandExpenseList(arExpenseQueryDTO);
            if (CollUtil.isEmpty(fcArExpenseVOS)) {
                customerStoreAuthBrandCountDTO.setCanBrandCount(0L);
            } else {
                // Counts distinct brand ids across the expense records, so records for brands 5, 5
                // and 9 give 2.
                long count = fcArExpenseVOS.stream().map(FcArExpenseVO::getPsBrandId).distinct().count();
                customerStoreAuthBrandCountDTO.setCanBrandCount(count);
            }
        }
        // Review and rejection counts come from one repository call and are left unset when it
        // returns null.
        CustomerStoreAuthBrandCountDTO count = cusCustomerStoreAuthBrandService.selectStoreCount(userInfo.getCustomerId(), jsonData);
        if (count != null) {
            customerStoreAuthBrandCountDTO.setInReviewBrandCount(count.getInReviewBrandCount());
            customerStoreAuthBrandCountDTO.setRejectionCount(count.getRejectionCount());
        }
        Integer effectiveBrandCount = cusCustomerStoreAuthBrandContractService.selectStoreCount(userInfo.getCustomerId(), jsonData);
        customerStoreAuthBrandCountDTO.setEffectiveBrandCount(effectiveBrandCount);
        return customerStoreAuthBrandCountDTO;
    }

    /**
     * Builds the detail view of one authorisation-brand row: its period, the parent application's
     * check status, enriched SKUs and the brand's thumbnail, English name and channels.
     */
    public CusCustomerStoreAuthBrandDetailsDTO selectDetails(StoreAuthBrandDetailDTO detailDTO) {
        CusCustomerStoreAuthBrand customerStoreAuthBrand = cusCustomerStoreAuthBrandService.getById(detailDTO.getId());
        CusCustomerStoreAuthBrandDetailsDTO cusCustomerStoreAuthBrandDetailsDTO = new CusCustomerStoreAuthBrandDetailsDTO();
        // Copies the brand row's fields first, so the lines below only add or override derived
        // values.
        BeanConvertUtil.copyProperties(customerStoreAuthBrand, cusCustomerStoreAuthBrandDetailsDTO);
        cusCustomerStoreAuthBrandDetailsDTO.setBrandAuthTime(DateUtil.formatDate(customerStoreAuthBrand.getStartTime()) + " ~ " + DateUtil.formatDate(customerStoreAuthBrand.getEndTime()));
        // Check status is taken from the parent application and left unset when that application
        // is missing.
        CusCustomerStoreAuth cusCustomerStoreAuth = cusCustomerStoreAuthService.getById(customerStoreAuthBrand.getCusCustomerStoreAuthId());
        if (cusCustomerStoreAuth != null) {
            cusCustomerStoreAuthBrandDetailsDTO.setCheckStatus(cusCustomerStoreAuth.getCheckStatus());
        }
        List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkuList = cusCustomerStoreAuthBrandSkuService.list(new QueryWrapper<CusCustomerStoreAuthBrandSku>().lambda()
                .eq(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId, detailDTO.getId())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // 查询sku信息
        List<Long> skuIdArraayList = cusCustomerStoreAuthBrandSkuList.stream().map(CusCustomerStoreAuthBrandSku::getPsSkuId).distinct().collect(Collectors.toList());
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        interiorSkuDTO.setSkuIdList(skuIdArraayList);
        // SKU details are fetched only when there are SKU ids, avoiding an empty remote call.
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuIdArraayList)) {
            queryInteriorSkuVOS = psAdapter.selectSkuList(interiorSkuDTO);
        }
        // The same SPU alias lookup as selectPage: mall logins get store-specific SPU names from a
        // Redis hash keyed by the first internal-purchase store id.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // b2b外卖处理sku别名
        Map<Object, Object> supNameMap = new HashMap<>();
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            JSONObject object = currentLoginUserInfo.getInternalPurchaseCustomer();
            if (object.size() != 0) {
                List<Long> ids = JSONArray.parseArray(JSON.toJSONString(object.get("storeIdList")), Long.class);
                if (CollUtil.isNotEmpty(ids)) {
                    String key = CusRedisKeyConstants.getPrefixPsStoreSpuAlias(ids.get(0));
                    supNameMap = RedisHelper.getRedisTemplate().opsForHash().entries(key);
                }
            }
        }
        // SKU enrichment matches selectPage: codes, names, barcode, SPU name with an optional
        // alias, and the spec value prefix replaced by a fixed label for non-NORMAL SKU types.
        if (CollUtil.isNotEmpty(cusCustomerStoreAuthBrandSkuList)) {
            List<SkuDTO> skuDTOList = BeanConvertUtil.convertList(cusCustomerStoreAuthBrandSkuList, SkuDTO.class);
            for (SkuDTO item : skuDTOList) {
                QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(x -> x.getSkuId().equals(item.getPsSkuId())).findAny().orElse(null);
                if (queryInteriorSkuVO != null) {
                    item.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                    item.setPsSkuName(queryInteriorSkuVO.getSkuName());
                    item.setBarCode(queryInteriorSkuVO.getBarCode());
                    item.setSpuName(queryInteriorSkuVO.getSpuName());
                    item.setSpecValue(queryInteriorSkuVO.getSpecValue());
                    String spuId = String.valueOf(queryInteriorSkuVO.getSpuId());
                    if (CollUtil.isNotEmpty(supNameMap) && supNameMap.containsKey(spuId)) {
                        Object spuName = supNameMap.get(spuId);
                        item.setSpuName(spuName.toString());
                    }
                    if (!StrUtil.equals(SkuTypeEnums.NORMAL.getCode().toString(), queryInteriorSkuVO.getType().toString())) {
                        if (queryInteriorSkuVO.getSpecValue().startsWith("TJ01")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TJ01", "特价"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("01")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("01", "特价"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("TC01")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TC01", "特采"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("03")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("03", "特采"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("TJ02")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("TJ02", "特特价"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("02")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("02", "特特价"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("04")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("04", "特采特价"));
                        } else if (queryInteriorSkuVO.getSpecValue().startsWith("05")) {
                            item.setSpecValue(queryInteriorSkuVO.getSpecValue().replaceFirst("05", "特采特特价"));
                        }
                    }
                }
            }
            cusCustomerStoreAuthBrandDetailsDTO.setSkuList(skuDTOList);
        }
        // 品牌信息
        BrandVO brandVO = psAdapter.queryBrandDetail(customerStoreAuthBrand.getPsBrandId());
        // Brand extras are added only when the brand detail call returns a brand; the thumbnail
        // additionally needs a non-blank logo path.
        if (brandVO != null) {
            if (StrUtil.isNotBlank(brandVO.getLogoUrl())) {
                // Same resize instruction format as selectPage, built from this request's image
                // height and width.
                String process = "image/resize,m_pad,h_" + detailDTO.getImageHigh() + ",w_" + detailDTO.getImageWide();
                List<OssUrlVO> ossUrlVOS = scAdapter.generatePreassignedThumbUrl(CollUtil.newArrayList(brandVO.getLogoUrl()), process);
                cusCustomerStoreAuthBrandDetailsDTO.setBrandLogoFull(ossUrlVOS.get(0).getIntactUrl());
            }
            cusCustomerStoreAuthBrandDetailsDTO.setBrandEnglishName(brandVO.getEnglishName());
            cusCustomerStoreAuthBrandDetailsDTO.setChannelNameList(brandVO.getChannelNameList());
        }
        return cusCustomerStoreAuthBrandDetailsDTO;
    }

    /**
     * Pages a customer's purchasable SKUs in memory, always excluding SKUs that are already
     * authorised.
     */
    public Page<SkuListDTO> selectSkuPageByCustomer(ApiRequest<QuerySkuDTO> apiRequest) {
        QuerySkuDTO querySkuDTO = apiRequest.getJsonData();
        // isFilter is forced to "1" whatever the caller sent, so already-authorised SKUs are
        // always removed.
        querySkuDTO.setIsFilter("1");
        List<SkuListDTO> skuListDTOList = covertQuerySkuDTO(querySkuDTO);
        if (CollUtil.isEmpty(skuListDTOList)) {
            return new Page<>();
        }
        // The whole filtered list is built first and then sliced by PageUtil using the requested
        // page number and size.
        return PageUtil.getPageData(skuListDTOList, new Page<>(querySkuDTO.getPageNum(), querySkuDTO.getPageSize()));
    }


    /**
     * Derives SKU rows from the customer's latest finance expense lines for one brand, attaches
     * batch codes from the two order sources, and, when isFilter is "1", removes SKUs that already
     * have an authorisation.
     */
    public List<SkuListDTO> covertQuerySkuDTO(QuerySkuDTO querySkuDTO) {
        ArExpenseQueryDTO arExpenseQueryDTO = new ArExpenseQueryDTO();
        arExpenseQueryDTO.setSettlementId(querySkuDTO.getCusCustomerId());
        arExpenseQueryDTO.setPsBrandId(querySkuDTO.getBrandId());
        List<LastFcArExpenseVO> fcArExpenseVOS;
        // isPc "1" switches to the PC variant of the latest-expense query; any other value uses
        // the default query.
        if (StrUtil.equals(querySkuDTO.getIsPc(), "1")) {
            fcArExpenseVOS = fcAdapter.selectLastExpenseListForPc(CollUtil.newArrayList(arExpenseQueryDTO));
        } else {
            fcArExpenseVOS = fcAdapter.selectLastExpenseList(CollUtil.newArrayList(arExpenseQueryDTO));
        }
        if (CollUtil.isEmpty(fcArExpenseVOS)) {
            return CollUtil.newArrayList();
        }
        // Only one query DTO is sent, so only the first result's expense lines are read.
        if (CollUtil.isEmpty(fcArExpenseVOS.get(0).getExpenseVOList())) {
            return CollUtil.newArrayList();
        }
        List<SkuListDTO> skuListDTOList = CollUtil.newArrayList();
        // Each expense line becomes one SKU row, so a SKU bought in several orders appears once
        // per order with its own order id, time and quantity.
        for (FcArExpenseVO fcArExpenseVO : fcArExpenseVOS.get(0).getExpenseVOList()) {
            SkuListDTO dto = new SkuListDTO();
            dto.setSkuId(fcArExpenseVO.getPsSkuId());
            dto.setSkuName(fcArExpenseVO.getPsSkuName());
            dto.setOrderTime(fcArExpenseVO.getSourceBillCreateTime());
            dto.setOrderId(fcArExpenseVO.getSourceBillId());
            dto.setNum(fcArExpenseVO.getSettlementQtyTotal());
            dto.setSourceBill(fcArExpenseVO.getSourceBill());
            dto.setSkuCode(fcArExpenseVO.getPsSkuCode());
            dto.setSpuId(fcArExpenseVO.getPsSpuId());
            dto.setSpuCode(fcArExpenseVO.getPsSpuCode());
            dto.setSpuName(fcArExpenseVO.getPsSpuName());
            dto.setBrandId(fcArExpenseVO.getPsBrandId());
            skuListDTOList.add(dto);
        }
        // Order ids are split by sourceBill: "1" goes to ocAdapter and "21" to mallOcAdapter;
        // lines with any other sourceBill get no batch codes from either.
        List<Long> orderIdList = skuListDTOList.stream().filter(x -> StrUtil.equals(x.getSourceBill(), "1")).map(SkuListDTO::getOrderId).distinct().collect(Collectors.toList());
        List<Long> mallOrderIdList = skuListDTOList.stream().filter(x -> StrUtil.equals(x.getSourceBill(), "21")).map(SkuListDTO::getOrderId).distinct().collect(Collectors.toList());
        if (CollUtil.isNotEmpty(orderIdList)) {
            List<OrderInfoOutEffectiveVO> orderInfoOutEffectiveVOS = ocAdapter.selectOrderInfoOutEffectiveList(orderIdList);
            if (CollUtil.isNotEmpty(orderInfoOutEffectiveVOS)) {
                for (SkuListDTO skuListDTO : skuListDTOList) {
                    // Batch codes are taken from outbound records with the same order id and SKU
                    // id, then de-duplicated and joined with commas, so codes B1, B1 and B2 give
                    // "B1,B2".
                    String code = orderInfoOutEffectiveVOS.stream()
                            .filter(item -> ObjectUtil.equal(skuListDTO.getOrderId(), item.getOcOrderInfoId()) && ObjectUtil.equal(skuListDTO.getSkuId(), item.getPsSkuId())).map(OrderInfoOutEffectiveVO::getBatchCode)
                            .distinct().collect(Collectors.joining(","));
                    skuListDTO.setBatchNo(code);
                }
            }
        }
        // Second order source, handled the same way through the mall order adapter.
        if (CollUtil.isNotEmpty(mallOrderIdList)) {
            List<com.valsalin.malloc.api.model.vo.logistics.OrderInfoOutEffectiveVO> orderInfoOutEffectiveVOS = mallOcAdapter.selectOrderInfoOutEffectiveList(mallOrderIdList);
            if (CollUtil.isNotEmpty(orderInfoOutEffectiveVOS)) {
                for (SkuListDTO skuListDTO : skuListDTOList) {
                    String code = orderInfoOutEffectiveVOS.stream()
                            .filter(item -> ObjectUtil.equal(skuListDTO.getOrderId(), item.getOcOrderInfoId()) && ObjectUtil.equal(skuListDTO.getSkuId(), item.getPsSkuId())).map(com.valsalin.malloc.api.model.vo.logistics.OrderInfoOutEffectiveVO::getBatchCode)
                            .distinct().collect(Collectors.joining(","));
                    skuListDTO.setBatchNo(code);
                }
            }
        }
        // 移除已授权的sku
        if (StrUtil.equals(querySkuDTO.getIsFilter(), "1")) {
            // The repository returns the SKUs already authorised for this query's customer, brand
            // and filters; every row with one of those SKU ids is removed, including its rows from
            // other orders.
            List<SkuListDTO> skuList = cusCustomerStoreAuthBrandService.selectSkuList(querySkuDTO);
            List<SkuListDTO> removeDtoList = CollUtil.newArrayList();
            if (CollUtil.isNotEmpty(skuList)) {
                List<Long> skuIdList = skuList.stream().map(SkuListDTO::getSkuId).distinct().collect(Collectors.toList());
                skuListDTOList.stream().filter(item -> skuIdList.contains(item.getSkuId())).forEach(removeDtoList::add);
                skuListDTOList.removeAll(removeDtoList);
            }
        }
        return skuListDTOList;
    }

}
