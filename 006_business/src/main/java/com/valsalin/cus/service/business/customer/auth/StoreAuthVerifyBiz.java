/*
 * Collects existing store-authorization records that conflict with a new brand or SKU
 * authorization and appends one readable line per conflict to an error message. With no SKU ids it
 * checks brand-level records, keeping only those with no SKU rows. With SKU ids it queries each
 * SKU separately. In both paths a conflict is skipped only when a contract linked to it has the
 * THREE status, so records without a matching contract are always reported. The uniqueness-check
 * queries of the repository services supply the candidates, and the messages describe them as
 * overlapping authorization periods.
 */
package com.valsalin.cus.service.business.customer.auth;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.excel.util.DateUtils;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandSkuService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnums;
import com.valsalin.ps.api.model.vo.BrandVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 授权时间重叠校验
 */
@Service
@AllArgsConstructor
public class StoreAuthVerifyBiz {

    private static final Logger log = LoggerFactory.getLogger(StoreAuthVerifyBiz.class);

    /**
     * Repository services for authorization headers, brand contracts and brand-SKU links; each is
     * called only from verifyBrandOrSku.
     */
    private final CusCustomerStoreAuthService cusCustomerStoreAuthService;
    private final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;
    private final CusCustomerStoreAuthBrandSkuService cusCustomerStoreAuthBrandSkuService;
    private final PsAdapter psAdapter;

    /**
     * Returns errorMsg with conflict lines appended, or the argument unchanged (possibly null)
     * when no conflicts survive the filters, so callers can chain several checks through the same
     * string.
     */
    public String verifyBrandOrSku(List<Long> skuIdList, StoreAuthBrandDTO brandDTO, Long customerStoreAuthId, BrandVO brandVO, CusCustomer cusCustomer, String errorMsg) {

        // An empty or null SKU list means the new authorization covers the whole brand, so only
        // brand-level records are compared.
        if (CollUtil.isEmpty(skuIdList)) {
            // Candidate conflicts for this brand; customerStoreAuthId is passed along so the query
            // can leave out the record being edited.
            List<CusCustomerStoreAuthBrandDTO> noSKuAuthBrandDTOList = cusCustomerStoreAuthService.selectForUniqueCheck(brandDTO, customerStoreAuthId);

            if (CollUtil.isNotEmpty(noSKuAuthBrandDTOList)) {
                List<Long> noSkuBrandIds = noSKuAuthBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getId).collect(Collectors.toList());
                // Any brand record that has SKU rows is SKU-scoped and is dropped below; only
                // whole-brand records can clash with a whole-brand request.
                List<CusCustomerStoreAuthBrandSku> skuList = cusCustomerStoreAuthBrandSkuService.selectByAuthBrandIds(noSkuBrandIds);

                List<CusCustomerStoreAuthBrandDTO> authBrandDTOList = new ArrayList<>();
                if (CollUtil.isNotEmpty(skuList)) {
                    List<Long> skuBrandIds = skuList.stream().map(CusCustomerStoreAuthBrandSku::getCusCustomerStoreAuthBrandId).collect(Collectors.toList());
                    for (CusCustomerStoreAuthBrandDTO cusCustomerStoreAuthBrandDTO : noSKuAuthBrandDTOList) {
                        // Linear scan per record: for example candidates 10, 11 and 12 with SKU
                        // rows pointing at 11 leave 10 and 12 in authBrandDTOList.
                        Long skuBrandId = skuBrandIds.stream().filter(a -> a.equals(cusCustomerStoreAuthBrandDTO.getId())).findAny().orElse(null);
                        if (null == skuBrandId) {
                            authBrandDTOList.add(cusCustomerStoreAuthBrandDTO);
                        }
                    }

                } else {
                    // No SKU rows at all means every candidate is brand-wide and all of them are
                    // kept.
                    authBrandDTOList.addAll(noSKuAuthBrandDTOList);
                }

                if(CollUtil.isNotEmpty(authBrandDTOList)) {
                    List<Long> brandIds = authBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getId).collect(Collectors.toList());
                    // One batch query for the contracts of all remaining records, matched back to
                    // each record in memory below.
                    List<CusCustomerStoreAuthBrandContract> contractList = cusCustomerStoreAuthBrandContractService.listByBrandIds(brandIds);

                    if (CollUtil.isNotEmpty(contractList)) {
                        for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                            // If several contracts share a brand record id, findAny may return any
                            // one of them, and only that one's status decides the skip.
                            CusCustomerStoreAuthBrandContract contract = contractList.stream().filter(a -> a.getCusCustomerStoreAuthBrandId().equals(authBrandDTO.getId())).findAny().orElse(null);
                            if (null != contract) {
                                if (!ObjectUtil.isNotNull(contract)) {
                                    continue;
                                }
                                // Case-insensitive match on the THREE status excludes this record
                                // from reporting. Continuing the example, if 10's contract has
                                // that status, only 12 produces a message.
                                if (StringUtils.equalsIgnoreCase(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue(), contract.getStatus())) {
                                    continue;
                                }
                            }

                            // A missing store name prints as the placeholder "无" rather than
                            // "null".
                            String storeName = null == authBrandDTO.getStoreName() ? "无" : authBrandDTO.getStoreName();
                            String msg = "客户:" + cusCustomer.getCustomerName() + " 店铺:" + storeName + " 品牌:" + brandVO.getName() + "，授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "\n" +
                                    "授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "\n" +
                                    "申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "\n";
                            // StringUtils.isEmpty treats null and "" alike, so the first conflict
                            // replaces an empty input instead of being appended after it.
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = msg;

                            } else {
                                errorMsg += msg;
                            }

                        }
                    } else {
                        // Without any contracts there is nothing to filter on, so every kept
                        // record is reported.
                        for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                            String storeName = null == authBrandDTO.getStoreName() ? "无" : authBrandDTO.getStoreName();
                            String msg = "客户:" + cusCustomer.getCustomerName() + " 店铺:" + storeName + " 品牌:" + brandVO.getName() + "，授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "\n" +
                                    "授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "\n" +
                                    "申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "\n";

                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = msg;

                            } else {
                                errorMsg += msg;
                            }

                        }
                    }
                }


            }
        } else {
            for (Long skuId : skuIdList) {
                // Each SKU gets its own query, so one existing record can be reported once per SKU
                // id it conflicts with.
                List<CusCustomerStoreAuthBrandDTO> authBrandDTOList = cusCustomerStoreAuthBrandSkuService.selectForUniqueCheck(skuId, customerStoreAuthId, brandDTO);
                if (CollUtil.isNotEmpty(authBrandDTOList)) {

                    // Here contracts are found by the contract id carried on each record, while
                    // the later matching still compares each contract's brand record id with the
                    // record's id.
                    List<Long> contractIds = authBrandDTOList.stream().map(CusCustomerStoreAuthBrandDTO::getCusCustomerStoreAuthBrandContractId).collect(Collectors.toList());
                    List<CusCustomerStoreAuthBrandContract> contractList = new ArrayList<>();
                    // Skips the id query when the records carry no contract ids, leaving
                    // contractList empty so the fallback loop reports everything.
                    if(CollUtil.isNotEmpty(contractIds)){
                        contractList = cusCustomerStoreAuthBrandContractService.listByIds(contractIds);
                    }


                    if (CollUtil.isNotEmpty(contractList)) {
                        for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                            // Same matching rule as the brand path: when no contract matches, the
                            // record is reported.
                            CusCustomerStoreAuthBrandContract contract = contractList.stream().filter(a -> a.getCusCustomerStoreAuthBrandId().equals(authBrandDTO.getId())).findAny().orElse(null);
                            if (null != contract) {
                                if (!ObjectUtil.isNotNull(contract)) {
                                    continue;
                                }
                                // Records whose contract has the THREE status are left out of the
                                // SKU conflict report.
                                if (StringUtils.equalsIgnoreCase(CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.THREE.getValue(), contract.getStatus())) {
                                    continue;
                                }
                            }

                            String storeName = null == authBrandDTO.getStoreName() ? "无" : authBrandDTO.getStoreName();
                            // SKU messages start with the customer name without the "客户:" label
                            // and add the SKU name between the brand and the conflicting record
                            // code.
                            String msg = cusCustomer.getCustomerName() + " 店铺:" + storeName + " 品牌:" + brandVO.getName() + "规格名称：" + authBrandDTO.getPsSkuName() + "，授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "\n" +
                                    "授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "\n" +
                                    "申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "\n";

                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = msg;

                            } else {
                                errorMsg += msg;
                            }

                        }
                    }else {
                        // No contracts were loaded for this SKU's conflicts, so each one is
                        // appended.
                        for (CusCustomerStoreAuthBrandDTO authBrandDTO : authBrandDTOList) {
                            String storeName = null == authBrandDTO.getStoreName() ? "无" : authBrandDTO.getStoreName();
                            String msg = cusCustomer.getCustomerName() + " 店铺:" + storeName + " 品牌:" + brandVO.getName() + "规格名称：" + authBrandDTO.getPsSkuName() + "，授权时间重叠,重叠记录申请单号：" + authBrandDTO.getCode() + "\n" +
                                    "授权时间：" + DateUtils.format(authBrandDTO.getStartTime(), "yyyy-MM-dd") + "-" + DateUtils.format(authBrandDTO.getEndTime(), "yyyy-MM-dd") + "\n" +
                                    "申请单号状态：" + CustomerStoreAuthEnums.CheckStatusEnum.getCheckStatusDesc(authBrandDTO.getCheckStatus()) + "\n";

                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = msg;

                            } else {
                                errorMsg += msg;
                            }
                        }
                    }
                }
            }

        }

        // In the SKU path, messages from every SKU id accumulate in one string, in list order.
        return errorMsg;
    }
}
