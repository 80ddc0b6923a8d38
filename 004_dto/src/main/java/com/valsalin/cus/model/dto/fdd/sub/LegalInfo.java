/*
 * Carries a legal representative's name, ID number, mobile number, ID-front photo path and bank
 * card number as five mutable strings, set and read through plain accessors without validation.
 * equals compares all five fields in declaration order, and hashCode folds the same five in the
 * same order, so objects that compare equal always hash alike. toString prints each field, and a
 * new instance starts with all five null.
 */
package com.valsalin.cus.model.dto.fdd.sub;

/**
 * 法定代表人信息
 */
public class LegalInfo {
    /**
     * 法人姓名
     */
    private String legal_name;
    /**
     * 法人身份证号
     */
    private String legal_id;
    /**
     * 法人手机号
     */
    private String legal_mobile;
    /**
     * 法人身份证正面照片
     */
    private String legal_id_front_path;
    /**
     * 法人银行卡号
     */
    private String legal_bank_card_no;

    public String getLegal_name() {
        return legal_name;
    }

    public String getLegal_id() {
        return legal_id;
    }

    public String getLegal_mobile() {
        return legal_mobile;
    }

    public String getLegal_id_front_path() {
        return legal_id_front_path;
    }

    public String getLegal_bank_card_no() {
        return legal_bank_card_no;
    }

    /**
     * Setters overwrite the field directly; passing null clears it, and an empty string stays a
     * value distinct from null for equals and hashCode.
     */
    public void setLegal_name(String legal_name) {
        this.legal_name = legal_name;
    }

    public void setLegal_id(String legal_id) {
        this.legal_id = legal_id;
    }

    public void setLegal_mobile(String legal_mobile) {
        this.legal_mobile = legal_mobile;
    }

    public void setLegal_id_front_path(String legal_id_front_path) {
        this.legal_id_front_path = legal_id_front_path;
    }

    public void setLegal_bank_card_no(String legal_bank_card_no) {
        this.legal_bank_card_no = legal_bank_card_no;
    }

    /**
     * Returns true at once for the same reference, and false for null or any object that is not a
     * LegalInfo, before any field is read.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LegalInfo)) {
            return false;
        }
        final LegalInfo other = (LegalInfo) o;
        // The check runs on the other object so that a subclass overriding canEqual can refuse a
        // plain LegalInfo and keep equals symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$legal_name = this.getLegal_name();
        final Object other$legal_name = other.getLegal_name();
        // Null-safe comparison: null matches only null, otherwise String.equals decides, and the
        // first differing field ends the method with false.
        if (this$legal_name == null) {
            if (other$legal_name != null) {
                return false;
            }
        } else if (!this$legal_name.equals(other$legal_name)) {
            return false;
        }
        final Object this$legal_id = this.getLegal_id();
        final Object other$legal_id = other.getLegal_id();
        if (this$legal_id == null) {
            if (other$legal_id != null) {
                return false;
            }
        } else if (!this$legal_id.equals(other$legal_id)) {
            return false;
        }
        final Object this$legal_mobile = this.getLegal_mobile();
        final Object other$legal_mobile = other.getLegal_mobile();
        if (this$legal_mobile == null) {
            if (other$legal_mobile != null) {
                return false;
            }
        } else if (!this$legal_mobile.equals(other$legal_mobile)) {
            return false;
        }
        final Object this$legal_id_front_path = this.getLegal_id_front_path();
        final Object other$legal_id_front_path = other.getLegal_id_front_path();
        if (this$legal_id_front_path == null) {
            if (other$legal_id_front_path != null) {
                return false;
            }
        } else if (!this$legal_id_front_path.equals(other$legal_id_front_path)) {
            return false;
        }
        final Object this$legal_bank_card_no = this.getLegal_bank_card_no();
        final Object other$legal_bank_card_no = other.getLegal_bank_card_no();
        if (this$legal_bank_card_no == null) {
            if (other$legal_bank_card_no != null) {
                return false;
            }
        } else if (!this$legal_bank_card_no.equals(other$legal_bank_card_no)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LegalInfo;
    }

    public int hashCode() {
        // The running hash starts at 1, and each field applies result*59 plus its hash, or 43 for
        // null. An all-null object walks 102, 6061, 357642, 21100921 and ends at 1244954382, while
        // real string hashes may overflow int and wrap.
        final int PRIME = 59;
        int result = 1;
        final Object $legal_name = this.getLegal_name();
        result = result * PRIME + (($legal_name == null) ? 43 : $legal_name.hashCode());
        final Object $legal_id = this.getLegal_id();
        result = result * PRIME + (($legal_id == null) ? 43 : $legal_id.hashCode());
        final Object $legal_mobile = this.getLegal_mobile();
        result = result * PRIME + (($legal_mobile == null) ? 43 : $legal_mobile.hashCode());
        final Object $legal_id_front_path = this.getLegal_id_front_path();
        result = result * PRIME + (($legal_id_front_path == null) ? 43 : $legal_id_front_path.hashCode());
        final Object $legal_bank_card_no = this.getLegal_bank_card_no();
        result = result * PRIME + (($legal_bank_card_no == null) ? 43 : $legal_bank_card_no.hashCode());
        return result;
    }

    /**
     * The ID and bank card numbers appear as stored, and null fields print as null.
     */
    public String toString() {
        return "LegalInfo(legal_name=" + this.getLegal_name() + ", legal_id=" + this.getLegal_id() + ", legal_mobile=" + this.getLegal_mobile() + ", legal_id_front_path=" + this.getLegal_id_front_path() + ", legal_bank_card_no=" + this.getLegal_bank_card_no() + ")";
    }

}
