/*
 * Static factory that pairs the specials-content interactor with the shared executor and UIThread
 * singletons and a new SpecialsRepositoryImpl, the same repository type the specials-list builder
 * uses.
 */
package br.com.alsavel.android.philos.builders.specials;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.specials.interactor.SpecialsContentInteractor;
import br.com.alsavel.android.philos.tv.data.specials.SpecialsRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SpecialsContentBuilder {

    /**
     * Context is unused, and every call creates a separate interactor and repository.
     */
    public static SpecialsContentInteractor create(Context context){
        return new SpecialsContentInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new SpecialsRepositoryImpl());
    }
}
