/*
 * Validates the sender addresses imported for one customer and fills in region IDs and the default
 * flag on each row. Problems are appended to a shared StringBuilder instead of being thrown. Blank
 * default markers are first set to the NO code so that defaults can be counted. Each address is
 * then resolved from the top down: the province against level-0 districts, the city against
 * districts whose parent is that province, and the area against districts whose parent is that
 * city. At each level a row may match the official name or any entry in a comma-separated nickname
 * list, and a nickname match replaces the row's text with the official name.
 */
package com.valsalin.cus.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerAddressSenderExcelDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.mdm.api.model.vo.districtChn.DistrictChnVO;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ImportCustomerAddressSenderCheck {

    /**
     * sb collects messages for the whole import row, and isTracelessDelivery is compared with the
     * YES code to decide whether exactly one default address is required. A null or empty list
     * returns at once, so no default-count message is added for it.
     */
    public void check(StringBuilder sb, List<ImportCustomerAddressSenderExcelDTO> customerAddressSender, List<DistrictChnVO> districts, String isTracelessDelivery) {
        if (CollUtil.isEmpty(customerAddressSender)) {
            return;
        }
        // Filling blanks first means the equals call in the filter below never sees a null marker,
        // and rows without a marker count as non-default.
        customerAddressSender.forEach(importCustomerAddressSenderExcelDTO -> {
            if (StringUtils.isEmpty(importCustomerAddressSenderExcelDTO.getIsDefaultNo())) {
                importCustomerAddressSenderExcelDTO.setIsDefaultNo(YesOrNoEnum.NO.getCode());
            }
        });
        List<ImportCustomerAddressSenderExcelDTO> collect = customerAddressSender.stream().filter(address -> address.getIsDefaultNo().equals("1")).collect(Collectors.toList());
        // With traceless delivery, zero defaults and two defaults both fail the first branch;
        // without it, zero defaults pass and only more than one fails. Example: markers [1, 0, 1]
        // give size 2, which either branch reports.
        if (StringUtils.equals(isTracelessDelivery,YesOrNoEnum.YES.getCode()) && collect.size() != 1) {
            appendMsg(sb, "", "无痕发货时，必须有且仅有一个默认收货地址");
        } else if (collect.size() > 1) {
            appendMsg(sb, "", "仅能有一个默认收货地址");
        }
        customerAddressSender.forEach(address -> {
            Long provinceId = null;
            // This loop has no break, so if several level-0 districts match, the last one's id
            // wins. A nickname hit rewrites the address's province to the official name, so later
            // iterations compare against that name instead.
            for (DistrictChnVO district : districts) {
                boolean isNickNameMatchProvince = false;
                String nicknames = district.getNickname();
                if (StringUtils.isNotBlank(nicknames) && ObjectUtil.equals(district.getLevel(), 0)) {
                    String[] nicknameList = nicknames.split(",");
                    for (String nickname : nicknameList) {
                        if (StringUtils.equals(address.getProvince(), nickname)) {
                            address.setProvince(district.getName());
                            isNickNameMatchProvince = true;
                            break;
                        }
                    }
                }

                if ((StringUtils.equals(district.getName(), address.getProvince()) || isNickNameMatchProvince) && ObjectUtil.equals(district.getLevel(), 0)) {
                    provinceId = district.getId();
                }
            }
            // A missing province is only reported; the city and area lookups still run with
            // provinceId null.
            if (ObjectUtil.isNull(provinceId)) {
                appendMsg(sb, "", "省不存在");
            } else {
                address.setProvinceId(provinceId);
            }

            Long cityId = null;
            // Unlike the province loop, this one stops at the first match, so list order decides
            // between duplicate names under one province.
            for (DistrictChnVO district : districts) {
                boolean isNickNameMatchCity = false;
                String nicknames = district.getNickname();
                if (StringUtils.isNotBlank(nicknames) && ObjectUtil.equals(district.getLevel(), 1) && district.getPid().equals(provinceId)) {
                    String[] nicknameList = nicknames.split(",");
                    for (String nickname : nicknameList) {
                        if (StringUtils.equals(address.getCity(), nickname)) {
                            address.setCity(district.getName());
                            isNickNameMatchCity = true;
                            break;
                        }
                    }
                }
                // The nickname rewrite above only applies to cities under the matched province.
                // When provinceId is null no city can match, and both errors are reported.
                if (district.getPid().equals(provinceId) && (StringUtils.equals(district.getName(), address.getCity()) || isNickNameMatchCity)) {
                    cityId = district.getId();
                    break;
                }
            }
            if (ObjectUtil.isNull(cityId)) {
                appendMsg(sb, "", "市不存在");
            } else {
                address.setCityId(cityId);
            }

            // The area lookup mirrors the city lookup one level down, keyed on cityId, so a city
            // that was not found also causes the area to be reported missing.
            Long areaId = null;
            for (DistrictChnVO district : districts) {
                boolean isNickNameMatchArea = false;
                String nicknames = district.getNickname();
                if (StringUtils.isNotBlank(nicknames) && ObjectUtil.equals(district.getLevel(), 2) && district.getPid().equals(cityId)) {
                    String[] nicknameList = nicknames.split(",");
                    for (String nickname : nicknameList) {
                        if (StringUtils.equals(address.getArea(), nickname)) {
                            address.setArea(district.getName());
                            isNickNameMatchArea = true;
                            break;
                        }
                    }
                }
                if (district.getPid().equals(cityId) && (StringUtils.equals(district.getName(), address.getArea()) || isNickNameMatchArea)) {
                    areaId = district.getId();
                    break;
                }
            }
            if (ObjectUtil.isNull(areaId)) {
                appendMsg(sb, "", "区不存在");
            } else {
                address.setAreaId(areaId);
            }

            // isDefaultNo holds YesOrNoEnum codes while isDefault stores a WhetherEnum code, so
            // the flag is translated here rather than copied.
            if (StringUtils.equals(address.getIsDefaultNo(), YesOrNoEnum.YES.getCode())) {
                address.setIsDefault(WhetherEnum.YES.getCode());
            } else {
                address.setIsDefault(WhetherEnum.NO.getCode());
            }
        });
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
