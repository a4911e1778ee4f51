package br.com.alsavel.android.philos.ui.consumption.onair;

import br.com.alsavel.android.philos.player.domain.player.PlayerMedia;
import br.com.alsavel.android.philos.ui.consumption.MetadataViewModel;

/**
 * Live consumption screen contract. goToVod passes the tapume image, video id and blocked flag on.
 */
public interface OnAirConsumptionView {
    void play(PlayerMedia media);

    void showFreeUserTapume();

    void updateConsumption(MetadataViewModel metadataConsumption);

    void setTapume(String tapume);

    void showError();

    void subscribe();

    void login();

    void associate();

    void goToVod(String tapumeImg, int idGloboVideos, boolean isBlocked);
}
