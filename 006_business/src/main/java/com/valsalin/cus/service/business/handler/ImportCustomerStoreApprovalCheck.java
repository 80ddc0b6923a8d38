/*
 * Validates the store rows of a customer import, appending problems to a shared StringBuilder and
 * writing dictionary value codes back onto each row. check loads the platform list from
 * MdmPlatformApi and five dictionary lists from DictRedisRepository into instance fields. It then
 * runs five checks on each row that read those fields, so the private checks rely on check having
 * loaded them first. Channel type is matched against value codes. Store type, currency, contact
 * position and credit level are matched by display name and need exactly one match. Currency is
 * always checked, while the other three name checks are skipped when blank.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerStoreExcelDTO;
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

/**
 * 导入客户店铺 校验
 *
 */
@Component
public class ImportCustomerStoreApprovalCheck {
    private static final Logger log = LoggerFactory.getLogger(ImportCustomerStoreApprovalCheck.class);

    @Autowired
    private DictRedisRepository dictRedisRepository;
    @Autowired
    private MdmPlatformApi mdmPlatformApi;

    /**
     * These lists are reassigned at the start of every check call and are read only by the private
     * check methods.
     */
    private List<DictValue> storeTypeList;
    private List<DictValue> channelTypeList;
    private List<DictValue> currencyTypeList;
    private List<DictValue> clienIdentityList;
    private List<DictValue> creditLevel1List;

    /**
     * These codes select the dictionary lists. ONLINE and OFFLINE are compared with both the
     * store's channel type and each platform's channel type.
     */
    private static final String CHANNEL_TYPE = "mdm_platform_channel_type";
    private static final String STORE_TYPE = "storeType";
    private static final String CURRENCY_TYPE = "currencyType";
    private static final String CLIEN_IDENTITY = "clienIdentity";
    private static final String CREDIT_LEVEL = "1CreditLevel";
    private static final String ONLINE = "online";
    private static final String OFFLINE = "offline";

    /**
     * 检查店铺数据
     *
     * @param errorMsg       错误
     * @param customerStores 店铺信息
     */
    public void check(StringBuilder errorMsg, List<ImportCustomerStoreExcelDTO> customerStores) {
        // 查询渠道信息
        MdmPlatformBatchQueryDTO platformBatchQueryDTO = new MdmPlatformBatchQueryDTO();
        // The query uses an empty batch query DTO, and its content is shared by every row's
        // channel check.
        ApiResponse<List<MdmPlatformVO>> apiResponse = mdmPlatformApi.queryList(platformBatchQueryDTO);
        // A failed response adds a message, but validation goes on and its content is still passed
        // to each row.
        if (!apiResponse.isSuccess()) {
            appendMsg(errorMsg, "", "获取渠道信息失败！");
        }
        // 店铺类型
        storeTypeList = dictRedisRepository.selectDictValueListByCode(STORE_TYPE);

        // 渠道类型
        channelTypeList = dictRedisRepository.selectDictValueListByCode(CHANNEL_TYPE);
        // 币别
        currencyTypeList = dictRedisRepository.selectDictValueListByCode(CURRENCY_TYPE);
        // 联系人职位
        clienIdentityList = dictRedisRepository.selectDictValueListByCode(CLIEN_IDENTITY);
        // 平台信用等级
        creditLevel1List = dictRedisRepository.selectDictValueListByCode(CREDIT_LEVEL);
        // Each row is checked in this fixed order. Messages carry no row prefix because every
        // field argument here is "", so they appear in the builder in call order.
        customerStores.forEach(customerStore -> {
            //校验店铺类型
            checkStoreType(errorMsg, customerStore);
            // 校验渠道类型并且校验渠道名称
            checkChannelType(errorMsg, customerStore, apiResponse.getContent());
            // 校验币别
            checkCurrencyType(errorMsg, customerStore);
            // 校验联系人职位
            checkClienIdentity(errorMsg, customerStore);
            // 平台信用等级
            checkCreditLevel1(errorMsg, customerStore);
        });
    }

    /**
     * 校验渠道类型
     */
    private void checkChannelType(StringBuilder errorMessage, ImportCustomerStoreExcelDTO customerStore, List<MdmPlatformVO> platformBatchQueryList) {
        // The channel type is compared with dictionary value codes, while the other checks compare
        // display names. An empty channel type matches no code and reports "渠道类型不存在".
        List<DictValue> collect = channelTypeList.stream().filter(cause ->
                customerStore.getChannelType() != null && customerStore.getChannelType().equals(cause.getValueCode())
        ).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            appendMsg(errorMessage, "", "渠道类型不存在");
        }
        //校验渠道,线上渠道
        if (ONLINE.equals(customerStore.getChannelType())) {
            //渠道为线上
            List<MdmPlatformVO> onlineList = platformBatchQueryList.stream().filter(platformBatchQuery ->
                    platformBatchQuery.getChannelType() != null
                            && platformBatchQuery.getChannelType().equals(ONLINE)).collect(Collectors.toList());
            //判断名字是否存在
            List<MdmPlatformVO> onlines = onlineList.stream().filter(online -> online.getName()
                    .equals(customerStore.getChannel()))
                    .collect(Collectors.toList());
            // Platforms are first narrowed to channel type "online", then to an exact name equal
            // to the store's channel. Anything other than exactly one match reports, so two online
            // platforms with the same name also give "渠道不存在".
            if (onlines.size() != 1) {
                appendMsg(errorMessage, "", "渠道不存在");
            }
        }
        // 判断线下渠道
        if (OFFLINE.equals(customerStore.getChannelType())) {
            // This follows the same rule against offline platforms. A channel type that is neither
            // online nor offline gets only the dictionary check above.
            List<MdmPlatformVO> offlineList = platformBatchQueryList.stream().filter(platformBatchQuery ->
                    platformBatchQuery.getChannelType() != null
                            && platformBatchQuery.getChannelType().equals(OFFLINE)).collect(Collectors.toList());
            List<MdmPlatformVO> offlines = offlineList.stream().filter(offline -> offline.getName().equals(customerStore.getChannel())).collect(Collectors.toList());
            if (offlines.size() != 1) {
                appendMsg(errorMessage, "", "渠道不存在");
            }
        }
    }

    /**
     * 校验币别
     */
    private void checkCurrencyType(StringBuilder errorMessage, ImportCustomerStoreExcelDTO customerStore) {
        // There is no blank guard here, so a null currency name matches nothing and reports
        // "币别不存在".
        List<DictValue> collect = currencyTypeList.stream().filter(storeType -> storeType.getName().equals(customerStore.getCurrencyStr())).collect(Collectors.toList());
        if (collect.size() != 1) {
            appendMsg(errorMessage, "", "币别不存在");
        } else {
            // The value code is turned into text and parsed as an int; for example, code 3 becomes
            // 3. A non-numeric code throws NumberFormatException.
            customerStore.setCurrency(Integer.parseInt(StrUtil.toString(collect.get(0).getValueCode())));
        }
    }

    /**
     * 校验联系人职位
     */
    private void checkClienIdentity(StringBuilder errorMessage, ImportCustomerStoreExcelDTO customerStore) {
        // A blank position is skipped and leaves managerPosition unset. A non-blank one goes
        // through the same int conversion as currency.
        if (StringUtils.isNotBlank(customerStore.getManagerPositionStr())) {
            List<DictValue> collect = clienIdentityList.stream().filter(storeType -> storeType.getName().equals(customerStore.getManagerPositionStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(errorMessage, "", "联系人职位不存在");
            } else {
                customerStore.setManagerPosition(Integer.parseInt(StrUtil.toString(collect.get(0).getValueCode())));
            }
        }
    }

    /**
     * 平台信用等级
     */
    private void checkCreditLevel1(StringBuilder errorMessage, ImportCustomerStoreExcelDTO customerStore) {
        // Unlike currency and position, the credit level's value code is stored as a string and is
        // not parsed.
        if (StringUtils.isNotBlank(customerStore.getPlatformCreditLevelStr())) {
            List<DictValue> collect = creditLevel1List.stream().filter(storeType -> storeType.getName().equals(customerStore.getPlatformCreditLevelStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(errorMessage, "", "信用级别不存在");
            } else {
                customerStore.setPlatformCreditLevel((StrUtil.toString(collect.get(0).getValueCode())));
            }
        }
    }

    /**
     * 检查店铺类型
     */
    private void checkStoreType(StringBuilder errorMessage, ImportCustomerStoreExcelDTO customerStore) {
        // A blank store type is skipped. A matched one stores the value code as a string.
        if (StringUtils.isNotBlank(customerStore.getStoreTypeStr())) {
            List<DictValue> collect = storeTypeList.stream().filter(storeType -> storeType.getName().equals(customerStore.getStoreTypeStr())).collect(Collectors.toList());
            if (collect.size() != 1) {
                appendMsg(errorMessage, "", "店铺类型不存在");
            } else {
                customerStore.setStoreType(StrUtil.toString(collect.get(0).getValueCode()));
            }
        }
    }

    /**
     * 追加字段信息到错误信息中
     *
     * @param errorMessage 错误
     * @param field        字段
     * @param msg          错误信息
     */
    protected void appendMsg(StringBuilder errorMessage, String field, String msg) {
        // Uses the same format as the salesman check: "【field】: msg; ", or just "msg; " when the
        // field is blank.
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMessage.append("【").append(field).append("】: ");
        }
        errorMessage.append(msg).append("; ");
    }
}
