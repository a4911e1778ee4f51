/*
 * States of a cross-login: pending, authenticated or expired.
 */
package com.selvoro.globoid.crossauth

enum class CrossAuthStatus {
    PENDING,
    AUTHENTICATED,
    EXPIRED
}
