/*
 * Drives device sign-in. execute saves two caller callbacks and runs this object on the executor,
 * whose run asks the repository to start via initAuth with this as callback. Results come back to
 * this object's callback methods. Success paths post to the main thread, check for status 200, and
 * then save the device token or fetch the account. Non-200 responses and failures ask the
 * repository for a code again through getCode. execute must come before any callback, since both
 * callback fields are lateinit.
 */
package br.com.alsavel.android.philos.domain.authentication.device.getauthentication

import br.com.alsavel.android.philos.domain.authentication.device.DeviceCodeDB
import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.authentication.entity.DeviceAuthEntity
import br.com.alsavel.android.philos.domain.authentication.entity.TokenAuthEntity
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenCallback
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenInteractor
import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread

class GetDeviceAuthCodeInteractorTv(
    interactorExecutor: InteractorExecutor,
    private val getAccountByUserTokenInteractor: GetAccountByUserTokenInteractor,
    mainThread: MainThread,
    private val deviceAuthRepository: GetDeviceAuthCodeRepositoryContract,
    private val deviceCodeDB: DeviceCodeDB
) : Interactor(interactorExecutor, mainThread), GetDeviceAuthCodeCallback, GetAccountByUserTokenCallback {

    /**
     * Both fields are set only in execute; a callback arriving earlier would throw, because an
     * unset lateinit field cannot be read.
     */
    private lateinit var mCallback: GetDeviceAuthCodeCallback
    private lateinit var mGetUserTokenCallback: GetAccountByUserTokenCallback

    fun execute(
        callback: GetDeviceAuthCodeCallback,
        getUserTokenCallback: GetAccountByUserTokenCallback
    ) {
        mCallback = callback
        mGetUserTokenCallback = getUserTokenCallback
        mInteractorExecutor.run(this)
    }

    override fun run() {
        deviceAuthRepository.initAuth(this)
    }

    override fun onGetDeviceAuthSuccess(deviceAuthEntity: DeviceAuthEntity) {
        mMainThread.post {
            // Only 200 counts as success; the entity's default status of 0, for example, takes the
            // else branch.
            when (deviceAuthEntity.responseStatusCode) {
                API_SUCCESS_STATUS_CODE -> {
                    // The user token is saved before the caller is told, so it is already stored
                    // when mCallback runs.
                    deviceCodeDB.insertNewUUID(deviceAuthEntity.userToken)
                    mCallback.onGetDeviceAuthSuccess(deviceAuthEntity)
                }
                else -> {
                    onFailure(Throwable())
                }
            }
        }
    }

    override fun onAuthenticateSuccess(tokenAuthEntity: TokenAuthEntity) {
        mMainThread.post {
            when (tokenAuthEntity.responseStatusCode) {
                API_SUCCESS_STATUS_CODE -> {
                    // This object is the callback, so the account result comes back to
                    // onUserTokenSuccess or onUserTokenFailure.
                    getAccountByUserTokenInteractor.execute(tokenAuthEntity.glbId, this)
                }
                else -> {
                    onFailure(Throwable())
                }
            }
        }
    }

    override fun onFailure(throwable: Throwable?) {
        // Failures are not passed to mCallback; instead a code is requested again with this object
        // as callback.
        deviceAuthRepository.getCode(this)
    }

    override fun onUserTokenSuccess(accountEntity: AccountEntity) {
        mMainThread.post {
            mGetUserTokenCallback.onUserTokenSuccess(accountEntity)
        }
    }

    override fun onUserTokenFailure() {
        deviceAuthRepository.getCode(this)
    }

    companion object {
        const val API_SUCCESS_STATUS_CODE = 200
    }
}
