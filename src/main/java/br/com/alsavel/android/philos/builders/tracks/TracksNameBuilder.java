/*
 * Static factory that builds GetTrackNameInteractor on the shared executor and UIThread singletons
 * with a fresh TracksRepositoryImpl.
 */
package br.com.alsavel.android.philos.builders.tracks;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackNameInteractor;
import br.com.alsavel.android.philos.tv.data.tracks.TracksRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class TracksNameBuilder {

    /**
     * The context parameter goes unused, and a new interactor and repository are made on each
     * call.
     */
    public static GetTrackNameInteractor create(Context context){
        return new GetTrackNameInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new TracksRepositoryImpl());
    }
}
