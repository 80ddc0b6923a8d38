/*
 * Validates the rows of an imported customer invoice sheet and writes each problem into the
 * caller's StringBuilder. check loads the invoice head and invoice type dictionaries into instance
 * fields, defaults blank default flags to NO, and reports more than one default. Each row then
 * passes through checkInvoiceTitleType and checkInvoiceType, which convert the text codes to
 * integers, and then through checkOther, which reads those converted integers. That order is why
 * the two conversions must run first. Finally check limits title length, parses isDefault, and
 * looks for repeated titles within three groups.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerInvoiceExcelDTO;
import com.valsalin.cus.service.business.constant.CustomerInvoiceTypeConstant;
import com.valsalin.cus.service.business.constant.CustomerTypeConstant;
import com.valsalin.cus.service.business.enums.CustomerInfoTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerInvoiceCheck {

    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * Filled at the start of every check call and read by checkInvoiceTitleType. The helper
     * methods depend on check having loaded these lists first.
     */
    private List<DictValue> invoiceHeadList;
    /**
     * Filled with invoiceHeadList and read by checkInvoiceType.
     */
    private List<DictValue> invoiceTypeList;
    private static final String INVOICE_HEAD = "invoiceHead";
    private static final String INVOICE_TYP = "invoiceTyp";

    public void check(StringBuilder sb, List<ImportCustomerInvoiceExcelDTO> customerInvoices) {
        // Loading here rather than at startup means each import sees the dictionary values that
        // are current at that time.
        invoiceHeadList = dictRedisRepository.selectDictValueListByCode(INVOICE_HEAD);
        invoiceTypeList = dictRedisRepository.selectDictValueListByCode(INVOICE_TYP);
        // 默认状态处理,空白默认否；
        customerInvoices.forEach(invoiceExcelDTO -> {
            if (StringUtils.isBlank(invoiceExcelDTO.getIsDefaultNo())) {
                invoiceExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
            }
        });

        // 默认发票信息最多只能有一个
        List<ImportCustomerInvoiceExcelDTO> collect = customerInvoices.stream().filter(invoice -> invoice.getIsDefaultNo().equals("1")).collect(Collectors.toList());
        // Must follow the defaulting pass, because it calls equals on each flag and a null flag
        // would otherwise throw.
        if (collect.size() > 1) {
            appendMsg(sb, "", "默认发票信息最多只能有一个!");
        }

        // Title lists grouped by duplicate scope: personal titles, enterprise non-special titles,
        // and enterprise special-VAT titles.
        List<String> personOrdinaryInvoices = new ArrayList<>();
        List<String> ordinaryInvoices = new ArrayList<>();
        List<String> specialInvoices = new ArrayList<>();

        customerInvoices.forEach(customerInvoice -> {

            // This conversion must come before checkOther and the PERSON test below. If the title
            // type is not found, invoiceTitleType keeps its previous value, and the row takes the
            // enterprise branch unless that value equals PERSON.
            checkInvoiceTitleType(sb, customerInvoice);
            checkInvoiceType(sb, customerInvoice);
            checkOther(sb, customerInvoice);
            // 抬头类型为个人时，发票抬头不可以超过5个字
            if (Integer.valueOf(CustomerInfoTypeEnum.PERSON.getCode()).equals(customerInvoice.getInvoiceTitleType())) {
                // The invoice title must be non-null here, since length() is called directly.
                if (customerInvoice.getInvoiceTitle().length() > 5) {
                    appendMsg(sb, "", "发票抬头类型为个人时，发票抬头不可以超过5个字");
                }
                // Personal titles form one group whatever their invoice type, so two personal rows
                // titled "A" are duplicates even if their types differ.
                personOrdinaryInvoices.add(customerInvoice.getInvoiceTitle());
            } else {
                // 抬头类型为企业时，发票抬头不可以超过50个字
                if (customerInvoice.getInvoiceTitle().length() > 50) {
                    appendMsg(sb, "", "发票抬头类型为企业时，发票抬头不可以超过50个字");
                }
                // Every enterprise type other than the special VAT invoice falls into the ordinary
                // group, so two enterprise rows titled "A" with two different non-special types
                // still collide.
                if (CustomerInvoiceTypeConstant.VAT_SPECIAL_INVOICE.equals(customerInvoice.getInvoiceType())) {
                    specialInvoices.add(customerInvoice.getInvoiceTitle());
                } else {
                    ordinaryInvoices.add(customerInvoice.getInvoiceTitle());
                }
            }
            // Runs for every row whatever errors were found, so a non-numeric default flag throws
            // NumberFormatException here.
            customerInvoice.setIsDefault(Integer.parseInt(customerInvoice.getIsDefaultNo()));
        });
        // 发票类型+发票抬头+发票抬头类型
        Set<String> ordinaryInvoices1 = new HashSet<>(ordinaryInvoices);
        // A set smaller than its list means a repeated title. For example, ordinary titles
        // ["A","B","A"] give a set of size 2 against a list of size 3.
        Set<String> specialInvoices1 = new HashSet<>(specialInvoices);
        Set<String> personOrdinaryInvoices1 = new HashSet<>(personOrdinaryInvoices);
        // Reports one message, however many groups or titles repeat.
        if (ordinaryInvoices.size() != ordinaryInvoices1.size() || specialInvoices.size() != specialInvoices1.size() || personOrdinaryInvoices.size() != personOrdinaryInvoices1.size()) {
            appendMsg(sb, "", "发票类型+发票抬头+发票抬头类型的组合不能重复!");
        }
    }


    /**
     * Fewer or more than one dictionary entry with the same value code counts as not found, and
     * then the integer field is left unchanged.
     */
    private void checkInvoiceTitleType(StringBuilder sb, ImportCustomerInvoiceExcelDTO customerInvoice) {
        // 发票抬头类型
        List<DictValue> collect = invoiceHeadList.stream().filter(cause -> StringUtils.equals(customerInvoice.getInvoiceTitleTypeStr(), cause.getValueCode())).collect(Collectors.toList());
        if (collect.size() != 1) {
            appendMsg(sb, "", "抬头类型不存在");
        } else {
            // Parses the sheet's own text, which equals the matched value code, so that code must
            // be an integer string.
            customerInvoice.setInvoiceTitleType(Integer.parseInt(customerInvoice.getInvoiceTitleTypeStr()));
        }
    }

    /**
     * Uses the same lookup rule as checkInvoiceTitleType, but against invoiceTypeList, and sets
     * invoiceType on a single match.
     */
    private void checkInvoiceType(StringBuilder sb, ImportCustomerInvoiceExcelDTO customerInvoice) {
        // 发票类型
        List<DictValue> collect = invoiceTypeList.stream().filter(cause -> StringUtils.equals(customerInvoice.getInvoiceTypeStr(), cause.getValueCode())).collect(Collectors.toList());
        if (collect.size() != 1) {
            appendMsg(sb, "", "发票类型不存在");
        } else {
            customerInvoice.setInvoiceType(Integer.parseInt(customerInvoice.getInvoiceTypeStr()));
        }
    }


    /**
     * Relies on the integer invoiceType and invoiceTitleType that the two conversion helpers set
     * just before it. Several messages can be added for one row.
     */
    private void checkOther(StringBuilder sb, ImportCustomerInvoiceExcelDTO customerInvoice) {

        if (StringUtils.isBlank(customerInvoice.getEmail())) {
            appendMsg(sb, "", "客户发票的电子邮箱不能为空");
        }
        // A personal title with the electronic ordinary VAT invoice type must leave the taxpayer,
        // bank, account, phone and address fields blank, with one message for each filled field.
        if (CustomerInvoiceTypeConstant.ELECTRONIC_VAT_ORDINARY_INVOICE.equals(customerInvoice.getInvoiceType()) && CustomerTypeConstant.PERSONAL.equals(customerInvoice.getInvoiceTitleType())) {
            if (StringUtils.isNotBlank(customerInvoice.getTaxpayerIdentificationNo())) {
                appendMsg(sb, "", "抬头类型为“个人”且“电子增值税普通发票”时，纳税人识别号必须为空");
            }

            if (StringUtils.isNotBlank(customerInvoice.getBank())) {
                appendMsg(sb, "", "抬头类型为“个人”且“电子增值税普通发票”时，开户行必须为空");
            }
            if (StringUtils.isNotBlank(customerInvoice.getBankAccount())) {
                appendMsg(sb, "", "抬头类型为“个人”且“电子增值税普通发票”时，银行账号必须为空");
            }
            if (StringUtils.isNotBlank(customerInvoice.getInvoicePhone())) {
                appendMsg(sb, "", "抬头类型为“个人”且“电子增值税普通发票”时，发票电话必须为空");
            }
            if (StringUtils.isNotBlank(customerInvoice.getInvoiceAddress())) {
                appendMsg(sb, "", "抬头类型为“个人”且“电子增值税普通发票”时，发票地址必须为空");
            }
        } else if (CustomerTypeConstant.PERSONAL.equals(customerInvoice.getInvoiceTitleType())) {
            appendMsg(sb, "", "抬头类型为“个人”时，发票种类只能选择 \"电子增值税普通发票\"");
        }

        // Enterprise titles always need a taxpayer number, and the special VAT invoice type also
        // needs bank, account, phone and address.
        if (CustomerTypeConstant.COMPANY.equals(customerInvoice.getInvoiceTitleType())) {
            if (StringUtils.isBlank(customerInvoice.getTaxpayerIdentificationNo())) {
                appendMsg(sb, "", "发票抬头类型为“企业”时，纳税人识别号不能为空");
            }
            if (CustomerInvoiceTypeConstant.VAT_SPECIAL_INVOICE.equals(customerInvoice.getInvoiceType())) {
                if (StringUtils.isBlank(customerInvoice.getBank())) {
                    appendMsg(sb, "", "抬头类型为“企业”且“增值税专用发票”时，开户行不能为空");
                }
                if (StringUtils.isBlank(customerInvoice.getBankAccount())) {
                    appendMsg(sb, "", "抬头类型为“企业”且“增值税专用发票”时，银行账号不能为空");
                }
                if (StringUtils.isBlank(customerInvoice.getInvoicePhone())) {
                    appendMsg(sb, "", "抬头类型为“企业”且“增值税专用发票”时，发票电话不能为空");
                }
                if (StringUtils.isBlank(customerInvoice.getInvoiceAddress())) {
                    appendMsg(sb, "", "抬头类型为“企业”且“增值税专用发票”时，发票地址不能为空");
                }
            }

        }

    }


    /**
     * Every call here passes an empty field, so only the message and "; " are added.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}
