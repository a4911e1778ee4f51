/*
 * Exception carrying an ErrorType, so callers can tell a failed connection from a service refusal
 * or bad answer.
 */
package com.selvoro.globoidsdk.exception;

import com.selvoro.globoidsdk.model.ErrorType;

public class GloboIDException extends Exception {
    /**
     * One shared instance, so its stack trace is the one captured at class load, not at the
     * failing call.
     */
    public static final GloboIDException NO_INTERNET_EXCEPTION =
            new GloboIDException("Sem conexão com a internet", ErrorType.ERROR_TYPE_CONNECTION_FAILED, null);

    private final ErrorType errorType;

    public GloboIDException(String message, ErrorType errorType, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
