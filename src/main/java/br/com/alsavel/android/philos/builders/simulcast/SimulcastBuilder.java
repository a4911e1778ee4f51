/*
 * Static factories that build simulcast interactors wired to the shared ThreadExecutor and
 * UIThread singletons; only the fetch interactor is given a repository.
 */
package br.com.alsavel.android.philos.builders.simulcast;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.GetSimulcastInteractor;
import br.com.alsavel.android.philos.domain.simulcast.schedule.ScheduleSimulcastInteractor;
import br.com.alsavel.android.philos.tv.data.simulcast.SimulcastRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SimulcastBuilder {

    /**
     * The context argument is never read, and each call builds a new interactor backed by a new
     * SimulcastRepositoryImpl.
     */
    public static GetSimulcastInteractor create(Context context){
        return new GetSimulcastInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new SimulcastRepositoryImpl());
    }

    /**
     * Takes no context and is built with only the executor and main-thread poster, with no
     * repository.
     */
    public static ScheduleSimulcastInteractor create(){
        return new ScheduleSimulcastInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance());
    }
}
