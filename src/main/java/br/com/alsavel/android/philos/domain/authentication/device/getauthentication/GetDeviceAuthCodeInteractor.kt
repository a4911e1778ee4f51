/*
 * Starts device authentication by making sure a device UUID is stored, then asks the repository
 * for a code with this object as the callback. The response status decides the path. 200 means a
 * user token was already issued, so the account lookup interactor runs with that token. 201
 * delivers the activation code entity to the caller, and any other status becomes a failure.
 * Account lookup results and failures are relayed through mMainThread.post to the two callbacks
 * that execute saved.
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
import java.util.UUID

class GetDeviceAuthCodeInteractor(
    interactorExecutor: InteractorExecutor,
    private val getAccountByUserTokenInteractor: GetAccountByUserTokenInteractor,
    mainThread: MainThread,
    private val deviceAuthRepository: GetDeviceAuthCodeRepositoryContract,
    private val deviceCodeDB: DeviceCodeDB
) : Interactor(interactorExecutor, mainThread), GetDeviceAuthCodeCallback,
    GetAccountByUserTokenCallback {

    /**
     * Receives activation-code results and failures; set by execute.
     */
    private lateinit var mCallback: GetDeviceAuthCodeCallback

    /**
     * Receives the account lookup outcome when the status is 200.
     */
    private lateinit var mGetUserTokenCallback: GetAccountByUserTokenCallback

    companion object {
        /**
         * Status codes read from DeviceAuthEntity.responseStatusCode that select the path in
         * onGetDeviceAuthSuccess.
         */
        const val API_RESPONSE_STATUS_CODE_USER_TOKEN = 200
        const val API_RESPONSE_STATUS_CODE_ACTIVATION_CODE = 201
    }

    fun execute(
        callback: GetDeviceAuthCodeCallback,
        getUserTokenCallback: GetAccountByUserTokenCallback
    ) {
        mCallback = callback
        mGetUserTokenCallback = getUserTokenCallback
        mInteractorExecutor.run(this)
    }

    override fun run() {
        when {
            // Generates and stores a random UUID only when none exists, so an existing one is
            // kept.
            deviceCodeDB.hasUUID().not() -> {
                val uuid = UUID.randomUUID().toString()

                deviceCodeDB.insertNewUUID(uuid)
            }
            else -> {
                deviceCodeDB.getUUID()
            }
        }

        // The UUID is not passed here; the repository receives only this callback.
        deviceAuthRepository.getCode(this)
    }

    override fun onGetDeviceAuthSuccess(deviceAuthEntity: DeviceAuthEntity) {
        mMainThread.post {
            // For example, status 201 forwards the entity unchanged, while 404 calls onFailure
            // with an empty Throwable.
            when (deviceAuthEntity.responseStatusCode) {
                API_RESPONSE_STATUS_CODE_USER_TOKEN -> getAccountByUserTokenInteractor.execute(
                    deviceAuthEntity.userToken,
                    this
                )
                API_RESPONSE_STATUS_CODE_ACTIVATION_CODE -> mCallback.onGetDeviceAuthSuccess(
                    deviceAuthEntity
                )
                else -> onFailure(Throwable())
            }
        }
    }

    override fun onAuthenticateSuccess(tokenAuthEntity: TokenAuthEntity) {
        TODO("not implemented")
    }

    override fun onFailure(throwable: Throwable?) {
        mMainThread.post {
            mCallback.onFailure(throwable)
        }
    }

    override fun onUserTokenSuccess(accountEntity: AccountEntity) {
        mMainThread.post {
            mGetUserTokenCallback.onUserTokenSuccess(accountEntity)
        }
    }

    override fun onUserTokenFailure() {
        mMainThread.post {
            mGetUserTokenCallback.onUserTokenFailure()
        }
    }
}
