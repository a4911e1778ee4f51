/*
 * Static factory that wires a SpecialsInteractor to the shared background executor, the UI-thread
 * poster and a fresh specials repository.
 */
package br.com.alsavel.android.philos.builders.specials;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.specials.interactor.SpecialsInteractor;
import br.com.alsavel.android.philos.tv.data.specials.SpecialsRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SpecialsBuilder {

    /**
     * The context parameter is ignored, and each call returns a new interactor and repository
     * pair.
     */
    public static SpecialsInteractor create(Context context){
        return new SpecialsInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new SpecialsRepositoryImpl());
    }
}
