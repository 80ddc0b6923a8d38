/*
 * Carries the input for creating a third-party contract from a template: the template code, a
 * validity period, the customer, amount and currency, business and contract classifiers, signing
 * and seal settings, and two lists of values that fill the template's text and table fields. The
 * Jakarta Bean Validation annotations on the fields mark which values are required, but they only
 * take effect when a caller validates the object, for example through @Valid on a controller
 * parameter. Jackson reads and writes the two Date fields in yyyy-MM-dd form. Every field, the
 * boolean flag and both lists included, takes part in equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.cc;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class ThirdContractDTO {

    /**
     * 合同模版CODE
     */
    @NotBlank(message = "合同模板code不能为空")
    private String contractTemplateCode;

    /**
     * 有效时间开始
     */
    @NotNull(message = "有效时间开始 不能为空")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date effectiveTimeStart;

    /**
     * 有效时间结束
     */
    @NotNull(message = "有效时间结束 不能为空")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date effectiveTimeEnd;

    /**
     * 合同性质
     */
    @NotNull(message = "合同性质 不能为空")
    private Integer contractNature;

    /**
     * 客户id
     */
    @NotNull(message = "客户id 不能为空")
    private String customerId;

    /**
     * 客户编码
     */
    @NotBlank(message = "客户编码 不能为空")
    private String customerCode;

    /**
     * 客户名称
     */
    @NotBlank(message = "客户名称 不能为空")
    private String customerName;

    /**
     * 客户类型
     */
    private String customerType;

    /**
     * 我方身份
     */
    @NotNull(message = "我方身份不能为空")
    private Integer ourIdentity;


    /**
     * 对方身份
     */
    @NotBlank(message = "对方身份不能为空")
    private String otherIdentity;

    /**
     * 合同金额
     */
    @NotNull(message = "合同金额不能为空")
    private BigDecimal contractAmount;

    /**
     * 合同币种
     */
    @NotNull(message = "合同币种不能为空")
    private Integer contractCurrency;

    /**
     * 业务性质
     */
    @NotNull(message = "业务性质不能为空")
    private Integer businessNature;

    /**
     * 业务类型
     */
    @NotNull(message = "业务类型不能为空")
    private Integer businessType;

    /**
     * 合同类型
     */
    @NotNull(message = "合同类型不能为空")
    private Integer contractType;

    /**
     * 订单编号
     */
    @NotBlank(message = "订单编号不能为空")
    private String orderNo;

    /**
     * 签署方式
     */
    @NotNull(message = "签署方式不能为空")
    private Integer signType;

    /**
     * 印章要求
     */
    private String sealDemand;

    /**
     * 印章类型
     */
    @NotNull(message = "印章类型不能为空")
    private Integer sealType;

    /**
     * 签署平台
     */
    @NotNull(message = "签署平台不能为空")
    private Integer signPlatform;

    /**
     * 合同签署平台
     */
    private Integer signInterfacePlatform;

    /**
     * 三方合同来源类型
     */
    private Integer sourceType;

    /**
     * Has no constraint, so it may be null, yet it still counts in equals, hashCode and toString
     * like every other field.
     */
    private String operateUserName;


    /**
     * 法大大客户 id
     */
    private String fddCustomerId;

    /**
     * 是否预览
     */
    private boolean previewHtml;

    /**
     * 业务唯一类型
     */
    private String businessUniqueType;

    /**
     * 主合同编码
     */
    private String masterContractCode;

    /**
     * 文本框option渲染字段集合
     */
    private List<FieldDataDTO<String>> fieldList = new ArrayList<>();

    /**
     * 表格option渲染字段集合
     */
    private List<FieldDataDTO<List<Map<String, String>>>> gridList = new ArrayList<>();

    /**
     * Getters return the stored values as they are and check none of the constraints, so any of
     * them may be null on an instance that was never validated.
     */
    public String getContractTemplateCode() {
        return this.contractTemplateCode;
    }

    /**
     * Returns the stored Date object itself, so a caller that calls setTime on it changes this
     * DTO's start date and its hash code.
     */
    public Date getEffectiveTimeStart() {
        return this.effectiveTimeStart;
    }

    /**
     * Shares the stored Date in the same way as the start date, and nothing here ensures the end
     * is not before the start.
     */
    public Date getEffectiveTimeEnd() {
        return this.effectiveTimeEnd;
    }

    public Integer getContractNature() {
        return this.contractNature;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getCustomerCode() {
        return this.customerCode;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getCustomerType() {
        return this.customerType;
    }

    public Integer getOurIdentity() {
        return this.ourIdentity;
    }

    public String getOtherIdentity() {
        return this.otherIdentity;
    }

    /**
     * The amount keeps whatever scale it was given, and that scale matters for equals and hashCode
     * below.
     */
    public BigDecimal getContractAmount() {
        return this.contractAmount;
    }

    public Integer getContractCurrency() {
        return this.contractCurrency;
    }

    public Integer getBusinessNature() {
        return this.businessNature;
    }

    public Integer getBusinessType() {
        return this.businessType;
    }

    public Integer getContractType() {
        return this.contractType;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public Integer getSignType() {
        return this.signType;
    }

    public String getSealDemand() {
        return this.sealDemand;
    }

    public Integer getSealType() {
        return this.sealType;
    }

    public Integer getSignPlatform() {
        return this.signPlatform;
    }

    public Integer getSignInterfacePlatform() {
        return signInterfacePlatform;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public String getFddCustomerId() {
        return fddCustomerId;
    }

    /**
     * Backed by a primitive boolean, so it is false unless set and never null. The is-getter and
     * setter pair exposes it to Jackson as the property previewHtml.
     */
    public boolean isPreviewHtml() {
        return previewHtml;
    }

    public String getBusinessUniqueType() {
        return businessUniqueType;
    }

    public String getMasterContractCode() {
        return masterContractCode;
    }

    /**
     * Returns the live list, so callers can add render fields to it directly. It is empty by
     * default, but null once setFieldList(null) has been called.
     */
    public List<FieldDataDTO<String>> getFieldList() {
        return fieldList;
    }

    /**
     * Each entry's value is a list of rows, and each row maps a column key to cell text. The same
     * live-list and null rules apply as for getFieldList.
     */
    public List<FieldDataDTO<List<Map<String, String>>>> getGridList() {
        return gridList;
    }

    public void setContractTemplateCode(String contractTemplateCode) {
        this.contractTemplateCode = contractTemplateCode;
    }

    /**
     * With the pattern on the setter as well, Jackson applies it when deserializing through the
     * setter. A date-only string becomes the start of that day, and since no timezone attribute is
     * set, the mapper's configured time zone decides which instant that is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    public void setEffectiveTimeStart(Date effectiveTimeStart) {
        this.effectiveTimeStart = effectiveTimeStart;
    }

    /**
     * Parses the end date with the same pattern and the same time-zone rule as the start date.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    public void setEffectiveTimeEnd(Date effectiveTimeEnd) {
        this.effectiveTimeEnd = effectiveTimeEnd;
    }

    public void setContractNature(Integer contractNature) {
        this.contractNature = contractNature;
    }

    /**
     * Stores the value as given, because validation only demands non-null, so empty text reaches
     * later code unchanged.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setOurIdentity(Integer ourIdentity) {
        this.ourIdentity = ourIdentity;
    }

    public void setOtherIdentity(String otherIdentity) {
        this.otherIdentity = otherIdentity;
    }

    public void setContractAmount(BigDecimal contractAmount) {
        this.contractAmount = contractAmount;
    }

    public void setContractCurrency(Integer contractCurrency) {
        this.contractCurrency = contractCurrency;
    }

    public void setBusinessNature(Integer businessNature) {
        this.businessNature = businessNature;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setContractType(Integer contractType) {
        this.contractType = contractType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public void setSealDemand(String sealDemand) {
        this.sealDemand = sealDemand;
    }

    public void setSealType(Integer sealType) {
        this.sealType = sealType;
    }

    public void setSignPlatform(Integer signPlatform) {
        this.signPlatform = signPlatform;
    }

    public void setSignInterfacePlatform(Integer signInterfacePlatform) {
        this.signInterfacePlatform = signInterfacePlatform;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public void setFddCustomerId(String fddCustomerId) {
        this.fddCustomerId = fddCustomerId;
    }

    /**
     * Takes a primitive, so the flag always has a definite true or false value.
     */
    public void setPreviewHtml(boolean previewHtml) {
        this.previewHtml = previewHtml;
    }

    public void setBusinessUniqueType(String businessUniqueType) {
        this.businessUniqueType = businessUniqueType;
    }

    public void setMasterContractCode(String masterContractCode) {
        this.masterContractCode = masterContractCode;
    }

    /**
     * Stores the given reference without copying it. Passing null replaces the empty default,
     * after which getFieldList returns null and equals and hashCode take their null branches.
     */
    public void setFieldList(List<FieldDataDTO<String>> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * Stores the reference and handles null in the same way as setFieldList.
     */
    public void setGridList(List<FieldDataDTO<List<Map<String, String>>>> gridList) {
        this.gridList = gridList;
    }

    /**
     * Compares field by field and returns false at the first difference. The order is the
     * primitive flag, then the Integer codes, then the strings, dates and amount, and finally the
     * two lists. Two nulls count as equal, and a null never equals a non-null value.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ThirdContractDTO)) return false;
        final ThirdContractDTO other = (ThirdContractDTO) o;
        // Asks the other object whether it accepts this type, so a subclass that overrides
        // canEqual can refuse equality with a plain ThirdContractDTO and keep the relation
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Compares the primitive flag directly, with no null case to handle.
        if (this.isPreviewHtml() != other.isPreviewHtml()) return false;
        // Integer codes compare by value through Integer.equals, so two separately boxed values of
        // 3 match even where == on the objects would not.
        final Object this$contractNature = this.getContractNature();
        final Object other$contractNature = other.getContractNature();
        if (this$contractNature == null ? other$contractNature != null : !this$contractNature.equals(other$contractNature))
            return false;
        final Object this$ourIdentity = this.getOurIdentity();
        final Object other$ourIdentity = other.getOurIdentity();
        if (this$ourIdentity == null ? other$ourIdentity != null : !this$ourIdentity.equals(other$ourIdentity))
            return false;
        final Object this$contractCurrency = this.getContractCurrency();
        final Object other$contractCurrency = other.getContractCurrency();
        if (this$contractCurrency == null ? other$contractCurrency != null : !this$contractCurrency.equals(other$contractCurrency))
            return false;
        final Object this$businessNature = this.getBusinessNature();
        final Object other$businessNature = other.getBusinessNature();
        if (this$businessNature == null ? other$businessNature != null : !this$businessNature.equals(other$businessNature))
            return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        final Object this$contractType = this.getContractType();
        final Object other$contractType = other.getContractType();
        if (this$contractType == null ? other$contractType != null : !this$contractType.equals(other$contractType))
            return false;
        final Object this$signType = this.getSignType();
        final Object other$signType = other.getSignType();
        if (this$signType == null ? other$signType != null : !this$signType.equals(other$signType)) return false;
        final Object this$sealType = this.getSealType();
        final Object other$sealType = other.getSealType();
        if (this$sealType == null ? other$sealType != null : !this$sealType.equals(other$sealType)) return false;
        final Object this$signPlatform = this.getSignPlatform();
        final Object other$signPlatform = other.getSignPlatform();
        if (this$signPlatform == null ? other$signPlatform != null : !this$signPlatform.equals(other$signPlatform))
            return false;
        final Object this$signInterfacePlatform = this.getSignInterfacePlatform();
        final Object other$signInterfacePlatform = other.getSignInterfacePlatform();
        if (this$signInterfacePlatform == null ? other$signInterfacePlatform != null : !this$signInterfacePlatform.equals(other$signInterfacePlatform))
            return false;
        final Object this$sourceType = this.getSourceType();
        final Object other$sourceType = other.getSourceType();
        if (this$sourceType == null ? other$sourceType != null : !this$sourceType.equals(other$sourceType))
            return false;
        final Object this$contractTemplateCode = this.getContractTemplateCode();
        final Object other$contractTemplateCode = other.getContractTemplateCode();
        // String.equals is exact and case-sensitive, so template codes differing only in case or
        // in surrounding spaces make the objects unequal.
        if (this$contractTemplateCode == null ? other$contractTemplateCode != null : !this$contractTemplateCode.equals(other$contractTemplateCode))
            return false;
        final Object this$effectiveTimeStart = this.getEffectiveTimeStart();
        final Object other$effectiveTimeStart = other.getEffectiveTimeStart();
        // Date.equals compares millisecond timestamps, so two dates on the same day but at
        // different times of day are not equal.
        if (this$effectiveTimeStart == null ? other$effectiveTimeStart != null : !this$effectiveTimeStart.equals(other$effectiveTimeStart))
            return false;
        final Object this$effectiveTimeEnd = this.getEffectiveTimeEnd();
        final Object other$effectiveTimeEnd = other.getEffectiveTimeEnd();
        if (this$effectiveTimeEnd == null ? other$effectiveTimeEnd != null : !this$effectiveTimeEnd.equals(other$effectiveTimeEnd))
            return false;
        final Object this$customerId = this.getCustomerId();
        final Object other$customerId = other.getCustomerId();
        if (this$customerId == null ? other$customerId != null : !this$customerId.equals(other$customerId))
            return false;
        final Object this$customerCode = this.getCustomerCode();
        final Object other$customerCode = other.getCustomerCode();
        if (this$customerCode == null ? other$customerCode != null : !this$customerCode.equals(other$customerCode))
            return false;
        final Object this$customerName = this.getCustomerName();
        final Object other$customerName = other.getCustomerName();
        if (this$customerName == null ? other$customerName != null : !this$customerName.equals(other$customerName))
            return false;
        final Object this$customerType = this.getCustomerType();
        final Object other$customerType = other.getCustomerType();
        if (this$customerType == null ? other$customerType != null : !this$customerType.equals(other$customerType))
            return false;
        final Object this$otherIdentity = this.getOtherIdentity();
        final Object other$otherIdentity = other.getOtherIdentity();
        if (this$otherIdentity == null ? other$otherIdentity != null : !this$otherIdentity.equals(other$otherIdentity))
            return false;
        final Object this$contractAmount = this.getContractAmount();
        final Object other$contractAmount = other.getContractAmount();
        // BigDecimal.equals also compares scale, so an amount of 100.0 does not equal 100.00 even
        // though compareTo treats them as equal. How the amount was parsed therefore affects
        // equality.
        if (this$contractAmount == null ? other$contractAmount != null : !this$contractAmount.equals(other$contractAmount))
            return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$sealDemand = this.getSealDemand();
        final Object other$sealDemand = other.getSealDemand();
        if (this$sealDemand == null ? other$sealDemand != null : !this$sealDemand.equals(other$sealDemand))
            return false;
        final Object this$operateUserName = this.getOperateUserName();
        final Object other$operateUserName = other.getOperateUserName();
        if (this$operateUserName == null ? other$operateUserName != null : !this$operateUserName.equals(other$operateUserName))
            return false;
        final Object this$fddCustomerId = this.getFddCustomerId();
        final Object other$fddCustomerId = other.getFddCustomerId();
        if (this$fddCustomerId == null ? other$fddCustomerId != null : !this$fddCustomerId.equals(other$fddCustomerId))
            return false;
        final Object this$businessUniqueType = this.getBusinessUniqueType();
        final Object other$businessUniqueType = other.getBusinessUniqueType();
        if (this$businessUniqueType == null ? other$businessUniqueType != null : !this$businessUniqueType.equals(other$businessUniqueType))
            return false;
        final Object this$masterContractCode = this.getMasterContractCode();
        final Object other$masterContractCode = other.getMasterContractCode();
        if (this$masterContractCode == null ? other$masterContractCode != null : !this$masterContractCode.equals(other$masterContractCode))
            return false;
        final Object this$fieldList = this.getFieldList();
        final Object other$fieldList = other.getFieldList();
        // List.equals matches elements pairwise in order using each element's equals, so the same
        // render fields in a different order make the objects unequal.
        if (this$fieldList == null ? other$fieldList != null : !this$fieldList.equals(other$fieldList))
            return false;
        final Object this$gridList = this.getGridList();
        final Object other$gridList = other.getGridList();
        // Table values compare the same way, down through each row map.
        if (this$gridList == null ? other$gridList != null : !this$gridList.equals(other$gridList))
            return false;
        return true;
    }

    /**
     * Returns true for any ThirdContractDTO, including subclasses that do not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ThirdContractDTO;
    }

    /**
     * Mirrors equals by starting at 1 and, for each field in the same order, multiplying the
     * running value by 59 and adding that field's hash. The int arithmetic wraps silently on
     * overflow, which only changes which hash results.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag adds 79 when true and 97 when false, so the first step gives 1*59+79 = 138 or
        // 1*59+97 = 156.
        result = result * PRIME + (this.isPreviewHtml() ? 79 : 97);
        final Object $contractNature = this.getContractNature();
        // A null field adds 43 in place of a hash. For example, previewHtml false and
        // contractNature null give 156*59+43 = 9247 after two steps.
        result = result * PRIME + ($contractNature == null ? 43 : $contractNature.hashCode());
        final Object $ourIdentity = this.getOurIdentity();
        result = result * PRIME + ($ourIdentity == null ? 43 : $ourIdentity.hashCode());
        final Object $contractCurrency = this.getContractCurrency();
        result = result * PRIME + ($contractCurrency == null ? 43 : $contractCurrency.hashCode());
        final Object $businessNature = this.getBusinessNature();
        result = result * PRIME + ($businessNature == null ? 43 : $businessNature.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $contractType = this.getContractType();
        result = result * PRIME + ($contractType == null ? 43 : $contractType.hashCode());
        final Object $signType = this.getSignType();
        result = result * PRIME + ($signType == null ? 43 : $signType.hashCode());
        final Object $sealType = this.getSealType();
        result = result * PRIME + ($sealType == null ? 43 : $sealType.hashCode());
        final Object $signPlatform = this.getSignPlatform();
        result = result * PRIME + ($signPlatform == null ? 43 : $signPlatform.hashCode());
        final Object $signInterfacePlatform = this.getSignInterfacePlatform();
        result = result * PRIME + ($signInterfacePlatform == null ? 43 : $signInterfacePlatform.hashCode());
        final Object $sourceType = this.getSourceType();
        result = result * PRIME + ($sourceType == null ? 43 : $sourceType.hashCode());
        final Object $contractTemplateCode = this.getContractTemplateCode();
        result = result * PRIME + ($contractTemplateCode == null ? 43 : $contractTemplateCode.hashCode());
        final Object $effectiveTimeStart = this.getEffectiveTimeStart();
        // Date.hashCode comes from the timestamp, so changing a shared Date through its getter
        // changes this object's hash.
        result = result * PRIME + ($effectiveTimeStart == null ? 43 : $effectiveTimeStart.hashCode());
        final Object $effectiveTimeEnd = this.getEffectiveTimeEnd();
        result = result * PRIME + ($effectiveTimeEnd == null ? 43 : $effectiveTimeEnd.hashCode());
        final Object $customerId = this.getCustomerId();
        result = result * PRIME + ($customerId == null ? 43 : $customerId.hashCode());
        final Object $customerCode = this.getCustomerCode();
        result = result * PRIME + ($customerCode == null ? 43 : $customerCode.hashCode());
        final Object $customerName = this.getCustomerName();
        result = result * PRIME + ($customerName == null ? 43 : $customerName.hashCode());
        final Object $customerType = this.getCustomerType();
        result = result * PRIME + ($customerType == null ? 43 : $customerType.hashCode());
        final Object $otherIdentity = this.getOtherIdentity();
        result = result * PRIME + ($otherIdentity == null ? 43 : $otherIdentity.hashCode());
        final Object $contractAmount = this.getContractAmount();
        // BigDecimal.hashCode also depends on scale, consistent with equals above, so 100.0 and
        // 100.00 usually hash differently.
        result = result * PRIME + ($contractAmount == null ? 43 : $contractAmount.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $sealDemand = this.getSealDemand();
        result = result * PRIME + ($sealDemand == null ? 43 : $sealDemand.hashCode());
        final Object $operateUserName = this.getOperateUserName();
        result = result * PRIME + ($operateUserName == null ? 43 : $operateUserName.hashCode());
        final Object $fddCustomerId = this.getFddCustomerId();
        result = result * PRIME + ($fddCustomerId == null ? 43 : $fddCustomerId.hashCode());
        final Object $businessUniqueType = this.getBusinessUniqueType();
        result = result * PRIME + ($businessUniqueType == null ? 43 : $businessUniqueType.hashCode());
        final Object $masterContractCode = this.getMasterContractCode();
        result = result * PRIME + ($masterContractCode == null ? 43 : $masterContractCode.hashCode());
        final Object $fieldList = this.getFieldList();
        // The list hash is computed from the list's current elements. Adding to the live list
        // after storing this DTO in a hash-based set, or using it as a map key, leaves it under a
        // stale hash.
        result = result * PRIME + ($fieldList == null ? 43 : $fieldList.hashCode());
        final Object $gridList = this.getGridList();
        result = result * PRIME + ($gridList == null ? 43 : $gridList.hashCode());
        return result;
    }

    public String toString() {
        // Prints every field in declaration order. The dates use Date.toString rather than the
        // yyyy-MM-dd pattern, and the lists print through their elements' toString.
        return "ThirdContractDTO(contractTemplateCode=" + this.getContractTemplateCode() + ", effectiveTimeStart=" + this.getEffectiveTimeStart() + ", effectiveTimeEnd=" + this.getEffectiveTimeEnd() + ", contractNature=" + this.getContractNature() + ", customerId=" + this.getCustomerId() + ", customerCode=" + this.getCustomerCode() + ", customerName=" + this.getCustomerName() + ", customerType=" + this.getCustomerType() + ", ourIdentity=" + this.getOurIdentity() + ", otherIdentity=" + this.getOtherIdentity() + ", contractAmount=" + this.getContractAmount() + ", contractCurrency=" + this.getContractCurrency() + ", businessNature=" + this.getBusinessNature() + ", businessType=" + this.getBusinessType() + ", contractType=" + this.getContractType() + ", orderNo=" + this.getOrderNo() + ", signType=" + this.getSignType() + ", sealDemand=" + this.getSealDemand() + ", sealType=" + this.getSealType() + ", signPlatform=" + this.getSignPlatform() + ", signInterfacePlatform=" + this.getSignInterfacePlatform() + ", sourceType=" + this.getSourceType() + ", operateUserName=" + this.getOperateUserName() + ", fddCustomerId=" + this.getFddCustomerId() + ", previewHtml=" + this.isPreviewHtml() + ", businessUniqueType=" + this.getBusinessUniqueType() + ", masterContractCode=" + this.getMasterContractCode() + ", fieldList=" + this.getFieldList() + ", gridList=" + this.getGridList() + ")";
    }
}
