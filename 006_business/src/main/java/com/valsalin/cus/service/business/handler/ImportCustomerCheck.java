/*
 * Validates one imported customer row, appending errors to a shared StringBuilder and filling
 * resolved department and platform fields on the row. Each check call reloads the dictionary and
 * department lists into instance fields. It then checks the department, catches repeated codes
 * within the import through the caller's set, looks up the platform by name, and checks uniqueness
 * through the customer business service, which reports failure by throwing.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerExcelDTO;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class ImportCustomerCheck {
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private DictRedisRepository dictRedisRepository;
    @Autowired
    private CusCustomerBiz customerBiz;

    private static final String CLIENT_TYPE = "clientType";
    private List<DictValue> clientTypeList;
    private List<CauseDeptVO> causeDepts;
    private List<CauseDeptVO> sonCauseDepts;

    /**
     * customerCodes is shared across the rows of one import, so only a later row that repeats a
     * code is reported. Example: codes A, B, A report only the third row.
     */
    public void check(StringBuilder sb, ImportCustomerExcelDTO cusCustomer, Set<String> customerCodes, Set<String> customerNames, List<DistrictChnVO> districts) {
        // 查询客户类型字典
        clientTypeList = dictRedisRepository.selectDictValueListByCode(CLIENT_TYPE);
        // 查询事业部
        causeDepts = mdmAdapter.queryCauseDeptList(new CauseDeptDTO());
        // 查询子事业部
        sonCauseDepts = mdmAdapter.querySonDeptList(null);
        // 校验事业部
        checkCauseDept(sb, cusCustomer);
        if (customerCodes.contains(cusCustomer.getCustomerCode())) {
            appendMsg(sb, "", "客户编码已存在文档内，请确认");
        } else {
            customerCodes.add(cusCustomer.getCustomerCode());
        }
        // 校验平台是否存在
        String mdmPlatformName = cusCustomer.getMdmPlatformName();
        if (StringUtils.isNotBlank(mdmPlatformName)) {
            // A platform that is found overwrites the row's id, code and name with the master-data
            // values; a blank name skips the lookup entirely.
            MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformByName(mdmPlatformName);
            if (ObjectUtil.isNull(mdmPlatformVO)) {
                appendMsg(sb, "", "该平台档案不存在");
            } else {
                cusCustomer.setMdmPlatformId(mdmPlatformVO.getId());
                cusCustomer.setMdmPlatformCode(mdmPlatformVO.getCode());
                cusCustomer.setMdmPlatformName(mdmPlatformVO.getName());
            }
        }
        // 校验客户唯一性
        try {
            // Any exception from the unique check becomes the row's message, so the import
            // continues instead of stopping.
            CustomerDTO checkUniqueDTO = BeanUtil.copyProperties(cusCustomer, CustomerDTO.class);
            customerBiz.customerUniqueCheck(checkUniqueDTO);
        } catch (Exception e) {
            appendMsg(sb, "", e.getMessage());
        }
    }

    /**
     * 校验事业部是否存在
     *
     * @param sb
     * @param cusCustomer
     */
    private void checkCauseDept(StringBuilder sb, ImportCustomerExcelDTO cusCustomer) {
        // Departments match on exact name. A null name yields the missing-department message, and
        // when names are duplicated the first department's id is used.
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
