package com.valsalin.framework.mq;

import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * A consumer bean: MqSubscriberConfig hands every received message to each processor whose
 * checkCanExecuteProcess accepts it.
 */
public abstract class AbstractMqProcessor {

    public abstract MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag);

    public abstract boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag);

    /** Called once when the application has started. */
    public abstract void initialMqOrderProcessor(ApplicationContext applicationContext);
}
