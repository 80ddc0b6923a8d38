/*
 * Serves the contacts of a customer. Reads return view objects with a masked email. Writes go
 * through encryption, which fills the masked and hex forms of the phone from contactPhone. Both
 * assembleCustomerContact and changeCustomerContactDefault call it, so every entity they prepare
 * carries these derived fields. The other paths check that at most one default is submitted,
 * switch the default contact, and delete contacts; deletion writes a log per customer and passes
 * the affected customers to the adapter.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerContactVO;
import com.valsalin.framework.bizlog.annotation.BizDelLogExecute;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class CusCustomerContactBiz {

    private final CusCustomerContactRepositoryService cusCustomerContactRepositoryService;

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final BaseDaoInitialService baseDaoInitialService;

    private final IdSequenceGenerator idSequence;

    private final ScAdapter scAdapter;


    /**
     * Each view object gets emailSensitive from StringUtil.emailEncrypt of its own email. When the
     * repository returns null or an empty list, the result is Collections.emptyList(), which
     * callers cannot add to.
     */
    public List<CustomerContactVO> getByCustomerId(Long cusCustomerId) {

        List<CusCustomerContact> contacts = cusCustomerContactRepositoryService.getByCustomerId(cusCustomerId);

        if (CollUtil.isNotEmpty(contacts)) {
            List<CustomerContactVO> customerContactVOS = BeanUtil.copyToList(contacts,CustomerContactVO.class);
            for (CustomerContactVO customerContactVO : customerContactVOS) {
                customerContactVO.setEmailSensitive(StringUtil.emailEncrypt(customerContactVO.getEmail()));
            }
            return customerContactVOS;
        }
        return Collections.emptyList();
    }


    /**
     * 加密联系人手机号
     *
     * @param cusCustomerContact
     */
    public void encryption(CusCustomerContact cusCustomerContact) {

        // A blank or null phone leaves both derived fields untouched, so the entity keeps whatever
        // values it already carried.
        if (StringUtils.isNotBlank(cusCustomerContact.getContactPhone())) {
            cusCustomerContact.setContactTominPhone(StringUtil.phoneEncrypt(cusCustomerContact.getContactPhone()));
            // 手机号转十六进制
            cusCustomerContact.setContactHashPhone(StringUtil.bytesToHexString(cusCustomerContact.getContactPhone().getBytes()));
        }
    }

    /**
     * 根据ID删除联系人
     *
     * @param idList
     */
    @BizDelLogExecute(baseDoClass = CusCustomerContact.class)
    public void deleteByIdList(List<Long> idList) {
        // Hutool's Assert.notEmpty throws IllegalArgumentException with this message for a null or
        // empty list, before anything is read or removed.
        Assert.notEmpty(idList, "请选择要删除的联系人信息!");
        // The contacts are loaded before removal because their customer ids are needed afterwards
        // and cannot be read once the rows are deleted.
        List<CusCustomerContact> contacts = cusCustomerContactRepositoryService.listByIds(idList);
        cusCustomerContactRepositoryService.removeByIds(idList);
        // Collecting into a Set writes one log per customer even when several deleted contacts
        // belong to it; three contacts of customer 7 give a single log entry.
        final Set<Long> customerIds = contacts.stream().map(CusCustomerContact::getCusCustomerId).collect(Collectors.toSet());
        for (final Long customerId : customerIds) {
            InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "联系人信息删除");
        }
        // The affected customers are reloaded so the adapter receives the customer records whose
        // contacts just changed.
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);

        scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(customers);
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    public CusCustomerContact queryById(Long id) {
        return cusCustomerContactRepositoryService.getById(id);
    }


    /**
     * 根据客户ID查询
     *
     * @param customerIds
     * @return
     */
    public List<CusCustomerContact> queryByCustomerIds(List<Long> customerIds) {
        // A null or empty customerIds matches no customer, so no contacts are returned.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        // The flag passed to in is always true here because of the early return, so the query
        // always filters by the given ids.
        return cusCustomerContactRepositoryService.list(new QueryWrapper<CusCustomerContact>().lambda()
                .in(CollUtil.isNotEmpty(customerIds), CusCustomerContact::getCusCustomerId, customerIds));
    }

    /**
     * 设置为默认联系人
     *
     * @param customerContactDTO
     */
    public void updateCustomerContactDefault(CustomerContactDTO customerContactDTO) {
        // 1. 查询出客户下的联系人
        List<CusCustomerContact> customerContactList = cusCustomerContactRepositoryService.getByCustomerId(customerContactDTO.getCusCustomerId());
        // 2. 把客户下的联系人全部设为非默认联系人
        changeCustomerContactDefault(customerContactList);

        // 3. 设置新联系人为默认联系人
        CusCustomerContact defaultContact = new CusCustomerContact();
        // Only the id, the default flag and the update system values are set on this entity, so it
        // carries no other contact data.
        defaultContact.setId(customerContactDTO.getId());
        defaultContact.setIsDefault(YesOrNoConstant.YES);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(defaultContact);
        // 4. 修改客户联系人
        cusCustomerContactRepositoryService.updateCustomerContactDefault(customerContactList, defaultContact);
    }

    /**
     * 把联系人改为非默认
     *
     * @param customerContactList
     */
    public void changeCustomerContactDefault(List<CusCustomerContact> customerContactList) {
        // Each entity in the caller's list is changed in place. Encryption is rerun so the
        // phone-derived fields match contactPhone when the list is written back.
        customerContactList.forEach(customerAddress -> {
            customerAddress.setIsDefault(YesOrNoConstant.NO);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerAddress);
            encryption(customerAddress);
        });
    }

    /**
     * 客户联系人信息
     *
     * @param customerId
     * @param customerContactDTOList
     * @return
     */
    public List<CusCustomerContact> assembleCustomerContact(Long customerId, List<CustomerContactDTO> customerContactDTOList, boolean isApproval) {
        List<CusCustomerContact> customerContactList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerContactDTOList)) {
            customerContactDTOList.forEach(customerContactDTO -> {
                CusCustomerContact customerContact = new CusCustomerContact();
                // Every DTO property is copied first, so the fields set below override anything
                // with the same name that came from the DTO.
                BeanConvertUtil.copyProperties(customerContactDTO, customerContact);
                // A null id marks a new contact, which gets insert system values and a fresh id
                // from the sequence. A non-null id is kept as copied and gets update system
                // values.
                if (ObjectUtil.isNull(customerContactDTO.getId())) {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerContact);
                    if (isApproval) {
                        // The sequence key is the class's simple name in underscore case. Approval
                        // contacts draw from cus_customer_contact_approval, and plain contacts,
                        // below, draw from cus_customer_contact.
                        customerContact.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerContactApproval.class.getSimpleName())));

                    } else {
                        customerContact.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerContact.class.getSimpleName())));
                    }
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerContact);
                }
                // The customerId argument replaces any customer id copied from the DTO.
                customerContact.setCusCustomerId(customerId);
                encryption(customerContact);
                customerContactList.add(customerContact);
            });
        }
        // Null or empty input yields an empty, modifiable list; otherwise the list keeps the DTO
        // order.
        return customerContactList;
    }

    /**
     * 客户联系人校验
     *
     * @param customerContactDTOList
     */
    public void checkCustomerContactParams(List<CustomerContactDTO> customerContactDTOList) {
        if (CollUtil.isNotEmpty(customerContactDTOList)) {
            // 1.客户联系人下默认联系人唯一校验
            long count = customerContactDTOList.stream().filter(contact -> ObjectUtil.equals(contact.getIsDefault(), YesOrNoConstant.YES)).count();
            Assert.isTrue(count <= 1, "默认联系人最多只允许存在一个!");
        }
    }

    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        return cusCustomerContactRepositoryService.queryIdsByCustomerPage(customerPageDTO);
    }
}
