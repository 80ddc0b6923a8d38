package com.valsalin.fc.model.enums.account;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
public enum AccountTypeEnum {
    /** 积分账户 */
    JF_RMB("JF_RMB");

    private final String accountType;

    AccountTypeEnum(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }
}
