/*
 * Screen actions: go home, close, check Play Services, show errors or loading.
 */
package br.com.alsavel.android.philos.ui.dispatch;

public interface DispatchView {
    void goToHome();
    void close();
    boolean isPlayServicesUpdated();
    void showPlayServicesError();
    void showError();
    void showLoading();
}
