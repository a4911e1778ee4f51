/*
 * Looks up an account from a user token: execute records the token and callback, then schedules
 * run, which passes the token and this interactor to the repository. The repository's reply comes
 * back here and is posted through the main thread to the stored callback.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccountbytoken

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread

class GetAccountByUserTokenInteractor(
    private val interactorExecutor: InteractorExecutor,
    private val mainThread: MainThread,
    private val accountRepository: GetAccountByUserTokenRepository
) : Interactor(interactorExecutor, mainThread), GetAccountByUserTokenCallback {

    lateinit var mCallback: GetAccountByUserTokenCallback

    private var mUserToken: String = ""

    fun execute(userToken: String?, callback: GetAccountByUserTokenCallback) {
        this.mCallback = callback
        // A null token becomes an empty string, so the repository always receives a non-null
        // value.
        this.mUserToken = userToken ?: ""

        mInteractorExecutor.run(this)
    }

    override fun run() {
        accountRepository.login(mUserToken, this)
    }

    override fun onUserTokenSuccess(accountEntity: AccountEntity) {
        mMainThread.post({ mCallback.onUserTokenSuccess( accountEntity) })
    }

    override fun onUserTokenFailure() {
        mMainThread.post({ mCallback.onUserTokenFailure() })
    }

}
