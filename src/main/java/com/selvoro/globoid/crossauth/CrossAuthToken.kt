/*
 * One sign-in attempt; user and status start as null and PENDING.
 */
package com.selvoro.globoid.crossauth

data class CrossAuthToken(
    val userCode: String,
    val token: String,
    val globoUser: GloboUser? = null,
    val status: CrossAuthStatus = CrossAuthStatus.PENDING
) {
    /**
     * Copies the code and token from an earlier attempt, replacing only the user and status.
     */
    constructor(authToken: CrossAuthToken, globoUser: GloboUser?, status: CrossAuthStatus): this(
        userCode = authToken.userCode,
        token = authToken.token,
        globoUser = globoUser,
        status = status
    )
}
