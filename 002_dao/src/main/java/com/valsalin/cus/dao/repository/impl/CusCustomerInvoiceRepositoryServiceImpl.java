/*
 * Reads and writes customer invoice records, mostly through MyBatis-Plus lambda query wrappers
 * built from DTO fields. Several finders add a condition only when its DTO value is non-null or
 * non-blank, so a missing field widens the search rather than matching null. Multi-value text
 * filters share one pattern, chosen by a mode flag per field. INTERSECTION (0) joins substring
 * LIKE matches with OR inside one bracketed group, UNION (1) uses an exact IN list, and any other
 * value adds no filter. The two save methods are transactional, so the batch update of the given
 * rows and the write of the single invoice commit or roll back together.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerInvoiceMapper;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CusCustomerInvoiceRepositoryServiceImpl extends ServiceImpl<CusCustomerInvoiceMapper, CusCustomerInvoice> implements CusCustomerInvoiceRepositoryService {


    /**
     * 交集
     */
    public static final Integer INTERSECTION = 0;
    /**
     * 并集
     */
    public static final Integer UNION = 1;
    /**
     * Deletes the invoices of all listed customers in one statement, using an IN condition on the
     * customer id.
     */
    @Override
    public void removeByCustomerIds(List<Long> customerIdList) {
        this.remove(new QueryWrapper<CusCustomerInvoice>().lambda().in(CusCustomerInvoice::getCusCustomerId, customerIdList));
    }

    /**
     * Rows are sorted by the is-default column in descending order, so rows with the higher flag
     * value come first.
     */
    @Override
    public List<CusCustomerInvoice> queryByCusId(Long cusCustomerId) {
        return this.list(new QueryWrapper<CusCustomerInvoice>().lambda()
                .eq(CusCustomerInvoice::getCusCustomerId, cusCustomerId)
                .orderByDesc(CusCustomerInvoice::getIsDefault));

    }

    /**
     * The customer id is always compared, even when null, and under SQL comparison rules a null id
     * matches no rows. Title type and invoice type narrow the result only when they are set, and
     * the default-first ordering matches queryByCusId.
     */
    @Override
    public List<CusCustomerInvoice> queryByParam(CustomerInvoiceDTO customerInvoiceDTO) {
        return this.list(new QueryWrapper<CusCustomerInvoice>().lambda()
                .eq(CusCustomerInvoice::getCusCustomerId, customerInvoiceDTO.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(customerInvoiceDTO.getInvoiceTitleType()),CusCustomerInvoice::getInvoiceTitleType, customerInvoiceDTO.getInvoiceTitleType())
                .eq(ObjectUtil.isNotNull(customerInvoiceDTO.getInvoiceType()),CusCustomerInvoice::getInvoiceType, customerInvoiceDTO.getInvoiceType())
                .orderByDesc(CusCustomerInvoice::getIsDefault));
    }

    @Override
    public List<CusCustomerInvoice> queryByCusIds(List<Long> cusCustomerIds) {
        return this.list(new QueryWrapper<CusCustomerInvoice>().lambda()
                .in(CusCustomerInvoice::getCusCustomerId, cusCustomerIds));
    }

    /**
     * When flag is true, the given rows are updated by id before the new invoice is inserted; when
     * it is false, only the insert runs. rollbackFor = Exception.class makes checked exceptions
     * roll back both writes as well, not only runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCustomerInvoice(List<CusCustomerInvoice> cusCustomerInvoiceList, CusCustomerInvoice cusCustomerInvoice, boolean flag) {
        if (flag) {
            this.updateBatchById(cusCustomerInvoiceList);
        }
        this.save(cusCustomerInvoice);
    }

    /**
     * Same flow as saveCustomerInvoice, except that the single invoice is updated by its id
     * instead of being inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCustomerInvoice(List<CusCustomerInvoice> cusCustomerInvoiceList, CusCustomerInvoice cusCustomerInvoice, boolean flag) {
        if (flag) {
            this.updateBatchById(cusCustomerInvoiceList);
        }
        this.updateById(cusCustomerInvoice);
    }

    /**
     * Looks for another invoice of the same customer with the same invoice type, title type and
     * title. The id is excluded only when it is present: with no id every match counts, and with
     * an id that record's own row is skipped. Passing false to getOne returns the first of several
     * matches instead of throwing.
     */
    @Override
    public CusCustomerInvoice getByCusId(CustomerInvoiceDTO dto) {
        return this.getOne(new QueryWrapper<CusCustomerInvoice>().lambda()
                .ne(ObjectUtil.isNotNull(dto.getId()),CusCustomerInvoice::getId,dto.getId())
                .eq(CusCustomerInvoice::getCusCustomerId, dto.getCusCustomerId())
                .eq(CusCustomerInvoice::getInvoiceType, dto.getInvoiceType())
                .eq(CusCustomerInvoice::getInvoiceTitleType, dto.getInvoiceTitleType())
                .eq(CusCustomerInvoice::getInvoiceTitle, dto.getInvoiceTitle()), false);
    }

    /**
     * Same lookup as getByCusId but without the title: it finds another invoice of the customer
     * with the same invoice type and title type.
     */
    @Override
    public CusCustomerInvoice getById(CustomerInvoiceDTO customerInvoiceDTO) {
        return this.getOne(new QueryWrapper<CusCustomerInvoice>().lambda()
                .ne(ObjectUtil.isNotNull(customerInvoiceDTO.getId()),CusCustomerInvoice::getId,customerInvoiceDTO.getId())
                .eq(CusCustomerInvoice::getInvoiceType, customerInvoiceDTO.getInvoiceType())
                .eq(CusCustomerInvoice::getInvoiceTitleType, customerInvoiceDTO.getInvoiceTitleType())
                .eq(CusCustomerInvoice::getCusCustomerId, customerInvoiceDTO.getCusCustomerId()),false);
    }

    /**
     * Applies no customer filter. Title type must match exactly when it is given, and the title is
     * a substring LIKE when it is not blank; when both are absent, every invoice row is returned.
     */
    @Override
    public List<CusCustomerInvoice> getByCondition(CustomerInvoiceDTO customerInvoiceDTO) {
        return this.list(new QueryWrapper<CusCustomerInvoice>().lambda()
                .eq(ObjectUtil.isNotNull(customerInvoiceDTO.getInvoiceTitleType()),CusCustomerInvoice::getInvoiceTitleType,customerInvoiceDTO.getInvoiceTitleType())
                .like(StringUtils.isNotBlank(customerInvoiceDTO.getInvoiceTitle()),CusCustomerInvoice::getInvoiceTitle,customerInvoiceDTO.getInvoiceTitle()));
    }

    /**
     * Customer id and title are always exact matches, while the two type filters are added only
     * when set.
     */
    @Override
    public List<CusCustomerInvoice> queryByCustomerIdInvoiceTitle(CustomerInvoiceDTO dto) {
        return list(new QueryWrapper<CusCustomerInvoice>().lambda()
                .eq(CusCustomerInvoice::getCusCustomerId, dto.getCusCustomerId())
                .eq(CusCustomerInvoice::getInvoiceTitle, dto.getInvoiceTitle())
                .eq(ObjectUtil.isNotNull(dto.getInvoiceTitleType()), CusCustomerInvoice::getInvoiceTitleType, dto.getInvoiceTitleType())
                .eq(ObjectUtil.isNotNull(dto.getInvoiceType()), CusCustomerInvoice::getInvoiceType, dto.getInvoiceType())
        );
    }

    @Override
    public List<CusCustomerInvoice> queryByInvoiceType(CustomerInvoiceDTO dto) {

        // The type filters are optional, and the title list is added below according to its mode.
        LambdaQueryWrapper<CusCustomerInvoice> wrapper = new QueryWrapper<CusCustomerInvoice>().lambda()
                .eq(ObjectUtil.isNotNull(dto.getInvoiceType()), CusCustomerInvoice::getInvoiceType, dto.getInvoiceType())
                .eq(ObjectUtil.isNotNull(dto.getInvoiceTitleType()), CusCustomerInvoice::getInvoiceTitleType, dto.getInvoiceTitleType());


        // A null or empty title list, or a mode other than 0 or 1, leaves titles unfiltered.
        if (CollUtil.isNotEmpty(dto.getInvoiceTitleList())) {
            if (ObjectUtil.equals(dto.getInvoiceTitleIsUnion(), INTERSECTION)) {
                // With mode 0 and titles [A, B], this yields AND (invoice_title LIKE '%A%' OR
                // invoice_title LIKE '%B%'). The and(...) bracket keeps the ORs from loosening the
                // type conditions above.
                wrapper.and(innerWrapper -> {
                    for (String invoiceTitle : dto.getInvoiceTitleList()) {
                        innerWrapper.or().like(CusCustomerInvoice::getInvoiceTitle, invoiceTitle);
                    }
                });
            } else if (ObjectUtil.equals(dto.getInvoiceTitleIsUnion(), UNION)) {
                // With mode 1, the title must equal one of the list entries exactly.
                wrapper.in(CusCustomerInvoice::getInvoiceTitle, dto.getInvoiceTitleList());
            }
        }


        return this.list(wrapper);
    }

    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        // Collects the customer ids whose invoices satisfy every supplied filter. Each filter is
        // ANDed with the rest and is skipped when its list is empty. Only the customer id column
        // is selected, and there is no DISTINCT, so a customer appears once for each matching
        // invoice row.
        LambdaQueryWrapper<CusCustomerInvoice> queryWrapper = new LambdaQueryWrapper<>();

        // When ids from an earlier search are supplied, the results are limited to those
        // customers, which narrows that candidate set further.
        queryWrapper.select(CusCustomerInvoice::getCusCustomerId).
                in(CollUtil.isNotEmpty(customerPageDTO.getIdsSearchBySubTable()),
                        CusCustomerInvoice::getCusCustomerId, customerPageDTO.getIdsSearchBySubTable());


        // Titles follow the mode pattern. For example, mode 0 with [X, Y] keeps invoices whose
        // title contains X or contains Y.
        if (CollUtil.isNotEmpty(customerPageDTO.getInvoiceTitleList())) {
            if (ObjectUtil.equals(customerPageDTO.getInvoiceTitleIsUnion(), INTERSECTION)) {
                queryWrapper.and(innerWrapper -> {
                    for (String billNo : customerPageDTO.getInvoiceTitleList()) {
                        innerWrapper.or().like(CusCustomerInvoice::getInvoiceTitle, billNo);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getInvoiceTitleIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerInvoice::getInvoiceTitle, customerPageDTO.getInvoiceTitleList());
            }
        }


        // Taxpayer numbers use the same mode pattern: OR'd substring matches for 0 and exact IN
        // for 1.
        if (CollUtil.isNotEmpty(customerPageDTO.getInvoiceTaxpayerIdentificationNoList())) {
            if (ObjectUtil.equals(customerPageDTO.getInvoiceTaxpayerIdentificationNoIsUnion(), INTERSECTION)) {
                queryWrapper.and(innerWrapper -> {
                    for (String taxpayerIdentificationNo : customerPageDTO.getInvoiceTaxpayerIdentificationNoList()) {
                        innerWrapper.or().like(CusCustomerInvoice::getTaxpayerIdentificationNo, taxpayerIdentificationNo);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getInvoiceTaxpayerIdentificationNoIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerInvoice::getTaxpayerIdentificationNo, customerPageDTO.getInvoiceTaxpayerIdentificationNoList());
            }
        }


        // Bank names follow the same mode-driven pattern.
        if (CollUtil.isNotEmpty(customerPageDTO.getInvoiceBankList())) {
            if (ObjectUtil.equals(customerPageDTO.getInvoiceBankIsUnion(), INTERSECTION)) {
                queryWrapper.and(innerWrapper -> {
                    for (String bank : customerPageDTO.getInvoiceBankList()) {
                        innerWrapper.or().like(CusCustomerInvoice::getBank, bank);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getInvoiceBankIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerInvoice::getBank, customerPageDTO.getInvoiceBankList());
            }
        }


        // The bank account, phone and address filters have no mode flag and always use exact IN
        // matching.
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoiceBankAccountList()),
                CusCustomerInvoice::getBankAccount, customerPageDTO.getInvoiceBankAccountList());
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoicePhoneList()),
                CusCustomerInvoice::getInvoicePhone, customerPageDTO.getInvoicePhoneList());
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoiceAddressList()),
                CusCustomerInvoice::getInvoiceAddress, customerPageDTO.getInvoiceAddressList());


        // Receiver names use the mode pattern; the receiver phone, receiver address and email
        // filters that follow are exact IN only.
        if (CollUtil.isNotEmpty(customerPageDTO.getInvoiceReceiverNameList())) {
            if (ObjectUtil.equals(customerPageDTO.getInvoiceReceiverNameIsUnion(), INTERSECTION)) {
                queryWrapper.and(innerWrapper -> {
                    for (String receiverName : customerPageDTO.getInvoiceReceiverNameList()) {
                        innerWrapper.or().like(CusCustomerInvoice::getReceiverName, receiverName);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getInvoiceReceiverNameIsUnion(), UNION)) {
                queryWrapper.in(CusCustomerInvoice::getReceiverName, customerPageDTO.getInvoiceReceiverNameList());
            }
        }

        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoiceReceiverPhoneList()),
                CusCustomerInvoice::getReceiverPhone, customerPageDTO.getInvoiceReceiverPhoneList());
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoiceReceiverAddressList()),
                CusCustomerInvoice::getReceiverAddress, customerPageDTO.getInvoiceReceiverAddressList());
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getInvoiceEmailList()),
                CusCustomerInvoice::getEmail, customerPageDTO.getInvoiceEmailList());

        // listObjs returns the first selected column of each row, here the customer id. Converting
        // it through toString into a Long accepts whichever numeric type the driver returns.
        return this.listObjs(queryWrapper, s -> Long.valueOf(s.toString()));
    }

    @Override
    public List<CusCustomerInvoice> getByCustomerIds(List<Long> customerIds) {
        // Builds the same query as queryByCusIds.
        return list(new QueryWrapper<CusCustomerInvoice>().lambda().in(CusCustomerInvoice::getCusCustomerId, customerIds));
    }

}
