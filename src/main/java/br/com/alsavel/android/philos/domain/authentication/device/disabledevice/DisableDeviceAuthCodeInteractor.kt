/*
 * Disables this device remotely using its stored UUID, and logs out when that succeeds. execute
 * stores the caller's callback and hands the interactor to the executor. run passes the UUID to
 * the repository, with this object as the callback. Each result is relayed to the caller through
 * mMainThread.post.
 */
package br.com.alsavel.android.philos.domain.authentication.device.disabledevice

import br.com.alsavel.android.philos.domain.authentication.device.DeviceCodeDB
import br.com.alsavel.android.philos.domain.authentication.logout.LogoutInteractor
import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread
import java.util.UUID

class DisableDeviceAuthCodeInteractor(
    interactorExecutor: InteractorExecutor,
    mainThread: MainThread,
    private val mLogoutInteractor: LogoutInteractor,
    private val mRepository: DisableDeviceAuthCodeRepositoryContract,
    private val deviceCodeDB: DeviceCodeDB
) : Interactor(interactorExecutor, mainThread), DisableDeviceAuthCodeCallback {

    /**
     * Must be set by execute before any repository result arrives, or reading it throws.
     */
    private lateinit var mCallback: DisableDeviceAuthCodeCallback

    fun execute(callback: DisableDeviceAuthCodeCallback) {
        mCallback = callback
        mInteractorExecutor.run(this)
    }

    override fun run() {
        val uuid = deviceCodeDB.getUUID()
        mRepository.disableDevice(this, uuid)
    }

    override fun onDisableDeviceSuccess() {
        mMainThread.post {
            mLogoutInteractor.execute()
            mCallback.onDisableDeviceSuccess()
        }
    }

    override fun onDisableDeviceFailure() {
        mMainThread.post {
            mCallback.onDisableDeviceFailure()
        }
    }

    override fun onExpiredToken() {
        // Replaces the stored UUID with a fresh random one, logs out, and still reports success to
        // the caller.
        deviceCodeDB.deleteOldUUID()
        val uuid = UUID.randomUUID().toString()
        deviceCodeDB.insertNewUUID(uuid)
        mLogoutInteractor.execute()
        mMainThread.post {
            mCallback.onDisableDeviceSuccess()
        }
    }


}
