package br.com.alsavel.android.philos.domain.auth;

import tv.com.selvoro.sessioncontroller.domain.UserDataModel;
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

/**
 * The profile of the user signed in through the session controller SDK; null when nobody is.
 */
class SessionProfileRepository implements GetProfileRepositoryContract {
    private final MobileSessionController mSessionController = new MobileSessionController();

    @Override
    public ProfileEntity getProfile() {
        UserDataModel userData = mSessionController.userData();
        if (userData == null) {
            return null;
        }
        ProfileEntity profileEntity = new ProfileEntity();
        profileEntity.name = userData.getProfile().getUsername();
        profileEntity.avatarUrl = userData.getProfile().getUserImage();
        return profileEntity;
    }
}
