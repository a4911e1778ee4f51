/*
 * Fetches the account and hands the result to a caller-supplied callback: execute stores the
 * callback and schedules this interactor, run asks the repository, and the interactor itself
 * receives the repository's result and reposts it through the main-thread poster.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccount

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread

class GetAccountInteractor(
    interactorExecutor: InteractorExecutor,
    mainThread: MainThread,
    private val mRepository: GetAccountRepository
) : Interactor(interactorExecutor, mainThread), GetAccountCallback {

    /**
     * Set only by execute, so a repository result arriving before execute has run throws.
     */
    private lateinit var mCallback: GetAccountCallback

    override fun run() {
        mRepository.get(this)
    }

    fun execute(callback: GetAccountCallback) {
        mCallback = callback

        mInteractorExecutor.run(this)
    }

    override fun onGetAccountSuccess(accountEntity: AccountEntity) {
        mMainThread.post { mCallback.onGetAccountSuccess(accountEntity) }
    }

    override fun onGetAccountFailure() {
        mMainThread.post { mCallback.onGetAccountFailure() }
    }
}
