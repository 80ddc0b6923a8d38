package com.valsalin.cus.service.business.handler;

import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;

/**
 * @desc: 实名认证回调处理
 *
 */
public interface VerifyCallBackHandler {

    /**
     * 支持的类型
     *
     * @return 类型
     */
    String[] supportType();

    /**
     * 回调处理具体实现
     *
     * @param notifyRealNameDTO 回调参数
     * @return 是否处理成功
     */
    Boolean handle(NotifyRealNameDTO notifyRealNameDTO);

}
