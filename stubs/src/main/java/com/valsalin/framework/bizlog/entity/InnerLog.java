package com.valsalin.framework.bizlog.entity;

import com.valsalin.framework.bizlog.enums.LogResultEnum;
import com.valsalin.framework.bizlog.service.BusinessLogService;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.Collections;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Writes one business log row through BusinessLogService, stamped with the current user.
 */
public class InnerLog {

    private InnerLog() {
    }

    /**
     * @param bizId      id of the business row
     * @param title      action
     * @param bizType    business type code
     * @param beforeData data before, may be null
     * @param afterData  content
     */
    public static void addLog(Long bizId, String title, String bizType, String beforeData, String afterData) {
        BusinessLog log = new BusinessLog();
        log.setBusinessId(bizId == null ? null : String.valueOf(bizId));
        log.setTitle(title);
        log.setBizType(bizType);
        log.setBeforeData(beforeData);
        log.setAfterData(afterData);
        log.setOperateResult(LogResultEnum.SUCCESS.getResult());
        log.setId(ApplicationContextHelper.getBean(IdSequenceGenerator.class).generateId("cus_business_log"));
        ApplicationContextHelper.getBean(BaseDaoInitialService.class).initialInsertBaseDaoSystemValue(log);
        ApplicationContextHelper.getBean(BusinessLogService.class).batchInsert(Collections.singletonList(log));
    }
}
