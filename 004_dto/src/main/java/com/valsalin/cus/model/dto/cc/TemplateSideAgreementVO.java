/*
 * Holds one master contract template together with its list of side-agreement templates, with
 * getters, setters, and equality, hashing and string form based on both fields. equals and
 * hashCode read both fields through the getters and treat two nulls as equal. Two instances
 * therefore match when their masters are equal and their lists hold equal elements in the same
 * order.
 */
package com.valsalin.cus.model.dto.cc;

import java.util.List;

/**
 * @Description: 合同模板与补充协议集合
 */
@SuppressWarnings("all")
public class TemplateSideAgreementVO {

    /**
     * 主合同实体
     */
    private ThirdContractTemplateVO masterTemplate;
    /**
     * 补充协议集合
     */
    private List<ThirdContractTemplateVO> sideAgreementList;

    public ThirdContractTemplateVO getMasterTemplate() {
        return masterTemplate;
    }

    public List<ThirdContractTemplateVO> getSideAgreementList() {
        return sideAgreementList;
    }

    public void setMasterTemplate(ThirdContractTemplateVO masterTemplate) {
        this.masterTemplate = masterTemplate;
    }

    public void setSideAgreementList(List<ThirdContractTemplateVO> sideAgreementList) {
        this.sideAgreementList = sideAgreementList;
    }

    /**
     * Returns false if the other object is not this type or its canEqual rejects this one. It then
     * compares the master, then the list, where null equals only null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TemplateSideAgreementVO)) return false;
        final TemplateSideAgreementVO other = (TemplateSideAgreementVO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$masterTemplate = this.getMasterTemplate();
        final Object other$masterTemplate = other.getMasterTemplate();
        if (this$masterTemplate == null ? other$masterTemplate != null : !this$masterTemplate.equals(other$masterTemplate))
            return false;
        final Object this$sideAgreementList = this.getSideAgreementList();
        final Object other$sideAgreementList = other.getSideAgreementList();
        if (this$sideAgreementList == null ? other$sideAgreementList != null : !this$sideAgreementList.equals(other$sideAgreementList))
            return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain instances, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TemplateSideAgreementVO;
    }

    /**
     * Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for null.
     * With both fields null this gives (1*59+43)*59+43 = 6061.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $masterTemplate = this.getMasterTemplate();
        result = result * PRIME + ($masterTemplate == null ? 43 : $masterTemplate.hashCode());
        final Object $sideAgreementList = this.getSideAgreementList();
        result = result * PRIME + ($sideAgreementList == null ? 43 : $sideAgreementList.hashCode());
        return result;
    }

    /**
     * The list prints through its own toString, and a null field prints as "null".
     */
    public String toString() {
        return "TemplateSideAgreementVO(masterTemplate=" + this.getMasterTemplate() + ", sideAgreementList=" + this.getSideAgreementList() + ")";
    }
}
