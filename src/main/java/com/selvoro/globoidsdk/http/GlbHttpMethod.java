/*
 * HTTP verbs a GlbHttpRequest can use; AccountService uses GET, POST, PUT and DELETE.
 */
package com.selvoro.globoidsdk.http;

public enum GlbHttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
