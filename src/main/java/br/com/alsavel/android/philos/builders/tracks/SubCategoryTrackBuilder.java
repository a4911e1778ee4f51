/*
 * Static factory that assembles a SubCategoryTrackInteractor from the shared ThreadExecutor, the
 * UIThread poster and a newly created sub-category track repository.
 */
package br.com.alsavel.android.philos.builders.tracks;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackInteractor;
import br.com.alsavel.android.philos.tv.data.category.subcategorytrack.SubCategoryTrackRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SubCategoryTrackBuilder {

    /**
     * The context argument plays no part, and each call yields a new interactor with its own
     * repository instance.
     */
    public static SubCategoryTrackInteractor create(Context context){
        return new SubCategoryTrackInteractor(
                ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new SubCategoryTrackRepositoryImpl());
    }
}
