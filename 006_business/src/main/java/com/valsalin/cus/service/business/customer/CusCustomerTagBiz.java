/*
 * Manages links between customers and product tags held by the product service. addCustomerTag and
 * removeCustomerTag validate their input, compare it with the customer's current tag rows, write
 * or delete only the difference, and log the added or removed tag names for each customer. Adding
 * also sends a change message when a system config flag turns it on. The query methods read tag
 * rows by customer or by tag id and reduce them to distinct tag ids. Tag names come from PsAdapter
 * and are used only in log text.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.cus.dao.repository.CusCustomerTagService;
import com.valsalin.cus.model.dto.customer.tag.CustomerTagRemoveDTO;
import com.valsalin.cus.model.dto.customer.tag.CustomerTagSaveDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;
import com.valsalin.cus.service.business.adapter.ps.PsAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.vo.CusCustomerTagChangeVO;
import com.valsalin.cus.vo.tag.CusCustomerTagVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.PsTagVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CusCustomerTagBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCustomerTagBiz.class);
    private final IdSequenceGenerator idSequence;
    private final BaseDaoInitialService baseDaoInitialService;
    private final CusCustomerTagService cusCustomerTagService;
    private final PsAdapter psAdapter;
    private final CusPropertyConfig propertyConfig;
    private final MqProducerHelper mqProducerHelper;
    /**
     * Supplies the system config value that switches the tag change message on.
     */
    private final SynTableRedisRepository synTableRedisRepository;

    public void addCustomerTag(CustomerTagSaveDTO customerTagSaveDTOS) {
        List<Long> cusCustomerIds = customerTagSaveDTOS.getCusCustomerIds();
        List<Long> psTagIds = customerTagSaveDTOS.getPsTagIds();
        Assert.notEmpty(cusCustomerIds, "请选择要添加标签的客户");
        Assert.notEmpty(psTagIds, "请选择要添加的标签");
        // Existing tag rows for all requested customers are loaded in one query and filtered per
        // customer in the loop below.
        List<CusCustomerTag> oldCustomerTags = cusCustomerTagService.queryByCusIds(cusCustomerIds);
        List<PsTagVO> psTagVOS = psAdapter.queryTagByIds(psTagIds);
        Map<Long, String> tagInfoMap = Collections.emptyMap();
        if (CollUtil.isNotEmpty(psTagVOS)) {
            // Maps tag id to name for log text; ids the product service does not return have no
            // entry.
            tagInfoMap = psTagVOS.stream().collect(Collectors.toMap(PsTagVO::getId, PsTagVO::getName));
        }

        List<CusCustomerTag> cusCustomerTags = new ArrayList<>();
        List<CusCustomerTagChangeVO> cusCustomerTagChangeVOS = new ArrayList<>();
        for (Long cusCustomerId : cusCustomerIds) {
            // 需要去除重复的标签，需要删除已经存在的标签
            List<Long> tagsNeedToAdd = new ArrayList<>(psTagIds);
            List<Long> oldTagInCurrentCus = oldCustomerTags.stream().filter(oldCustomerTag -> ObjectUtil.equals(cusCustomerId, oldCustomerTag.getCusCustomerId())).map(CusCustomerTag::getPsTagId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(oldTagInCurrentCus)) {
                tagsNeedToAdd.removeAll(oldTagInCurrentCus);
            }
            tagsNeedToAdd = tagsNeedToAdd.stream().distinct().collect(Collectors.toList());
            // A change entry is recorded for every customer, with an empty tag list when nothing
            // new was added.
            CusCustomerTagChangeVO cusCustomerTagChangeVO = new CusCustomerTagChangeVO();
            cusCustomerTagChangeVO.setCustomerId(cusCustomerId);
            cusCustomerTagChangeVO.setTagIds(tagsNeedToAdd);
            cusCustomerTagChangeVOS.add(cusCustomerTagChangeVO);
            Set<String> logSet = new HashSet<>();
            // 新增剔除重复后的标签
            if (CollUtil.isNotEmpty(tagsNeedToAdd)) {
                for (Long tagNeedToAdd : tagsNeedToAdd) {
                    CusCustomerTag cusCustomerTag = new CusCustomerTag();
                    // Each new row gets its own id from the sequence and insert audit values
                    // before it is queued for the batch save.
                    cusCustomerTag.setId(idSequence.generateId(CusCustomerTag.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerTag);
                    cusCustomerTag.setCusCustomerId(cusCustomerId);
                    cusCustomerTag.setPsTagId(tagNeedToAdd);
                    cusCustomerTags.add(cusCustomerTag);
                    String tagName = tagInfoMap.get(tagNeedToAdd);
                    // The HashSet keeps one entry per name, so a repeated name appears once in the
                    // log text.
                    logSet.add(tagName);
                }
            }
            // 记录内置日志
            if (CollUtil.isNotEmpty(logSet)) {
                String log = "添加了客户标签:[" + String.join(",", logSet) + "]";
                InnerLog.addLog(cusCustomerId, "添加标签", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, log);
            }
        }
        // The rows are saved before the message is sent, so consumers find them.
        if (CollUtil.isNotEmpty(cusCustomerTags)) {
            cusCustomerTagService.saveBatch(cusCustomerTags);
        }
        // The config value is read on each call; only the exact string "1" sends the message, and
        // a missing value leaves it off.
        String isEnableNewTagGenerateCreditProcedure = synTableRedisRepository.getSystemConfigValue("IS_ENABLE_NEW_TAG_GENERATE_CREDIT_PROCEDURE");
        // 1开启了新的生成账期的存储过程
        if (StringUtils.equals(isEnableNewTagGenerateCreditProcedure, "1")) {
            // 发送客户标签变更消息
            sendCusTagChangeMessage(cusCustomerTagChangeVOS);
        }
    }

    /**
     * Publishes the change list under the key customerTagChangeVOS to the configured topic and
     * tag. A SendMqException is only logged, so a failed send never reaches the caller; other
     * exceptions propagate.
     */
    public void sendCusTagChangeMessage(List<CusCustomerTagChangeVO> cusCustomerTagChangeVOS) {
        try {
            if (CollUtil.isNotEmpty(cusCustomerTagChangeVOS)) {
                JSONObject changeMessage = new JSONObject();
                changeMessage.put("customerTagChangeVOS", cusCustomerTagChangeVOS);
                // The debug check avoids building the concatenated message string when debug
                // logging is off.
                if (log.isDebugEnabled()) {
                    log.debug("添加客户标签,发送消息:" + changeMessage);
                }
                String messageId = mqProducerHelper.sendMessage(changeMessage, propertyConfig.getTopic(), propertyConfig.getCusCustomerTagChangeTag());
                if (log.isDebugEnabled()) {
                    log.debug("添加客户标签,发送消息成功:topic: {}, tag: {}, messageId: {}", propertyConfig.getTopic(), propertyConfig.getCusCustomerTagChangeTag(), messageId);
                }
            }
        } catch (SendMqException e) {
            log.error("添加客户标签,发送消息失败:" + e.getMessage());
        }
    }


    /**
     * Returns the distinct tags of all given customers combined, not per customer; when no tag
     * rows exist it returns an empty list without calling the product service.
     */
    public List<PsTagVO> selectCustomerTag(List<Long> cusCustomerIds) {
        List<CusCustomerTag> cusCustomerTags = cusCustomerTagService.queryByCusIds(cusCustomerIds);
        if (CollUtil.isNotEmpty(cusCustomerTags)) {
            List<Long> psTagIds = cusCustomerTags.stream().map(CusCustomerTag::getPsTagId).distinct().collect(Collectors.toList());
            return psAdapter.queryTagByIds(psTagIds);
        } else {
            return Collections.emptyList();
        }
    }

    public void removeCustomerTag(CustomerTagRemoveDTO customerTagRemoveDTO) {
        List<Long> cusCustomerIds = customerTagRemoveDTO.getCusCustomerIds();
        List<Long> psTagIds = customerTagRemoveDTO.getPsTagIds();
        Assert.notEmpty(cusCustomerIds, "请选择要移除标签的客户");
        Assert.notEmpty(psTagIds, "请选择要移除的标签");
        // Only existing rows whose tag id is in the request are removed; requested tags that a
        // customer lacks are ignored.
        List<CusCustomerTag> oldCustomerTags = cusCustomerTagService.queryByCusIds(cusCustomerIds);
        List<PsTagVO> psTagVOS = psAdapter.queryTagByIds(psTagIds);
        Map<Long, String> tagInfoMap = Collections.emptyMap();
        if (CollUtil.isNotEmpty(psTagVOS)) {
            tagInfoMap = psTagVOS.stream().collect(Collectors.toMap(PsTagVO::getId, PsTagVO::getName));
        }
        List<Long> removeIds = new ArrayList<>();
        if (CollUtil.isNotEmpty(oldCustomerTags)) {
            // Grouping by customer lets one log entry be written per customer, listing every tag
            // removed from it.
            Map<Long, List<CusCustomerTag>> cusToOldTagMap = oldCustomerTags.stream().collect(Collectors.groupingBy(CusCustomerTag::getCusCustomerId));
            for (Map.Entry<Long, List<CusCustomerTag>> entry : cusToOldTagMap.entrySet()) {
                Set<String> logSet = new HashSet<>();
                for (CusCustomerTag cusCustomerTag : entry.getValue()) {
                    boolean isNeedRemove = psTagIds.stream().anyMatch(a -> ObjectUtil.equals(a, cusCustomerTag.getPsTagId()));
                    if (isNeedRemove) {
                        removeIds.add(cusCustomerTag.getId());
                        // 记录内置日志
                        String tagName = tagInfoMap.get(cusCustomerTag.getPsTagId());
                        logSet.add(tagName);
                    }
                }
                if (CollUtil.isNotEmpty(logSet)) {
                    String log = "移除了客户标签:[" + String.join(",", logSet) + "]";
                    InnerLog.addLog(entry.getKey(), "移除标签", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, log);
                }
            }
        }
        // All matched rows are removed in one call after the loop, so the log entries are written
        // before the rows are deleted.
        cusCustomerTagService.removeByIds(removeIds);
    }

    /**
     * Returns which of the given tag ids are attached to at least one customer, each once, so the
     * result is a subset of the input. Example: tagIds [3, 4, 5] with rows only for 3 and 5
     * returns 3 and 5. Null or empty input returns an empty list without a query.
     */
    public List<Long> queryTagRelated(List<Long> tagIds) {
        if (CollUtil.isNotEmpty(tagIds)) {
            LambdaQueryWrapper<CusCustomerTag> wrapper = Wrappers.lambdaQuery();
            wrapper.in(CusCustomerTag::getPsTagId, tagIds);
            List<CusCustomerTag> cusCustomerTags = cusCustomerTagService.list(wrapper);
            return cusCustomerTags.stream().map(CusCustomerTag::getPsTagId).distinct().collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    public List<CusCustomerTagVO> queryByCusIds(List<Long> customerIds) {
        if (CollUtil.isNotEmpty(customerIds)) {
            List<CusCustomerTag> cusCustomerTags = cusCustomerTagService.queryByCusIds(customerIds);
            if (CollUtil.isNotEmpty(cusCustomerTags)) {
                // Customers with no tag rows get no entry, so the result can be shorter than
                // customerIds; groupingBy yields a HashMap, so the result order is not tied to the
                // input order.
                Map<Long, List<CusCustomerTag>> customerToTagMap = cusCustomerTags.stream().collect(Collectors.groupingBy(CusCustomerTag::getCusCustomerId));
                List<CusCustomerTagVO> cusCustomerTagVOS = new ArrayList<>(customerToTagMap.keySet().size());
                for (Map.Entry<Long, List<CusCustomerTag>> entry : customerToTagMap.entrySet()) {
                    CusCustomerTagVO cusCustomerTagVO = new CusCustomerTagVO();
                    cusCustomerTagVO.setCusCustomerId(entry.getKey());
                    // Distinct keeps one id per tag even when a customer has several rows for the
                    // same tag.
                    List<Long> tagIds = entry.getValue().stream().map(CusCustomerTag::getPsTagId).distinct().collect(Collectors.toList());
                    cusCustomerTagVO.setPsTagIds(tagIds);
                    cusCustomerTagVOS.add(cusCustomerTagVO);
                }
                return cusCustomerTagVOS;
            }
        }
        return Collections.emptyList();
    }

}
