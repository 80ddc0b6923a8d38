/*
 * Base for real-name verification callback handlers, giving each subclass a logger named after its
 * runtime class and a shared argument check.
 */
package com.valsalin.cus.service.business.handler;

import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public abstract class AbstractVerifyCallBackHandler implements VerifyCallBackHandler {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Spring's Assert throws IllegalArgumentException when status or authentication type is null.
     */
    protected void checkArgs(NotifyRealNameDTO notifyRealNameDTO) {
        Assert.notNull(notifyRealNameDTO.getStatus(), "status参数不能为空！");
        Assert.notNull(notifyRealNameDTO.getAuthenticationType(), "authenticationType参数不能为空！");
    }



}
