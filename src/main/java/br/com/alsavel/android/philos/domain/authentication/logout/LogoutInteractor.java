/*
 * Signs the user out when the executor runs it. execute() hands this interactor to the executor,
 * and run() asks the repository to log out and then sends a user-property update with empty
 * arguments through the injected property interactor; no result is posted back to the main thread.
 */
package br.com.alsavel.android.philos.domain.authentication.logout;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor;

public class LogoutInteractor extends Interactor {

    private LogoutRepository mRepository;
    private GtmUserPropertyInteractor mInteractor;

    public LogoutInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, LogoutRepository repository, GtmUserPropertyInteractor userPropertyInteractor) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
        mInteractor = userPropertyInteractor;
    }

    public void execute() {
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        // Logout comes first, so the property update is sent only after logout() returns without
        // throwing.
        mRepository.logout();
        mInteractor.sendUserProperty("", "", "");

    }

}
