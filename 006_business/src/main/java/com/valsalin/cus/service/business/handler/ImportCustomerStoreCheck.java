/*
 * Validates imported store rows against dictionary values and the platform channel list, appending
 * a "; "-terminated message to the caller's StringBuilder for each failure instead of throwing.
 * check first loads the platform list and five dictionary lists into instance fields, then runs
 * six per-row checks in a fixed order; the private checks read those fields, so they only work
 * after check has filled them. When a dictionary lookup succeeds, the matched value code is
 * written back onto the row (store type, currency, manager position, credit level), so rows are
 * changed as well as checked.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreExcelDTO;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.MdmPlatformApi;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.MdmPlatformBatchQueryDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerStoreCheck {

    private static final Logger log = LoggerFactory.getLogger(ImportCustomerStoreCheck.class);

    @Autowired
    private DictRedisRepository dictRedisRepository;

    @Autowired
    private MdmPlatformApi mdmPlatformApi;

    /**
     * Filled by check on every call and read by the per-row checks; under Spring's default
     * singleton scope, one set of these fields is shared by all callers.
     */
    private List<DictValue> storeTypeList;              //店铺类型
    private List<DictValue> channelTypeList;            //渠道类型
    private List<DictValue> currencyTypeList;           //币别
    private List<DictValue> clienIdentityList;         //联系人身份
    private List<DictValue> creditLevel1List;         //信用级别1

    /**
     * Dictionary codes passed to selectDictValueListByCode.
     */
    private static final String CHANNEL_TYPE = "mdm_platform_channel_type";
    private static final String STORE_TYPE = "storeType";
    private static final String CURRENCY_TYPE = "currencyType";
    private static final String CLIEN_IDENTITY = "clienIdentity";
    private static final String CREDIT_LEVEL = "1CreditLevel";

    /**
     * Channel-type value codes that pick which platform group a store's channel name must be found
     * in; any other channel type gets no channel-name check.
     */
    private static final String ONLINE = "online";
    private static final String OFFLINE = "offline";

    /**
     * sb gathers every message from this run; isHasStore is compared with YesOrNoEnum.YES's code,
     * and customerContacts is used only to check each store's manager name.
     */
    public void check(StringBuilder sb, List<ImportCustomerStoreExcelDTO> customerStores, List<ImportCustomerContactExcelDTO> customerContacts, String isHasStore) {

        //是否有店铺
        if (StringUtils.equals(YesOrNoEnum.YES.getCode(), isHasStore)) {
            // CollUtil.isEmpty counts null as empty; the message is appended but validation
            // carries on.
            if (CollUtil.isEmpty(customerStores)) {
                appendMsg(sb, "", "是否有店铺为\"是\"时，店铺不能为空");
            }
        }
        //查询所有渠道
        MdmPlatformBatchQueryDTO platformBatchQueryDTO = new MdmPlatformBatchQueryDTO();
        // The query DTO is sent with no fields set.
        ApiResponse<List<MdmPlatformVO>> apiResponse = mdmPlatformApi.queryList(platformBatchQueryDTO);
        // A failed call is reported as a message only; execution continues to the dictionary
        // loads.
        if (!apiResponse.isSuccess()) {
            appendMsg(sb, "", "获取渠道信息失败！");
        }

        //查询字典渠道,店铺类型,币别
        storeTypeList = dictRedisRepository.selectDictValueListByCode(STORE_TYPE);
        channelTypeList = dictRedisRepository.selectDictValueListByCode(CHANNEL_TYPE);
        currencyTypeList = dictRedisRepository.selectDictValueListByCode(CURRENCY_TYPE);
        clienIdentityList = dictRedisRepository.selectDictValueListByCode(CLIEN_IDENTITY);
        creditLevel1List = dictRedisRepository.selectDictValueListByCode(CREDIT_LEVEL);

        // Each row may add several messages, one per failed check. Because field is always "", the
        // messages carry no row marker.
        customerStores.forEach(customerStore -> {
            //店铺类型
            checkStoreType(sb, customerStore);
            //渠道
            checkChannelType(sb, customerStore, apiResponse.getContent());
            //币别
            checkCurrencyType(sb, customerStore);
            //联系人身份
            checkClienIdentity(sb, customerStore);
            //信用级别1
            checkCreditLevel1(sb, customerStore);
            //联系人
            checkContact(sb, customerStore, customerContacts);
        });
    }


    /**
     * Two stages. First, the channel type must equal some dictionary value code; null counts as
     * missing. Then, for online or offline, exactly one platform of that channel type must have a
     * name equal to the row's channel.
     */
    private void checkChannelType(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore, List<MdmPlatformVO> platformBatchQueryList) {

        // Matches on getValueCode, whereas the other dictionary checks match on getName.
        List<DictValue> collect = channelTypeList.stream().filter(cause -> customerStore.getChannelType() != null && customerStore.getChannelType().equals(cause.getValueCode())).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(collect)) {
            appendMsg(sb, "", "渠道类型不存在");
        }

        // A channel type that is neither online nor offline skips the second stage. An unknown
        // type therefore adds only the type message.
        if (ONLINE.equals(customerStore.getChannelType())) {
            List<MdmPlatformVO> onlineList = platformBatchQueryList.stream().filter(platformBatchQuery -> platformBatchQuery.getChannelType() != null && platformBatchQuery.getChannelType().equals(ONLINE)).collect(Collectors.toList());
            List<MdmPlatformVO> onlines = onlineList.stream().filter(online -> online.getName().equals(customerStore.getChannel())).collect(Collectors.toList());
            // Exactly one match is required. If two online platforms share the row's channel name,
            // size is 2 and "渠道不存在" is appended, the same as for zero matches.
            if (onlines.size() != 1) {
                appendMsg(sb, "", "渠道不存在");
            }
        }
        // Same rule as the online branch, limited to offline platforms.
        if (OFFLINE.equals(customerStore.getChannelType())) {
            List<MdmPlatformVO> offlineList = platformBatchQueryList.stream().filter(platformBatchQuery -> platformBatchQuery.getChannelType() != null && platformBatchQuery.getChannelType().equals(OFFLINE)).collect(Collectors.toList());
            List<MdmPlatformVO> offlines = offlineList.stream().filter(online -> online.getName().equals(customerStore.getChannel())).collect(Collectors.toList());
            if (offlines.size() != 1) {
                appendMsg(sb, "", "渠道不存在");
            }

        }

    }

    /**
     * 币别
     *
     * @param sb
     * @param customerStore
     */
    private void checkCurrencyType(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore) {

        // No blank check precedes this lookup, so currency is mandatory. A null currencyStr fails
        // equals against every name and adds the message.
        List<DictValue> collect = currencyTypeList.stream().filter(storeType -> storeType.getName().equals(customerStore.getCurrencyStr())).collect(Collectors.toList());
        // Zero matches and duplicate names both count as not found.
        if (collect.size() != 1) {
            appendMsg(sb, "", "币别不存在");
        } else {
            // The value code is turned to text and parsed as an int, so a non-numeric code makes
            // check throw NumberFormatException.
            customerStore.setCurrency(Integer.parseInt(StrUtil.toString(collect.get(0).getValueCode())));
        }
    }

    /**
     * 联系人身份
     *
     * @param sb
     * @param customerStore
     */
    private void checkClienIdentity(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore) {

        // The field is optional: a blank manager position skips the lookup and leaves
        // managerPosition unset.
        if (StringUtils.isNotBlank(customerStore.getManagerPositionStr())){

            // Looked up by display name in the clienIdentity dictionary.
            List<DictValue> collect = clienIdentityList.stream().filter(storeType -> storeType.getName().equals(customerStore.getManagerPositionStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(sb, "", "联系人职位不存在");
            } else {
                // Parsed to int in the same way as currency.
                customerStore.setManagerPosition(Integer.parseInt(StrUtil.toString(collect.get(0).getValueCode())));
            }
        }

    }

    /**
     * 信用级别1
     *
     * @param sb
     * @param customerStore
     */
    private void checkCreditLevel1(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore) {
        // Optional like the manager position: a blank value skips the lookup.
        if (StringUtils.isNotBlank(customerStore.getPlatformCreditLevelStr())){

            List<DictValue> collect = creditLevel1List.stream().filter(storeType -> storeType.getName().equals(customerStore.getPlatformCreditLevelStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(sb, "", "信用级别不存在");
            } else {
                // Stored as text without parsing, so any value code is accepted.
                customerStore.setPlatformCreditLevel(StrUtil.toString(collect.get(0).getValueCode()));
            }
        }

    }

    /**
     * 联系人
     */
    private void checkContact(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore, List<ImportCustomerContactExcelDTO> customerContacts) {

        // Each store needs at least one contact row whose contactName equals its storeManager.
        // Unlike the dictionary lookups, several matches are accepted.
        List<ImportCustomerContactExcelDTO> collect = customerContacts.stream().filter(storeType -> storeType.getContactName().equals(customerStore.getStoreManager())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            appendMsg(sb, "", "联系人名称不存在");
        }

    }

    /**
     * 店铺类型转换
     *
     * @param sb
     * @param customerStore
     */
    private void checkStoreType(StringBuilder sb, ImportCustomerStoreExcelDTO customerStore) {
        // Optional: a blank store type is neither checked nor converted.
        if (StringUtils.isNotBlank(customerStore.getStoreTypeStr())){

            List<DictValue> collect = storeTypeList.stream().filter(storeType -> storeType.getName().equals(customerStore.getStoreTypeStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(sb, "", "店铺类型不存在");
            } else {
                // Stored as text, so the value code needs no numeric form.
                customerStore.setStoreType(StrUtil.toString(collect.get(0).getValueCode()));
            }

        }
    }

    /**
     * appendMsg(sb, "币别", "x") appends "【币别】: x; ". With a blank field only "x; " is added, which
     * is the form every call in this class produces.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {

        //字段不为空，说明需要指定返回
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【" + field + "】: ");
        }
        errorMsg.append(msg + "; ");

    }
}
