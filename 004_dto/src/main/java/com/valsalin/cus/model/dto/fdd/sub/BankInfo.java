/*
 * Holds the account bank's name, account number and branch name as three mutable strings with
 * plain getters and setters. equals, hashCode and toString each read the three fields through
 * their getters in the order bank_name, bank_id, subbranch_name. Instances share no state, and a
 * new one starts with all fields null.
 */
package com.valsalin.cus.model.dto.fdd.sub;

/**
 * 开户银行支行信息
 */
public class BankInfo {
    /**
     * 开户行名称
     */
    private String bank_name;
    /**
     * 银行账号
     */
    private String bank_id;
    /**
     * 支行名称
     */
    private String subbranch_name;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getSubbranch_name() {
        return subbranch_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setSubbranch_name(String subbranch_name) {
        this.subbranch_name = subbranch_name;
    }

    /**
     * Returns false as soon as one field differs. Two nulls count as equal, while null against any
     * string, even an empty one, does not.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BankInfo)) {
            return false;
        }
        final BankInfo other = (BankInfo) o;
        // The reverse canEqual check lets a subclass with its own canEqual decline equality with a
        // plain BankInfo, so the relation stays symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$bank_name = this.getBank_name();
        final Object other$bank_name = other.getBank_name();
        if (this$bank_name == null) {
            if (other$bank_name != null) {
                return false;
            }
        } else if (!this$bank_name.equals(other$bank_name)) {
            return false;
        }
        final Object this$bank_id = this.getBank_id();
        final Object other$bank_id = other.getBank_id();
        if (this$bank_id == null) {
            if (other$bank_id != null) {
                return false;
            }
        } else if (!this$bank_id.equals(other$bank_id)) {
            return false;
        }
        final Object this$subbranch_name = this.getSubbranch_name();
        final Object other$subbranch_name = other.getSubbranch_name();
        if (this$subbranch_name == null) {
            if (other$subbranch_name != null) {
                return false;
            }
        } else if (!this$subbranch_name.equals(other$subbranch_name)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BankInfo;
    }

    public int hashCode() {
        // Worked example with every field null: 1*59+43 = 102, then 102*59+43 = 6061, then
        // 6061*59+43 = 357642. String hashes feed in the same way, and int overflow just wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $bank_name = this.getBank_name();
        result = result * PRIME + (($bank_name == null) ? 43 : $bank_name.hashCode());
        final Object $bank_id = this.getBank_id();
        result = result * PRIME + (($bank_id == null) ? 43 : $bank_id.hashCode());
        final Object $subbranch_name = this.getSubbranch_name();
        result = result * PRIME + (($subbranch_name == null) ? 43 : $subbranch_name.hashCode());
        return result;
    }

    /**
     * A null field shows as null in the text, and the account number appears as stored.
     */
    public String toString() {
        return "BankInfo(bank_name=" + this.getBank_name() + ", bank_id=" + this.getBank_id() + ", subbranch_name=" + this.getSubbranch_name() + ")";
    }

}
