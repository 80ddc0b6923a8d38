/*
 * Validates the salesman rows of one customer import and appends each problem to the shared
 * StringBuilder instead of throwing. check asks SysParamBiz whether the department and role
 * require salesmen, then rejects more than one default row. It then runs checkBrand and
 * checkSalesman on every row; these copy brand and salesman ids from the given lists into the row.
 * Only after that loop does it collect the salesman ids and ask MdmAdapter for salesman-brand
 * pairs, so the pair check depends on that order. All messages are written through appendMsg.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerSalesmanExcelDTO;
import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerSalesmanExtendDTO;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.customer.SysParamBiz;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.ps.api.model.vo.BrandVO;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 导入客户业务员关联 校验
 *
 */
@Component
@RequiredArgsConstructor
public class ImportCustomerSalesmanCheck {

    private final MdmAdapter mdmAdapter;
    private final SysParamBiz sysParamBiz;

    /**
     * 检查业务员数据
     *
     * @param errorMsg                      错误
     * @param customerSalesmanList          业务员信息
     * @param mdmDepartmentId               事业部ID
     * @param customerRole                  客户角色
     * @param brandList                     brandList
     * @param salesmanList                  salesmanList
     */
    public void check(StringBuilder errorMsg, List<ImportCustomerSalesmanExcelDTO> customerSalesmanList, Long mdmDepartmentId, String customerRole, List<BrandVO> brandList, List<SalesmanVO> salesmanList) {
        // The flag is only used when the list is empty: an empty or null list passes unless the
        // department and role require at least one salesman row.
        boolean deptMustHasCusSalesman = sysParamBiz.isDeptMustHasCusSalesman(mdmDepartmentId, customerRole);
        if (CollUtil.isEmpty(customerSalesmanList)) {
            if (deptMustHasCusSalesman) {
                this.appendMsg(errorMsg, "", "至少关联一条业务员品牌记录！");
            }
            return;
        }
        // Rows are counted by type DEFAULT. Two or more defaults add a single message for the
        // customer, not one message per row.
        long defaultSalesmanCount = customerSalesmanList.stream()
                .filter(customerSalesmanDto -> StringUtils.equals(customerSalesmanDto.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode()))
                .count();
        if (defaultSalesmanCount > 1) {
            this.appendMsg(errorMsg, "", "一个客户最多只能有一个默认业务员！");
        }
        // Each row is checked on its own, and all of its errors accumulate. A bad brand does not
        // stop the salesman check for the same row.
        for (ImportCustomerSalesmanExcelDTO customerSalesman : customerSalesmanList) {
            // 校验品牌
            this.checkBrand(errorMsg, customerSalesman, brandList);
            // 校验业务员
            this.checkSalesman(errorMsg, customerSalesman, salesmanList, mdmDepartmentId);
        }
        // 校验业务员业务品牌对应关系表
        Set<Long> mdmSalesmanIds = customerSalesmanList.stream().map(ImportCustomerSalesmanExtendDTO::getMdmSalesmanId).collect(Collectors.toSet());
        // The ids come from checkSalesman, which sets them on each matched row, so the loop above
        // must run first. Duplicate ids collapse, and one query covers all rows.
        if (CollUtil.isNotEmpty(mdmSalesmanIds)) {
            //查询出业务员的业务品牌信息
            List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.querySalesBrandBySalesmanIds(mdmSalesmanIds);
            // If the query returns no pairs, no row gets the "不负责" message.
            if (CollUtil.isNotEmpty(salesmanBrandVOS)) {
                for (ImportCustomerSalesmanExcelDTO customerSalesman : customerSalesmanList) {
                    this.checkSalesmanBrand(errorMsg, customerSalesman, salesmanBrandVOS);
                }
            }
        }
    }

    /**
     * Only rows whose isDefault equals the string form of NO are checked. There must be exactly
     * one pair with the same brand id and salesman id. For example, a missing pair or the pair
     * (brand 5, salesman 9) listed twice both report.
     */
    private void checkSalesmanBrand(StringBuilder errorMessage, ImportCustomerSalesmanExcelDTO customerSalesman, List<SalesmanBrandVO> salesmanBrandSelectList) {
        //不是默认业务员
        if (StringUtils.equals(customerSalesman.getIsDefault(), YesOrNoConstant.NO.toString())) {
            List<SalesmanBrandVO> salesmanBrandSelectDTOList = salesmanBrandSelectList.stream()
                    .filter(salesmanBrandSelect -> ObjectUtil.equals(salesmanBrandSelect.getPsBrandId(), customerSalesman.getPsBrandId())
                            && ObjectUtil.equals(salesmanBrandSelect.getMdmSalesmanId(), customerSalesman.getMdmSalesmanId()))
                    .collect(Collectors.toList());
            if (salesmanBrandSelectDTOList.size() != 1) {
                this.appendMsg(errorMessage, "", "该业务员不负责该品牌");
            }
        }
    }

    /**
     * 校验业务员
     */
    private void checkSalesman(StringBuilder errorMessage, ImportCustomerSalesmanExcelDTO customerSalesman, List<SalesmanVO> salesmanList, Long mdmDepartmentId) {
        // The salesman is matched by code, and the first matching entry is used.
        Optional<SalesmanVO> salesmanVOOptional = salesmanList.stream().filter(salesman -> salesman.getCode().equals(customerSalesman.getMdmSalesmanCode())).findFirst();
        if (salesmanVOOptional.isPresent()) {
            SalesmanVO salesmanVO = salesmanVOOptional.get();
            // 是否是业务员
            if (!StringUtils.equals(salesmanVO.getPost(), "0")) {
                // Each failed rule adds its own message prefixed with name【code】, so one salesman
                // can collect up to three messages. The post must be "0", the status must be "2",
                // and the business department must equal the customer's department.
                this.appendMsg(errorMessage, salesmanVO.getName() + "【" + salesmanVO.getCode() + "】", "该业务用户不是业务员");
            }
            // 启用状态
            if (!StringUtils.equals(salesmanVO.getStatus(), "2")) {
                this.appendMsg(errorMessage, salesmanVO.getName() + "【" + salesmanVO.getCode() + "】", "该业务员不是启用状态");
            }
            // 所属事业部是否跟客户一致
            if (ObjectUtil.notEqual(salesmanVO.getBusinessDeptId(), mdmDepartmentId)) {
                this.appendMsg(errorMessage, salesmanVO.getName() + "【" + salesmanVO.getCode() + "】", "该业务员不属于该客户事业部");
            }
            // The id and names are copied even when the rules above failed, so checkSalesmanBrand
            // can still match this row by id.
            customerSalesman.setMdmSalesmanId(salesmanVO.getId());
            customerSalesman.setMdmSalesmanCode(salesmanVO.getCode());
            customerSalesman.setMdmSalesmanName(salesmanVO.getName());
            customerSalesman.setMdmSalesmanStatus(salesmanVO.getStatus());
            customerSalesman.setMdmCauseDeptId(salesmanVO.getMdmCauseDeptId());
            customerSalesman.setMdmCauseDeptName(salesmanVO.getMdmCauseDeptName());
        } else {
            // When no salesman is found, the row's salesman fields are left as they were.
            this.appendMsg(errorMessage, customerSalesman.getMdmSalesmanCode(), "业务用户不存在");
        }
    }

    /**
     * 校验品牌数据
     *
     * @param errorMsg      错误
     * @param customerSalesman 品牌信息
     */
    private void checkBrand(StringBuilder errorMsg, ImportCustomerSalesmanExcelDTO customerSalesman, List<BrandVO> brandVOList) {
        // Default rows skip the brand check, so their brand id is never filled here.
        if (StringUtils.equals(customerSalesman.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
            // 默认业务员不检查品牌
            return;
        }
        // The method does not return after this message, so the lookup below still runs.
        if (StringUtils.isBlank(customerSalesman.getPsBrandCode())) {
            this.appendMsg(errorMsg, "", "业务员不为默认业务员时必须填写品牌!");
        }
        // StringUtils.equals is null-safe, and the first brand whose code matches is used.
        Optional<BrandVO> brandVOOptional = brandVOList.stream().filter(brand -> StringUtils.equals(brand.getCode(), customerSalesman.getPsBrandCode())).findFirst();
        if (brandVOOptional.isPresent()) {
            BrandVO brandVO = brandVOOptional.get();
            customerSalesman.setPsBrandId(brandVO.getId());
            customerSalesman.setPsBrandCode(brandVO.getCode());
            customerSalesman.setPsBrandName(brandVO.getName());
            // The brand status is stored on the row as its String.valueOf text.
            customerSalesman.setPsBrandStatus(String.valueOf(brandVO.getStatus()));
        } else {
            // The unmatched code becomes the message prefix. When it is blank, appendMsg leaves
            // the prefix out.
            this.appendMsg(errorMsg, customerSalesman.getPsBrandCode(), "该品牌编码未能匹配到启用的品牌");
        }
    }

    /**
     * 追加字段信息到错误信息中
     *
     * @param errorMsg 错误
     * @param field    字段
     * @param msg      错误信息
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        // A blank field drops the bracket prefix. For example, field "A01" with msg "x" appends
        // "【A01】: x; ", while a blank field appends "x; ".
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }


}
