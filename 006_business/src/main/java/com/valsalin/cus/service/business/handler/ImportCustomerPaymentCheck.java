/*
 * Checks the imported payment-method rows for repeats and for a missing bank, and writes messages
 * into the caller's StringBuilder. check splits the rows into bank-card and non-bank lists. It
 * loads each list into a TreeSet whose comparator defines which fields count as the same. Then it
 * checks each row for a bank on bank-card payments.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerPaymentExcelDTO;
import com.valsalin.cus.service.business.constant.PaymentTypeConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerPaymentCheck {

    /**
     * 验证微信/支付宝付款方式没有相同的账户、账户名；
     * 银行卡付款方式没有相同的账户、账户名、开户行
     */
    public void check(StringBuilder sb, List<ImportCustomerPaymentExcelDTO> customerPayments) {

        // Every payment type other than BANK_CARD_PAY goes here, so the non-bank group holds all
        // other types together.
        List<ImportCustomerPaymentExcelDTO> nonBankList = new ArrayList<>();
        List<ImportCustomerPaymentExcelDTO> bankList = new ArrayList<>();

        for (ImportCustomerPaymentExcelDTO customerPaymentDTO : customerPayments) {
            if (ObjectUtil.equals(customerPaymentDTO.getPaymentType(), PaymentTypeConstants.BANK_CARD_PAY)) {
                bankList.add(customerPaymentDTO);
            } else {
                nonBankList.add(customerPaymentDTO);
            }
        }
        // 微信/支付宝付款方式
        if (CollUtil.isNotEmpty(nonBankList)) {
            // A TreeSet keeps only one of any elements its comparator rates equal, so the
            // comparator fields are the duplicate key. Payment type is part of the key, so a
            // WeChat row and an Alipay row with the same account are not duplicates.
            TreeSet<ImportCustomerPaymentExcelDTO> nonBankSet = new TreeSet<>(
                    Comparator.comparing(ImportCustomerPaymentExcelDTO::getPaymentType)
                            .thenComparing(ImportCustomerPaymentExcelDTO::getAccount, Comparator.nullsFirst(Comparator.naturalOrder()))
                            .thenComparing(ImportCustomerPaymentExcelDTO::getAccountName, Comparator.nullsFirst(Comparator.naturalOrder()))
            );
            nonBankSet.addAll(nonBankList);
            // A set smaller than its list means at least one repeat. For example, two WeChat rows
            // with account "a" and name "n" give a set of size 1 against a list of size 2.
            if (nonBankList.size() != nonBankSet.size()) {
                appendMsg(sb, "", "微信/支付宝付款方式存在相同的账户、账户名");
            }
        }
        // 银行卡付款
        if (CollUtil.isNotEmpty(bankList)) {
            // Uses the same key plus the bank, so rows that differ only in bank count as separate
            // accounts.
            TreeSet<ImportCustomerPaymentExcelDTO> bankSet = new TreeSet<>(
                    Comparator.comparing(ImportCustomerPaymentExcelDTO::getPaymentType)
                            .thenComparing(ImportCustomerPaymentExcelDTO::getAccount, Comparator.nullsFirst(Comparator.naturalOrder()))
                            .thenComparing(ImportCustomerPaymentExcelDTO::getAccountName, Comparator.nullsFirst(Comparator.naturalOrder()))
                            .thenComparing(ImportCustomerPaymentExcelDTO::getBank, Comparator.nullsFirst(Comparator.naturalOrder()))
            );
            bankSet.addAll(bankList);
            if (bankList.size() != bankSet.size()) {
                appendMsg(sb, "", "银行卡付款方式存在相同的账户、账户名、开户行");
            }
        }

        // A null payment type throws NullPointerException at this equals call.
        customerPayments.forEach(customerPayment -> {
            // Bank-card rows with a blank bank get one message each, apart from any duplicate
            // message above.
            if (customerPayment.getPaymentType().equals(PaymentTypeConstants.BANK_CARD_PAY)
                    && StringUtils.isBlank(customerPayment.getBank())) {
                appendMsg(sb, "", "付款方式为银行卡时,开户行不可为空");
            } else {
                customerPayment.setPaymentType(customerPayment.getPaymentType());
            }
        });
    }

    /**
     * Adds a 【field】 prefix only when field is non-blank. Every call here passes "", so the output
     * is the message followed by "; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
