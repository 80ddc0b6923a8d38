/*
 * Validates the rows of an imported customer contact sheet and writes each problem as a message
 * into the caller's StringBuilder instead of throwing. check first replaces a missing default flag
 * with the NO code and reports when more than one row is flagged YES. It then matches each row's
 * position string against the clienIdentity dictionary and stores the numeric position and an
 * isDefault code. Rows are changed in place, so callers read the converted values from the same
 * DTOs after the call.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactApprovalExcelDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerContactApprovalCheck {

    @Autowired
    CusPropertyConfig propertyConfig;

    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * Dictionary code whose values list the allowed contact positions; the spelling must match the
     * key stored in the dictionary repository.
     */
    private static final String CLIENT_IDENTITY = "clienIdentity";

    public void check(StringBuilder sb, List<ImportCustomerContactApprovalExcelDTO> customerContacts) {
        // A null or empty list returns before any message is written or any dictionary is loaded.
        if (CollUtil.isEmpty(customerContacts)) {
            return;
        }
        customerContacts.forEach(importCustomerAddressSenderExcelDTO -> {
            // Only null or empty flags are replaced, so a whitespace-only flag is kept and later
            // counts as not YES.
            if (StringUtils.isEmpty(importCustomerAddressSenderExcelDTO.getIsDefaultNo())) {
                importCustomerAddressSenderExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
            }
        });
        // This runs after the defaulting pass, so no flag is still null here; two rows flagged YES
        // give one message, however many extra defaults there are.
        List<ImportCustomerContactApprovalExcelDTO> customerContactList = customerContacts.stream().filter(contacts -> ObjectUtil.equals(contacts.getIsDefaultNo(), YesOrNoEnum.YES.getCode())).collect(Collectors.toList());
        if (customerContactList.size() > 1) {
            appendMsg(sb, "", "一个客户只允许一条默认的联系人记录");
        }

        // Loaded once per call and shared by every row instead of being read per contact.
        List<DictValue> clientIdentityList = dictRedisRepository.selectDictValueListByCode(CLIENT_IDENTITY);
        customerContacts.forEach(cusCustomerContact -> {
            List<DictValue> collect = clientIdentityList.stream().filter(csmDataDict -> csmDataDict.getValueCode().equals(cusCustomerContact.getPositionStr())).collect(Collectors.toList());
            // A match is made on the value code, and zero matches or several equal codes both
            // count as missing; the row's position is then left unset.
            if (collect.size() != 1) {
                appendMsg(sb, "", "联系人职位不存在");
            } else {
                cusCustomerContact.setPosition(Integer.parseInt(StrUtil.toString(collect.get(0).getValueCode())));
            }

            // Maps the sheet's YesOrNo code to the WhetherEnum code, and any value other than YES,
            // whitespace included, becomes NO.
            if (StringUtils.equals(cusCustomerContact.getIsDefaultNo(), YesOrNoEnum.YES.getCode())) {
                cusCustomerContact.setIsDefault(WhetherEnum.YES.getCode());
            } else {
                cusCustomerContact.setIsDefault(WhetherEnum.NO.getCode());
            }
        });
    }


    /**
     * A field prefix is added only when field is non-blank, and every call here passes "", so
     * appendMsg(sb, "", "X") adds just "X; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}
