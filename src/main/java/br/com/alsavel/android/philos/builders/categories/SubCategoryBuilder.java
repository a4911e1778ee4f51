/*
 * Assembles a SubCategoryInteractor from the shared background executor, the UI thread poster and
 * a newly created subcategory repository.
 */
package br.com.alsavel.android.philos.builders.categories;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryInteractor;
import br.com.alsavel.android.philos.tv.data.category.subcategory.SubCategoryRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SubCategoryBuilder {
	public static SubCategoryInteractor create(Context context) {
		// The singletons are reused across calls, but the repository is new each time.
		return new SubCategoryInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SubCategoryRepositoryImpl());
	}
}
