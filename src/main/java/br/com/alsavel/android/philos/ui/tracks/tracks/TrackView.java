/*
 * Operations TrackPresenter drives on a track row: loading and error states, the title, the first
 * page of cards with a show-more flag, and navigation to the full list or to a program.
 */
package br.com.alsavel.android.philos.ui.tracks.tracks;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;

import java.util.List;

interface TrackView {

    void showLoad();

    void showError();

    void setTrackName(@NonNull final String name);

    void update(List<CardViewModel> tracks, boolean showMore);

    void goToShowAll(@NonNull final Integer trackId, @NonNull final String title);

    void goToProgram(@NonNull final Track entity);
}
