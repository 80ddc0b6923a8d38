/*
 * Validates imported customer address rows in place, resolving names to district ids and rejecting
 * duplicates. check defaults blank default flags and converts them to integer isDefault values
 * only when at most one row is marked default. It then matches each row's province, city and
 * district against the district list, rewriting nicknames and setting ids. Problems found along
 * the way are appended to the caller's errorMsg, but a duplicate row aborts with an exception at
 * the end. Unlike ImportCustomerAddressApprovalCheck, it keeps blank types and calls no business
 * check.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressExcelDTO;
import com.valsalin.cus.service.business.customer.CusCustomerAddressBiz;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class ImportCustomerAddressCheck {

  private final CusCustomerAddressBiz cusCustomerAddressBiz;

  public void check(
      StringBuilder errorMsg,
      List<ImportCustomerAddressExcelDTO> customerAddress,
      List<DistrictChnVO> districts,
      Long mdmDepartmentId) {

    //是否默认为空时填0(否)
    customerAddress.forEach(addressExcelDTO -> {
      // Only null or blank values are defaulted. Whatever remains must parse as an integer for the
      // conversion below. Type is not defaulted here.
      if (StringUtils.isBlank(addressExcelDTO.getIsDefaultNo())) {
        addressExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
      }

    });

    // Only rows whose flag is exactly the string 1 count as defaults; an empty list yields no
    // defaults and later an empty set, so it passes every check.
    List<ImportCustomerAddressExcelDTO> collect =
        customerAddress.stream()
            .filter(address -> address.getIsDefaultNo().equals("1"))
            .collect(Collectors.toList());
    // With two or more defaults only a message is added and this code leaves isDefault untouched
    // on every row; otherwise each row's flag string is parsed, so "0" becomes 0 and "1" becomes
    // 1.
    if (collect.size() > 1) {
      appendMsg(errorMsg, "", "最多只能有一个默认收货地址");
    } else {
      customerAddress.forEach(addressExcelDTO -> {
        addressExcelDTO.setIsDefault(Integer.valueOf(addressExcelDTO.getIsDefaultNo()));
      });
    }

    customerAddress.forEach(
        address -> {
          //校验省
          Long provinceId = null;
          // All level-0 districts are scanned without a break, so the last match wins; a nickname
          // hit replaces the row's province with the official name before the name comparison.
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
          // A missing province leaves provinceId null, and because equals against null is false
          // for each parent id, the city and district lookups also fail and add their own
          // messages.
          if (ObjectUtil.isNull(provinceId)) {
            appendMsg(errorMsg, "", "省不存在");
          } else {
            address.setProvinceId(provinceId);
          }

          //校验市
          Long cityId = null;
          // Only children of the resolved province qualify; nicknames count just at level 1, a
          // direct name match needs only the parent id, and the first hit ends the loop.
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
          // Same search one level down, restricted to children of the resolved city.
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

        });

    // 按类型、收货人、电话、省市区和地址去重，判断是否存在重复地址
    TreeSet<ImportCustomerAddressExcelDTO> addressSet =
        new TreeSet<>(
            Comparator.comparing(ImportCustomerAddressExcelDTO::getType, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getReceiverName, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getReceiverPhone, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getProvinceId, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getCityId, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getAreaId, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(ImportCustomerAddressExcelDTO::getAddress, Comparator.nullsFirst(Comparator.naturalOrder())));

    // An empty cell, or an id left null by a failed lookup, sorts first, so such rows are compared
    // too and the messages collected above are reported.
    addressSet.addAll(customerAddress);
    // The TreeSet keeps one row per distinct combination of the seven compared keys, so two rows
    // equal in all of them leave the set one smaller than the list, and hutool's Assert throws
    // IllegalArgumentException. Rows that differ only in other fields, such as the default flag,
    // still count as duplicates, and because resolved ids are compared, spellings that resolve to
    // the same place collide.
    Assert.isTrue(addressSet.size() == customerAddress.size(), "收货地址存在相同的收货人、电话、地址");
  }

  protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
    // A blank field omits the 【field】: prefix; every call here passes an empty field, so each
    // message is added as its text followed by '; '.
    if (CharSequenceUtil.isNotBlank(field)) {
      errorMsg.append("【").append(field).append("】: ");
    }
    errorMsg.append(msg).append("; ");
  }
}
