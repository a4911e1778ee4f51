/*
 * Contract for the account screen: opening legal, help and purchase pages, one layout per user
 * state (full, free login, OTT, unlogged), subscribing, and a login error.
 */
package br.com.alsavel.android.philos.ui.account;

public interface AccountView {
    void goToPrivacyPolice();

    void goToTermsOfUse();

    void goToHelp();

    void goToBuyPhilos();

    void showFullLoggedLayout(AccountViewModel accountModel);

    void showFreeLoginLayout(AccountViewModel accountModel);

    void showOTTUserLayout(AccountViewModel accountModel);

    void showUnloggedLayout();

    void subscribe();

    void showLoginError();
}
