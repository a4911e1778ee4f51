/*
 * Runs a cross-device login over HTTP with OkHttp: one device requests a token carrying a user
 * code, then polls the server until the login succeeds or the token expires, while a signed-in
 * device finds the request through `autoDiscover` and confirms it with its glbID in
 * `startActivation` and `activate`. A successful poll saves the returned glbid in `glbidStorage`
 * under `glbidKey`, and `getUser` and `logoutUser` later read that same entry. Every request goes
 * through one shared client and builds its URL from `environment`, and `stop` cancels that
 * client's calls, ends discovery and resets `timeHandler`.
 */
package com.selvoro.globoid.crossauth

import android.content.Context
import android.os.Build
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Collaborators are injected so they can be replaced; `Builder.withContext` wires the Android
 * implementations.
 */
class CrossAuthService internal constructor(
    private val provider: DeviceInfoProvider,
    internal val timeHandler: TimeHandler,
    internal val autoDiscover: AuthTokenAutoDiscover,
    internal val glbidStorage: GlbidStorage
) {
    /**
     * Delay between polls when `tryLogin` gets 401.
     */
    internal val attemptIntervalInMS: Long = 100L
    /**
     * Serves both as the storage key and as the JSON field read from the login response.
     */
    internal val glbidKey: String = "glbid"

    /**
     * Each assignment pushes the new value into the current `userService`; a `userService`
     * assigned later keeps its own environment until `environment` is set again.
     */
    var environment: Environment by Delegates.observable(Environment.PROD) { _, _, newValue ->
        userService.environment = newValue
    }

    /**
     * Declared after `environment` so its initializer reads the already initialized PROD value.
     */
    var userService = UserService(environment)

    private val contentType = MediaType.parse("application/json; charset=utf-8")

    /**
     * One client serves every call, so `stop` can cancel all in-flight requests at once; cookies
     * and redirects are off and each timeout is 5 s.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5000L, TimeUnit.MILLISECONDS)
        .readTimeout(5000L, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)
        .cookieJar(CookieJar.NO_COOKIES)
        .followRedirects(false)
        .build()

    companion object Builder {
        // Uses the application context so no Activity is retained; the preferences file is named
        // after this class.
        fun withContext(context: Context): CrossAuthService {
            val provider: DeviceInfoProvider = AndroidDeviceInfoProvider(context.applicationContext)
            val glbidStorage: GlbidStorage = SharedPreferencesGlbidStorage(
                context.getSharedPreferences(CrossAuthService::class.java.simpleName, Context.MODE_PRIVATE)
            )

            return CrossAuthService(
                provider,
                AndroidTimeHandler(),
                AuthTokenMDNSDiscover(context.applicationContext, provider),
                glbidStorage
            )
        }
    }

    /**
     * Answers synchronously with null when no glbid is stored; otherwise the answer comes from the
     * asynchronous `userService` lookup.
     */
    fun getUser(callback: (globoUser: GloboUser?) -> Unit) {
        val glbid: String? = glbidStorage.get(glbidKey)

        if (glbid != null) {
            userService.getUser(glbid) { globoUser, exception ->
                 if (exception is UserNotFoundException || globoUser == null) {
                     glbidStorage.remove(glbidKey)
                     callback(null)
                 }
                 else {
                     exception?.printStackTrace()
                     callback(globoUser)
                 }
            }
        }
        else callback(null)
    }

    fun logoutUser() {
        val glbid: String? = glbidStorage.get(glbidKey)

        // The glbid is removed right after the logout call is made, without waiting for its
        // result.
        if (glbid != null) {
            userService.logoutUser(glbid)
            glbidStorage.remove(glbidKey)
        }
    }

    /**
     * Posts the product and device name; the parsed `user_code` and `token` become the token the
     * caller polls with.
     */
    fun requestAuthToken(serviceID: String, productName: String, callback: (saved: CrossAuthToken?,
                                                                            exception: Exception?) -> Unit = { _, _ -> }) {
        val json: JSONObject = JSONObject()
        json.put("product_name", productName)
        json.put("device_name", provider.getDeviceName())

        val body: RequestBody = RequestBody.create(contentType, json.toString())
        val request: Request = Request.Builder()
                .url(environment.requestLogin(serviceID))
                .post(body)
                .build()

        // The status code is not checked: any body that parses and holds both keys counts as
        // success.
        client.newCall(request).enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response?) {
                try {
                    val responseBody: String? = response?.body()?.string()
                    if (responseBody == null) {
                        callback.invoke(null, UnexpectedResponseException())
                        return
                    }
                    val json: JSONObject = JSONObject(responseBody)
                    val userCode = json.getString("user_code")
                    val token: String = json.getString("token")
                    callback.invoke(CrossAuthToken(userCode, token), null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.invoke(null, UnexpectedResponseException())
                }
            }

            override fun onFailure(call: Call?, exception: IOException?) {
                callback.invoke(null, UnexpectedResponseException(exception))
            }
        })
    }

    /**
     * Each call posts the token once; a 401 schedules the same call again, so the callback fires
     * only when the poll ends (success, expiry or error).
     */
    fun tryLogin(serviceID: String, authToken: CrossAuthToken, callback: (saved: CrossAuthToken?,
                                                                          exception: Exception?) -> Unit) {
        val json: JSONObject = JSONObject()
        json.put("token", authToken.token)

        val body: RequestBody = RequestBody.create(contentType, json.toString())
        val request: Request = Request.Builder()
                .url(environment.authWithToken(serviceID))
                .post(body)
                .build()

        client.newCall(request).enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response) {
                when (response.code()) {
                    HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                        try {
                            // A null body throws into the catch below, giving
                            // UnexpectedResponseException.
                            val json: JSONObject = JSONObject(response.body()?.string() ?: throw Exception())
                            val glbid: String? = json.getString(glbidKey)

                            // `getString` throws on a missing key, so this check only rejects
                            // empty or blank values.
                            if (glbid.isNullOrBlank()) {
                                callback.invoke(null, UnexpectedResponseException())
                            } else {
                                // Saved before the user lookup, so the session survives even if
                                // that lookup fails.
                                glbidStorage.set(glbidKey, glbid)

                                userService.getUser(glbid) { globoUser, exception ->
                                    if (exception != null) callback.invoke(null, exception)
                                    else callback.invoke(
                                        CrossAuthToken(
                                            authToken,
                                            globoUser,
                                            CrossAuthStatus.AUTHENTICATED
                                        ), null
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            callback.invoke(null, UnexpectedResponseException())
                        }
                    }
                    // Expiry is reported as a normal result with no exception, which lets
                    // `autoLogin` tell it apart from failures.
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        callback.invoke(CrossAuthToken(authToken, null, CrossAuthStatus.EXPIRED),
                            null)
                    }
                    // 401 means the code has not been confirmed yet, so the poll continues; `stop`
                    // resets the handler holding these delayed calls.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        // Poll again after the attempt interval
                        val runnable = {
                            tryLogin(serviceID, authToken, callback)
                        }

                        timeHandler.postDelayed(runnable, attemptIntervalInMS)
                    }
                    else -> callback.invoke(null, UnexpectedResponseException())
                }
                // Closed after every branch; the 200 branch has already read the body.
                response.close()
            }

            // Transport failures end the polling; the only retry is OkHttp's on connection
            // failure.
            override fun onFailure(call: Call?, exception: IOException?) {
                callback.invoke(null, UnexpectedResponseException(exception))
            }
        })
    }

    /**
     * Reports each new PENDING token (its user code to show) and polls it until a login is
     * AUTHENTICATED or a step fails. An EXPIRED token starts over with a newly requested one.
     */
    fun autoLogin(serviceID: String, productName: String,
                  callback: (saved: CrossAuthToken?, exception: Exception?) -> Unit) {
        // Below Lollipop it fails at once, giving both the required and the actual SDK level.
        if (provider.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) return callback.invoke(null,
            MinimumVersionRequiredException(Build.VERSION_CODES.LOLLIPOP, provider.getSdkVersion()))

        requestAuthToken(serviceID, productName) { authToken, exception ->
            if (exception != null) callback.invoke(null, exception)
            else {
                // The token goes out before polling so the caller can show its user code while
                // waiting.
                callback.invoke(authToken, null)
                // `requestAuthToken` passes a null token only together with an exception, so this
                // branch always has one.
                tryLogin(serviceID, authToken as CrossAuthToken) { callbackAuth, exceptionAuth ->
                    if (exceptionAuth != null) callback.invoke(null, exceptionAuth)
                    else {
                        // Without an exception, `tryLogin` returns only AUTHENTICATED or EXPIRED,
                        // so the else branch means expiry and restarts with a new token; this
                        // repeats until a login succeeds or a step fails.
                        val status: CrossAuthStatus? = callbackAuth?.status
                        if (status == CrossAuthStatus.AUTHENTICATED) callback(callbackAuth, null)
                        else autoLogin(serviceID, productName, callback)
                    }
                }
            }
        }
    }

    fun listenForCrossLoginRequest(callback: (crossLoginRequest: CrossLoginRequest?,
                                              exception: Exception?) -> Unit) {
        if (provider.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) return callback.invoke(null,
            MinimumVersionRequiredException(Build.VERSION_CODES.LOLLIPOP, provider.getSdkVersion()))

        // The discovered service name becomes the request; the second value from discovery is
        // ignored.
        autoDiscover.waitForService { serviceName, _, exception ->
            if (exception != null) callback.invoke(null, exception)
            else callback.invoke(CrossLoginRequest(serviceName as String), null)
        }
    }

    /**
     * Run on the signed-in device: sends the typed user code with its glbID header and returns the
     * requesting device's details.
     */
    fun startActivation(glbID: String, userCode: String, serviceID: String,
                        callback: (session: SessionRequestData?, exception: Exception?) -> Unit) {
        val json: JSONObject = JSONObject()
        json.put("user_code", userCode)

        val body: RequestBody = RequestBody.create(contentType, json.toString())
        val request: Request = Request.Builder()
                .addHeader("glbID", glbID)
                .url(environment.startActivation(serviceID))
                .post(body)
                .build()

        client.newCall(request).enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response) {
                // True for any code except 200 and 401; 404 is also true here but is matched first
                // below. Example: 404 gives InvalidUserCodeException, 500 gives
                // UnexpectedResponseException, 401 parses a session.
                val wrongCode = response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_UNAUTHORIZED
                when {
                    response.code() == HttpURLConnection.HTTP_NOT_FOUND -> {
                        callback.invoke(null, InvalidUserCodeException())
                    }
                    wrongCode -> callback.invoke(null, UnexpectedResponseException())
                    else -> {
                        val responseBody: String? = response.body()?.string()
                        if (responseBody == null) {
                            callback.invoke(null, UnexpectedResponseException())
                            return
                        }
                        val session: SessionRequestData
                        try {
                            val json: JSONObject = JSONObject(responseBody)
                            val productName: String = json.getString("product_name")
                            val deviceName: String = json.getString("device_name")
                            val extraServiceID: String = json.getString("service_id")

                            // The flag is true only for 200, so a 401 response still yields a
                            // session, with false.
                            session = SessionRequestData(productName, deviceName,
                                extraServiceID, response.code() == HttpURLConnection.HTTP_OK)
                        } catch (e: JSONException) {
                            callback.invoke(null, e)
                            return
                        }
                        callback.invoke(session, null)
                    }
                }
                response.close()
            }

            override fun onFailure(call: Call?, exception: IOException?) {
                callback.invoke(null, UnexpectedResponseException(exception))
            }
        })
    }

    /**
     * Only the status counts: the body is never read, and anything but 200 is an error.
     */
    fun activate(glbID: String, userCode: String, serviceID: String, callback: (exception: Exception?) -> Unit = { }) {
        val json: JSONObject = JSONObject()
        json.put("user_code", userCode)

        val body: RequestBody = RequestBody.create(contentType, json.toString())
        val request: Request = Request.Builder()
                .addHeader("glbID", glbID)
                .url(environment.activate(serviceID))
                .post(body)
                .build()

        client.newCall(request).enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response) {
                // Closing first is fine because the status code stays readable after close.
                response.close()
                if (response.code() != HttpURLConnection.HTTP_OK) callback(
                    UnexpectedResponseException())
                else callback.invoke(null)
            }

            override fun onFailure(call: Call?, exception: IOException?) {
                callback.invoke(UnexpectedResponseException(exception))
            }
        })
    }

    /**
     * Ends discovery and its advertised service, then cancels the shared client's calls, which
     * OkHttp reports through `onFailure`, so pending callbacks may still receive
     * UnexpectedResponseException.
     */
    fun stop() {
        autoDiscover.stopWaitingForService()
        autoDiscover.unregisterService()
        client.dispatcher().cancelAll()
        timeHandler.reset()
    }
}
