/*
 * Static factory that wires GetTrackInteractor to the shared executor, the UI-thread poster and a
 * new TracksRepositoryImpl.
 */
package br.com.alsavel.android.philos.builders.tracks;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackInteractor;
import br.com.alsavel.android.philos.tv.data.tracks.TracksRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class TracksBuilder {

    /**
     * Context is not used, and every call builds a separate interactor and repository.
     */
    public static GetTrackInteractor create(Context context){
        return new GetTrackInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new TracksRepositoryImpl());
    }
}
