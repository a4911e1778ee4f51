/*
 * ERROR_TYPE_CONNECTION_FAILED for failed requests, ERROR_TYPE_FETCHUSER for refusals and bad
 * answers.
 */
package com.selvoro.globoidsdk.model;

public enum ErrorType {
    ERROR_TYPE_FETCHUSER,
    ERROR_TYPE_CONNECTION_FAILED
}
