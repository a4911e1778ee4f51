/*
 * Reports user properties. Each send method stores the caller's values in fields and submits this
 * instance to the inherited executor, whose run copies them into a new entity for the repository.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userproperty;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

public class GtmUserPropertyInteractor extends Interactor {

    private GtmUserPropertyRepository mRepository;
    private String userID;
    private String partner;
    private String profileID;
    private String userType;
    private String firstLoginDate;

    public GtmUserPropertyInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, GtmUserPropertyRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    /**
     * Leaves firstLoginDate untouched, so a date stored by an earlier
     * sendUserPropertyIfIsFirstLogin call on this instance is sent again.
     */
    public void sendUserProperty(String userID, String partner, String profileID) {
        this.userID = userID;
        this.partner = partner;
        this.profileID = profileID;
        mInteractorExecutor.run(this);
    }

    /**
     * Same as sendUserProperty but also records firstLoginDate, which then persists for later
     * calls.
     */
    public void sendUserPropertyIfIsFirstLogin(String userID, String partner, String profileID, String firstLoginDate) {
        this.userID = userID;
        this.partner = partner;
        this.profileID = profileID;
        this.firstLoginDate = firstLoginDate;
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        final GtmUserPropertyEntity gtmUserPropertyEntity = new GtmUserPropertyEntity();
        gtmUserPropertyEntity.userID = userID;
        gtmUserPropertyEntity.partner = partner;
        gtmUserPropertyEntity.profileID = profileID;
        gtmUserPropertyEntity.userType = userType;
        gtmUserPropertyEntity.firstLoginDate = firstLoginDate;
        mRepository.setUserProperty(gtmUserPropertyEntity);
    }

}
