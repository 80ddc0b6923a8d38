package com.valsalin.framework.web;

import com.valsalin.framework.api.model.ApiResponse;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.ErrorResponse;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import java.util.stream.Collectors;

/**
 * Stand-in for the maker's framework error handling (not served by any registry): an exception
 * leaving a controller becomes a failed ApiResponse carrying its message, HTTP 200; request
 * errors Spring itself reports (unknown route, bad method...) keep their HTTP status.
 */
@Slf4j
@RestControllerAdvice
public class StubExceptionHandler {

    @ExceptionHandler(BindException.class)
    public ApiResponse<Void> handleBind(BindException e) {
        return ApiResponse.failed(e.getAllErrors().stream().map(err -> (err instanceof FieldError f ? f.getField() : "") + err.getDefaultMessage()).collect(Collectors.joining(";")));
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<ApiResponse<Void>> handle(Exception e) {
        if (e instanceof ErrorResponse errorResponse) {
            return ResponseEntity.status(errorResponse.getStatusCode()).body(ApiResponse.failed(e.getMessage()));
        }
        log.error("请求处理失败", e);
        return ResponseEntity.status(HttpStatus.OK).body(ApiResponse.failed(e.getMessage() == null ? e.getClass().getName() : e.getMessage()));
    }
}
