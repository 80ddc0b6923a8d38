/*
 * Turns SAP Cloud customer data into the sync module's generic customer models. startSyncCustomer
 * fetches one page of customer subjects for a time window. It expands each subject into one
 * SyncCusInfo per valid sales area, with addresses and an extension JSON built from the matching
 * company record. startSyncCustomerProduct fetches one page of customer-product records and turns
 * each into an order config keyed by the same customer-plus-sales-area code. Both methods report
 * failure through the response's success flag and message instead of throwing, and pass SAP's
 * paging fields back so the caller can ask for further pages. The two injected SAP clients are the
 * class's only state.
 */
package com.valsalin.cus.integration;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.sync.ISyncCusClient;
import com.valsalin.cus.sync.SyncCusClientType;
import com.valsalin.cus.sync.model.SapCustomerMoney;
import com.valsalin.cus.sync.model.SyncCusAddress;
import com.valsalin.cus.sync.model.SyncCusExtend;
import com.valsalin.cus.sync.model.SyncCusInfo;
import com.valsalin.cus.sync.model.SyncCusOrderConfig;
import com.valsalin.cus.sync.request.SyncCusRequest;
import com.valsalin.cus.sync.response.SyncCusResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerClient;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerProductClient;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerBusinessPartnerAddress;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerCompany;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerMoney;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerProduct;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerSalesArea;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerSubject;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * SAP客户数据同步
 */
@Slf4j
@Component
@SyncCusClientType(code = "QiaoXiXi",
        desc = "巧兮兮Sap客户数据同步")
public class QiaoXiXiCusClient implements ISyncCusClient {

    /**
     * Serves both the customer list query and the single-customer fund query.
     */
    private final SapCloudCustomerClient sapCloudCustomerClient;
    /**
     * Used only by startSyncCustomerProduct.
     */
    private final SapCloudCustomerProductClient sapCloudCustomerProductClient;

    @Override
    public String getSyncCusClientTypeCode() {
        return "QiaoXiXi";
    }

    @Override
    public String getSyncCusClientDesc() {
        return "巧兮兮Sap客户数据同步";
    }

    /**
     * startSyncCustomer  客户同步
     *
     * @param syncCusRequest
     */
    @Override
    public SyncCusResponse startSyncCustomer(SyncCusRequest syncCusRequest) {
        //待返回同步信息
        SyncCusResponse syncCusResponse = new SyncCusResponse();
        try {
            // The request's time window and page are passed through unchanged; this method fetches
            // exactly one page and leaves looping over pages to the caller.
            SelectSapCloudResponse<List<SapCloudCustomerSubject>> sapCloudResponse = sapCloudCustomerClient.selectSapCloudCustomerList(syncCusRequest.getSyncBeginTime(), syncCusRequest.getSyncEndTime()
                    , syncCusRequest.getPageIndex(), syncCusRequest.getPageSize());

            List<SyncCusInfo> syncCusInfoAllList = new ArrayList<>();
            //代表查询数据成功
            if (Objects.equals(sapCloudResponse.getCode(), 200)) {
                // A subject can yield zero or several customers, one per sales area; subjects that
                // yield nothing come back null or empty and are skipped.
                for (SapCloudCustomerSubject sapCloudCustomerSubject : sapCloudResponse.getContent()) {
                    //sap客户主体
                    List<SyncCusInfo> syncCusInfoList = buildSyncCusSubjectFromResponse(sapCloudCustomerSubject);
                    if (CollUtil.isEmpty(syncCusInfoList)) {
                        continue;
                    }
                    syncCusInfoAllList.addAll(syncCusInfoList);
                }
                // Success is set even when every subject was skipped, so an empty list with
                // success true means the page held nothing to sync, not that the query failed.
                syncCusResponse.setSuccess(true);
                syncCusResponse.setSyncCusInfoList(syncCusInfoAllList);
                // Paging values are taken from SAP's response rather than the request, so the
                // caller sees the page SAP actually returned.
                syncCusResponse.setPageIndex(sapCloudResponse.getPageIndex());
                syncCusResponse.setPageSize(sapCloudResponse.getPageSize());
                syncCusResponse.setPages(sapCloudResponse.getPages());
                syncCusResponse.setTotal(sapCloudResponse.getTotal());
            } else {
                // A non-200 code produces a failed response carrying SAP's code and message;
                // nothing is thrown to the caller.
                syncCusResponse.setSuccess(false);
                syncCusResponse.setMessage("查询客户信息失败。Code=" + sapCloudResponse.getCode() + ";Message=" + sapCloudResponse.getMessage());
            }
        } catch (Exception ex) {
            // Any exception from the SAP call or the mapping is logged and turned into a failed
            // response, so callers must check the success flag rather than catch.
            log.error("QXiXiCusClient.startSyncCustomer.Exception", ex);
            syncCusResponse.setSuccess(false);
            syncCusResponse.setMessage("查询客户信息失败。Exception=" + ex.getMessage());
        }
        return syncCusResponse;
    }

    /**
     * 客户售卖关系配置(订单援引)
     *
     * @param syncCusRequest
     * @return
     */
    @Override
    public SyncCusResponse startSyncCustomerProduct(SyncCusRequest syncCusRequest) {
        //待返回同步信息
        SyncCusResponse syncCusResponse = new SyncCusResponse();
        try {
            SelectSapCloudResponse<List<SapCloudCustomerProduct>> sapCloudResponse = sapCloudCustomerProductClient.selectSapCloudCustomerProductList(syncCusRequest.getSyncBeginTime(), syncCusRequest.getSyncEndTime()
                    , syncCusRequest.getPageIndex(), syncCusRequest.getPageSize());

            List<SyncCusOrderConfig> syncCusOrderConfigList = new ArrayList<>();
            //查询成功
            if (sapCloudResponse != null && Objects.equals(sapCloudResponse.getCode(), 200)) {
                // Unlike startSyncCustomer, this path also guards against a null response,
                // reporting it as a failure with null code and message.
                for (SapCloudCustomerProduct sapCloudCustomerProduct : sapCloudResponse.getContent()) {
                    SyncCusOrderConfig syncCusOrderConfig = buildSyncCusProductFromResponse(sapCloudCustomerProduct);
                    if (log.isDebugEnabled()) {
                        log.debug("startSyncCustomerProduct.sapCloudCustomerProduct={};SyncCusOrderConfig={}", sapCloudCustomerProduct, syncCusOrderConfig);
                    }
                    // Configs are null only for null input records, which are dropped.
                    if (syncCusOrderConfig == null) {
                        continue;
                    }
                    syncCusOrderConfigList.add(syncCusOrderConfig);
                }
                syncCusResponse.setSuccess(true);
                syncCusResponse.setSyncCusOrderConfigList(syncCusOrderConfigList);
                syncCusResponse.setPageIndex(sapCloudResponse.getPageIndex());
                syncCusResponse.setPageSize(sapCloudResponse.getPageSize());
                syncCusResponse.setPages(sapCloudResponse.getPages());
                syncCusResponse.setTotal(sapCloudResponse.getTotal());
            } else {
                syncCusResponse.setSuccess(false);
                syncCusResponse.setMessage("查询客户售卖配置失败。Code=" + (sapCloudResponse == null ? null : sapCloudResponse.getCode())
                        + ";Message=" + (sapCloudResponse == null ? null : sapCloudResponse.getMessage()));
            }
        } catch (Exception ex) {
            log.error("QXiXiCusClient.startSyncCustomerProduct.Exception", ex);
            syncCusResponse.setSuccess(false);
            syncCusResponse.setMessage("查询客户售卖配置失败。Exception=" + ex.getMessage());
        }
        return syncCusResponse;
    }

    @Override
    public SapCustomerMoney queryCustomerMoney(String customerCode) {
        // There is no status check or catch here; a response without content yields null,
        // otherwise a copied money object.
        SelectSapCloudResponse<SapCloudCustomerMoney> response = sapCloudCustomerClient.selectCustomerMoney(customerCode);
        if (log.isDebugEnabled()) {
            log.debug("sap客户资金查询出参:{}", response);
        }
        if (response.getContent() != null) {
            SapCloudCustomerMoney content = response.getContent();
            SapCustomerMoney sapCustomerMoney = new SapCustomerMoney();
            // Copies same-named properties from the SAP object; customerCode is then overwritten
            // with the argument, so the result always carries the requested code.
            BeanConvertUtil.copyProperties(content, sapCustomerMoney);
            sapCustomerMoney.setCustomerCode(customerCode);
            return sapCustomerMoney;
        }
        return null;
    }

    /**
     * buildSyncCusProductFromResponse  组装Sap客户/Sap客户生成系统客户售卖配置
     *
     * @param sapCloudCustomerProduct
     */
    private SyncCusOrderConfig buildSyncCusProductFromResponse(SapCloudCustomerProduct sapCloudCustomerProduct) {
        if (sapCloudCustomerProduct == null) {
            return null;
        }
        SyncCusOrderConfig syncCusOrderConfig = new SyncCusOrderConfig();

        // The key is customer-salesOrganization-distributionChannel-salesGroupNum. For example,
        // customer 1000123, organization 1010, channel 10 and group 101 give 1000123-1010-10-101,
        // the same shape as the customerCode built in buildSyncCusInfo, so each config lines up
        // with a per-area customer.
        String thirdCode = sapCloudCustomerProduct.getCustomer() + "-" + sapCloudCustomerProduct.getSalesOrganization() + "-" +
                sapCloudCustomerProduct.getDistributionChannel() + "-" + sapCloudCustomerProduct.getSalesGroupNum();

        //客户编码(sap客户ID+销售区域编码)
        syncCusOrderConfig.setCusCustomerCode(thirdCode);

        //货号
        syncCusOrderConfig.setProductNum(sapCloudCustomerProduct.getProductNum());

        // Effective start and end dates are passed through unchanged.
        syncCusOrderConfig.setOrderConfigStartTime(sapCloudCustomerProduct.getEffStartDate());

        syncCusOrderConfig.setOrderConfigEndTime(sapCloudCustomerProduct.getEffEndDate());

        return syncCusOrderConfig;
    }

    /**
     * buildSyncCusInfo  组装Sap客户生成系统客户
     *
     * @param salesArea
     */
    private SyncCusInfo buildSyncCusInfo(String businessPartner, String businessPartnerName,
                                         SapCloudCustomerSalesArea salesArea, List<SapCloudCustomerCompany> customerConfigList) {
        // The only caller has already rejected areas with an empty organization, channel, office
        // or group, so the composite code has no empty segments. For partner 1000123 named X with
        // area 1010/10/101, the code is 1000123-1010-10-101 and the name is X（1010-10-101）, giving
        // one distinct customer per sales area.
        SyncCusInfo syncCusInfo = new SyncCusInfo();
        //当前销售区域编码
        String splice = salesArea.getSalesOrganization()
                + "-" + salesArea.getDistributionChannel()
                + "-" + salesArea.getSalesGroup();

        //客户编码(sap客户ID+销售区域编码)
        syncCusInfo.setCustomerCode(businessPartner + "-" + splice);
        //客户名称
        syncCusInfo.setCustomerName(businessPartnerName + "（" + splice + "）");
        //所属部门
        syncCusInfo.setMdmDepartmentThirdCode(salesArea.getSalesOffice());
        //业务伙伴/三方客户
        syncCusInfo.setThirdCustomerCode(businessPartner);

        //销售组织
        syncCusInfo.setSalesGroup(salesArea.getSalesGroup());
        syncCusInfo.setSalesOffice(salesArea.getSalesOffice());
        syncCusInfo.setSalesOrganization(salesArea.getSalesOrganization());
        syncCusInfo.setDistributionChannel(salesArea.getDistributionChannel());

        //客户发货仓库/供货工厂
        syncCusInfo.setDeliveryWarehouse("");

        //客户地址
        suppAddressInfo(syncCusInfo, salesArea.getCustomerAddresseList());

        //客户扩展信息
        getSyncCusExtend(syncCusInfo, salesArea, customerConfigList);
        // The empty delivery warehouse set above survives only when getSyncCusExtend finds no
        // company record for this sales organization; a match overwrites it.
        return syncCusInfo;
    }

    /**
     * buildSyncCusSubjectFromResponse  组装Sap客户主体/Sap客户生成系统客户
     *
     * @param sapCloudCustomerSubject
     */
    private List<SyncCusInfo> buildSyncCusSubjectFromResponse(SapCloudCustomerSubject sapCloudCustomerSubject) {
        // Returns null, not an empty list, for a subject with no sales areas or with grouping C003
        // (compared ignoring case); the caller treats null and empty alike.
        List<SyncCusInfo> syncCusInfoList = new ArrayList<>();
        List<SapCloudCustomerSalesArea> salesAreaList = sapCloudCustomerSubject.getCustomerSalesAreaList();
        if (CollUtil.isEmpty(salesAreaList)) {
            return null;
        }
        //客户分组C003不同步
        if (StringUtils.equalsIgnoreCase(sapCloudCustomerSubject.getBusinessPartnerGrouping(), "C003")) {
            return null;
        }
        String businessPartner = sapCloudCustomerSubject.getBusinessPartner();
        String businessPartnerName = sapCloudCustomerSubject.getBusinessPartnerName();
        // One company list is shared by every sales area of this subject; each area picks its own
        // entry by company code in getSyncCusExtend.
        List<SapCloudCustomerCompany> customerConfigList = sapCloudCustomerSubject.getCustomerConfigList();

        for (SapCloudCustomerSalesArea salesArea : salesAreaList) {
            // An area missing any of the four codes that make up the customer key is logged and
            // skipped. A subject can therefore yield fewer customers than it has areas, or an
            // empty list.
            if (StringUtils.isEmpty(salesArea.getSalesGroup())
                    || StringUtils.isEmpty(salesArea.getSalesOrganization())
                    || StringUtils.isEmpty(salesArea.getSalesOffice())
                    || StringUtils.isEmpty(salesArea.getDistributionChannel())) {
                log.warn("CustomerSalesArea.Data.Invalid.Customer={};SalesGroup={};SalesOrganization={};SalesOffice={};DistributionChannel={}",
                        salesArea.getCustomer(),
                        salesArea.getSalesGroup(),
                        salesArea.getSalesOrganization(),
                        salesArea.getSalesOffice(),
                        salesArea.getDistributionChannel());
                continue;
            }
            //建立客户
            SyncCusInfo syncCusInfo = buildSyncCusInfo(businessPartner, businessPartnerName, salesArea, customerConfigList);
            //Sap客户/Sap客户生成系统客户
            syncCusInfoList.add(syncCusInfo);
        }
        return syncCusInfoList;
    }

    /**
     * 解析省份编码对应的省份名称, 未找到时返回原编码
     *
     * @param provinceCode 省份编码
     * @return 省份名称
     */
    private String parseSystemProvinceName(String provinceCode) {
        // Looks the code up in the sap_province_name dictionary; an empty result falls back to the
        // raw code, so the province may stay an SAP code.
        String parsedName = SystemBusinessDictHelper.selectBusinessDictName("sap_province_name", provinceCode);
        if (StringUtils.isEmpty(parsedName)) {
            return provinceCode;
        }
        return parsedName;
    }

    private void suppAddressInfo(SyncCusInfo syncCusInfo, List<SapCloudCustomerBusinessPartnerAddress> customerAddressList) {
        // When the SAP list is null or empty, the address list on the info is left unset.
        if (CollUtil.isNotEmpty(customerAddressList)) {
            // Each SAP address becomes one address. City and area get "-" placeholders and the
            // street text comes from AdditionalStreetSuffixName; Stream.toList returns an
            // unmodifiable list.
            List<SyncCusAddress> addressList = customerAddressList.stream().map(customerAddressInfo -> {
                SyncCusAddress cusAddress = new SyncCusAddress();
                String regionCode = customerAddressInfo.getRegion();
                regionCode = parseSystemProvinceName(regionCode);
                //sap地址编码
                cusAddress.setProvince(regionCode);
                //市
                cusAddress.setCity("-");
                //区/县
                cusAddress.setArea("-");
                cusAddress.setReceiverName(customerAddressInfo.getCareOfName());
                cusAddress.setReceiverPhone(customerAddressInfo.getPhoneNumber());
                cusAddress.setAddress(customerAddressInfo.getAdditionalStreetSuffixName());
                cusAddress.setThirdCode(customerAddressInfo.getBusinessPartner());
                return cusAddress;
            }).toList();
            syncCusInfo.setCusAddressList(addressList);
        }
    }

    private String parseShipMethod(String shipCondition) {
        // Only a shipping condition of 01 (case ignored) maps to 2; anything else, including null,
        // maps to 1.
        String cusShipMethod = "1";
        if (StringUtils.equalsIgnoreCase(shipCondition, "01")) {
            cusShipMethod = "2";
        }
        return cusShipMethod;
    }

    private String parseDeliveryExpiryDate(String expiryDate) {
        // Returns whatever the storage_effective_label dictionary maps the SAP value to; unlike
        // parseSystemProvinceName, no fallback to the input is applied.
        return SystemBusinessDictHelper.selectBusinessDictValueByExtend("storage_effective_label", expiryDate);
    }

    private void getSyncCusExtend(SyncCusInfo syncCusInfo, SapCloudCustomerSalesArea salesArea, List<SapCloudCustomerCompany> companyList) {
        SyncCusExtend syncCusExtend = new SyncCusExtend();
        // The five sales-area keys are always written; company-derived keys are added only when a
        // matching company is found.
        JSONObject extendValue = new JSONObject();
        extendValue.put("sap_sales_organization", salesArea.getSalesOrganization());
        extendValue.put("sap_distribution_channel", salesArea.getDistributionChannel());
        extendValue.put("sap_sales_office", salesArea.getSalesOffice());
        extendValue.put("sap_sales_group", salesArea.getSalesGroup());
        extendValue.put("sap_customer_group", salesArea.getCustomerGroup());
        if (CollUtil.isNotEmpty(companyList)) {
            // The company is chosen by a company code equal to the area's sales organization,
            // ignoring case; if several match, the first in list order wins.
            SapCloudCustomerCompany customerCompany = companyList.stream().filter(x -> StringUtils.equalsIgnoreCase(x.getCompanyCode(), salesArea.getSalesOrganization())).findFirst().orElse(null);
            if (customerCompany != null) {
                extendValue.put("sap_sales_ywy", customerCompany.getYY1_YWY_cco());
                extendValue.put("sap_sales_YY1_LTTS_cco", customerCompany.getYY1_LTTS_cco());
                //使用比例
                syncCusInfo.setUseRatio(customerCompany.getYY1_FLSYBL_cco());
                //MOQ
                syncCusInfo.setMoqMoney(customerCompany.getYY1_MOQ_JE_cco());
                // Warehouse code is supplyingPlant-YY1_FHKCDD_cco; for example, plant 1010 and
                // location 0001 give 1010-0001.
                String wareHouseCode = salesArea.getSupplyingPlant() + "-" + customerCompany.getYY1_FHKCDD_cco();
                //sap客户仓库编码
                syncCusInfo.setDeliveryWarehouse(wareHouseCode);
                // 存放有效期取值对应效期标签
                String storageExpiryDate = parseDeliveryExpiryDate(customerCompany.getYY1_YFQGZ_cco());
                syncCusInfo.setDeliveryExpiryDate(storageExpiryDate);
                // 订单发货方式取值对应标签
                String cusShipMethod = parseShipMethod(salesArea.getShippingCondition());
                // Use ratio, MOQ, warehouse, expiry label and ship method are set only on a
                // company match, so customers without one leave these fields unset.
                syncCusInfo.setShipMethod(cusShipMethod);
            }
        }
        // The extension is attached in every case, even with no company match.
        syncCusExtend.setCusCustomerExtendValue(extendValue);
        syncCusInfo.setSyncCusExtend(syncCusExtend);
    }

    public QiaoXiXiCusClient(final SapCloudCustomerClient sapCloudCustomerClient,
                             final SapCloudCustomerProductClient sapCloudCustomerProductClient) {
        this.sapCloudCustomerClient = sapCloudCustomerClient;
        this.sapCloudCustomerProductClient = sapCloudCustomerProductClient;
    }
}
