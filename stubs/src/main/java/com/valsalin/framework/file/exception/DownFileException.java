package com.valsalin.framework.file.exception;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public class DownFileException extends Exception {

    public DownFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
