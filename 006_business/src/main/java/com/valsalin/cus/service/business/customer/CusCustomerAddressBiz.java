/*
 * Manages customer receiving addresses: it lists them under login-based access rules, saves and
 * deletes single addresses, validates whole address lists before a customer or approval save,
 * geocodes addresses through the Baidu Map adapter, and converts order addresses into customer
 * addresses. Each request-facing method reads the current login and first calls
 * mallPlatformAccessControl, which may replace the DTO's customer and user ids, so later filters
 * and writes use the resolved ids. Before a row is written, phoneEncrypt fills its derived phone
 * and address columns. List validation goes through checkAddressParams, which merges stored rows
 * with the submitted ones, geocodes changed locations, and then calls checkCustomerAddressUnique
 * and count limits taken from system config. Hutool Assert and IllegalArgumentException report
 * every rule violation.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAddressRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.dto.customer.AddressProcessDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressUniqueCheckResultDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.ProcessAddressDataDTO;
import com.valsalin.cus.model.dto.customer.ReceivingWhitelistDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.dto.customer.baiduMap.BaiduMapResultDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.service.business.adapter.baiduMap.BaiduMapAdapter;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerAddressVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.BizDelLogExecute;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.ps.api.model.vo.StoreVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Lombok builds a constructor over all final fields, and Spring injects every collaborator below
 * through it.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class CusCustomerAddressBiz {

    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerAddressRepositoryService cusCustomerAddressRepositoryService;
    private final CusCustomerAddressApprovalService customerAddressApprovalService;
    /**
     * Supplies ids for new address rows, keyed either by an underline-case table-style name or by
     * an entity class.
     */
    private final IdSequenceGenerator idSequence;
    private final BaseDaoInitialService baseDaoInitialService;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final PsAdapter psAdapter;
    /**
     * Source of the system config values read here: compare precision, per-type address limits and
     * the department lists that turn on uniqueness checks.
     */
    private final SynTableRedisRepository synTableRedisRepository;
    private final BaiduMapAdapter baiduMapAdapter;
    /**
     * Gives the phones and truncated coordinates that are exempt from the cross-customer
     * uniqueness checks.
     */
    private final CusCustomerReceivingInfoWhitelistBiz cusCustomerReceivingInfoWhitelistBiz;
    /**
     * Provides the key used to encrypt phones before the phone uniqueness query.
     */
    private final CusPropertyConfig propertyConfig;
    private final MdmAdapter mdmAdapter;
    /**
     * Receives the reloaded customers after a delete so their mall authorization data can be
     * rebuilt.
     */
    private final ScAdapter scAdapter;
    /**
     * Decides per department whether new warehouse addresses must carry an add reason.
     */
    private final SysParamBiz sysParamBiz;

    /**
     * Reads the rows straight from the repository, with no login or store access control, unlike
     * the DTO-based queries below.
     */
    public List<CusCustomerAddress> queryByCusCustomerId(Long cusCustomerId) {
        return cusCustomerAddressRepositoryService.queryByCusCustomerId(cusCustomerId);
    }

    /**
     * 通过客户ids查询客户收货信息
     */
    public List<CusCustomerAddress> queryByCusCustomerIds(List<Long> customerIds) {
        // A null or empty id list returns a new mutable list and never reaches the repository, so
        // no IN query is built with an empty value list.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        return cusCustomerAddressRepositoryService.list(new QueryWrapper<CusCustomerAddress>().lambda()
                .in(CollUtil.isNotEmpty(customerIds), CusCustomerAddress::getCusCustomerId, customerIds));
    }

    /**
     * Lists one customer's addresses for the current login and adds approval status and logistics
     * cost to each one. Access control runs first and resolves the customer and store. The plain
     * phone and address filters are then turned into hex form, the repository is queried, statuses
     * are matched by approval id, and costs come from the resolved store.
     */
    public List<CustomerAddressVO> queryByCusCustomerByParams(CustomerAddressDTO customerAddressDTO) {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");

        // This must run before the customer-id assert, because for mall logins it replaces
        // cusCustomerId with the store's or the login's customer. A mall store whose type is
        // neither "1" nor "2" leaves the id null, and the assert below then fails.
        StoreVO storeVO = mallPlatformAccessControl(customerAddressDTO, currentLoginUserInfo);
        // For staff logins this clears the isDefault filter and can force receiverName to the
        // login name, so these filters can differ from what the caller sent.
        limitInternalPurchaseSearch(customerAddressDTO, currentLoginUserInfo);

        Assert.notNull(customerAddressDTO.getCusCustomerId(), "客户不能为空！");

        if (log.isDebugEnabled()) {
            log.debug("客户收货地址列表入参:{}", JSON.toJSONString(customerAddressDTO));
        }
        // The phone filter is trimmed and passed through the same bytesToHexString helper that
        // phoneEncrypt uses for receiverHashPhone, so the repository receives the converted value
        // and not the typed digits.
        if (StringUtils.isNotBlank(customerAddressDTO.getReceiverPhone())) {
            customerAddressDTO.setReceiverPhone(StringUtil.bytesToHexString(CharSequenceUtil.trim(customerAddressDTO.getReceiverPhone()).getBytes()));
        }
        // The trimmed address text is converted into hashAddress while the plain address field
        // stays set. phoneEncrypt builds its stored hashAddress from province+city+area+address,
        // not from the address alone.
        if (StringUtils.isNotBlank(customerAddressDTO.getAddress())) {
            customerAddressDTO.setHashAddress(StringUtil.bytesToHexString(CharSequenceUtil.trim(customerAddressDTO.getAddress()).getBytes()));
        }
        List<CusCustomerAddress> addresses = cusCustomerAddressRepositoryService.queryByCusCustomerByParams(customerAddressDTO);
        if (CollUtil.isNotEmpty(addresses)) {
            // distinct() fetches each approval status once. Rows without an approval id add a
            // single null entry to this list.
            List<Long> approvalSubTableIds = addresses.stream().map(CusCustomerAddress::getApprovalId).distinct().collect(Collectors.toList());
            List<CustomerSubTableApprovalStatusDTO> customerSubTableApprovalStatusDTOS = new ArrayList<>();
            if (CollUtil.isNotEmpty(approvalSubTableIds)) {
                customerSubTableApprovalStatusDTOS = customerAddressApprovalService.queryApprovalStatusBySubTableIds(approvalSubTableIds);
            }
            List<CustomerAddressVO> customerAddressVOS = BeanUtil.copyToList(addresses, CustomerAddressVO.class);
            for (CustomerAddressVO customerAddressVO : customerAddressVOS) {
                // Each VO takes the status of the first DTO whose subTableId equals its
                // approvalId. A VO with no approvalId, or with no matching status, keeps the value
                // the bean copy gave it.
                if (ObjectUtil.isNotNull(customerAddressVO.getApprovalId()) && CollUtil.isNotEmpty(customerSubTableApprovalStatusDTOS)) {
                    customerSubTableApprovalStatusDTOS.stream().filter(a -> ObjectUtil.equals(a.getSubTableId(), customerAddressVO.getApprovalId())).findFirst()
                            .ifPresent(a -> customerAddressVO.setApprovalStatus(a.getApprovalStatus()));
                }
            }
            // Logistics money is set only when access control resolved a store; otherwise the VOs
            // go back without it.
            getTransportCostsForAddress(storeVO, customerAddressVOS);
            return customerAddressVOS;
        }
        // An immutable empty list is returned when no address matches, unlike the mutable list
        // from queryByCusCustomerIds.
        return Collections.emptyList();
    }

    /**
     * Fills logisticsMoney from the store's two transport prices: WAREHOUSE-type rows get
     * unOfficeTransport and every other type, blank included, gets officeTransport. For example,
     * with officeTransport 10 and unOfficeTransport 15, a warehouse row gets 15 and an office row
     * 10. With a null store the VOs are left untouched.
     */
    private void getTransportCostsForAddress(StoreVO storeVO, List<CustomerAddressVO> customerAddressVOS) {
        if (ObjectUtil.isNotNull(storeVO)) {
            BigDecimal officeTransport = storeVO.getOfficeTransport();
            BigDecimal unOfficeTransport = storeVO.getUnOfficeTransport();
            for (CustomerAddressVO customerAddressVO : customerAddressVOS) {
                if (StringUtils.equals(customerAddressVO.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode())) {
                    customerAddressVO.setLogisticsMoney(unOfficeTransport);
                } else {
                    customerAddressVO.setLogisticsMoney(officeTransport);
                }
            }
        }
    }

    /**
     * 编辑收货地址
     *
     * @param customerAddressDTO 收货地址
     */
    public CusCustomerAddress saveOrUpdateCusAddress(CustomerAddressDTO customerAddressDTO) {
        // Creates or updates one address for the current login and writes it, together with any
        // defaults it displaces, in one batch. updateAddresses gathers the old default rows that
        // must be switched off first, and the saved address is appended last.
        List<CusCustomerAddress> updateAddresses = new ArrayList<>();
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        // The store returned here drives the mall-login type rule below, and cusCustomerId may be
        // replaced before the customer lookup.
        StoreVO storeVO = mallPlatformAccessControl(customerAddressDTO, currentLoginUserInfo);
        // Staff on the yuncai_miniapp login must name themselves as receiver, or the save stops
        // here.
        limitInternalPurchaseSave(customerAddressDTO, currentLoginUserInfo);

        CusCustomer customer = cusCustomerRepositoryService.getById(customerAddressDTO.getCusCustomerId());
        // Sales-type customers are rejected before anything is read or written for the address.
        Assert.isFalse(StringUtils.equals(customer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode()), "销货型客户无法执行保存收货地址操作");

        // For mall logins with no resolved store, or with store type "1", an address of OFFICE
        // type cannot be saved.
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            if (storeVO == null || StringUtils.equals(storeVO.getStoreType(), "1")) {
                Assert.isFalse(StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.OFFICE.getCode()), "内购店铺不允许新增修改办公地址!");
            } else {
                Assert.isFalse(false, "非内购店铺无法执行保存收货地址操作");
            }
        }
        // The customer's current rows are loaded once and used both to find displaced defaults and
        // to detect duplicates.
        List<CusCustomerAddress> otherAddresses = cusCustomerAddressRepositoryService.queryByCusCustomerId(customerAddressDTO.getCusCustomerId());
        //更新地址
        CusCustomerAddress cusCustomerAddress = new CusCustomerAddress();
        // copyProperties also copies the DTO id, so a null id here means insert and a set id means
        // update.
        BeanUtil.copyProperties(customerAddressDTO, cusCustomerAddress);
        //1) 地址新增时
        String logTitle;
        String logContent;
        // A new row gets insert audit values and an id from a sequence named after the entity in
        // underline case; for CusCustomerAddress that name is "cus_customer_address".
        if (ObjectUtil.isNull(customerAddressDTO.getId())) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddress);
            cusCustomerAddress.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerAddress.getClass().getSimpleName())));
            logTitle = "新增";
            logContent = "客户收货地址新增";
        } else {
            //2) 收货地址编辑时
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerAddress);
            logTitle = "更新";
            logContent = "客户收货地址更新";
            // On edit the row being saved is removed from the comparison list, so it is neither
            // switched off as an old default nor reported as its own duplicate.
            otherAddresses = otherAddresses.stream().filter(a -> ObjectUtil.notEqual(a.getId(), cusCustomerAddress.getId())).collect(Collectors.toList());
        }
        boolean isNeedUpdateOtherAddress = false;
        // Making this address the default turns off every other default of the customer. Each
        // displaced row is written as a fresh entity that carries only its id, update audit values
        // and isDefault NO.
        if (ObjectUtil.equals(YesOrNoConstant.YES, cusCustomerAddress.getIsDefault())) {
            //假如本次保存之前有默认收货地址，需要置为否
            List<CusCustomerAddress> oldDefaultAddresses = otherAddresses.stream().filter(a -> ObjectUtil.equals(YesOrNoConstant.YES, a.getIsDefault())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(oldDefaultAddresses)) {
                for (CusCustomerAddress oldDefaultAddress : oldDefaultAddresses) {
                    CusCustomerAddress updateAddress = new CusCustomerAddress();
                    updateAddress.setId(oldDefaultAddress.getId());
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateAddress);
                    updateAddress.setIsDefault(YesOrNoConstant.NO);
                    updateAddresses.add(updateAddress);
                }
                // isNeedUpdateOtherAddress affects only the log title. It is set when old defaults
                // were displaced, or when a new row is the first default. An edit that becomes
                // default with no previous default adds no suffix.
                isNeedUpdateOtherAddress = true;
            } else {
                if (ObjectUtil.isNull(cusCustomerAddress.getId())) {
                    //3)启用新增时将其作为默认地址时
                    isNeedUpdateOtherAddress = true;
                }
            }
        }
        if (isNeedUpdateOtherAddress) {
            logTitle = logTitle + "并变更了默认收货地址";
        }
        // Fills receiverHashPhone, receiverTominPhone and hashAddress before saving. receiverPhone
        // itself is left as typed, so the duplicate check below compares plain values.
        this.phoneEncrypt(cusCustomerAddress);
        // A duplicate is another row of the same customer with exactly equal address text,
        // province/city/area ids, receiver phone, name and type. There is no blank or case
        // normalisation here, unlike the list check in checkAddressParams.
        Optional<CusCustomerAddress> duplicatedAddress = otherAddresses.stream().filter(a -> StringUtils.equals(a.getAddress(), cusCustomerAddress.getAddress())
                && ObjectUtil.equals(a.getProvinceId(), cusCustomerAddress.getProvinceId())
                && ObjectUtil.equals(a.getCityId(), cusCustomerAddress.getCityId())
                && ObjectUtil.equals(a.getAreaId(), cusCustomerAddress.getAreaId())
                && ObjectUtil.notEqual(a.getId(), cusCustomerAddress.getId())
                && StringUtils.equals(a.getReceiverPhone(), cusCustomerAddress.getReceiverPhone())
                && StringUtils.equals(a.getReceiverName(), cusCustomerAddress.getReceiverName())
                && StringUtils.equals(a.getType(), cusCustomerAddress.getType())
        ).findFirst();
        Assert.isFalse(duplicatedAddress.isPresent(), "存在相同的收货人、电话、地址");
        //记录下日志，收货地址内部不进行比较
        InnerLog.addLog(customerAddressDTO.getCusCustomerId(), logTitle, InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, logContent);
        // The saved address goes in last, after the displaced defaults, so one saveOrUpdateBatch
        // call handles both the default switch and the save.
        updateAddresses.add(cusCustomerAddress);
        cusCustomerAddressRepositoryService.saveOrUpdateBatch(updateAddresses);
        return cusCustomerAddress;
    }

    public CusCustomerAddress queryById(Long id) {
        return cusCustomerAddressRepositoryService.getById(id);
    }

    /**
     * 手机号加密
     *
     * @param customerAddress 收货地址
     */
    public void phoneEncrypt(CusCustomerAddress customerAddress) {
        // Derives the stored lookup columns. receiverHashPhone is the hex form of the phone's
        // bytes in the platform default charset, and receiverTominPhone is the
        // StringUtil.phoneEncrypt result. A blank phone or address leaves its derived fields as
        // they already were on the object.
        if (StringUtils.isNotBlank(customerAddress.getReceiverPhone())) {
            customerAddress.setReceiverHashPhone(StringUtil.bytesToHexString(customerAddress.getReceiverPhone().getBytes()));
            customerAddress.setReceiverTominPhone(StringUtil.phoneEncrypt(customerAddress.getReceiverPhone()));
        }
        if (StringUtils.isNotBlank(customerAddress.getAddress())) {
            // Null province, city or area count as empty strings in the hashed text. For example,
            // province "A", city null, area "C" and address "D" hash the text "ACD".
            String province = StringUtils.defaultString(customerAddress.getProvince());
            String city = StringUtils.defaultString(customerAddress.getCity());
            String area = StringUtils.defaultString(customerAddress.getArea());
            String address = customerAddress.getAddress();
            customerAddress.setHashAddress(StringUtil.bytesToHexString((province + city + area + address).getBytes()));
        }
    }

    /**
     * Deletes addresses that all belong to one customer, keeps at least one warehouse address for
     * sales-type customers, logs the delete and refreshes mall authorization for that customer.
     */
    @BizDelLogExecute(baseDoClass = CusCustomerAddress.class)
    public void deleteCusAddress(List<Long> idList) {
        //目前一次只能删除一个客户下的地址
        Assert.notEmpty(idList, "请选择要删除的收货地址信息!");
        List<CusCustomerAddress> addressList = cusCustomerAddressRepositoryService.listByIds(idList);
        // Owners are taken from the rows that were actually found, so ids that match nothing are
        // ignored. Zero owners means nothing matched, and more than one owner is rejected.
        List<Long> customerIds = addressList.stream().map(CusCustomerAddress::getCusCustomerId).distinct().collect(Collectors.toList());
        Assert.notEmpty(customerIds, "未能匹配到需要删除的记录");
        Assert.isTrue(customerIds.size() <= 1, "当前接口仅支持单个客户下的删除操作");
        Long customerId = customerIds.get(0);
        CusCustomer customer = cusCustomerRepositoryService.getById(customerId);
        // For a sales-type customer, the check counts warehouse rows that would remain after every
        // id in idList is gone. With two warehouse rows, deleting one leaves 1 and passes, while
        // deleting both leaves 0 and fails.
        if (StringUtils.equals(customer.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
            List<CusCustomerAddress> oldAddress = cusCustomerAddressRepositoryService.queryByCusCustomerId(customerId);
            long warehouseAddressCount = oldAddress.stream().filter(a -> StringUtils.equals(a.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode()) && !idList.contains(a.getId())).count();
            Assert.isTrue(warehouseAddressCount >= 1, "仓库型收货地址数至少要有一条!");
        }
        cusCustomerAddressRepositoryService.removeByIds(idList);
        InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "收货地址删除");
        //自动更新网上商城的授权信息
        List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);
        scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(customers);
    }

    /**
     * 默认收货地址
     *
     * @param customerAddressList 需取消默认的收货地址
     * @param customerAddressDTO  设为默认的收货地址
     */
    public void updateAddressDefault(List<CusCustomerAddress> customerAddressList, CustomerAddressDTO customerAddressDTO) {
        // Each address in the list is mutated in place: it gets update audit values, isDefault NO
        // and recomputed derived columns. The new default is a bare entity carrying only the DTO
        // id and isDefault YES, and the repository applies both in one call.
        customerAddressList.forEach(customerAddress -> {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerAddress);
            customerAddress.setIsDefault(YesOrNoConstant.NO);

            phoneEncrypt(customerAddress);
        });
        CusCustomerAddress cusCustomerAddress = new CusCustomerAddress();
        cusCustomerAddress.setId(customerAddressDTO.getId());
        cusCustomerAddress.setIsDefault(YesOrNoConstant.YES);

        cusCustomerAddressRepositoryService.updateCusAddress(cusCustomerAddress, customerAddressList, true);
    }

    /**
     * 按条件查询收货地址
     *
     * @param customerAddressDTO 查询条件
     * @return 收货地址列表
     */
    public List<CustomerAddressVO> queryCusAddrByCondition(CustomerAddressDTO customerAddressDTO) {
        // Flexible address search. Each filter applies only when its DTO field is set, text
        // filters need a non-empty value, and results are ordered newest update first. The access
        // control and staff rules from queryByCusCustomerByParams apply here too.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        StoreVO storeVO = mallPlatformAccessControl(customerAddressDTO, currentLoginUserInfo);
        limitInternalPurchaseSearch(customerAddressDTO, currentLoginUserInfo);

        // receiverPhone is compared here as given, without the hex conversion used in
        // queryByCusCustomerByParams. The userId clause is set only by the store type "1" path of
        // mallPlatformAccessControl, and it matches rows of that user or rows of type "2".
        List<CusCustomerAddress> addresses = cusCustomerAddressRepositoryService.list(new QueryWrapper<CusCustomerAddress>().lambda()
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getCusCustomerId()), CusCustomerAddress::getCusCustomerId, customerAddressDTO.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getIsDefault()), CusCustomerAddress::getIsDefault, customerAddressDTO.getIsDefault())
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getProvinceId()), CusCustomerAddress::getProvinceId, customerAddressDTO.getProvinceId())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getProvince()), CusCustomerAddress::getProvince, customerAddressDTO.getProvince())
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getCityId()), CusCustomerAddress::getCityId, customerAddressDTO.getCityId())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getCity()), CusCustomerAddress::getCity, customerAddressDTO.getCity())
                .eq(ObjectUtil.isNotNull(customerAddressDTO.getAreaId()), CusCustomerAddress::getAreaId, customerAddressDTO.getAreaId())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getArea()), CusCustomerAddress::getArea, customerAddressDTO.getArea())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getAddress()), CusCustomerAddress::getAddress, customerAddressDTO.getAddress())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getReceiverName()), CusCustomerAddress::getReceiverName, customerAddressDTO.getReceiverName())
                .eq(StringUtil.isNotEmpty(customerAddressDTO.getReceiverPhone()), CusCustomerAddress::getReceiverPhone, customerAddressDTO.getReceiverPhone())
                .and(ObjectUtil.isNotNull(customerAddressDTO.getUserId()), innerWrapper -> innerWrapper.eq(CusCustomerAddress::getUserId, customerAddressDTO.getUserId()).or()
                        .eq(CusCustomerAddress::getType, "2"))
                .orderByDesc(BaseDo::getUpdateTime));
        if (CollUtil.isNotEmpty(addresses)) {
            List<CustomerAddressVO> customerAddressVOS = BeanUtil.copyToList(addresses, CustomerAddressVO.class);
            // As in the other query, logistics money is filled only when a store was resolved.
            getTransportCostsForAddress(storeVO, customerAddressVOS);
            return customerAddressVOS;
        }
        return Collections.emptyList();
    }


    /**
     * 组装客户收货地址实体，新地址生成ID，地址变化时重新获取经纬度
     *
     * @param customerId             客户ID
     * @param customerAddressDTOList 收货地址
     * @param isApproval             是否为审批数据
     * @return 收货地址实体列表
     */
    public List<CusCustomerAddress> assembleCusCustomerAddress(Long customerId, List<CustomerAddressDTO> customerAddressDTOList, boolean isApproval) {
        // Turns DTOs into entities ready for saving but persists nothing. New DTOs get insert
        // audit values, an id and coordinates. Matched existing ones get a modify count, update
        // audit values and coordinates only as their changes require. Every entity gets the given
        // customer id and its derived columns.
        List<CusCustomerAddress> customerAddressList = new ArrayList<>();
        if (CollUtil.isNotEmpty(customerAddressDTOList)) {
            // Stored rows always come from the customer address table, even when isApproval is
            // true.
            List<CusCustomerAddress> otherAddresses = cusCustomerAddressRepositoryService.queryByCusCustomerId(customerId);
            for (CustomerAddressDTO customerAddressDTO : customerAddressDTOList) {
                CusCustomerAddress cusCustomerAddress = BeanUtil.copyProperties(customerAddressDTO, CusCustomerAddress.class);
                //如果是新数据
                if (ObjectUtil.isNull(cusCustomerAddress.getId())) {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerAddress);
                    // The id sequence is chosen by entity class, so approval data draws ids from
                    // the CusCustomerAddressApproval sequence.
                    cusCustomerAddress.setId(idSequence.generateId(isApproval ? CusCustomerAddressApproval.class : CusCustomerAddress.class));
                    this.setLocationInfoByAddress(cusCustomerAddress);
                } else {
                    // A DTO id that matches no stored row of this customer is treated as changed
                    // and geocoded again.
                    Optional<CusCustomerAddress> oldAddressOptional = otherAddresses.stream().filter(a -> ObjectUtil.equals(a.getId(), customerAddressDTO.getId())).findFirst();
                    //这里是修改了原有数据
                    if (oldAddressOptional.isPresent()) {
                        CusCustomerAddress oldAddress = oldAddressOptional.get();
                        //联系人和电话改动：修改次数+1
                        if (this.isModify(customerAddressDTO, oldAddress)) {
                            cusCustomerAddress.setModifyCount(oldAddress.getModifyCount() + 1);
                        }
                        //有任意改动时更新修改信息
                        if (isAnyModify(customerAddressDTO, oldAddress)) {
                            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerAddress);
                        }
                        // The map service is called again only when a province, city or area id or
                        // the address text changed, which saves a call for untouched locations.
                        if (this.isAddressModify(customerAddressDTO, oldAddress)) {
                            this.setLocationInfoByAddress(cusCustomerAddress);
                        }
                    } else {
                        //未匹配到原地址时重新获取经纬度
                        this.setLocationInfoByAddress(cusCustomerAddress);
                    }
                }
                // The customer id argument overrides any customer id the DTO carried.
                cusCustomerAddress.setCusCustomerId(customerId);
                phoneEncrypt(cusCustomerAddress);
                customerAddressList.add(cusCustomerAddress);
            }
        }

        return customerAddressList;

    }

    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        return cusCustomerAddressRepositoryService.queryIdsByCustomerPage(customerPageDTO);
    }

    private void limitInternalPurchaseSearch(CustomerAddressDTO customerAddressDTO, LoginUserInfo currentLoginUserInfo) {
        // For user type 1 logging in from yuncai_miniapp, yuncai_mall or yuncai_mall_miniapp, the
        // isDefault filter is dropped, so all addresses are listed and not only defaults.
        if ((ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_miniapp) || ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall) || ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp))
                && ObjectUtil.equals(currentLoginUserInfo.getType(), 1)) {
            //员工端内购的  不需要根据是否为默认地址 来过滤数据
            customerAddressDTO.setIsDefault(null);
        }
        //员工端仅查询员工提单的收货信息
        if (ObjectUtil.equals(currentLoginUserInfo.getType(), 1) && ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_miniapp)) {
            // For user type 1 on yuncai_miniapp only, any receiver name the caller sent is
            // replaced with the login name, so these users see only addresses whose receiver is
            // themselves.
            customerAddressDTO.setReceiverName(currentLoginUserInfo.getName());
        }
    }

    private void limitInternalPurchaseSave(CustomerAddressDTO customerAddressDTO, LoginUserInfo currentLoginUserInfo) {
        //员工端内购收货人必须为员工本人
        if (ObjectUtil.equals(currentLoginUserInfo.getType(), 1) && ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_miniapp)) {
            Assert.isTrue(StringUtils.equals(currentLoginUserInfo.getName(), customerAddressDTO.getReceiverName()), "该账户下的地址收货人姓名仅可为员工姓名!");
        }
    }

    private StoreVO mallPlatformAccessControl(CustomerAddressDTO customerAddressDTO, LoginUserInfo currentLoginUserInfo) {
        // Resolves the customer id and store for the request, writes the customer id back into the
        // DTO and returns the store, or null when none applies. userId is cleared first, so only
        // the store type "1" path below can set it.
        customerAddressDTO.setUserId(null);
        Long customerId = null;
        StoreVO psStore = null;
        //网上商城处理
        if (LoginFrom.yuncai_mall.equals(currentLoginUserInfo.getLoginFrom()) || LoginFrom.yuncai_mall_miniapp.equals(currentLoginUserInfo.getLoginFrom())) {
            //内购账号查取的客户资料
            JSONArray psStoreIds = currentLoginUserInfo.getInternalPurchaseCustomer().getJSONArray("storeIdList");
            // Mall logins must carry a non-empty storeIdList in the internal purchase data. Only
            // the first entry is used as the selected store.
            Assert.notEmpty(psStoreIds, "该账号未授权任何店铺");
            Long psStoreId = psStoreIds.getLong(0);
            Assert.notNull(psStoreId, "该账号未在登录时选定店铺");
            psStore = psAdapter.getPsStoreById(psStoreId);
            // Store type "1" takes the store's customer and the login user id, and type "2" takes
            // the login's own customer. Any other type leaves the customer id null.
            if (StringUtils.equals(psStore.getStoreType(), "1")) {
                //内购店铺设置对应销货客户和用户ID
                customerId = psStore.getCusCustomerId();
                customerAddressDTO.setUserId(currentLoginUserInfo.getUserId());
            } else if (StringUtils.equals(psStore.getStoreType(), "2")) {
                customerId = currentLoginUserInfo.getCustomerId();
            }
        } else {
            // Non-mall logins keep the DTO's customer id and load a store only when psStoreId is
            // given, which is what later allows logistics costs.
            customerId = customerAddressDTO.getCusCustomerId();
            if (ObjectUtil.isNotNull(customerAddressDTO.getPsStoreId())) {
                psStore = psAdapter.getPsStoreById(customerAddressDTO.getPsStoreId());
            }
        }
        // This overwrites cusCustomerId even with null, so callers must check the id after this
        // call, as queryByCusCustomerByParams does.
        customerAddressDTO.setCusCustomerId(customerId);
        return psStore;
    }

    /**
     * 校验地址重复情况
     *
     * @param customerAddressDTOList      原始地址信息
     * @param customerDTO                 客户信息
     * @param isAddApproval               当前校验是否为创建新增审批的校验
     * @param isCheckPhoneAndReturnResult 是否校验电话重复并返回结果
     * @return 电话重复的校验结果，非销货型客户时为null
     */
    public List<CustomerAddressUniqueCheckResultDTO> checkAddressParams(List<CustomerAddressDTO> customerAddressDTOList, CustomerDTO customerDTO, boolean isAddApproval, boolean isCheckPhoneAndReturnResult) {
        // Customer role and department must come from the caller. The department picks the
        // add-reason parameter and the scope of uniqueness checks.
        Assert.notNull(customerDTO.getCustomerRole(), "校验客户地址时缺少上游传递的客户角色参数");
        Assert.notNull(customerDTO.getMdmDepartmentId(), "校验客户地址时缺少上游传递的事业部参数");
        // A null list is treated as empty. For a sales-type customer without stored rows, that
        // then fails the warehouse requirement.
        if (ObjectUtil.isNull(customerAddressDTOList)) {
            customerAddressDTOList = new ArrayList<>();
        }
        //如果调用者传参了就copy防止被修改
        customerAddressDTOList = BeanUtil.copyToList(customerAddressDTOList, CustomerAddressDTO.class);
        List<CustomerAddressUniqueCheckResultDTO> customerAddressUniqueCheckResultDTOS = null;
        // Sales-type customers alone get the merge, warehouse, uniqueness, count and duplicate
        // rules. For other roles only the single-default rule runs and null is returned.
        if (StringUtils.equals(customerDTO.getCustomerRole(), CustomerRoleEnum.SALES_TYPE.getCode())) {
            //客户更新时需要将新增审批或客户资料原表中的已有地址收集回来
            if (ObjectUtil.isNotNull(customerDTO.getId())) {
                // Only an update, where the customer id is set, merges stored rows. They come from
                // the approval table when building a new approval, and otherwise from the customer
                // address table.
                boolean isAddReasonMustWrite = sysParamBiz.isAddressNeedWriteAddReason(customerDTO.getMdmDepartmentId());
                List<CusCustomerAddress> oldCustomerAddresses;
                if (isAddApproval) {
                    List<CusCustomerAddressApproval> oldCustomerAddressApproval = customerAddressApprovalService.listByCustomerApprovalId(customerDTO.getId());
                    oldCustomerAddresses = BeanUtil.copyToList(oldCustomerAddressApproval, CusCustomerAddress.class);
                } else {
                    oldCustomerAddresses = this.queryByCusCustomerId(customerDTO.getId());
                }
                // With ignoreNullValue, only non-null DTO fields overwrite the old row, and the
                // merged row is then copied back into the DTO. A DTO holding only id 7 and
                // receiver "B" thus keeps row 7's stored address and coordinates with the new
                // receiver.
                CopyOptions copyOptions = CopyOptions.create().setIgnoreNullValue(true);
                for (CustomerAddressDTO customerAddressDTO : customerAddressDTOList) {
                    // When the customer has no stored rows this loop does nothing: submitted
                    // addresses are neither geocoded nor checked for an add reason here.
                    if (CollUtil.isNotEmpty(oldCustomerAddresses) && ObjectUtil.isNotNull(customerAddressDTO)) {
                        //匹配已有地址，地址变化时重新获取经纬度
                        Optional<CusCustomerAddress> oldCustomerAddressOptional = oldCustomerAddresses.stream()
                                .filter(a -> ObjectUtil.equals(a.getId(), customerAddressDTO.getId())).findFirst();
                        //假如不存在的需要重新生成geo
                        if (oldCustomerAddressOptional.isPresent()) {
                            CusCustomerAddress oldCustomerAddress = oldCustomerAddressOptional.get();
                            boolean isAddressModify = this.isAddressModify(customerAddressDTO, oldCustomerAddress);
                            if (isAddressModify) {
                                // Geocoding writes into the DTO before the merge, so fresh
                                // coordinates replace the stored ones instead of being overwritten
                                // by them.
                                this.setLocationInfoByAddress(customerAddressDTO);
                            }
                            BeanUtil.copyProperties(customerAddressDTO, oldCustomerAddress, copyOptions);
                            BeanUtil.copyProperties(oldCustomerAddress, customerAddressDTO);
                        } else {
                            //新地址获取经纬度
                            this.setLocationInfoByAddress(customerAddressDTO);
                            //新增审批时跳过新增原因必填校验
                            if (!isAddApproval) {
                                // An add reason is required only for new WAREHOUSE addresses, only
                                // outside approval creation, and only when the department
                                // parameter asks for it.
                                if (isAddReasonMustWrite && StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode())) {
                                    Assert.notBlank(customerAddressDTO.getAddReason(), "新增地址原因不能为空");
                                }
                            }
                        }
                    }
                }
                // Stored rows not named by any submitted id are appended, so the checks below see
                // the customer's full resulting set. With stored rows 1, 2 and 3 and a submission
                // of row 2 plus one new address, rows 1 and 3 are added and four entries are
                // checked.
                if (CollUtil.isNotEmpty(oldCustomerAddresses)) {
                    List<Long> ids = customerAddressDTOList.stream().map(CustomerAddressDTO::getId).filter(ObjectUtil::isNotNull).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(ids)) {
                        oldCustomerAddresses = oldCustomerAddresses.stream().filter(a -> !ids.contains(a.getId())).collect(Collectors.toList());
                    }
                    customerAddressDTOList.addAll(BeanUtil.copyToList(oldCustomerAddresses, CustomerAddressDTO.class));
                }
            }
            // At least one WAREHOUSE address must exist in the merged list, not just in the
            // submitted one.
            boolean isExistWarehouseAddress = customerAddressDTOList.stream().anyMatch(a -> StringUtils.equals(a.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode()));
            Assert.isTrue(isExistWarehouseAddress, "销货型客户仓库型收货地址至少要有一条");
            // 2) 校验与同事业部其他客户的收货电话、仓库地址唯一性（仅销货型校验）
            int precision = this.getComparePrecision();
            // Runs the cross-customer phone and location checks with the configured precision. Its
            // phone hits become this method's return value.
            customerAddressUniqueCheckResultDTOS = this.checkCustomerAddressUnique(customerAddressDTOList, customerDTO.getId(), customerDTO.getMdmDepartmentId(), precision, isAddApproval, isCheckPhoneAndReturnResult);
            //销货型客户，仓库地址不允许超过xx个，按精度截取后的经纬度去重计数
            String maxWareHouseNum = synTableRedisRepository.getSystemConfigValue("CUS_WAREHOUSE_ADDRESS_SALES_CUS_MAX_RECORDS");
            // A blank limit disables the warehouse cap; otherwise the value must parse as a long.
            // Distinct truncated "lat,lng" pairs are counted, so at precision 3 the points
            // "31.23456" and "31.23499" with the same longitude count once. Rows without
            // coordinates all become "null,null" and count once together.
            if (StringUtils.isNotBlank(maxWareHouseNum)) {
                long maxNum = Long.parseLong(maxWareHouseNum);
                long count = customerAddressDTOList.stream().filter(a -> StringUtils.equals(a.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode()))
                        .map(a -> calcPrecision(a.getLat(), precision) + "," + calcPrecision(a.getLng(), precision)).distinct().count();
                Assert.isTrue(count <= maxNum, "销货型客户最多只能填写{}个仓库地址", maxNum);
            }
            //销货型客户，办公地址不允许超过xx个
            String maxOfficeNum = synTableRedisRepository.getSystemConfigValue("CUS_OFFICE_ADDRESS_SALES_CUS_MAX_RECORDS");
            // The office cap works the same way as the warehouse cap, counting distinct truncated
            // coordinates of OFFICE rows against its own config value.
            if (StringUtils.isNotBlank(maxOfficeNum)) {
                long maxNum = Long.parseLong(maxOfficeNum);
                long count = customerAddressDTOList.stream().filter(a -> StringUtils.equals(a.getType(), CustomerAddressTypeEnum.OFFICE.getCode()))
                        .map(a -> calcPrecision(a.getLat(), precision) + "," + calcPrecision(a.getLng(), precision)).distinct().count();
                Assert.isTrue(count <= maxNum, "销货型客户最多只能填写{}个办公地址", maxNum);
            }
            //销货型客户的地址不允许有相同的收货人、电话、地址和类型
            List<CustomerAddressDTO> checkDistinctAddressList = BeanUtil.copyToList(customerAddressDTOList, CustomerAddressDTO.class);
            // Duplicates are judged on copies whose address has blanks removed, StringUtil.toSBC
            // applied and letters lower-cased, so spacing and case differences still count as the
            // same address.
            checkDistinctAddressList.forEach(checkDistinctAddress -> checkDistinctAddress.setAddress(this.stringCommonProcess(checkDistinctAddress.getAddress())));
            // The TreeSet collapses entries equal in type, receiver name, phone, province, city
            // and area ids and normalised address, so a set smaller than the list means a
            // duplicate. Each compared field must be non-null, because Comparator.comparing
            // compares the keys directly and throws on null.
            TreeSet<CustomerAddressDTO> addressSet = new TreeSet<>(Comparator.comparing(CustomerAddressDTO::getType)
                    .thenComparing(CustomerAddressDTO::getReceiverName)
                    .thenComparing(CustomerAddressDTO::getReceiverPhone)
                    .thenComparing(CustomerAddressDTO::getProvinceId)
                    .thenComparing(CustomerAddressDTO::getCityId)
                    .thenComparing(CustomerAddressDTO::getAreaId)
                    .thenComparing(CustomerAddressDTO::getAddress));
            addressSet.addAll(checkDistinctAddressList);
            Assert.isTrue(addressSet.size() == customerAddressDTOList.size(), "收货地址存在相同的收货人、电话、地址");
        }
        //3)同一个客户只能有1个默认收货地址
        long defaultCount = customerAddressDTOList.stream().filter(customerAddressDTO1 -> YesOrNoConstant.YES.equals(customerAddressDTO1.getIsDefault())).count();
        // Applies to every role. For sales-type customers it counts over the merged list, so a
        // submitted default plus a stored default fails.
        Assert.isTrue(defaultCount <= 1, "最多只能有一个默认收货地址");
        // Null unless the customer is sales-type; otherwise the phone hits, which may be empty.
        return customerAddressUniqueCheckResultDTOS;
    }

    /**
     * Normalises text for comparison by removing blank characters, applying StringUtil.toSBC and
     * lower-casing. A null input goes through the Hutool and commons-lang steps as null.
     */
    private String stringCommonProcess(String originString) {
        originString = StrUtil.cleanBlank(originString);
        originString = StringUtil.toSBC(originString);
        originString = StringUtils.lowerCase(originString);
        return originString;
    }

    /**
     * 校验地址重复情况，不返回电话重复结果
     *
     * @param customerAddressDTOList 原始地址信息
     * @param customerDTO            客户信息
     * @param isAddApproval          当前校验是否为创建新增审批的校验
     */
    public void checkAddressParams(List<CustomerAddressDTO> customerAddressDTOList, CustomerDTO customerDTO, boolean isAddApproval) {
        // Variant without phone reporting: phone hits are not requested and the result is dropped.
        this.checkAddressParams(customerAddressDTOList, customerDTO, isAddApproval, false);
    }

    /**
     * 获取经纬度比较时的精度
     */
    public int getComparePrecision() {
        // The value must be a non-blank integer. It is the number of decimal digits calcPrecision
        // keeps when coordinates are compared.
        String cusAddressComparePrecision = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_COMPARE_PRECISION");
        Assert.notBlank(cusAddressComparePrecision, "系统参数[客户收货地址校对精度]不能为空!");
        return Integer.parseInt(cusAddressComparePrecision);
    }

    /**
     * 收货地址唯一性校验
     *
     * @param customerAddressDTOList      收货地址
     * @param customerId                  客户ID
     * @param mdmDepartmentId             事业部ID
     * @param precision                   经纬度比较精度
     * @param isAddApproval               当前校验是否为创建新增审批的校验
     * @param isCheckPhoneAndReturnResult 是否校验电话重复并返回结果
     * @return 电话重复的校验结果
     */
    public List<CustomerAddressUniqueCheckResultDTO> checkCustomerAddressUnique(List<CustomerAddressDTO> customerAddressDTOList, Long customerId, Long mdmDepartmentId, int precision, boolean isAddApproval, boolean isCheckPhoneAndReturnResult) {
        //这里是否需要排重判断了
        boolean isNeedCheckPhoneUnique = false;
        // Both checks start disabled. Each is enabled only when the department's name is listed in
        // its config value.
        boolean isNeedCheckAddressUnique = false;
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(Collections.singletonList(mdmDepartmentId));
        // The department is looked up in MDM by id, and the first result's name decides which
        // checks apply.
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        Assert.notEmpty(causeDeptVOS, "校验收货地址时未能正确匹配到事业部信息");
        CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
        String cusAddressDesignatedDeptCheckPhoneUnique = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_DESIGNATED_DEPT_CHECK_PHONE_UNIQUE");
        String cusAddressDesignatedDeptCheckAddressUnique = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_DESIGNATED_DEPT_CHECK_ADDRESS_UNIQUE");
        if (StringUtils.isNotBlank(cusAddressDesignatedDeptCheckPhoneUnique)) {
            // The config value is a comma-separated list of department names. With "A,B" and
            // department "B" the phone check is on, and a blank value leaves it off.
            List<String> needCheckPhoneDeptNames = CharSequenceUtil.split(cusAddressDesignatedDeptCheckPhoneUnique, ',');
            isNeedCheckPhoneUnique = needCheckPhoneDeptNames.contains(causeDeptVO.getName());
        }
        if (StringUtils.isNotBlank(cusAddressDesignatedDeptCheckAddressUnique)) {
            List<String> needCheckAddressDeptNames = CharSequenceUtil.split(cusAddressDesignatedDeptCheckAddressUnique, ',');
            isNeedCheckAddressUnique = needCheckAddressDeptNames.contains(causeDeptVO.getName());
        }
        List<AddressLatLngDTO> locations = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        // Coordinates are collected, truncated to the given precision, only from WAREHOUSE rows,
        // while phones are collected from every row, null phones included.
        for (CustomerAddressDTO customerAddressDTO : customerAddressDTOList) {
            if (StringUtils.equals(customerAddressDTO.getType(), CustomerAddressTypeEnum.WAREHOUSE.getCode())) {
                AddressLatLngDTO addressLatLngDTO = new AddressLatLngDTO();
                addressLatLngDTO.setLat(calcPrecision(customerAddressDTO.getLat(), precision));
                addressLatLngDTO.setLng(calcPrecision(customerAddressDTO.getLng(), precision));
                locations.add(addressLatLngDTO);
            }
            phones.add(customerAddressDTO.getReceiverPhone());
        }
        //白名单过滤清理一部分地址和电话，之后就不再进行查询检验
        ReceivingWhitelistDTO dto = new ReceivingWhitelistDTO();
        dto.setAddressLatLngList(locations);
        dto.setMobileList(phones);
        // Whitelisted phones are removed from the query list by exact match. Whitelisted
        // coordinates are truncated again before comparison, so whitelist entries stored with more
        // digits still match.
        ReceivingWhitelistDTO receivingInfoInWhitelist = cusCustomerReceivingInfoWhitelistBiz.getReceivingInfoInWhitelist(dto);
        if (CollUtil.isNotEmpty(receivingInfoInWhitelist.getMobileList())) {
            phones = phones.stream().filter(a -> !receivingInfoInWhitelist.getMobileList().contains(a)).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(receivingInfoInWhitelist.getAddressLatLngList())) {
            locations = locations.stream()
                    .filter(a -> receivingInfoInWhitelist.getAddressLatLngList().stream()
                            .noneMatch(b ->
                                    StringUtils.equals(calcPrecision(b.getLat(), precision), a.getLat())
                                            && StringUtils.equals(calcPrecision(b.getLng(), precision), a.getLng())
                            )
                    ).collect(Collectors.toList());
        }
        List<CustomerAddressUniqueCheckResultDTO> repeatPhoneResultsAll = new ArrayList<>();
        // The phone query runs when the department check is on or when the caller wants results.
        // In result mode the department argument is null. The customer id is the third argument
        // normally and the fourth when building a new approval.
        if (CollUtil.isNotEmpty(phones) && (isNeedCheckPhoneUnique || isCheckPhoneAndReturnResult)) {
            //这里需要给手机号加密
            List<String> encryptedPhones = new ArrayList<>(phones.size());
            // Phones are encrypted with AesUtil.encryptMysql and the configured key before they
            // reach the repository query.
            phones.forEach(phone -> encryptedPhones.add(AesUtil.encryptMysql(phone, propertyConfig.getEncrypterKey())));
            List<CustomerAddressUniqueCheckResultDTO> repeatPhoneResults = cusCustomerAddressRepositoryService.checkPhoneUnique(encryptedPhones, isCheckPhoneAndReturnResult ? null : mdmDepartmentId, isAddApproval ? null : customerId, isAddApproval ? customerId : null);
            if (CollUtil.isNotEmpty(repeatPhoneResults)) {
                //重复记录是本次提交中同一条地址（ID、表名、电话均一致）时将其剔除
                if (isAddApproval) {
                    // A hit is dropped when it is the same record being submitted: same id, the
                    // table label of the current mode, and a unique value equal to the submitted
                    // phone. Editing row 7 with its unchanged phone therefore does not clash with
                    // itself.
                    repeatPhoneResults = repeatPhoneResults.stream().filter(b -> customerAddressDTOList.stream().noneMatch(a ->
                            ObjectUtil.equals(b.getId(), a.getId())
                                    && StringUtils.equals(b.getTableName(), "新增审批")
                                    && StringUtils.equals(b.getUniqueValue(), a.getReceiverPhone())
                    )).collect(Collectors.toList());
                    repeatPhoneResultsAll = repeatPhoneResults;
                } else {
                    repeatPhoneResults = repeatPhoneResults.stream().filter(b -> customerAddressDTOList.stream().noneMatch(a ->
                            ObjectUtil.equals(b.getId(), a.getId())
                                    && StringUtils.equals(b.getTableName(), "客户资料")
                                    && StringUtils.equals(b.getUniqueValue(), a.getReceiverPhone())
                    )).collect(Collectors.toList());
                    repeatPhoneResultsAll = repeatPhoneResults;
                }
                // An error is raised only when the department check is on, and only for hits in
                // the same department. Hits from other departments stay in the returned list
                // without raising.
                if (isNeedCheckPhoneUnique && CollUtil.isNotEmpty(repeatPhoneResultsAll)) {
                    Map<String, List<CustomerAddressUniqueCheckResultDTO>> repeatPhoneMap = repeatPhoneResultsAll.stream()
                            .filter(a -> ObjectUtil.equals(a.getMdmDepartmentId(), mdmDepartmentId))
                            .collect(Collectors.groupingBy(CustomerAddressUniqueCheckResultDTO::getUniqueValue));
                    if (CollUtil.isNotEmpty(repeatPhoneMap)) {
                        //只要有一个把这个抛出去即可
                        StringBuilder errorLogBuilder = new StringBuilder();
                        for (Map.Entry<String, List<CustomerAddressUniqueCheckResultDTO>> repeatPhoneEntry : repeatPhoneMap.entrySet()) {
                            //电话的脱敏处理
                            String currentPhone = StringUtil.phoneEncrypt(repeatPhoneEntry.getKey());
                            List<CustomerAddressUniqueCheckResultDTO> currentPhoneResults = repeatPhoneEntry.getValue();
                            List<String> repeatTableNames = currentPhoneResults.stream().map(CustomerAddressUniqueCheckResultDTO::getTableName).distinct().collect(Collectors.toList());
                            for (String repeatTableName : repeatTableNames) {
                                String customerNames = currentPhoneResults.stream().filter(a -> StringUtils.equals(a.getTableName(), repeatTableName))
                                        .map(CustomerAddressUniqueCheckResultDTO::getCustomerName).distinct().collect(Collectors.joining(","));
                                errorLogBuilder.append("收货人手机").append(currentPhone)
                                        .append("已存在于【").append(customerNames).append("】").append("的").append(repeatTableName)
                                        .append("下，不允许重复添加").append("</br>");
                            }
                        }
                        // The first group of same-department hits aborts validation with the same
                        // exception type Hutool Assert raises.
                        throw new IllegalArgumentException(errorLogBuilder.toString());
                    }
                }
            }
        }
        // The location check needs both coordinates left after the whitelist and the department
        // listed in the address config. It is always scoped to the department, with the customer
        // id placed by mode as in the phone query.
        if (CollUtil.isNotEmpty(locations) && isNeedCheckAddressUnique) {
            List<CustomerAddressUniqueCheckResultDTO> repeatAddressCusNames;
            if (isAddApproval) {
                repeatAddressCusNames = cusCustomerAddressRepositoryService.checkAddressUnique(locations, mdmDepartmentId, null, customerId);
            } else {
                repeatAddressCusNames = cusCustomerAddressRepositoryService.checkAddressUnique(locations, mdmDepartmentId, customerId, null);
            }
            if (CollUtil.isNotEmpty(repeatAddressCusNames)) {
                StringBuilder errorLogBuilder = new StringBuilder();
                List<String> repeatTableNames = repeatAddressCusNames.stream().map(CustomerAddressUniqueCheckResultDTO::getTableName).distinct().collect(Collectors.toList());
                for (String repeatTableName : repeatTableNames) {
                    String customerNames = repeatAddressCusNames.stream().filter(a -> StringUtils.equals(a.getTableName(), repeatTableName))
                            .map(CustomerAddressUniqueCheckResultDTO::getCustomerName).distinct().collect(Collectors.joining(","));
                    errorLogBuilder.append("当前收货人地址已存在于【").append(customerNames).append("】").append("的").append(repeatTableName)
                            .append("下，不允许重复添加").append("\n");
                }
                // Any location hit fails with one line per table, each listing distinct customer
                // names and separated by newlines.
                Assert.isTrue(false, errorLogBuilder.toString());
            }
        }
        // Holds the filtered phone hits, possibly from other departments, or an empty list when
        // the phone query did not run.
        return repeatPhoneResultsAll;
    }

    /**
     * 收货地址唯一性校验，不返回电话重复结果
     *
     * @param customerAddressDTOList 收货地址
     * @param customerId             客户ID
     * @param mdmDepartmentId        事业部ID
     * @param precision              经纬度比较精度
     * @param isAddApproval          当前校验是否为创建新增审批的校验
     */
    public List<CustomerAddressUniqueCheckResultDTO> checkCustomerAddressUnique(List<CustomerAddressDTO> customerAddressDTOList, Long customerId, Long mdmDepartmentId, int precision, boolean isAddApproval) {
        // Variant without phone reporting, but the phone hits list is still returned to the
        // caller.
        return this.checkCustomerAddressUnique(customerAddressDTOList, customerId, mdmDepartmentId, precision, isAddApproval, false);
    }

    /**
     * 判断新增的收货地址有没有新增坐标
     *
     * @param newAddress   新地址
     * @param oldAddresses 已有地址
     * @return 与已有地址坐标都不相同时为true
     */
    public boolean isAddressHasNewLocation(CustomerAddressDTO newAddress, List<CusCustomerAddress> oldAddresses) {
        // True when the new coordinates differ from every stored one, so an empty stored list
        // gives true. A blank precision config falls back to exact string comparison.
        String cusAddressComparePrecision = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_COMPARE_PRECISION");
        return oldAddresses.stream().noneMatch(a -> this.isAddressEquals(newAddress.getLat(), newAddress.getLng(), a.getLat(), a.getLng(), cusAddressComparePrecision));
    }

    private boolean isAddressEquals(String lat1, String lng1, String lat2, String lng2, String cusAddressComparePrecision) {
        // With precision 3, "31.23456" and "31.23412" both truncate to "31.234" and count as
        // equal. Without a precision, only identical strings match.
        if (StringUtils.isNotBlank(cusAddressComparePrecision)) {
            int precision = Integer.parseInt(cusAddressComparePrecision);
            return StringUtils.equals(calcPrecision(lat1, precision), calcPrecision(lat2, precision)) &&
                    StringUtils.equals(calcPrecision(lng1, precision), calcPrecision(lng2, precision));
        } else {
            return StringUtils.equals(lat1, lat2) && StringUtils.equals(lng1, lng2);
        }
    }

    private String calcPrecision(String number, int precision) {
        // Truncates instead of rounding, keeping precision digits after the dot: "31.2345678" with
        // precision 3 has its dot at index 2 and yields "31.234". A value without a dot has index
        // -1 and keeps only its first precision characters, and null stays null.
        int begin = StringUtils.indexOf(number, ".");
        return StringUtils.substring(number, 0, begin + precision + 1);
    }

    /**
     * 根据地址调用百度地图获取经纬度
     *
     * @param customerAddressDTO 收货地址
     */
    public void setLocationInfoByAddress(CustomerAddressDTO customerAddressDTO) {
        // A blank address skips the map call and leaves existing coordinates untouched. Otherwise
        // all six location fields are replaced by the map result.
        if (StringUtils.isNotBlank(customerAddressDTO.getAddress())) {
            // The query text joins province, city, area and address. A null part is written as the
            // word "null" by Java string concatenation.
            BaiduMapResultDTO mapInfo = baiduMapAdapter.getMapInfoFromBaiduByAddress(customerAddressDTO.getProvince() + customerAddressDTO.getCity() + customerAddressDTO.getArea() + customerAddressDTO.getAddress());
            customerAddressDTO.setLat(mapInfo.getLat());
            customerAddressDTO.setLng(mapInfo.getLng());
            customerAddressDTO.setPrecise(mapInfo.getPrecise());
            customerAddressDTO.setComprehension(mapInfo.getComprehension());
            customerAddressDTO.setLevel(mapInfo.getLevel());
            customerAddressDTO.setConfidence(mapInfo.getConfidence());
        }
    }

    /**
     * 根据地址调用百度地图获取经纬度
     *
     * @param customerAddress 收货地址
     */
    public void setLocationInfoByAddress(CusCustomerAddress customerAddress) {
        // The entity version behaves the same way, writing the six map fields into the entity that
        // assembleCusCustomerAddress then saves.
        if (StringUtils.isNotBlank(customerAddress.getAddress())) {
            BaiduMapResultDTO mapInfo = baiduMapAdapter.getMapInfoFromBaiduByAddress(customerAddress.getProvince() + customerAddress.getCity() + customerAddress.getArea() + customerAddress.getAddress());
            customerAddress.setLat(mapInfo.getLat());
            customerAddress.setLng(mapInfo.getLng());
            customerAddress.setPrecise(mapInfo.getPrecise());
            customerAddress.setComprehension(mapInfo.getComprehension());
            customerAddress.setLevel(mapInfo.getLevel());
            customerAddress.setConfidence(mapInfo.getConfidence());
        }
    }

    private boolean isAnyModify(CustomerAddressDTO newAddress, CusCustomerAddress oldAddress) {
        // A field counts as changed only when the new value is present and differs, so fields the
        // caller left out never count. It covers location ids and text, receiver name and phone,
        // type and isDefault, and it gates refreshing the update audit values.
        return (ObjectUtil.isNotNull(newAddress.getProvinceId()) && ObjectUtil.notEqual(newAddress.getProvinceId(), oldAddress.getProvinceId())) ||
                (ObjectUtil.isNotNull(newAddress.getCityId()) && ObjectUtil.notEqual(newAddress.getCityId(), oldAddress.getCityId())) ||
                (ObjectUtil.isNotNull(newAddress.getAreaId()) && ObjectUtil.notEqual(newAddress.getAreaId(), oldAddress.getAreaId())) ||
                (StringUtils.isNotBlank(newAddress.getAddress()) && !StringUtils.equals(newAddress.getAddress(), oldAddress.getAddress())) ||
                (StringUtils.isNotBlank(newAddress.getReceiverName()) && !StringUtils.equals(newAddress.getReceiverName(), oldAddress.getReceiverName())) ||
                (StringUtils.isNotBlank(newAddress.getReceiverPhone()) && !StringUtils.equals(newAddress.getReceiverPhone(), oldAddress.getReceiverPhone())) ||
                (StringUtils.isNotBlank(newAddress.getType()) && !StringUtils.equals(newAddress.getType(), oldAddress.getType())) ||
                (ObjectUtil.isNotNull(newAddress.getIsDefault()) && !ObjectUtil.equals(newAddress.getIsDefault(), oldAddress.getIsDefault()));
    }

    private boolean isAddressModify(CustomerAddressDTO newAddress, CusCustomerAddress oldAddress) {
        // The location-only subset of that test; it decides whether the map service is called
        // again.
        return (ObjectUtil.isNotNull(newAddress.getProvinceId()) && ObjectUtil.notEqual(newAddress.getProvinceId(), oldAddress.getProvinceId())) ||
                (ObjectUtil.isNotNull(newAddress.getCityId()) && ObjectUtil.notEqual(newAddress.getCityId(), oldAddress.getCityId())) ||
                (ObjectUtil.isNotNull(newAddress.getAreaId()) && ObjectUtil.notEqual(newAddress.getAreaId(), oldAddress.getAreaId())) ||
                (StringUtils.isNotBlank(newAddress.getAddress()) && !StringUtils.equals(newAddress.getAddress(), oldAddress.getAddress()));
    }

    private boolean isModify(CustomerAddressDTO newAddress, CusCustomerAddress oldAddress) {
        // The receiver-only subset; it decides whether modifyCount grows.
        return (StringUtils.isNotBlank(newAddress.getReceiverName()) && !StringUtils.equals(newAddress.getReceiverName(), oldAddress.getReceiverName())) ||
                (StringUtils.isNotBlank(newAddress.getReceiverPhone()) && !StringUtils.equals(newAddress.getReceiverPhone(), oldAddress.getReceiverPhone()));
    }

    /**
     * 为缺少经纬度的历史地址通过百度地图补充经纬度
     *
     * @param startTime 更新时间起
     * @param endTime   更新时间止
     * @param maxCount  最多处理条数
     */
    public void addressLocationInit(Date startTime, Date endTime, int maxCount) {
        // Backfills coordinates for rows whose lat is null, optionally limited to an inclusive
        // updateTime range. Rows are processed in query order up to maxCount, and nothing is
        // written until one batch update at the end.
        List<CusCustomerAddress> updateAddressList = new ArrayList<>();
        QueryWrapper<CusCustomerAddress> wrapper = new QueryWrapper<>();
        wrapper.lambda()
                .ge(ObjectUtil.isNotNull(startTime), BaseDo::getUpdateTime, startTime)
                .le(ObjectUtil.isNotNull(endTime), BaseDo::getUpdateTime, endTime)
                .isNull(CusCustomerAddress::getLat);
        List<CusCustomerAddress> address = cusCustomerAddressRepositoryService.list(wrapper);
        if (ObjectUtil.isNull(maxCount)) {
            maxCount = 1000;
        }
        for (CusCustomerAddress cusCustomerAddress : address) {
            // maxCount counts map calls, not updates; a value of 0 stops before the first call.
            if (maxCount == 0) {
                break;
            }
            // Unlike setLocationInfoByAddress, the map service is called even when the address
            // text is blank.
            BaiduMapResultDTO mapInfo = baiduMapAdapter.getMapInfoFromBaiduByAddress(cusCustomerAddress.getProvince() + cusCustomerAddress.getCity() + cusCustomerAddress.getArea() + cusCustomerAddress.getAddress());
            maxCount--;
            // Each update entity carries only the id and the six map fields, leaving the row's
            // other columns as they were.
            CusCustomerAddress updateAddress = new CusCustomerAddress();
            updateAddress.setId(cusCustomerAddress.getId());
            updateAddress.setLat(mapInfo.getLat());
            updateAddress.setLng(mapInfo.getLng());
            updateAddress.setPrecise(mapInfo.getPrecise());
            updateAddress.setComprehension(mapInfo.getComprehension());
            updateAddress.setLevel(mapInfo.getLevel());
            updateAddress.setConfidence(mapInfo.getConfidence());
            updateAddressList.add(updateAddress);
        }
        if (CollUtil.isNotEmpty(updateAddressList)) {
            cusCustomerAddressRepositoryService.updateBatchById(updateAddressList);
        }
    }

    /**
     * 将订单收货地址处理为客户收货地址
     *
     * @param processAddressDataDTO 订单地址数据
     */
    public void processOrderAddressToCusAddress(ProcessAddressDataDTO processAddressDataDTO) {
        // Turns order addresses into warehouse addresses, up to six per customer with the newest
        // as default. It then picks, for the same customers in the department, which stored rows
        // to remove and which to mark default. Nothing is saved unless isConfirmSave is TRUE.
        List<AddressProcessDTO> cusCustomerAddresses = processAddressDataDTO.getAddressProcessDTOS();
        Boolean isConfirmSave = processAddressDataDTO.getIsConfirmSave();
        Long mdmDepartmentId = processAddressDataDTO.getMdmDepartmentId();
        List<CusCustomerAddress> customerAddresses = new ArrayList<>();
        // Every created row gets the same add reason, built from today's date in DateUtil.today()
        // format.
        String addReason = "【" + DateUtil.today() + "】数据初始化";
        log.info("准备开启处理订单数据到收货地址数据");
        // With no order addresses, customerIds stays an empty set but is still passed to the
        // department query and to processData.
        Set<Long> customerIds = Collections.emptySet();
        if (CollUtil.isNotEmpty(cusCustomerAddresses)) {
            //按客户分组，每个客户取最近创建的几条地址生成，第一条为默认地址
            Map<Long, List<AddressProcessDTO>> customerToAddressMap = cusCustomerAddresses.stream().collect(Collectors.groupingBy(AddressProcessDTO::getCustomerId));
            // Grouping by customer id requires every entry to have one, since
            // Collectors.groupingBy throws on a null key.
            customerIds = customerToAddressMap.keySet();
            log.info("获得oc推送的地址记录:{}条，客户:{}个", cusCustomerAddresses.size(), customerIds.size());
            for (Map.Entry<Long, List<AddressProcessDTO>> entry : customerToAddressMap.entrySet()) {
                Long customerId = entry.getKey();
                List<AddressProcessDTO> orderAddresses = entry.getValue();
                //去除空格干扰，再次排重
                orderAddresses.forEach(a -> a.setReceiverAddress(StrUtil.cleanBlank(a.getReceiverAddress())));
                // Blanks were stripped from each order address in place above, which changes the
                // caller's DTOs. The TreeSet keeps the first entry for each area id and cleaned
                // address, so two orders to the same place with different receivers yield one
                // address.
                orderAddresses = orderAddresses.stream().collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() ->
                                new TreeSet<>(Comparator.comparing(AddressProcessDTO::getCusReceiverAreaId).thenComparing(AddressProcessDTO::getReceiverAddress))),
                        ArrayList::new));
                //按照创建时间倒序排序
                orderAddresses = orderAddresses.stream()
                        .sorted(((Comparator<AddressProcessDTO>) Comparator.comparing(AddressProcessDTO::getCreateTime)).reversed())
                        .collect(Collectors.toList());
                // After sorting by createTime newest first, count numbers the rows of this
                // customer, so the first and most recent address becomes the default.
                int count = 0;
                for (AddressProcessDTO orderAddress : orderAddresses) {
                    CusCustomerAddress cusCustomerAddress = new CusCustomerAddress();
                    // An order address already linked to a customer address reuses that id;
                    // otherwise a new id is drawn from the address sequence.
                    if (ObjectUtil.isNotNull(orderAddress.getCusAddressInfoId())) {
                        cusCustomerAddress.setId(orderAddress.getCusAddressInfoId());
                    } else {
                        cusCustomerAddress.setId(idSequence.generateId(CusCustomerAddress.class));
                    }
                    cusCustomerAddress.setProvinceId(orderAddress.getCusReceiverProvinceId());
                    cusCustomerAddress.setProvince(orderAddress.getReceiverProvince());
                    cusCustomerAddress.setCityId(orderAddress.getCusReceiverCityId());
                    cusCustomerAddress.setCity(orderAddress.getReceiverCity());
                    cusCustomerAddress.setAreaId(orderAddress.getCusReceiverAreaId());
                    cusCustomerAddress.setArea(orderAddress.getReceiverArea());
                    cusCustomerAddress.setAddress(orderAddress.getReceiverAddress());
                    cusCustomerAddress.setReceiverPhone(orderAddress.getReceiverPhone());
                    cusCustomerAddress.setReceiverName(orderAddress.getReceiverName());
                    cusCustomerAddress.setCusCustomerId(customerId);
                    cusCustomerAddress.setType(CustomerAddressTypeEnum.WAREHOUSE.getCode());
                    cusCustomerAddress.setModifyCount(0);
                    cusCustomerAddress.setAddReason(addReason);
                    if (count == 0) {
                        cusCustomerAddress.setIsDefault(YesOrNoConstant.YES);
                    } else {
                        cusCustomerAddress.setIsDefault(YesOrNoConstant.NO);
                    }
                    // Audit and ownership columns are fixed to user id 1, company 1 and department
                    // 1 instead of the current login.
                    cusCustomerAddress.setCreateUserName("系统管理员");
                    cusCustomerAddress.setCreateUserId(1L);
                    cusCustomerAddress.setCreateTime(new Date());
                    cusCustomerAddress.setUpdateUserName("系统管理员");
                    cusCustomerAddress.setUpdateUserId(1L);
                    cusCustomerAddress.setUpdateTime(new Date());
                    cusCustomerAddress.setSysCompanyId(1L);
                    cusCustomerAddress.setSysDepartId(1L);
                    this.phoneEncrypt(cusCustomerAddress);
                    customerAddresses.add(cusCustomerAddress);
                    // The pre-increment stops after the sixth row: count reaches 6 on the sixth
                    // address and 6 > 5 breaks. A customer therefore gets at most six addresses.
                    if (++count > 5) {
                        break;
                    }
                }
            }
        }
        List<Long> removeIds = new ArrayList<>();
        List<Long> defaultIds = new ArrayList<>();
        // The stored rows for these customers and this department are grouped by customer. Each
        // group keeps one row marked default and marks the rest for removal.
        List<CusCustomerAddress> noOrderAddress = cusCustomerAddressRepositoryService.queryAddressByDepartmentId(customerIds, mdmDepartmentId);
        Map<Long, List<CusCustomerAddress>> noOrderCustomerToAddressMap = noOrderAddress.stream().collect(Collectors.groupingBy(CusCustomerAddress::getCusCustomerId));
        for (Map.Entry<Long, List<CusCustomerAddress>> entry : noOrderCustomerToAddressMap.entrySet()) {
            List<CusCustomerAddress> noOrderAddressForCustomer = entry.getValue();
            // With several rows, the one with the latest updateTime is kept and set as default,
            // and every other row goes to removeIds. A single row is only marked default.
            if (CollUtil.isNotEmpty(noOrderAddressForCustomer) && noOrderAddressForCustomer.size() != 1) {
                //找到更新时间最晚的作为被保留的对象
                Optional<CusCustomerAddress> maxOptional = noOrderAddressForCustomer.stream().max(Comparator.comparing(BaseDo::getUpdateTime));
                maxOptional.ifPresent(max -> {
                    List<Long> removeIdForCustomer = noOrderAddressForCustomer.stream().filter(a -> ObjectUtil.notEqual(a, max)).map(CusCustomerAddress::getId).collect(Collectors.toList());
                    removeIds.addAll(removeIdForCustomer);
                    //保留的地址更新为默认地址
                    defaultIds.add(max.getId());
                });
            } else if (noOrderAddressForCustomer.size() == 1) {
                //唯一的要更新为默认地址
                defaultIds.add(noOrderAddressForCustomer.get(0).getId());
            }
        }
        // The counts are logged before the save decision, so a dry run still reports what would
        // change.
        log.info("删除未下单的地址记录共计:{}条，从订单保存到客户的记录为:{}条", removeIds.size(), customerAddresses.size());
        // Only an explicit TRUE saves; null or false leaves the database untouched, and
        // processData gets removals, defaults, customer ids and new rows together.
        if (ObjectUtil.equals(isConfirmSave, Boolean.TRUE)) {
            cusCustomerAddressRepositoryService.processData(removeIds, defaultIds, customerIds, customerAddresses);
        }
    }

}
