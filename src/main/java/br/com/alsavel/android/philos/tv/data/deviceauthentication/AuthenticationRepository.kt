/*
 * Connects the domain's device-authentication contracts to the CrossAuthService client and turns
 * its token callbacks into domain entities. initAuth asks the service to log in automatically and
 * branches on the token status. A pending status yields a user code and token for display. An
 * authenticated status yields the user's glbID, an expired one restarts the flow, and anything
 * else reports failure. getCode requests a fresh token and reports its user code, while
 * disableDevice logs the user out. Every success entity carries the fixed code 200.
 */
package br.com.alsavel.android.philos.tv.data.deviceauthentication

import android.content.Context
import br.com.alsavel.android.philos.domain.authentication.device.disabledevice.DisableDeviceAuthCodeCallback
import br.com.alsavel.android.philos.domain.authentication.device.disabledevice.DisableDeviceAuthCodeRepositoryContract
import br.com.alsavel.android.philos.domain.authentication.device.getauthentication.GetDeviceAuthCodeCallback
import br.com.alsavel.android.philos.domain.authentication.device.getauthentication.GetDeviceAuthCodeRepositoryContract
import br.com.alsavel.android.philos.domain.authentication.entity.DeviceAuthEntity
import br.com.alsavel.android.philos.domain.authentication.entity.TokenAuthEntity
import com.selvoro.globoid.crossauth.CrossAuthService
import com.selvoro.globoid.crossauth.CrossAuthStatus

class AuthenticationRepository(context: Context) : DisableDeviceAuthCodeRepositoryContract, GetDeviceAuthCodeRepositoryContract {

    /**
     * One service instance, built from the constructor's context, is shared by all three methods.
     */
    private val service = CrossAuthService.Builder.withContext(context)

    override fun disableDevice(callback: DisableDeviceAuthCodeCallback, code: String) {
        // The code argument is not used; success is reported right after logoutUser returns.
        service.logoutUser()
        callback.onDisableDeviceSuccess()
    }

    override fun initAuth(callback: GetDeviceAuthCodeCallback) {
        // Results arrive through this lambda; the when() runs on a nullable status, so a null
        // token goes to the else branch.
        service.autoLogin(SERVICE_ID, PRODUCT_NAME) { crossAuthToken, throwable ->
            when (crossAuthToken?.status) {
                CrossAuthStatus.PENDING -> {
                    // The !! relies on a PENDING status implying a non-null token.
                    with(crossAuthToken!!) {
                        callback.onGetDeviceAuthSuccess(DeviceAuthEntity(userCode, token, REQUEST_CODE_SUCCESS))
                    }
                }
                CrossAuthStatus.AUTHENTICATED -> {
                    with(crossAuthToken!!.globoUser!!) {
                        callback.onAuthenticateSuccess(TokenAuthEntity(glbID, REQUEST_CODE_SUCCESS))
                    }
                }
                CrossAuthStatus.EXPIRED -> {
                    // Expired token: start the authentication again
                    initAuth(callback)
                }
                else -> {
                    // A null or unlisted status prints the error and reports it as a failure.
                    throwable?.printStackTrace()
                    callback.onFailure(throwable)
                }
            }
        }
    }

    override fun getCode(callback: GetDeviceAuthCodeCallback) {
        // Any non-null token counts as success whatever its status, and the throwable is not read;
        // a null token becomes a generic failure.
        service.requestAuthToken(SERVICE_ID, PRODUCT_NAME) { crossAuthToken, throwable ->
            crossAuthToken?.let {
                callback.onGetDeviceAuthSuccess(DeviceAuthEntity(it.userCode, it.token, REQUEST_CODE_SUCCESS))
            } ?: run {
                callback.onFailure(Throwable("Não completou requisição ou body nulo"))
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_SUCCESS = 200
        private const val SERVICE_ID = "6759"
        private const val PRODUCT_NAME = "Philos TV"
    }
}
