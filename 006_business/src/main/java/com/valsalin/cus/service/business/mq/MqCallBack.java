package com.valsalin.cus.service.business.mq;

/**
 * OA流程
 */
public interface MqCallBack {

    /**
     * 将流程返回信息发送给业务
     *
     * @param mqBusinessId         mq的业务id(唯一)
     * @param bankStorageInList    流程中返回信息
     * @param processStatus        流程状态
     */
    void oaCallback(String mqBusinessId, String bankStorageInList, String processStatus);
}
