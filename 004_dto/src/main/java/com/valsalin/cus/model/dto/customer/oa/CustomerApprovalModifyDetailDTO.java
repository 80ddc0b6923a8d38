/*
 * Holds the customer details of an approval modification as sixteen String properties. Each has a
 * plain getter and setter that store the argument exactly as given, with no trimming, validation
 * or null check. No constructor is declared, so a new instance has every property null and callers
 * fill in only the ones they need. Lombok generates toString, equals and hashCode from all sixteen
 * fields in declaration order, so two details are equal only when every value matches, null
 * included.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class CustomerApprovalModifyDetailDTO {

    /**
     * This is the only field without a note, and the generated toString prints it first because
     * Lombok follows declaration order.
     */
    private String customerCode;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 客户来源
     */
    private String customerSource;
    /**
     * 所属平台
     */
    private String customerSourcePlatform;
    /**
     * 客户类型
     */
    private String customerType;
    /**
     * 地址
     */
    private String address;
    /**
     * 详细地址
     */
    private String detailAddress;
    /**
     * 结算类型
     */
    private String settleType;
    /**
     * 采购模式
     */
    private String purchaseMode;
    /**
     * 客户品类
     */
    private String customerCategory;
    /**
     * 是否含门店
     */
    private String isHasStore;
    /**
     * 是否无痕代发
     */
    private String isTracelessDelivery;
    /**
     * 发票抬头取值规则
     */
    private String invoiceTitleDefaultRule;
    /**
     * 发票备注规则
     */
    private String invoiceRemarkRule;
    /**
     * 客户账户名
     */
    private String customerAccountName;
    /**
     * 手机号（客户账户）
     */
    private String customerAccountPhone;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerSource() {
        return customerSource;
    }

    public String getCustomerSourcePlatform() {
        return customerSourcePlatform;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getSettleType() {
        return settleType;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public String getCustomerCategory() {
        return customerCategory;
    }

    /**
     * Yes/no flags such as this one are kept as text, so the getter returns whatever string was
     * set and converts nothing to a boolean. The method name keeps the "is" prefix because the
     * field itself is named isHasStore.
     */
    public String getIsHasStore() {
        return isHasStore;
    }

    public String getIsTracelessDelivery() {
        return isTracelessDelivery;
    }

    public String getInvoiceTitleDefaultRule() {
        return invoiceTitleDefaultRule;
    }

    public String getInvoiceRemarkRule() {
        return invoiceRemarkRule;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public String getCustomerAccountPhone() {
        return customerAccountPhone;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerSource(String customerSource) {
        this.customerSource = customerSource;
    }

    public void setCustomerSourcePlatform(String customerSourcePlatform) {
        this.customerSourcePlatform = customerSourcePlatform;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * This value is kept apart from address, and nothing here combines the two, so callers that
     * need a full address must join them.
     */
    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    public void setCustomerCategory(String customerCategory) {
        this.customerCategory = customerCategory;
    }

    public void setIsHasStore(String isHasStore) {
        this.isHasStore = isHasStore;
    }

    /**
     * As with setIsHasStore, the value is stored unchanged, so any spelling of the flag is
     * accepted.
     */
    public void setIsTracelessDelivery(String isTracelessDelivery) {
        this.isTracelessDelivery = isTracelessDelivery;
    }

    public void setInvoiceTitleDefaultRule(String invoiceTitleDefaultRule) {
        this.invoiceTitleDefaultRule = invoiceTitleDefaultRule;
    }

    public void setInvoiceRemarkRule(String invoiceRemarkRule) {
        this.invoiceRemarkRule = invoiceRemarkRule;
    }

    public void setCustomerAccountName(String customerAccountName) {
        this.customerAccountName = customerAccountName;
    }

    /**
     * The phone number is held as a String, so leading zeros or a plus sign are kept as typed, and
     * no format check is made.
     */
    public void setCustomerAccountPhone(String customerAccountPhone) {
        this.customerAccountPhone = customerAccountPhone;
    }
}
