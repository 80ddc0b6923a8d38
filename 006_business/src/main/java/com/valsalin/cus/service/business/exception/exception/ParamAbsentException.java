/*
 * Unchecked exception whose only state is the message passed to RuntimeException.
 */
package com.valsalin.cus.service.business.exception.exception;

//业务异常
public class ParamAbsentException extends RuntimeException{
    private static final long serialVersionUID = 7177686802412227432L;

    public ParamAbsentException(String msg){
        super(msg);
    }
}
