/*
 * Holds the applicant and customer-role details of a customer approval form in five String
 * properties. Each has a plain getter and setter that accept any value, null included. With no
 * declared constructor every property starts null, and Lombok builds toString, equals and hashCode
 * from all five fields.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class CustomerApprovalFormDTO {

    /**
     * 客户身份
     */
    private String customerRole;
    /**
     * 所属部门
     */
    private String mdmDepartmentName;
    /**
     * 申请人钉钉手机号
     */
    private String submitPhone;
    /**
     * 申请人
     */
    private String submitName;
    /**
     * 申请人钉钉部门Id
     */
    public String dingDingDeptId;

    public String getCustomerRole() {
        return customerRole;
    }

    public String getMdmDepartmentName() {
        return mdmDepartmentName;
    }

    public String getSubmitPhone() {
        return submitPhone;
    }

    public String getSubmitName() {
        return submitName;
    }

    public String getDingDingDeptId() {
        return dingDingDeptId;
    }

    public void setCustomerRole(String customerRole) {
        this.customerRole = customerRole;
    }

    public void setMdmDepartmentName(String mdmDepartmentName) {
        this.mdmDepartmentName = mdmDepartmentName;
    }

    public void setSubmitPhone(String submitPhone) {
        this.submitPhone = submitPhone;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    /**
     * Callers can also assign the public field directly and bypass this setter; both paths change
     * the value that equals and hashCode compare.
     */
    public void setDingDingDeptId(String dingDingDeptId) {
        this.dingDingDeptId = dingDingDeptId;
    }
}
