/*
 * Exceptions raised by the cross-login code.
 */
package com.selvoro.globoid.crossauth

import java.io.IOException

class UserNotFoundException : Exception("User not found")

class UnexpectedResponseException(cause: IOException? = null) : Exception("Unexpected response", cause)

/**
 * For example, required 26 and current 24 give "Android SDK 26 required, found 24".
 */
class MinimumVersionRequiredException(val required: Int, val current: Int) :
    Exception("Android SDK $required required, found $current")

class InvalidUserCodeException : Exception("Invalid user code")
