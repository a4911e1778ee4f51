/*
 * Screen operations WatchPresenter calls: placeholder, full or failed states for the simulcast
 * card, navigation to playback with the current and next simulcast, and adding the track rows.
 */
package br.com.alsavel.android.philos.ui.watch;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;

import java.util.List;

interface WatchView {

    void putSimulcastPlaceHolder(@NonNull final WatchViewModel watchViewModel);
    void putSimulcastFailure();
    void updateSimulcast(@NonNull final WatchViewModel watchViewModel);
    void goToConsumoSimulcast(@NonNull final Simulcast currentSimulcast, Simulcast nextSimulcast);
    void addTracks(@NonNull final List<TrackName> trackNames);
}
