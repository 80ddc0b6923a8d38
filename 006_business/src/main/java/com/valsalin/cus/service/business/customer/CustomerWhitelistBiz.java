/*
 * Creates, edits, imports, deletes, looks up and changes the status of customer whitelist entries.
 * A new entry gets an id, system values and a code drawn through getCustomerWhitelistCode, and
 * each write path adds an inner log keyed by the entry id. Status moves one way: an entry in "1"
 * can be confirmed to "2" or deleted, and an entry in "2" can be removed to "3" with a reason. The
 * Spring assertions throw IllegalArgumentException with the given message.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CustomerWhitelistService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.WhitelistRuleEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CustomerWhitelistBiz {

    private static final Logger log = LoggerFactory.getLogger(CustomerWhitelistBiz.class);
    @Autowired
    CustomerWhitelistService customerWhitelistService;
    @Autowired
    IdSequenceGenerator idGenerator;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;
    @Autowired
    private CusCustomerRepositoryService cusCustomerRepositoryService;

    /**
     * 新建/编辑
     * @param customerWhitelistDTO 白名单
     */
    @LogAnnotation
    public Long save(CustomerWhitelistDTO customerWhitelistDTO) {
        CustomerWhitelist customerWhitelist = new CustomerWhitelist();
        BeanConvertUtil.copyProperties(customerWhitelistDTO, customerWhitelist);

        // The customer must exist for both new and edited entries. The failure message starts with
        // the DTO's customer name.
        CusCustomer cusCustomer = cusCustomerRepositoryService.getById(customerWhitelistDTO.getCusCustomerId());
        Assert.notNull(cusCustomer, customerWhitelistDTO.getCusCustomerName() + "客户不存在！");
        //当生效状态为“待生效、生效中”时，同一客户、同一白名单规则唯一
        CustomerWhitelist getCustomerWhitelist =customerWhitelistService.getByCustomerWhite(customerWhitelistDTO);
        // This check runs for edits as well as new entries, and any entry returned by
        // getByCustomerWhite stops the save.
        Assert.isTrue(ObjectUtils.isNull(getCustomerWhitelist),"生效状态为“待生效、生效中”时，同一客户、同一白名单规则唯一！");

        //新建
        if(ObjectUtil.isNull(customerWhitelistDTO.getId())){
            //已启用时才能新建
            Assert.isTrue(cusCustomer.getEnableStatus().equals(2),"客户状态为：未启用、停用！");
            // The id and system values are set before the code is drawn. The id then keys the log
            // entry for the new whitelist entry.
            customerWhitelist.setId(idGenerator.generateId(CustomerWhitelist.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(customerWhitelist);
            customerWhitelist.setCode(getCustomerWhitelistCode());
            customerWhitelistService.save(customerWhitelist);
            InnerLog.addLog(customerWhitelist.getId(),"客户白名单新增", InnerLogTypeEnum.CUS_CUSTOMER_WHITELIST.getCode(),"","新增");

        }else{  //编辑
            // Edits keep the id and code copied from the DTO, and only the update-time values are
            // refreshed.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerWhitelist);
            customerWhitelistService.updateById(customerWhitelist);
            InnerLog.addLog(customerWhitelist.getId(),"客户白名单编辑", InnerLogTypeEnum.CUS_CUSTOMER_WHITELIST.getCode(),"","编辑");
        }

        return customerWhitelist.getId();
    }

    /**
     * 查询详情
     * @param id 白名单id
     */
    public CustomerWhitelist query(Long id) {
        // A null id fails at once. An id with no row returns null from getById.
        Assert.notNull(id, "客户白名单id不能为空！");
        return customerWhitelistService.getById(id);
    }

    private String getCustomerWhitelistCode(){
        SequenceInfo sequenceInfo = new SequenceInfo();
        // The pattern yields "CBL", then the current date as yyMMdd, then the counter zero-padded
        // to seven digits, so counter 42 ends in 0000042.
        sequenceInfo.setSequenceRegex("CBL[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setName("mdm_supplier");
        sequenceInfo.setIncrementNumber(1L);
        // The counter starts at 1, steps by 1 and stops at 9999999, the largest seven-digit value,
        // with cycle type YEAR.
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null,false);
    }

    /**
     * @param ids 白名单id
     */
    public void deleteCustomerWhitelist(List<Long> ids) {
        //只能删除生效状态为【待生效】的白名单
        Assert.notEmpty(ids,"白名单id不能为空！");
        List<CustomerWhitelist> customerWhitelists = customerWhitelistService.listByIds(ids);
        // Any id without a row makes the counts differ and fails the assertion. So does an id
        // listed twice, because the lookup returns each row only once.
        Assert.isTrue(ids.size()==customerWhitelists.size(),"白名单不存在！");
        List<Long> customerWhitelistIds = new LinkedList<>();
        // Every row is checked before anything is removed, so one entry not in status "1" cancels
        // the whole delete.
        customerWhitelists.forEach(customerWhitelist -> {
            Assert.isTrue(customerWhitelist.getEnableStatus().equals("1"),"生效状态为“待生效”时,才能删除！");
            customerWhitelistIds.add(customerWhitelist.getId());
        });
        customerWhitelistService.removeByIds(customerWhitelistIds);
    }

    /**
     *
     * @param apiRequest 白名单id，
     * 生效状态和操作类型对应的状态值 传递
     */
    @LogAnnotation
    public void updateCustomerStatus(ApiRequest<CustomerWhitelistDTO> apiRequest) {
        // The operate type "disable" moves entries from "2" to "3", and "enable" moves them from
        // "1" to "2". Any other value leaves the update list empty.
        Assert.notNull(apiRequest.getOperateType(), "状态不能为空！");
        CustomerWhitelistDTO jsonData = apiRequest.getJsonData();
        Assert.notNull(jsonData.getIds(),"白名单id不能为空！");
        List<CustomerWhitelist> customerWhitelists = customerWhitelistService.listByIds(jsonData.getIds());
        List<CustomerWhitelist> customerWhitelistList = new LinkedList<>();
        if (apiRequest.getOperateType().equals("disable")) {
            // One reason is required for the whole batch, and it is copied to every entry.
            Assert.isTrue(StringUtils.isNotBlank(jsonData.getRemoveReason()),"请输入移除原因！");
            customerWhitelists.forEach(customerWhitelist -> {
                Assert.isTrue(customerWhitelist.getEnableStatus().equals("2"),"生效状态为“已生效”时,才能移除白名单！");
                // The removal time is set to the moment of the call, and the same reason goes on
                // each entry.
                customerWhitelist.setLoseEfficacyTime(new DateTime());
                customerWhitelist.setEnableStatus("3");
                customerWhitelist.setRemoveReason(jsonData.getRemoveReason());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerWhitelist);
                customerWhitelistList.add(customerWhitelist);
                InnerLog.addLog(customerWhitelist.getId(),"客户白名单移除", InnerLogTypeEnum.CUS_CUSTOMER_WHITELIST.getCode(),"","移除白名单");
            });
        }else if(apiRequest.getOperateType().equals("enable")){
            customerWhitelists.forEach(customerWhitelist -> {
                Assert.isTrue(customerWhitelist.getEnableStatus().equals("1"),"生效状态为“待生效”时,才能生效确认！");
                // The effect time is set to the moment of the call.
                customerWhitelist.setTakeEffectTime(new DateTime());
                customerWhitelist.setEnableStatus("2");
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerWhitelist);
                customerWhitelistList.add(customerWhitelist);
                InnerLog.addLog(customerWhitelist.getId(),"客户白名单生效", InnerLogTypeEnum.CUS_CUSTOMER_WHITELIST.getCode(),"","生效确认");
            });
        }
        // The list holds only entries that passed their status check, because a failed assertion
        // throws before this line and no entry in the batch is updated.
        customerWhitelistService.updateBatchById(customerWhitelistList);
    }


    /**
     * 导入
     * @param customerWhitelistDTO 白名单
     */
    public void saveExcel(CustomerWhitelistDTO customerWhitelistDTO){
        // The import path skips the customer, status and duplicate checks that save runs, and it
        // always inserts a new entry with a new id and code.
        CustomerWhitelist customerWhitelist = new CustomerWhitelist();
        BeanConvertUtil.copyProperties(customerWhitelistDTO, customerWhitelist);
        customerWhitelist.setId(idGenerator.generateId(CustomerWhitelist.class));
        baseDaoInitialService.initialInsertBaseDaoSystemValue(customerWhitelist);
        customerWhitelist.setCode(getCustomerWhitelistCode());
        InnerLog.addLog(customerWhitelist.getId(),"客户白名单导入新增", InnerLogTypeEnum.CUS_CUSTOMER_WHITELIST.getCode(),"","导入新增");
        customerWhitelistService.save(customerWhitelist);
    }

    public CustomerWhitelist queryCustomerById(CustomerWhitelistDTO apiRequest) {
        // Matches entries with rule RULE1 and status 2. The customer id filter applies only when
        // the id is non-empty, so a DTO without one matches entries of any customer. Passing false
        // to getOne returns one row instead of throwing when several rows match.
        return customerWhitelistService.getOne(new LambdaQueryWrapper<CustomerWhitelist>()
                .eq(CustomerWhitelist::getWhitelistRule, WhitelistRuleEnum.RULE1.getCode())
                .eq(ObjectUtils.isNotEmpty(apiRequest.getCusCustomerId()), CustomerWhitelist::getCusCustomerId, apiRequest.getCusCustomerId())
                .eq(CustomerWhitelist::getEnableStatus,2), false);
    }
}
