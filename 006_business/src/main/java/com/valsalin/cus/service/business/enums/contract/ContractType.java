/*
 * Classifies a contract as one of five major categories or as non-major, mapping codes 0 to 5 to
 * long Chinese labels. Each label starts with its own list number, one higher than its code: for
 * example, TYPE_3 has code 3 and a label that begins with 4.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同类型
 */
public enum ContractType {
    TYPE_0(0,"1.重大合同--合作商品采购合同/品牌合作合同/品牌代理合同/品牌代运营服务合同；"),
    TYPE_1(1,"2.重大合同--投资融资、股权/资产购买转让、借贷、对外担保、债务重组、战略合作等对公司发展经营有重要影响的合同；"),
    TYPE_2(2,"3.重大合同--较高专业技术或法律关系复杂的合同；"),
    /**
     * The amount thresholds in this label and the next one are descriptive text only; nothing in
     * this enum compares amounts.
     */
    TYPE_3(3,"4.重大合同--单笔合同金额或预估年度合同金额达到人民币50万元及以上的服务合同（包括提供服务的合同、采购服务的合同）；"),
    TYPE_4(4,"5.重大合同--单笔合同金额或预估年度合同金额达到人民币300万元及以上、除服务合同以外的合同；"),
    TYPE_5(5,"6.非重大合同"),
    ;
    public static String getDesc(int no) {
        for (ContractType c : ContractType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static ContractType getEnum(int no) {
        for (ContractType em : ContractType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Matches the whole label exactly, including its leading number and any trailing full-width
     * semicolon, so a shortened label returns null.
     */
    public static ContractType getEnum(String desc) {
        for (ContractType em : ContractType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }
    public static ContractType getByDesc(String desc) {
        return Arrays.stream(ContractType.values())
                .filter(o -> o.getDesc().equalsIgnoreCase(desc))
                .findFirst().orElse(null);
    }
    private Integer no;
    private String desc;

    public Integer getNo() {
        return no;
    }


    public String getDesc() {
        return desc;
    }


    ContractType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
