/*
 * Carries one agent's details as five mutable strings: name, ID number, mobile number, ID-front
 * photo path and bank card number. Setters store these values unchecked and getters return them as
 * stored. equals and hashCode both read every field through its getter in the same order, so two
 * instances holding equal strings, or nulls in the same places, compare equal and hash alike.
 * Nothing is shared between instances, no call order is required, and a fresh instance has every
 * field null.
 */
package com.valsalin.cus.model.dto.fdd.sub;

/**
 * 经办人信息
 */
public class AgentInfo {
    /**
     * 经办人姓名
     */
    private String agent_name;
    /**
     * 经办人身份证号
     */
    private String agent_id;
    /**
     * 经办人手机号
     */
    private String agent_mobile;
    /**
     * 经办人身份证正面照片
     */
    private String agent_id_front_path;
    /**
     * 经办人银行卡号
     */
    private String bank_card_no;

    /**
     * The getters and setters below do no trimming, copying or null checks, so an empty string and
     * null stay distinct values for equals and hashCode.
     */
    public String getAgent_name() {
        return agent_name;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_mobile() {
        return agent_mobile;
    }

    public String getAgent_id_front_path() {
        return agent_id_front_path;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_mobile(String agent_mobile) {
        this.agent_mobile = agent_mobile;
    }

    public void setAgent_id_front_path(String agent_id_front_path) {
        this.agent_id_front_path = agent_id_front_path;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    /**
     * Fields are compared one at a time, and the method returns false at the first mismatch; a
     * null field matches only a null field on the other side.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AgentInfo)) {
            return false;
        }
        final AgentInfo other = (AgentInfo) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse to
        // match a plain AgentInfo, keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$agent_name = this.getAgent_name();
        final Object other$agent_name = other.getAgent_name();
        if (this$agent_name == null) {
            if (other$agent_name != null) {
                return false;
            }
        } else if (!this$agent_name.equals(other$agent_name)) {
            return false;
        }
        final Object this$agent_id = this.getAgent_id();
        final Object other$agent_id = other.getAgent_id();
        if (this$agent_id == null) {
            if (other$agent_id != null) {
                return false;
            }
        } else if (!this$agent_id.equals(other$agent_id)) {
            return false;
        }
        final Object this$agent_mobile = this.getAgent_mobile();
        final Object other$agent_mobile = other.getAgent_mobile();
        if (this$agent_mobile == null) {
            if (other$agent_mobile != null) {
                return false;
            }
        } else if (!this$agent_mobile.equals(other$agent_mobile)) {
            return false;
        }
        final Object this$agent_id_front_path = this.getAgent_id_front_path();
        final Object other$agent_id_front_path = other.getAgent_id_front_path();
        if (this$agent_id_front_path == null) {
            if (other$agent_id_front_path != null) {
                return false;
            }
        } else if (!this$agent_id_front_path.equals(other$agent_id_front_path)) {
            return false;
        }
        final Object this$bank_card_no = this.getBank_card_no();
        final Object other$bank_card_no = other.getBank_card_no();
        if (this$bank_card_no == null) {
            if (other$bank_card_no != null) {
                return false;
            }
        } else if (!this$bank_card_no.equals(other$bank_card_no)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AgentInfo;
    }

    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // With all five fields null that gives 102, 6061, 357642, 21100921 and finally 1244954382.
        // Larger string hashes make the int wrap around silently, which Java arithmetic allows.
        final int PRIME = 59;
        int result = 1;
        final Object $agent_name = this.getAgent_name();
        result = result * PRIME + (($agent_name == null) ? 43 : $agent_name.hashCode());
        final Object $agent_id = this.getAgent_id();
        result = result * PRIME + (($agent_id == null) ? 43 : $agent_id.hashCode());
        final Object $agent_mobile = this.getAgent_mobile();
        result = result * PRIME + (($agent_mobile == null) ? 43 : $agent_mobile.hashCode());
        final Object $agent_id_front_path = this.getAgent_id_front_path();
        result = result * PRIME + (($agent_id_front_path == null) ? 43 : $agent_id_front_path.hashCode());
        final Object $bank_card_no = this.getBank_card_no();
        result = result * PRIME + (($bank_card_no == null) ? 43 : $bank_card_no.hashCode());
        return result;
    }

    /**
     * Every field, including the ID and card numbers, appears as stored; a null field prints as
     * the text null.
     */
    public String toString() {
        return "AgentInfo(agent_name=" + this.getAgent_name() + ", agent_id=" + this.getAgent_id() + ", agent_mobile=" + this.getAgent_mobile() + ", agent_id_front_path=" + this.getAgent_id_front_path() + ", bank_card_no=" + this.getBank_card_no() + ")";
    }

}
