/*
 * Holds a company's name, unified social credit code and business-licence image path as three
 * mutable strings. Setters store values without checks and getters return them as stored. equals
 * and hashCode cover all three fields in declaration order with null-safe comparison, so equal
 * field values mean equal hashes, and toString lists the same three fields.
 */
package com.valsalin.cus.model.dto.fdd.sub;

/**
 * 企业信息：公司相关信息
 */
public class CompanyInfo {
    /**
     * 公司名称
     */
    private String company_name;
    /**
     * 统一社会信用代码
     */
    private String credit_no;
    /**
     * 营业执照照片
     */
    private String credit_image_path;

    public String getCompany_name() {
        return company_name;
    }

    public String getCredit_no() {
        return credit_no;
    }

    public String getCredit_image_path() {
        return credit_image_path;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCredit_no(String credit_no) {
        this.credit_no = credit_no;
    }

    public void setCredit_image_path(String credit_image_path) {
        this.credit_image_path = credit_image_path;
    }

    /**
     * The identity check short-circuits first; after that, a non-CompanyInfo argument, including
     * null, fails the instanceof test and yields false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CompanyInfo)) {
            return false;
        }
        final CompanyInfo other = (CompanyInfo) o;
        // Calling canEqual on the other object means a subclass overriding canEqual can reject a
        // plain CompanyInfo, so both directions of equals agree.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$company_name = this.getCompany_name();
        final Object other$company_name = other.getCompany_name();
        // A null name equals only a null name; otherwise String.equals decides. The same pattern
        // repeats for the credit code and the image path, and the first difference returns false.
        if (this$company_name == null) {
            if (other$company_name != null) {
                return false;
            }
        } else if (!this$company_name.equals(other$company_name)) {
            return false;
        }
        final Object this$credit_no = this.getCredit_no();
        final Object other$credit_no = other.getCredit_no();
        if (this$credit_no == null) {
            if (other$credit_no != null) {
                return false;
            }
        } else if (!this$credit_no.equals(other$credit_no)) {
            return false;
        }
        final Object this$credit_image_path = this.getCredit_image_path();
        final Object other$credit_image_path = other.getCredit_image_path();
        if (this$credit_image_path == null) {
            if (other$credit_image_path != null) {
                return false;
            }
        } else if (!this$credit_image_path.equals(other$credit_image_path)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CompanyInfo;
    }

    public int hashCode() {
        // The hash uses seed 1 and prime 59, and a null field contributes 43, so an all-null
        // instance hashes to 357642 (1 to 102 to 6061 to 357642). Non-null fields add their String
        // hash instead, and overflow wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $company_name = this.getCompany_name();
        result = result * PRIME + (($company_name == null) ? 43 : $company_name.hashCode());
        final Object $credit_no = this.getCredit_no();
        result = result * PRIME + (($credit_no == null) ? 43 : $credit_no.hashCode());
        final Object $credit_image_path = this.getCredit_image_path();
        result = result * PRIME + (($credit_image_path == null) ? 43 : $credit_image_path.hashCode());
        return result;
    }

    public String toString() {
        return "CompanyInfo(company_name=" + this.getCompany_name() + ", credit_no=" + this.getCredit_no() + ", credit_image_path=" + this.getCredit_image_path() + ")";
    }

}
