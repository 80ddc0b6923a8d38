/*
 * Saves a third-party log record. It draws a new id from the sequence named tic_third_log, copies
 * the DTO's fields onto a fresh TicThirdLog and persists it.
 */
package com.valsalin.cus.service.business;

import com.valsalin.cus.dao.repository.impl.TicThirdLogServiceImpl;
import com.valsalin.cus.model.dto.thirdlog.ThirdLogDTO;
import com.valsalin.cus.model.entity.TicThirdLog;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class ThirdLogBiz {

    @Autowired
    private TicThirdLogServiceImpl thirdLogService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    public TicThirdLog saveThirdLog(ThirdLogDTO thirdLogDTO) {
        TicThirdLog ticThirdLog = new TicThirdLog();
        long logId = idSequenceGenerator.generateId("tic_third_log");
        ticThirdLog.setId(logId);
        // copyProperties copies every DTO property that has a same-named writable property on the
        // entity. Because it runs after setId, an id property on the DTO, if present, replaces the
        // generated value.
        BeanUtils.copyProperties(thirdLogDTO, ticThirdLog);
        thirdLogService.save(ticThirdLog);
        return ticThirdLog;
    }
}
