/*
 * Validates one imported customer-approval row. Failures are written as "; "-terminated messages
 * into a shared StringBuilder, and resolved IDs and normalised names are written back onto the
 * row. check reloads the client-type dictionary and the cause-department list into instance fields
 * on every call, and the private checks read those fields, so they depend on check having set them
 * first. Repeated codes and company names are caught across the import through sets owned by the
 * caller. Uniqueness against stored data goes through the customer business service, the
 * system-center user lookup and the approval repository, and several messages are added only once
 * by searching the builder's text before appending.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerApprovalExcelDTO;
import com.valsalin.cus.model.dto.enums.CustomerPurchaseModeEnum;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class ImportCustomerApprovalCheck {
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private DictRedisRepository dictRedisRepository;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private CusCustomerApprovalService cusCustomerApprovalService;
    @Autowired
    CusCustomerBiz customerBiz;
    @Autowired
    private CusPropertyConfig propertyConfig;
    @Autowired
    private CusCustomerRepositoryService cusCustomerService;

    /**
     * Dictionary code used to load the valid client types.
     */
    private static final String CLIENT_TYPE = "clientType";
    /**
     * Reassigned at the start of every check call and read by checkClientType.
     */
    private List<DictValue> clientTypeList;
    /**
     * Reassigned at the start of every check call and read by checkCauseDept.
     */
    private List<CauseDeptVO> causeDepts;

    /**
     * customerCodes and customerNames belong to the caller and grow as rows are checked, so each
     * row is compared only with earlier rows of the same import.
     */
    public void check(StringBuilder sb, ImportCustomerApprovalExcelDTO customerApproval, Set<String> customerCodes, Set<String> customerNames, List<DistrictChnVO> districts) {
        // 查询客户类型字典
        clientTypeList = dictRedisRepository.selectDictValueListByCode(CLIENT_TYPE);
        // 查询事业部
        causeDepts = mdmAdapter.queryCauseDeptList(new CauseDeptDTO());
        // 无痕发货：采购模式只能是是批量采购或批量采购+一件代发
        if (StringUtils.equals(customerApproval.getIsTracelessDelivery(), YesOrNoEnum.YES.getCode())) {
            // This runs before the clearing below, so a traceless row with the drop-shipping mode
            // first gets this message and then has its traceless flag cleared.
            checkPurchaseMode(sb, customerApproval);
        }
        // 一件代发采购模式不支持无痕发货，清空该值
        if (StringUtils.equals(customerApproval.getPurchaseMode(), CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            // An empty string never equals the YES code, so later traceless checks treat the row
            // as not traceless.
            customerApproval.setIsTracelessDelivery("");
        }
        // 校验客户类型是否存在
        checkClientType(sb, customerApproval);
        // 校验事业部
        checkCauseDept(sb, customerApproval);
        // 校验省市区
        checkAddress(sb, customerApproval, districts);
        // Searching the builder's text keeps this message from appearing twice in sb.
        if (customerCodes.contains(customerApproval.getCustomerCode())) {
            if (!sb.toString().contains("客户编码已存在")) {
                appendMsg(sb, "", "客户编码已存在，请确认");
            }
        } else {
            customerCodes.add(customerApproval.getCustomerCode());
        }
        // 客户类型为“企业”，客户名称不能重复
        if (customerApproval.getCustomerTypeStr().equals(String.valueOf(CustomerTypeEnum.COMPANY.getCode())) && customerNames.contains(customerApproval.getCustomerName())) {
            appendMsg(sb, "", "客户类型为”企业“，客户名称不能重复");
        } else {
            customerNames.add(customerApproval.getCustomerName());
        }
        // 校验平台是否存在
        String mdmPlatformName = customerApproval.getMdmPlatformName();
        if (StringUtils.isNotBlank(mdmPlatformName)) {
            // A platform that is found overwrites the row's id, code and name with the master-data
            // values.
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformByName(mdmPlatformName);
            if (ObjectUtil.isNull(mdmPlatformVO)) {
                appendMsg(sb, "", "该平台档案不存在");
            } else {
                customerApproval.setMdmPlatformId(mdmPlatformVO.getId());
                customerApproval.setMdmPlatformCode(mdmPlatformVO.getCode());
                customerApproval.setMdmPlatformName(mdmPlatformVO.getName());
            }
        }
        // 校验客户唯一性
        try {
            // The unique check reports failure by throwing. Any exception it raises becomes a row
            // message, so the import goes on to the remaining checks.
            CusCustomerApprovalDTO checkUniqueDTO = BeanUtil.copyProperties(customerApproval, CusCustomerApprovalDTO.class);
            customerBiz.customerUniqueCheck(checkUniqueDTO);
        } catch (Exception e) {
            appendMsg(sb, "", e.getMessage());
        }

        // 查询pc账号是否存在
        List<UserVO> userVOS = scAdapter.getUsersByUserNameOrPhone(customerApproval.getCustomerAccountName(), customerApproval.getCustomerAccountPhone());
        // Users are looked up by name or phone, so each returned user is tested for which field
        // collided. The text check on sb keeps each message to one occurrence even when several
        // users match.
        userVOS.forEach(userVO -> {
            if (StringUtils.equals(userVO.getUserName(), customerApproval.getCustomerAccountName()) && !sb.toString().contains("客户登录账号已存在")) {
                appendMsg(sb, "", "客户登录账号已存在");
            }
            if (StringUtils.equals(userVO.getPhone(), customerApproval.getCustomerAccountPhone()) && !sb.toString().contains("账号绑定手机已存在")) {
                appendMsg(sb, "", "账号绑定手机已存在");
            }
        });

        CustomerDTO queryUserInfoUniqueDTO = new CustomerDTO();
        queryUserInfoUniqueDTO.setCustomerAccountName(customerApproval.getCustomerAccountName());
        // Only the query DTO carries the encrypted phone; customerApproval keeps its plain value.
        queryUserInfoUniqueDTO.setCustomerAccountPhone(AesUtil.encryptMysql(customerApproval.getCustomerAccountPhone(), propertyConfig.getEncrypterKey()));
        List<CusCustomerApproval> queryUserInfoUniqueList = cusCustomerApprovalService.checkCustomerUserInfoUnique(queryUserInfoUniqueDTO);
        if (CollUtil.isNotEmpty(queryUserInfoUniqueList)) {
            queryUserInfoUniqueList.forEach(cusCustomerApproval -> {
                if (StringUtils.equals(cusCustomerApproval.getCustomerAccountName(), customerApproval.getCustomerAccountName()) && !sb.toString().contains("客户登录账号已存在")) {
                    appendMsg(sb, "", "客户登录账号已存在");
                }
                if (StringUtils.equals(cusCustomerApproval.getCustomerAccountPhone(), customerApproval.getCustomerAccountPhone()) && !sb.toString().contains("账号绑定手机已存在")) {
                    appendMsg(sb, "", "账号绑定手机已存在");
                }
            });
        }

    }

    /**
     * 校验无痕发货时的采购模式
     *
     * @param sb
     * @param customerApproval
     */
    private void checkPurchaseMode(StringBuilder sb, ImportCustomerApprovalExcelDTO customerApproval) {
        String purchaseMode = customerApproval.getPurchaseMode();
        if (StringUtils.equals(purchaseMode, CustomerPurchaseModeEnum.DROP_SHIPPING.getCode())) {
            appendMsg(sb, "", "无痕发货时，采购模式只能是批量采购或批量采购+一件代发");
        }

    }

    /**
     * 检验客户类型
     *
     * @param sb
     * @param cusCustomer
     */
    private void checkClientType(StringBuilder sb, ImportCustomerApprovalExcelDTO cusCustomer) {
        // A client type exists when the row's type string equals a dictionary value code, and only
        // then is it parsed to an integer; for example, "2" matching code "2" is stored as 2.
        List<DictValue> collect =
                clientTypeList.stream().filter(cause -> cusCustomer.getCustomerTypeStr().equals(cause.getValueCode())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            appendMsg(sb, "", "客户类型不存在");
        } else {
            cusCustomer.setCustomerType(Integer.parseInt(cusCustomer.getCustomerTypeStr()));
        }
    }

    /**
     * 校验事业部是否存在
     *
     * @param sb
     * @param cusCustomer
     */
    private void checkCauseDept(StringBuilder sb, ImportCustomerApprovalExcelDTO cusCustomer) {
        // A null department name matches nothing and yields the missing-department message. If
        // several departments share the name, the first one's id is used.
        List<CauseDeptVO> collect =
                causeDepts.stream().filter(cause -> cusCustomer.getMdmDepartmentName() != null && cusCustomer.getMdmDepartmentName().equals(cause.getName())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            appendMsg(sb, "", "事业部不存在");
        } else {
            cusCustomer.setMdmDepartmentName(cusCustomer.getMdmDepartmentName());
            cusCustomer.setMdmDepartmentId(collect.get(0).getId());
        }
    }

    /**
     * 校验省、市并回填对应ID
     *
     * @param sb
     * @param cusCustomer
     * @param districts
     */
    private void checkAddress(StringBuilder sb, ImportCustomerApprovalExcelDTO cusCustomer, List<DistrictChnVO> districts) {
        // Unlike the sender check, a nickname hit here does not rewrite the province as soon as it
        // is found; the official name is set only where the match is recorded. The loop has no
        // break, so the last matching level-0 district wins.
        Long provinceId = null;
        for (DistrictChnVO district : districts) {
            boolean isNickNameMatchProvince = false;
            String nicknames = district.getNickname();
            if (StringUtils.isNotBlank(nicknames) && ObjectUtil.equals(district.getLevel(), 0)) {
                String[] nicknameList = nicknames.split(",");
                for (String nickname : nicknameList) {
                    if (StringUtils.equals(cusCustomer.getProvince(), nickname)) {
                        isNickNameMatchProvince = true;
                        break;
                    }
                }
            }
            if ((StringUtils.equals(district.getName(), cusCustomer.getProvince()) || isNickNameMatchProvince) && ObjectUtil.equals(district.getLevel(), 0)) {
                cusCustomer.setProvince(district.getName());
                provinceId = district.getId();
            }
        }
        if (ObjectUtil.isNull(provinceId)) {
            appendMsg(sb, "", "省不存在");
        } else {
            cusCustomer.setProvinceId(provinceId);
        }
        Long cityId = null;
        // The city lookup stops at the first district under the province whose name or nickname
        // matches. With provinceId null nothing matches, so both the province and city messages
        // are reported.
        for (DistrictChnVO district : districts) {
            boolean isNickNameMatchCity = false;
            String nicknames = district.getNickname();
            if (StringUtils.isNotBlank(nicknames) && ObjectUtil.equals(district.getLevel(), 1) && district.getPid().equals(provinceId)) {
                String[] nicknameList = nicknames.split(",");
                for (String nickname : nicknameList) {
                    if (StringUtils.equals(cusCustomer.getCity(), nickname)) {
                        cusCustomer.setCity(district.getName());
                        isNickNameMatchCity = true;
                        break;
                    }
                }
            }
            if (district.getPid().equals(provinceId) && district.getPid().equals(provinceId) && (StringUtils.equals(district.getName(), cusCustomer.getCity())|| isNickNameMatchCity)) {
                cityId = district.getId();
                break;
            }
        }
        // Approval rows resolve only the province and city; no area ID is filled here.
        if (ObjectUtil.isNull(cityId)) {
            appendMsg(sb, "", "市不存在");
        } else {
            cusCustomer.setCityId(cityId);
        }
    }

    /**
     * 添加文案
     *
     * @param errorMsg 错误消息
     * @param field    字段名
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
