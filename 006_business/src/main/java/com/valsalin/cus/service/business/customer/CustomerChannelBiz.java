/*
 * Turns customer channel DTOs into entities with ids and audit values filled in, and saves them in
 * one batch. It also reads channels by one or many customer ids, deletes channels with one log
 * entry per removed row, and validates a DTO list. assembleCustomerChannel is the shared
 * conversion step: saveChannel calls it with no customer id, and a caller can pass a customer id
 * to stamp it on every row. checkChannelParams only reads its input and changes nothing, so
 * callers can run it before assembling or saving.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerChannelMapper;
import com.valsalin.cus.dao.repository.CusCustomerChannelService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerChannel;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerChannelBiz {

    private static final Logger log = LoggerFactory.getLogger(CustomerChannelBiz.class);

    @Autowired
    CusCustomerChannelService cusCustomerChannelService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    IdSequenceGenerator idSequence;
    @Autowired
    CusCustomerChannelMapper cusCustomerChannelMapper;

    /**
     * Passes null as the customer id, so each row keeps whatever customer id was copied from its
     * DTO.
     */
    public void saveChannel(List<CustomerChannelDTO> customerChannelDTOList) {
        List<CusCustomerChannel> customerChannelList = assembleCustomerChannel(null, customerChannelDTOList);
        cusCustomerChannelService.saveOrUpdateBatch(customerChannelList);
    }

    public List<CusCustomerChannel> assembleCustomerChannel(Long customerId, List<CustomerChannelDTO> customerChannelDTOList) {
        List<CusCustomerChannel> cusCustomerChannelList = BeanConvertUtil.convertList(customerChannelDTOList, CusCustomerChannel.class);
        if (CollectionUtil.isNotEmpty(cusCustomerChannelList)) {
            cusCustomerChannelList.forEach(customerChannel -> {
                // A row without an id counts as new: insert-time system values are filled and a
                // fresh id is drawn under a key made from the entity's simple class name in
                // underscore case, so CusCustomerChannel gives cus_customer_channel. A row that
                // already has an id only gets update-time values.
                if (ObjectUtil.isNull(customerChannel.getId())) {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(customerChannel);
                    customerChannel.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(customerChannel.getClass().getSimpleName())));
                }else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerChannel);
                }

                // A null customerId leaves the copied value in place, while a given one overwrites
                // it on every row.
                if (ObjectUtil.isNotNull(customerId)) {
                    customerChannel.setCusCustomerId(customerId);
                }
            });
        }
        return cusCustomerChannelList;
    }


    public List<CustomerChannelDTO> queryByCustomerId(Long cusCustomerId) {
        List<CusCustomerChannel> customerChannelList = cusCustomerChannelService.list(new QueryWrapper<CusCustomerChannel>().lambda()
                .eq(CusCustomerChannel::getCusCustomerId, cusCustomerId)
        );
        // Stays null when no row matches, so callers receive null rather than an empty list.
        List<CustomerChannelDTO> customerChannelDTOList = null;
        if (CollUtil.isNotEmpty(customerChannelList)) {
            customerChannelDTOList = BeanConvertUtil.convertList(customerChannelList, CustomerChannelDTO.class);
        }
        return customerChannelDTOList;
    }

    public List<CusCustomerChannel> queryByCustomerIds(List<Long> customerIds) {
        // An empty or null id list matches no customer, so no channel row is returned.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        List<CusCustomerChannel> customerChannelList = cusCustomerChannelService.list(new QueryWrapper<CusCustomerChannel>().lambda()
                .in(CollUtil.isNotEmpty(customerIds),CusCustomerChannel::getCusCustomerId, customerIds));
        return customerChannelList;
    }

    /**
     * @param ids 渠道表id
     */
    public void deleteCustomerChannel(List<Long> ids) {
        // Rows are read before removal because each log entry needs the row's customer id after
        // the row is gone. An id with no row adds no log entry.
        List<CusCustomerChannel> cusCustomerChannels = cusCustomerChannelService.listByIds(ids);

        cusCustomerChannelService.removeByIds(ids);

        cusCustomerChannels.forEach(cusCustomerChannel -> {
            // One delete log per removed channel, keyed by its customer id, so a customer with two
            // removed channels gets two entries.
            InnerLog.addLog(cusCustomerChannel.getCusCustomerId(), "删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "授权渠道删除");
        });
    }

    public List<CusCustomerChannel> queryCustomerChannelList(CustomerChannelDTO dto) {
        return cusCustomerChannelService.queryCustomerChannelList(dto);
    }

    public List<CusCustomerChannel> queryByCustomerIdAndAreaId(CustomerChannelDTO customerChannelDTO) {
        return cusCustomerChannelService.queryByCustomerIdAndAreaId(customerChannelDTO);
    }

    /**
     * Throws on the first DTO missing a province, channel type or channel id.
     */
    public void checkChannelParams( List<CustomerChannelDTO> customerChannelDTOList){
        // Each check throws the MyBatis-Plus assertion exception at the first null it finds, so
        // later DTOs are not examined.
        for (CustomerChannelDTO customerChannelDTO : customerChannelDTOList) {
            Assert.notNull(customerChannelDTO.getProvinceId(), "区域不能为空");
            Assert.notNull(customerChannelDTO.getChannelType(), "区域类型不能为空");
            Assert.notNull(customerChannelDTO.getChannelId(), "渠道id不能为空");
        }
        List<Long> channelIdList = customerChannelDTOList.stream().map(CustomerChannelDTO::getChannelId).collect(Collectors.toList());

        // Equal sizes mean every channel id is distinct. For example, ids 5, 5, 7 give lists of
        // size 3 and 2, so the region check runs.
        List<Long> collectDistinctIdList = channelIdList.stream().distinct().collect(Collectors.toList());

        // The region check only runs when some channel id repeats. It then compares region keys
        // of the same channel id.
        if (channelIdList.size() != collectDistinctIdList.size()) {
            List<String> areaIdList = new ArrayList<>();
            customerChannelDTOList.forEach(customerChannelDTO -> {
                Integer aId = customerChannelDTO.getProvinceId();
                Integer cityId = customerChannelDTO.getCityId();
                Integer areaId = customerChannelDTO.getAreaId();
                // The region key joins the channel id with the province, city and area ids, a null
                // id written as "null". For example, channel 5, province 11, city 1101, no area
                // gives "5|11|1101|null".
                areaIdList.add(customerChannelDTO.getChannelId() + "|" + aId + "|" + cityId + "|" + areaId);
            });
            List<String> areaIds = areaIdList.stream().distinct().collect(Collectors.toList());
            // Throws when two DTOs share a channel id and all three region ids. The same channel
            // with a different city passes. For example, "5|11|1101|null" twice gives sizes 2 and
            // 1 and fails.
            Assert.isTrue(areaIdList.size() == areaIds.size(),"同一客户、同一渠道、同一区域不能重复");


        }




    }



}
