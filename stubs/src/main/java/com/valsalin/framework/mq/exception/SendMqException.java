package com.valsalin.framework.mq.exception;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public class SendMqException extends Exception {

    public SendMqException(String message, Throwable cause) {
        super(message, cause);
    }
}
