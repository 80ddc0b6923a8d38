/*
 * Validates the rows of an imported customer contact sheet and collects error messages in the
 * caller's StringBuilder. check defaults blank default flags to NO and rejects more than one YES
 * flag. Only when at most one flag is YES does it parse every flag into isDefault. It then looks
 * up each row's position text by dictionary name and stores the matching value code as the numeric
 * position. Rows are changed in place.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerContactExcelDTO;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerContactBiz;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerContactCheck {

    @Autowired
    CusPropertyConfig propertyConfig;

    @Autowired
    private DictRedisRepository dictRedisRepository;
    @Autowired
    private CusCustomerContactRepositoryService cusCustomerContactRepositoryService;
    @Autowired
    private CusCustomerContactBiz cusCustomerContactBiz;

    /**
     * Dictionary code for the allowed positions, read through the Redis-backed dictionary
     * repository.
     */
    private static final String CLIENT_IDENTITY = "clienIdentity";

    public void check(StringBuilder sb, List<ImportCustomerContactExcelDTO> customerContacts) {
        // There is no empty-list guard, so the list must be non-null; an empty list still loads
        // the dictionary and writes nothing.
        customerContacts.forEach(customerContactExcelDTO -> {
            // isBlank also treats whitespace-only flags as missing and replaces them with the NO
            // code.
            if (StringUtils.isBlank(customerContactExcelDTO.getIsDefaultNo())) {
                customerContactExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
            }
        });
        List<ImportCustomerContactExcelDTO> defaultCustomerContact = customerContacts.stream().filter(contacts -> ObjectUtil.equals(contacts.getIsDefaultNo(), YesOrNoEnum.YES.getCode())).collect(Collectors.toList());
        // When more than one row is flagged YES, isDefault is left unset on every row and only
        // this message is written.
        if (defaultCustomerContact.size() > 1) {
            appendMsg(sb, "", "最多只能有一个默认联系人");
        } else {
            // Each flag must be an integer string, because a non-numeric value throws
            // NumberFormatException out of check.
            customerContacts.forEach(customerContact -> customerContact.setIsDefault(Integer.parseInt(customerContact.getIsDefaultNo())));
        }

        List<DictValue> clientIdentityList = dictRedisRepository.selectDictValueListByCode(CLIENT_IDENTITY);
        customerContacts.forEach(cusCustomerContact -> {
            // Matches on the dictionary name rather than the code, and findFirst means that when
            // several names are equal the first entry's value code wins.
            Optional<DictValue> storeTypeOptional = clientIdentityList.stream().filter(storeType -> storeType.getName().equals(cusCustomerContact.getPositionStr())).findFirst();
            if (storeTypeOptional.isPresent()) {
                // The matched value code must parse as an integer, or NumberFormatException ends
                // the whole check.
                cusCustomerContact.setPosition(Integer.parseInt(StrUtil.toString(storeTypeOptional.get().getValueCode())));
            } else {
                appendMsg(sb, "", "联系人职位不存在");
            }

        });
    }


    /**
     * Adds the message followed by "; ", with a 【field】 prefix only for a non-blank field; every
     * call here passes "".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}
