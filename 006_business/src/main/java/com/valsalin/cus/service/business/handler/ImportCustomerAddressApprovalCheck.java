/*
 * Validates and normalizes imported customer address rows in place, then hands them to
 * CusCustomerAddressBiz for its own parameter check. check fills blank default flags and types and
 * records a message when more than one row is marked default. It then resolves each row's
 * province, city and district names against the district list, rewriting nicknames to official
 * names and storing the resolved ids. Lookup failures are appended to the caller's errorMsg rather
 * than thrown, so one call can report several problems. Finally the rows are copied to
 * CustomerAddressDTO and checked under a sales-role customer for the given department.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressExcelDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;
import com.valsalin.cus.service.business.customer.CusCustomerAddressBiz;
import com.valsalin.cus.service.business.enums.CustomerAddressTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerRoleEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class ImportCustomerAddressApprovalCheck {

  private final CusCustomerAddressBiz cusCustomerAddressBiz;

  public void check(
      StringBuilder errorMsg,
      List<ImportCustomerAddressExcelDTO> customerAddress,
      List<DistrictChnVO> districts,
      Long mdmDepartmentId) {
    // A null or empty list returns before any defaulting, so the business check is not run for it
    // either.
    if (CollUtil.isEmpty(customerAddress)) {
      return;
    }
    //是否默认为空时填0(否)
    //类型为空时填仓库地址类型
    customerAddress.forEach(
        importCustomerAddressSenderExcelDTO -> {
          if (StringUtils.isBlank(importCustomerAddressSenderExcelDTO.getIsDefaultNo())) {
            importCustomerAddressSenderExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
          }
          if (StringUtils.isBlank(importCustomerAddressSenderExcelDTO.getType())) {
            importCustomerAddressSenderExcelDTO.setType(CustomerAddressTypeEnum.WAREHOUSE.getCode());
          }
        });



    //校验默认收货地址最多一个
    List<ImportCustomerAddressExcelDTO> collect =
        customerAddress.stream()
            .filter(address -> address.getIsDefaultNo().equals("1"))
            .collect(Collectors.toList());
    // Only a message is recorded here; processing continues and every row still gets its isDefault
    // flag below.
    if (collect.size() > 1) {
      appendMsg(errorMsg, "", "仅能有一个默认收货地址");
    }

    customerAddress.forEach(
        address -> {
          //校验省
          Long provinceId = null;
          // There is no break in this loop, so when several level-0 districts match, the last one
          // in the list wins; once a nickname matches, the row's province is rewritten and later
          // districts are compared against the official name.
          for (DistrictChnVO district : districts) {
            // 匹配昵称
            boolean isNickNameMatchProvince = false;
            String nicknames = district.getNickname();
            if (StringUtils.isNotBlank(nicknames)
                && ObjectUtil.equals(district.getLevel(), 0)) {
              String[] nicknameList = nicknames.split(",");
              for (String nickname : nicknameList) {
                if (StringUtils.equals(address.getProvince(), nickname)) {
                  address.setProvince(district.getName());
                  isNickNameMatchProvince = true;
                  break;
                }
              }
            }
            if ((StringUtils.equals(district.getName(), address.getProvince())
                || isNickNameMatchProvince)
                && ObjectUtil.equals(district.getLevel(), 0)) {
              provinceId = district.getId();
            }
          }
          // An unmatched province leaves provinceId null; since equals against null is false for
          // every parent id, the city and district lookups then fail too, so one bad province
          // appends 省不存在; 市不存在; 区不存在; to errorMsg.
          if (ObjectUtil.isNull(provinceId)) {
            appendMsg(errorMsg, "", "省不存在");
          } else {
            address.setProvinceId(provinceId);
          }

          //校验市
          Long cityId = null;
          // Only children of the resolved province are searched; nicknames count only for level-1
          // entries, a direct name match needs just the parent id, and the first match stops the
          // loop.
          for (DistrictChnVO district : districts) {
            boolean isNickNameMatchCity = false;
            String nicknames = district.getNickname();
            if (StringUtils.isNotBlank(nicknames)
                && ObjectUtil.equals(district.getLevel(), 1) && district.getPid().equals(provinceId)) {
              String[] nicknameList = nicknames.split(",");
              for (String nickname : nicknameList) {
                if (StringUtils.equals(address.getCity(), nickname)) {
                  address.setCity(district.getName());
                  isNickNameMatchCity = true;
                  break;
                }
              }
            }
            if (district.getPid().equals(provinceId)
                && (StringUtils.equals(district.getName(), address.getCity())
                    || isNickNameMatchCity)) {
              cityId = district.getId();
              break;
            }
          }
          if (ObjectUtil.isNull(cityId)) {
            appendMsg(errorMsg, "", "市不存在");
          } else {
            address.setCityId(cityId);
          }

          //校验区
          Long areaId = null;
          // Same pattern one level down: children of the resolved city, nicknames only at level 2,
          // first match wins.
          for (DistrictChnVO district : districts) {
            boolean isNickNameMatchArea = false;
            String nicknames = district.getNickname();
            if (StringUtils.isNotBlank(nicknames)
                && ObjectUtil.equals(district.getLevel(), 2) && district.getPid().equals(cityId)) {
              String[] nicknameList = nicknames.split(",");
              for (String nickname : nicknameList) {
                if (StringUtils.equals(address.getArea(), nickname)) {
                  address.setArea(district.getName());
                  isNickNameMatchArea = true;
                  break;
                }
              }
            }

            if (district.getPid().equals(cityId)
                && (StringUtils.equals(district.getName(), address.getArea())
                    || isNickNameMatchArea)) {
              areaId = district.getId();
              break;
            }
          }
          if (ObjectUtil.isNull(areaId)) {
            appendMsg(errorMsg, "", "区不存在");
          } else {
            address.setAreaId(areaId);
          }

          // Maps the import's yes/no code onto the stored default flag; any value other than the
          // YES code becomes NO.
          if (StringUtils.equals(address.getIsDefaultNo(), YesOrNoEnum.YES.getCode())) {
            address.setIsDefault(WhetherEnum.YES.getCode());
          } else {
            address.setIsDefault(WhetherEnum.NO.getCode());
          }
        });

    //校验参数
    CustomerDTO customerDTO = new CustomerDTO();
    customerDTO.setMdmDepartmentId(mdmDepartmentId);
    customerDTO.setCustomerRole(CustomerRoleEnum.SALES_TYPE.getCode());
    // Properties are copied by matching names, so the ids and normalized names set above carry
    // over into the DTOs handed to the business check.
    cusCustomerAddressBiz.checkAddressParams(
        BeanUtil.copyToList(customerAddress, CustomerAddressDTO.class), customerDTO, true);
  }

  protected void appendMsg(StringBuilder errorMsg, String field, String msg) {

    // With a blank field only the message is written, for example '省不存在; '; every call in this
    // class passes an empty field.
    if (CharSequenceUtil.isNotBlank(field)) {
      errorMsg.append("【").append(field).append("】: ");
    }
    errorMsg.append(msg).append("; ");
  }
}
