/*
 * Reads and writes receiving-info whitelist rows through MyBatis-Plus. The update methods build an
 * UpdateWrapper keyed on the row id that sets listed columns to the caller's values, so a null
 * field blanks its column instead of being skipped. The full update covers every business column,
 * while the two clear methods write only the phone-related or only the address-related columns,
 * each along with remark. The query methods either pass their arguments straight to the mapper's
 * own queries or build lambda wrappers on the entity's getters. Apart from the injected mapper, no
 * state is kept between calls.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerReceivingInfoWhitelistMapper;
import com.valsalin.cus.dao.repository.CusCustomerReceivingInfoWhitelistService;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * <p>
 * CusCustomerReceivingInfoWhitelist 服务实现类
 * </p>
 */
@Service("cusCustomerReceivingInfoWhitelistService")
@RequiredArgsConstructor
public class CusCustomerReceivingInfoWhitelistServiceImpl extends ServiceImpl<CusCustomerReceivingInfoWhitelistMapper, CusCustomerReceivingInfoWhitelist> implements CusCustomerReceivingInfoWhitelistService {

    /**
     * Injected through the Lombok-generated constructor and used for the two-argument update
     * calls, while the queries go through the baseMapper inherited from ServiceImpl.
     */
    private final CusCustomerReceivingInfoWhitelistMapper mapper;

    /**
     * 按 id 更新，用 wrapper 显式 set 各字段，使 null 值也能更新到数据库中
     */
    @Override
    public boolean updateByIdEvenIfParamIsNull(CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        // Each set call writes its column unconditionally, so a null getter result becomes NULL in
        // the database, whereas a plain updateById would leave that column untouched. A column
        // added to the table must get its own set call here, or this method will never change it.
        // The id serves only as the WHERE key: a null id gives an id = NULL comparison, which
        // matches no row.
        UpdateWrapper<CusCustomerReceivingInfoWhitelist> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", receivingInfoWhitelist.getId())

                .set("whitelist_rule", receivingInfoWhitelist.getWhitelistRule())
                .set("receiver_phone", receivingInfoWhitelist.getReceiverPhone())
                .set("receiver_hash_phone", receivingInfoWhitelist.getReceiverHashPhone())
                .set("receiver_tomin_phone", receivingInfoWhitelist.getReceiverTominPhone())
                .set("province_id", receivingInfoWhitelist.getProvinceId())
                .set("province", receivingInfoWhitelist.getProvince())
                .set("city_id", receivingInfoWhitelist.getCityId())
                .set("city", receivingInfoWhitelist.getCity())
                .set("area_id", receivingInfoWhitelist.getAreaId())
                .set("area", receivingInfoWhitelist.getArea())
                .set("address", receivingInfoWhitelist.getAddress())
                .set("hash_address", receivingInfoWhitelist.getHashAddress())
                .set("lat", receivingInfoWhitelist.getLat())
                .set("lng", receivingInfoWhitelist.getLng())
                .set("precise", receivingInfoWhitelist.getPrecise())
                .set("confidence", receivingInfoWhitelist.getConfidence())
                .set("comprehension", receivingInfoWhitelist.getComprehension())
                .set("level", receivingInfoWhitelist.getLevel())
                .set("status", receivingInfoWhitelist.getStatus())
                .set("oa_code", receivingInfoWhitelist.getOaCode())
                .set("oa_id", receivingInfoWhitelist.getOaId())
                .set("submit_time", receivingInfoWhitelist.getSubmitTime())
                .set("effective_person_id", receivingInfoWhitelist.getEffectivePersonId())
                .set("effective_person_name", receivingInfoWhitelist.getEffectivePersonName())
                .set("take_effect_time", receivingInfoWhitelist.getTakeEffectTime())
                .set("expiration_person_id", receivingInfoWhitelist.getExpirationPersonId())
                .set("expiration_person_name", receivingInfoWhitelist.getExpirationPersonName())
                .set("expiration_efficacy_time", receivingInfoWhitelist.getExpirationEfficacyTime())
                .set("remove_reason", receivingInfoWhitelist.getRemoveReason())
                .set("remark", receivingInfoWhitelist.getRemark())
                .set("update_user_id", receivingInfoWhitelist.getUpdateUserId())
                .set("update_user_name", receivingInfoWhitelist.getUpdateUserName())
                .set("update_time", receivingInfoWhitelist.getUpdateTime());
        // The entity is passed as well, so MyBatis-Plus can add its non-null fields to the SET
        // clause besides the wrapper's columns. The affected-row count becomes the result: it is
        // positive when a row with that id exists, and 0, and so false, when none does.
        return mapper.update(receivingInfoWhitelist, updateWrapper) > 0;
    }

    /**
     * 判断当前地址是否在客户已有白名单地址列表中
     */
    @Override
    public Boolean hasSimilarAddress(Long id, String precision, String lat, String lng) {
        // The four arguments reach the mapper's query unchanged. A count above zero means a
        // matching whitelist address was found, so 0 gives false and 2 gives true.
        Integer isExist = baseMapper.hasSimilarAddress(id, precision, lat, lng);
        return isExist > 0;
    }

    /**
     * 查询地址的经纬度列表中在白名单内的地址
     */
    @Override
    public List<AddressLatLngDTO> getAddressLatLngList(List<AddressLatLngDTO> addressLatLngList) {
        // The whole input list is handed to the mapper in one call and its result is returned
        // unchanged, so which entries count as whitelisted is decided by that query.
        return baseMapper.selectLatLngListInWhitelist(addressLatLngList);
    }

    /**
     * Returns the phone numbers from mobileList that have a whitelist row that is not deleted, has
     * status 4 and has whitelist_rule 1. Only receiver_phone is selected, so the other fields of
     * the loaded entities stay null. Phones with no such row are dropped, and a phone matched by
     * several rows appears once per row, since nothing removes duplicates.
     */
    @Override
    public List<String> getMobileList(List<String> mobileList) {
        List<CusCustomerReceivingInfoWhitelist> customerReceivingInfoWhitelists = baseMapper.selectList(new LambdaQueryWrapper<CusCustomerReceivingInfoWhitelist>()
                .select(CusCustomerReceivingInfoWhitelist::getReceiverPhone)
                .eq(CusCustomerReceivingInfoWhitelist::getIsDelete, Boolean.FALSE)
                .eq(CusCustomerReceivingInfoWhitelist::getStatus, 4)
                .eq(CusCustomerReceivingInfoWhitelist::getWhitelistRule, 1)
                .in(CusCustomerReceivingInfoWhitelist::getReceiverPhone, mobileList));
        // The order follows the rows returned by the database, not the order of mobileList.
        return customerReceivingInfoWhitelists.stream().map(CusCustomerReceivingInfoWhitelist::getReceiverPhone).collect(Collectors.toList());
    }

    /**
     * Loads every row whose oa_id equals the argument. This wrapper adds no is_delete, status or
     * rule condition, unlike getMobileList.
     */
    @Override
    public List<CusCustomerReceivingInfoWhitelist> queryCustomerBlacklistByOaId(String oaId) {
        return baseMapper.selectList(new QueryWrapper<CusCustomerReceivingInfoWhitelist>().lambda()
                .eq(CusCustomerReceivingInfoWhitelist::getOaId, oaId));
    }

    /**
     * 清除手机号
     */
    @Override
    public void clearPhoneData(CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        // Writes only whitelist_rule, the three phone columns and remark, each to the caller's
        // value including null, so the address columns and status keep their current values.
        // Passing nulls in these fields empties them.
        UpdateWrapper<CusCustomerReceivingInfoWhitelist> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", receivingInfoWhitelist.getId())

                .set("whitelist_rule", receivingInfoWhitelist.getWhitelistRule())
                .set("receiver_phone", receivingInfoWhitelist.getReceiverPhone())
                .set("receiver_hash_phone", receivingInfoWhitelist.getReceiverHashPhone())
                .set("receiver_tomin_phone", receivingInfoWhitelist.getReceiverTominPhone())
                .set("remark", receivingInfoWhitelist.getRemark());
        // A null entity leaves the SET clause to the wrapper alone. The affected-row count is
        // discarded, so an id with no row passes without notice.
        mapper.update(null, updateWrapper);
    }

    /**
     * 清除地址
     */
    @Override
    public void clearAddressData(CusCustomerReceivingInfoWhitelist receivingInfoWhitelist) {
        // Same pattern as clearPhoneData, applied to the province, city and area id/name pairs,
        // the address and its hash, lat and lng, precise, confidence, comprehension, level and
        // remark. Phone columns, whitelist_rule and status are left as they are.
        UpdateWrapper<CusCustomerReceivingInfoWhitelist> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", receivingInfoWhitelist.getId())

                .set("province_id", receivingInfoWhitelist.getProvinceId())
                .set("province", receivingInfoWhitelist.getProvince())
                .set("city_id", receivingInfoWhitelist.getCityId())
                .set("city", receivingInfoWhitelist.getCity())
                .set("area_id", receivingInfoWhitelist.getAreaId())
                .set("area", receivingInfoWhitelist.getArea())
                .set("address", receivingInfoWhitelist.getAddress())
                .set("hash_address", receivingInfoWhitelist.getHashAddress())
                .set("lat", receivingInfoWhitelist.getLat())
                .set("lng", receivingInfoWhitelist.getLng())
                .set("precise", receivingInfoWhitelist.getPrecise())
                .set("confidence", receivingInfoWhitelist.getConfidence())
                .set("comprehension", receivingInfoWhitelist.getComprehension())
                .set("level", receivingInfoWhitelist.getLevel())
                .set("remark", receivingInfoWhitelist.getRemark());
        // As in clearPhoneData, no entity is passed and the row count is ignored.
        mapper.update(null, updateWrapper);
    }
}
