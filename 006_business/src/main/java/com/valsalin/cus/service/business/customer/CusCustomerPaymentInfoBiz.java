/*
 * Manages a customer's payment accounts: it reads them with approval status and masked account
 * numbers, builds entities for saving, deletes them, and validates submitted lists.
 * getByCustomerId loads rows through the repository and attaches each row's approval status by
 * matching its approvalId against the approval service's sub-table ids. It then optionally filters
 * the rows by a fuzzy account pattern. Validation is layered: checkCustomerPaymentParamsForModify
 * merges the submitted list with the stored rows and passes the merged list to
 * checkCustomerPaymentParams. That method checks for duplicates within each payment type and for
 * required fields, and for authenticated customers it matches customer-subject account names
 * against the certified names.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.constant.PayerIdentityConstants;
import com.valsalin.cus.service.business.constant.PaymentTypeConstants;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerPaymentPayerIdentityEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.ChineseUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class CusCustomerPaymentInfoBiz {

    private final CusCertificationBiz cusCertificationBiz;
    private final CusCustomerPaymentInfoRepositoryService customerPaymentInfoRepositoryService;
    private final CusCustomerPaymentInfoApprovalService cusCustomerPaymentInfoApprovalService;
    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    /**
     * 主键id生成器
     */
    private final IdSequenceGenerator idSequence;
    /**
     * 初始化dao属性
     */
    private final BaseDaoInitialService baseDaoInitialService;
    private final ScAdapter scAdapter;

    /**
     * 根据客户查询付款信息
     *
     * @param dto 查询条件
     * @return 付款信息列表
     */
    public List<CustomerPaymentInfoVO> getByCustomerId(CustomerPaymentDTO dto) {
        // The fuzzyAccount filter on the dto is also applied below, in memory, against the raw
        // account of each returned row.
        List<CusCustomerPaymentInfo> customerPaymentInfos = customerPaymentInfoRepositoryService.getByCustomerId(dto);
        if (CollUtil.isNotEmpty(customerPaymentInfos)) {

            //查询客户付款信息对应审批的状态
            List<Long> approvalSubTableIds = customerPaymentInfos.stream()
                    .map(CusCustomerPaymentInfo::getApprovalId)
                    .distinct().collect(Collectors.toList());
            // Starts empty so that the per-row lookup below is skipped when no status query is
            // made.
            List<CustomerSubTableApprovalStatusDTO> customerSubTableApprovalStatusDTOS = new ArrayList<>();
            if (CollUtil.isNotEmpty(approvalSubTableIds)) {
                customerSubTableApprovalStatusDTOS = cusCustomerPaymentInfoApprovalService.queryApprovalStatusBySubTableIds(approvalSubTableIds);
            }

            // Status and the masked account are set only on these VOs; the loaded entities are not
            // changed.
            List<CustomerPaymentInfoVO> customerPaymentInfoVoList = BeanConvertUtil.convertList(customerPaymentInfos, CustomerPaymentInfoVO.class);
            for (CustomerPaymentInfoVO customerPaymentInfo : customerPaymentInfoVoList) {
                // The first status whose sub-table id equals the row's approvalId is used. A row
                // with no approvalId, or with no matching status, keeps the status it had after
                // conversion.
                if (ObjectUtil.isNotNull(customerPaymentInfo.getApprovalId()) && CollUtil.isNotEmpty(customerSubTableApprovalStatusDTOS)) {
                    customerSubTableApprovalStatusDTOS.stream().filter(a -> ObjectUtil.equals(a.getSubTableId(), customerPaymentInfo.getApprovalId()))
                            .findFirst()
                            .ifPresent(a -> customerPaymentInfo.setApprovalStatus(a.getApprovalStatus()));
                }

                // Rows with a blank account get no masked value.
                if (StringUtils.isNotBlank(customerPaymentInfo.getAccount())) {
                    //返回付款账号的脱敏信息
                    customerPaymentInfo.setAccountSensitive(StringUtil.paymentAccountEncrypt(customerPaymentInfo.getAccount()));
                }
            }

            // 模糊账号（如 138****8888）按前缀和后缀匹配，否则全等匹配
            if (StringUtils.isNotBlank(dto.getFuzzyAccount())) {
                // The match uses the raw account, not the masked one, so the pattern the caller
                // sends is compared against the full stored number.
                customerPaymentInfoVoList = customerPaymentInfoVoList.stream().filter(a -> isFuzzyAccountMatch(dto.getFuzzyAccount(), a.getAccount())).collect(Collectors.toList());
            }

            return customerPaymentInfoVoList;
        } else {
            // Collections.emptyList is immutable, so callers must not add to the list returned for
            // a customer with no rows.
            return Collections.emptyList();
        }

    }

    /**
     * Returns false for a blank pattern or a blank account. With a '*' only the first three
     * characters of the first piece and the whole last piece are compared. For example,
     * "13800**8888" gives prefix "138" and suffix "8888", so "13812348888" matches even though
     * "00" differs. Without a '*' the two strings must be equal.
     */
    private boolean isFuzzyAccountMatch(String fuzzyAccount, String originAccount) {

        if (StringUtils.isBlank(fuzzyAccount) || StringUtils.isBlank(originAccount)) {
            return false;
        }

        // 按 * 拆分：取开头的三位和最后一段作为匹配条件
        if (fuzzyAccount.contains("*")) {
            List<String> split = CharSequenceUtil.split(fuzzyAccount, '*');
            // A pattern whose first piece is shorter than three characters never matches; for
            // example, "12*34" returns false.
            if (split.size() < 2 || split.get(0).length() < 3) {
                return false;
            }

            String prefix = split.get(0).substring(0,3);
            String suffix = split.get(split.size()-1);
            return originAccount.startsWith(prefix) && originAccount.endsWith(suffix);
        } else {
            // 如果不存在 * 号，直接全等匹配
            return StringUtils.equals(fuzzyAccount, originAccount);
        }

    }

    /**
     * Delegates to the repository, which applies both the customer id and the account names.
     */
    public List<CusCustomerPaymentInfo> getCustomerSubjectByCustomerId(Long cusCustomerId, List<String> accountNames) {
        return customerPaymentInfoRepositoryService.getCustomerSubjectByCustomerId(cusCustomerId,accountNames);
    }
    public List<CusCustomerPaymentInfo> getByCustomerIds(List<Long> customerIds) {
        // When customerIds is null or empty no customer matches, so nothing is returned.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        // Selects every payment row whose cusCustomerId is in the given list.
        return customerPaymentInfoRepositoryService.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .in(CollUtil.isNotEmpty(customerIds), CusCustomerPaymentInfo::getCusCustomerId, customerIds));
    }

    public void deleteByIdList(List<Long> idList) {
        // Hutool's Assert throws IllegalArgumentException with this message when the list is null
        // or empty.
        Assert.notEmpty(idList, "请选择要删除的付款信息");
        // Rows are loaded before removal so that their customer ids are still known for logging
        // and refreshing afterwards; ids with no row are simply absent.
        List<CusCustomerPaymentInfo> customerPaymentInfos = customerPaymentInfoRepositoryService.listByIds(idList);
        //记录操作日志
        Set<Long> customerIds = customerPaymentInfos.stream().map(CusCustomerPaymentInfo::getCusCustomerId).collect(Collectors.toSet());
        customerPaymentInfoRepositoryService.removeByIds(idList);
        // One log entry is written per distinct customer, not per deleted row.
        customerIds.forEach(customerId ->
                InnerLog.addLog(customerId, "客户付款信息--删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "删除"));

        // The affected customers are reloaded after removal and handed to scAdapter.
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);
        scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(customers);
    }


    public List<CusCustomerPaymentInfo> getByCondition(CustomerPaymentDTO dto) {
        // Each condition is added only when its dto field is non-null, so an all-null dto returns
        // every row. noPayerIdentity excludes rows with that identity.
        return customerPaymentInfoRepositoryService.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .eq(Objects.nonNull(dto.getCusCustomerId()), CusCustomerPaymentInfo::getCusCustomerId, dto.getCusCustomerId())
                .eq(Objects.nonNull(dto.getPayerIdentity()), CusCustomerPaymentInfo::getPayerIdentity, dto.getPayerIdentity())
                .ne(Objects.nonNull(dto.getNoPayerIdentity()), CusCustomerPaymentInfo::getPayerIdentity, dto.getNoPayerIdentity()));
    }

    /**
     * Converts DTOs to entities in input order, one per DTO; null or empty input gives an empty
     * mutable list. Every entity is bound to customerId, overriding any customer id copied from
     * the DTO.
     */
    public List<CusCustomerPaymentInfo> assembleCusCustomerPaymentInfos(Long customerId,
                                                                        List<CustomerPaymentDTO> customerPaymentDTOList,
                                                                        boolean isApproval) {
        List<CusCustomerPaymentInfo> customerPaymentInfoList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerPaymentDTOList)) {
            for (int i = 0; i < customerPaymentDTOList.size(); i++) {
                CustomerPaymentDTO customerPaymentDto = customerPaymentDTOList.get(i);
                CusCustomerPaymentInfo cusCustomerPaymentInfo = new CusCustomerPaymentInfo();
                BeanConvertUtil.copyProperties(customerPaymentDto, cusCustomerPaymentInfo);
                if (ObjectUtil.isNull(customerPaymentDto.getId())) {
                    // A DTO without an id is treated as a new row: insert defaults are set and a
                    // fresh id is drawn.
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerPaymentInfo);
                    //生成主键
                    if (isApproval) {
                        // The sequence key is the underscore form of the class name, e.g.
                        // CusCustomerPaymentInfoApproval becomes
                        // "cus_customer_payment_info_approval". isApproval thus takes ids from the
                        // approval table's sequence instead of the payment table's.
                        cusCustomerPaymentInfo.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerPaymentInfoApproval.class.getSimpleName())));
                    } else {
                        cusCustomerPaymentInfo.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerPaymentInfo.class.getSimpleName())));
                    }
                } else {
                    // A DTO with an id is treated as an existing row and only gets update
                    // defaults.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerPaymentInfo);
                }
                cusCustomerPaymentInfo.setCusCustomerId(customerId);
                //处理账户名称
                String accountName = customerPaymentDto.getAccountName();
                if (StringUtil.isNotEmpty(accountName)) {
                    // The account name is trimmed before StringUtil.processPayerName is applied;
                    // names failing isNotEmpty are left as copied.
                    cusCustomerPaymentInfo.setAccountName(StringUtil.processPayerName(accountName.trim()));
                }
                customerPaymentInfoList.add(cusCustomerPaymentInfo);
            }
        }

        return customerPaymentInfoList;
    }

    /**
     * 根据id集合查询付款信息
     *
     * @param idList id集合
     * @return 付款信息列表
     */
    public List<CusCustomerPaymentInfo> getByIds(List<Long> idList) {

        // Delegates directly to the repository.
        return customerPaymentInfoRepositoryService.listByIds(idList);
    }


    /**
     * 客户付款信息校验
     *
     * @param customerPaymentDTOList 付款信息
     * @param authenticationStatus 客户认证状态
     * @param customerId 客户id
     */
    public void checkCustomerPaymentParams(List<CustomerPaymentDTO> customerPaymentDTOList,
                                           Integer authenticationStatus,
                                           Long customerId) {
        // An empty or null list skips every check, including the certification lookup.
        if (CollUtil.isEmpty(customerPaymentDTOList)) {
            return;
        }

        //若修改为已认证客户，则付款信息需校验是否与认证信息一致
        List<CusCertificationInfo> cusCertificationInfo = null;
        if (ObjectUtil.equals(authenticationStatus,
                CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode())) {
            // Certified records are loaded only when the submitted status is the authenticated
            // code, and only records in the authenticated certification state are read.
            cusCertificationInfo = cusCertificationBiz.getByCustomerId(customerId,
                    Collections.singletonList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()), null);
            Assert.notNull(cusCertificationInfo, "已认证客户无法匹配到认证信息，请联系管理员报告此错误信息");
        }

        // Rows are split by payment type; a row whose type is not the bank-card constant,
        // including a null type, is checked as non-bank.
        List<CustomerPaymentDTO> nonBankList = new ArrayList<>();
        List<CustomerPaymentDTO> bankList = new ArrayList<>();
        for (CustomerPaymentDTO customerPaymentDTO : customerPaymentDTOList) {
            if (ObjectUtil.equals(customerPaymentDTO.getPaymentType(),
                    PaymentTypeConstants.BANK_CARD_PAY)) {
                bankList.add(customerPaymentDTO);
            } else {
                nonBankList.add(customerPaymentDTO);
            }
        }

        //微信、支付宝返款信息不能有相同的付款方式、账号、账户名
        if (CollUtil.isNotEmpty(nonBankList)) {
            // The TreeSet treats rows equal on type, account and account name as one, and
            // nullsFirst lets null fields compare instead of throwing. For example, two WeChat
            // rows with the same account and name leave a set of size 1 against a list of size 2,
            // so the assertion fails.
            Set<CustomerPaymentDTO> nonBankSet = new TreeSet<>(Comparator.comparing(CustomerPaymentDTO::getPaymentType, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(CustomerPaymentDTO::getAccount, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(CustomerPaymentDTO::getAccountName, Comparator.nullsFirst(Comparator.naturalOrder())));
            nonBankSet.addAll(nonBankList);
            Assert.isTrue(nonBankList.size() == nonBankSet.size(), "微信/支付宝付款方式存在相同的账户、账户名");
        }

        //银行卡返款信息不能有相同的付款方式、账号、账户名、开户行
        if (CollUtil.isNotEmpty(bankList)) {
            // Bank rows also compare the bank, so the same account at two different banks is
            // allowed.
            Set<CustomerPaymentDTO> bankSet = new TreeSet<>(Comparator.comparing(CustomerPaymentDTO::getPaymentType, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(CustomerPaymentDTO::getAccount, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(CustomerPaymentDTO::getAccountName, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(CustomerPaymentDTO::getBank, Comparator.nullsFirst(Comparator.naturalOrder())));
            bankSet.addAll(bankList);
            // Duplicate checks run before the per-row required-field checks, so a duplicate error
            // can be reported before a missing-field error.
            Assert.isTrue(bankList.size() == bankSet.size(), "银行卡付款方式存在相同的账户、账户名、开户行");
        }

        //若客户为已认证状态，返款人身份为客户主体时，客户账户名需与认证主体一致
        Set<String> certifyNames = new HashSet<>();
        // The person name is used for PERSON subjects and the company name for COMPANY or
        // INDIVIDUAL_BUSINESS subjects; other subject types add no name. Both sides go through
        // StringUtil.toSBC so that they compare in the same form.
        if (CollUtil.isNotEmpty(cusCertificationInfo)) {
            for (CusCertificationInfo certificationInfo : cusCertificationInfo) {
                if (StringUtils.equals(certificationInfo.getSubjectType(),
                        CusCertificationEnum.SubjectTypeEnum.PERSON.getValue())) {
                    certifyNames.add(StringUtil.toSBC(certificationInfo.getPersonName()));
                } else if (StringUtils.equals(certificationInfo.getSubjectType(),
                        CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue())
                        || StringUtils.equals(certificationInfo.getSubjectType(),
                        CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue())) {
                    certifyNames.add(StringUtil.toSBC(certificationInfo.getCompanyName()));
                }
            }
        }

        if (CollUtil.isNotEmpty(customerPaymentDTOList)) {
            for (CustomerPaymentDTO customerPaymentDTO : customerPaymentDTOList) {
                // Each row needs an account, an account name, a payment type and a payer identity;
                // bank-card rows also need a bank.
                Assert.notBlank(customerPaymentDTO.getAccount(), "账号不能为空");
                Assert.notBlank(customerPaymentDTO.getAccountName(), "账户名不能为空");
                Assert.notNull(customerPaymentDTO.getPaymentType(), "付款方式不能为空");
                Assert.notNull(customerPaymentDTO.getPayerIdentity(), "付款人身份不能为空");
                //付款信息的付款方式为银行卡
                if (PaymentTypeConstants.BANK_CARD_PAY.equals(customerPaymentDTO.getPaymentType())) {
                    Assert.notBlank(customerPaymentDTO.getBank(), "付款信息付款方式为银行卡，开户行不能为空");
                }

                if (ObjectUtil.equals(authenticationStatus,
                        CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode())) {
                    // Only rows whose payer identity is the customer-subject code are
                    // name-checked, and only when certification records were found; rows with
                    // other identities may use any name.
                    if (CollUtil.isNotEmpty(cusCertificationInfo)) {
                        if (ObjectUtil.equals(customerPaymentDTO.getPayerIdentity(),
                                CustomerPaymentPayerIdentityEnum.CUSTOMER_OBJECT.getCode())) {
                            Assert.isTrue(certifyNames.contains(
                                            StringUtil.toSBC(customerPaymentDTO.getAccountName())),
                                    "已认证的个人客户的[客户主体]付款信息账户名必须与认证姓名/企业名称一致");
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改客户时校验付款信息：
     * 以数据库中的付款信息为基础合并前台修改及新增的数据后再校验
     *
     * @param customerPaymentDTOList 修改客户的付款信息入参
     * @param dto 修改客户的入参
     */
    public void checkCustomerPaymentParamsForModify(List<CustomerPaymentDTO> customerPaymentDTOList,
                                                    CustomerDTO dto) {
        // The input is copied so that the merging below does not change the caller's list or DTOs.
        if (CollUtil.isEmpty(customerPaymentDTOList)) {
            customerPaymentDTOList = new ArrayList<>();
        } else {
            customerPaymentDTOList = BeanUtil.copyToList(customerPaymentDTOList, CustomerPaymentDTO.class);
        }

        //查询数据库中客户的信息
        CustomerPaymentDTO customerPaymentQueryDTO = new CustomerPaymentDTO();
        customerPaymentQueryDTO.setCusCustomerId(dto.getId());
        // Loads every stored payment row for the customer being modified.
        List<CusCustomerPaymentInfo> customerPaymentInfos = customerPaymentInfoRepositoryService.getByCustomerId(customerPaymentQueryDTO);

        //下面是处理如果前台录入的是数据库中存在的，前台非必输的修改的
        CopyOptions copyOptions = CopyOptions.create().setIgnoreNullValue(true);
        if (CollUtil.isNotEmpty(customerPaymentDTOList)) {
            for (CustomerPaymentDTO customerPaymentDTO : customerPaymentDTOList) {
                // 前台DTO为null的不处理
                if (CollUtil.isNotEmpty(customerPaymentInfos) && ObjectUtil.isNotNull(customerPaymentDTO)) {
                    // A submitted row is matched to a stored row by id; new rows with no id match
                    // nothing and are validated as submitted.
                    Optional<CusCustomerPaymentInfo> paymentInfoOptional = customerPaymentInfos.stream().filter(a -> ObjectUtil.equals(a.getId(), customerPaymentDTO.getId())).findFirst();
                    paymentInfoOptional.ifPresent(paymentInfo -> {
                        // The stored row becomes the base, the submitted non-null fields are laid
                        // over it, and the result is copied back. For example, submitted {id 5,
                        // bank null} with stored bank "ABC" is validated with bank "ABC".
                        CustomerPaymentDTO oldCustomerPaymentDTO = BeanUtil.copyProperties(paymentInfo, CustomerPaymentDTO.class);
                        BeanUtil.copyProperties(customerPaymentDTO, oldCustomerPaymentDTO, copyOptions);
                        BeanUtil.copyProperties(oldCustomerPaymentDTO, customerPaymentDTO);
                    });
                }

            }
        }

        //补充数据库中前台未传的付款信息
        if (CollUtil.isNotEmpty(customerPaymentInfos)) {
            if (CollUtil.isNotEmpty(customerPaymentDTOList)) {

                // 数据库中的和前台传的参数不重复的
                List<Long> ids = customerPaymentDTOList.stream().map(CustomerPaymentDTO::getId).filter(ObjectUtil::isNotNull).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(ids)) {
                    customerPaymentInfos = customerPaymentInfos.stream().filter(a -> !ids.contains(a.getId())).collect(Collectors.toList());
                }
            }

            // The remaining stored rows are appended, so validation sees the full set the customer
            // will have after saving.
            customerPaymentDTOList.addAll(BeanUtil.copyToList(customerPaymentInfos, CustomerPaymentDTO.class));
        }

        // The customer's new authentication status from the modify request decides whether
        // certified names are enforced.
        checkCustomerPaymentParams(customerPaymentDTOList, dto.getAuthenticationStatus(), dto.getId());
    }

    /**
     * 校验付款信息：付款人身份须为客户主体且账户名与客户名称一致
     *
     * @param customerPaymentDTOList 付款信息
     * @param customerName 客户名称
     */
    public void checkCustomerPayment(List<CustomerPaymentDTO> customerPaymentDTOList,String customerName){

        // Requires a non-empty list; the assertion fails on null or empty input.
        Assert.isTrue(CollUtil.isNotEmpty(customerPaymentDTOList),"付款人不能为空");

        // Collects rows whose identity is not the customer-subject constant; a null identity
        // counts as such a row.
        List<CustomerPaymentDTO> paymentDTOList = customerPaymentDTOList.stream().filter(customerPaymentDTO -> !PayerIdentityConstants.CUSTOMER_SUBJECT.equals(customerPaymentDTO.getPayerIdentity())).collect(Collectors.toList());

        Assert.isTrue(CollUtil.isEmpty(paymentDTOList),"付款人身份必须为客户主体");

        // Per row, the bank is checked before the account, then the account name must equal
        // customerName after both pass through ChineseUtil.toDBC.
        for (int i=0;i<customerPaymentDTOList.size();i++) {
            CustomerPaymentDTO customerPaymentDTO = customerPaymentDTOList.get(i);
            //付款信息的付款方式为银行卡
            if (PaymentTypeConstants.BANK_CARD_PAY.equals(customerPaymentDTO.getPaymentType())) {
                Assert.notBlank(customerPaymentDTO.getBank(), "付款信息付款方式为银行卡，开户行不能为空");
            }
            Assert.notBlank(customerPaymentDTO.getAccount(),"账号不能为空");
            Assert.isTrue(StringUtils.equals(ChineseUtil.toDBC(customerPaymentDTO.getAccountName()),
                    ChineseUtil.toDBC(customerName)), "【付款人身份 = 客户主体】时，账户名必须与客户名称一致");
        }
    }

    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {

        // Delegates to the repository, which returns the matching ids for the customer page query.
        return customerPaymentInfoRepositoryService.queryIdsByCustomerPage(customerPageDTO);
    }
}
