/*
 * Each constant fixes one host, and every endpoint URL is that host plus a fixed path, so
 * switching constant redirects all calls.
 */
package com.selvoro.globoid.crossauth

enum class Environment(val flowHost: String) {
    PROD("https://login.sso-provider.example"),
    QA("https://login.qa.sso-staging.example"),
    QA01("https://login.qa01.sso-staging.example"),
    MOCK("http://localhost:7089");

    /**
     * Both URL properties are built once per constant when the enum initializes.
     */
    val userDataRequest: String = "$flowHost/api/user"
    val logoutUser: String = "$flowHost/api/logout"

    /**
     * serviceID is appended without encoding; for example, "abc" yields flowHost +
     * "/api/device/request-login/for/abc".
     */
    fun requestLogin(serviceID: String): String {
        return "$flowHost/api/device/request-login/for/$serviceID"
    }

    fun authWithToken(serviceID: String): String {
        return "$flowHost/api/device/auth-with-token/for/$serviceID"
    }

    /**
     * Activation paths put "with" before the service ID, unlike the "for" of the login paths.
     */
    fun startActivation(serviceID: String): String {
        return "$flowHost/api/device/start-activation/with/$serviceID"
    }

    fun activate(serviceID: String): String {
        return "$flowHost/api/device/activate/with/$serviceID"
    }
}
