/*
 * Maps message-queue tag strings, read from configuration, to the callback handlers that process
 * them, and holds the workflow template identifiers and an upload directory as configured strings.
 * Spring passes the final callback fields to the constructor that Lombok's @Data generates. It
 * then fills the @Value fields and only after that calls the @Bean methods, whose getters read
 * those tags. The resulting map and tag list are published as beans that other components can
 * inject.
 */
package com.valsalin.cus.service.business.config;

import com.google.common.collect.Lists;
import com.valsalin.cus.service.business.callback.CustomerApprovalCallback;
import com.valsalin.cus.service.business.callback.CustomerApprovalCodeCallBack;
import com.valsalin.cus.service.business.callback.CustomerBlacklistAddCallback;
import com.valsalin.cus.service.business.callback.CustomerBlacklistCodeCallBack;
import com.valsalin.cus.service.business.callback.CustomerBlacklistRemoveCallback;
import com.valsalin.cus.service.business.callback.CustomerModifyApprovalCallback;
import com.valsalin.cus.service.business.callback.CustomerReturnRecordBiz;
import com.valsalin.cus.service.business.callback.CustomerSalesmanChangeCallback;
import com.valsalin.cus.service.business.callback.CustomerSalesmanChangeCodeCallBack;
import com.valsalin.cus.service.business.callback.CustomerStoreAuthBrandCallBack;
import com.valsalin.cus.service.business.callback.ReceivingInfoWhiteListAddCallback;
import com.valsalin.cus.service.business.mq.MqCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Data
@RefreshScope
@Component
public class TemplateConfig {

    /**
     * Each callback field is final, so it becomes a constructor argument. Every one must be an
     * MqCallBack, because each is stored in the map built below.
     */
    private final CustomerBlacklistAddCallback customerBlacklistAddCallback;

    private final CustomerBlacklistRemoveCallback customerBlacklistRemoveCallback;

    private final CustomerSalesmanChangeCallback customerSalesmanChangeCallback;

    private final CustomerApprovalCallback customerApprovalCallback;

    private final CustomerReturnRecordBiz customerReturnRecordBiz;

    private final CustomerStoreAuthBrandCallBack customerStoreAuthBrandCallBack;

    private final CustomerModifyApprovalCallback customerModifyApprovalCallback;

    private final CustomerApprovalCodeCallBack customerApprovalCodeCallBack;

    private final ReceivingInfoWhiteListAddCallback receivingInfoWhiteListAddCallback;

    private final CustomerSalesmanChangeCodeCallBack customerSalesmanChangeCodeCallBack;

    private final CustomerBlacklistCodeCallBack customerBlacklistCodeCallBack;

    /**
     * Builds the lookup from tag to handler. The keys come from configured properties, so if two
     * properties resolve to the same string, the later put replaces the earlier handler and only
     * one survives. For example, if the approval tag and the approval OA code tag were set to the
     * same value, the OA code callback would replace the approval callback.
     */
    @Bean
    public Map<String, MqCallBack> callBackMap() {
        Map<String, MqCallBack> callBackMap = new HashMap<>();

        callBackMap.put(getCustomerBlacklistAddTag(), customerBlacklistAddCallback);
        callBackMap.put(getCustomerBlacklistRemoveTag(), customerBlacklistRemoveCallback);
        callBackMap.put(getCusCustomerSalesmanChangeTag(), customerSalesmanChangeCallback);
        callBackMap.put(getCusCustomerApprovalTag(), customerApprovalCallback);
        // The return-record handler is registered exactly like the callbacks, since it is also an
        // MqCallBack.
        callBackMap.put(getCustomerReturnRecordTag(), customerReturnRecordBiz);
        // The store-auth tag falls back to the default written in its placeholder when the
        // property is absent, so this entry is registered even without that configuration.
        callBackMap.put(getCusCustomerStoreAuthTag(), customerStoreAuthBrandCallBack);
        callBackMap.put(getCusCustomerModifyApprovalTag(), customerModifyApprovalCallback);
        callBackMap.put(getCusCustomerApprovalOaCodeTag(), customerApprovalCodeCallBack);
        callBackMap.put(getReceivingInfoWhitelistAddTag(), receivingInfoWhiteListAddCallback);
        // The OA code tags get handlers separate from their base tags, so a flow's base message
        // and its OA code message are routed to different callbacks.
        callBackMap.put(getCusCustomerSalesmanChangeOaCodeTag(), customerSalesmanChangeCodeCallBack);
        callBackMap.put(getCustomerBlacklistOaCodeTag(), customerBlacklistCodeCallBack);
        return callBackMap;
    }

    /**
     * Publishes a one-element list holding only the approval OA code tag, which is also a key in
     * the map above. Adding a tag here does not register a handler for it in the map.
     */
    @Bean
    public List<String> getStorageCallbackTags() {
        return Lists.newArrayList(getCusCustomerApprovalOaCodeTag());
    }

    /**
     * A property without a default after the colon must be present, or startup fails while
     * resolving the placeholder. Only the store-auth template and the store-auth tag declare
     * defaults.
     */
    @Value("${valsalin.cus.uploadDir}")
    private String uploadDir;

    /**
     * 客户拉入黑名单流程模板
     */
    @Value("${valsalin.cus.workflow.customerBlacklistAddTemplate}")
    private String customerBlacklistAddTemplate;

    /**
     * 客户移除黑名单流程模板
     */
    @Value("${valsalin.cus.workflow.customerBlacklistRemoveTemplate}")
    private String customerBlacklistRemoveTemplate;

    /**
     * 收货信息添加白名单流程模板
     */
    @Value("${valsalin.cus.workflow.receivingInfoWhitelistAddTemplate}")
    private String receivingInfoWhitelistAddTemplate;

    /**
     * 客户业务员调整流程模板
     */
    @Value("${valsalin.cus.workflow.customerSalesmanChangeTemplate}")
    private String customerSalesmanChangeTemplate;

    /**
     * 客户审核审批表
     */
    @Value("${valsalin.cus.workflow.customerApprovalTemplate}")
    private String customerApprovalTemplate;

    /**
     * 客户修改审核信息
     */
    @Value("${valsalin.cus.workflow.customerModifyApprovalTemplate}")
    private String customerModifyApprovalTemplate;

    /**
     * 货品链专供客户表
     */
    @Value("${valsalin.cus.workflow.customerStoreAuthTemplate:}")
    private String customerStoreAuthTemplate;
    /**
     * 零售单位客户
     */
    @Value("${valsalin.cus.workflow.retailStoreCustomerAddTemplate}")
    private String retailStoreCustomerAddTemplate;
    /**
     * 内部单位与其他
     */
    @Value("${valsalin.cus.workflow.internalOrOtherCustomerAddTemplate}")
    private String internalOrOtherCustomerAddTemplate;
    /**
     * 服务供应商
     */
    @Value("${valsalin.cus.workflow.serviceSupplierAddTemplate}")
    private String serviceSupplierAddTemplate;

    /**
     * 客户拉入黑名单
     */
    @Value("${valsalin.cus.mqTags.cusCustomerBlacklistAddTag}")
    private String customerBlacklistAddTag;

    /**
     * 客户移除黑名单
     */
    @Value("${valsalin.cus.mqTags.cusCustomerBlacklistRemoveTag}")
    private String customerBlacklistRemoveTag;

    /**
     * 客户业务员调整
     */
    @Value("${valsalin.cus.mqTags.cusCustomerSalesmanChangeTag}")
    private String cusCustomerSalesmanChangeTag;

    /**
     * 客户业务员调整 获取到oa code
     */
    @Value("${valsalin.cus.mqTags.cusCustomerSalesmanChangeOaCodeTag}")
    private String cusCustomerSalesmanChangeOaCodeTag;

    /**
     * 客户审批消息--审核审批表
     */
    @Value("${valsalin.cus.mqTags.cusCustomerApprovalTag}")
    private String cusCustomerApprovalTag;

    /**
     * 收货地址白名单生效
     */
    @Value("${valsalin.cus.mqTags.cusCustomerReceivingInfoWhitelistAddTag}")
    private String receivingInfoWhitelistAddTag;

    /**
     * 客户退货提成记录
     */
    @Value("${valsalin.cus.mqTags.cusCustomerReturnRecordTag}")
    private String customerReturnRecordTag;

    /**
     * 客户审核通过，添加货品链的专供客户。
     */
    @Value("${valsalin.cus.mqTags.cusCustomerStoreAuthTag:1}")
    private String cusCustomerStoreAuthTag;

    /**
     * 客户审批消息--修改入驻信息
     */
    @Value("${valsalin.cus.mqTags.cusCustomerModifyApprovalTag}")
    private String cusCustomerModifyApprovalTag;

    /**
     * 客户审批消息：获取到oa code
     */
    @Value("${valsalin.cus.mqTags.cusCustomerApprovalOaCodeTag}")
    private String cusCustomerApprovalOaCodeTag;

    /**
     * 客户拉入黑名单审批消息：获取到oa code
     */
    @Value("${valsalin.cus.mqTags.cusCustomerBlacklistOaCodeTag}")
    private String customerBlacklistOaCodeTag;
}
