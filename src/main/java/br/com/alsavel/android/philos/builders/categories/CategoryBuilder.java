/*
 * Assembles a GetCategoryInteractor from the shared background ThreadExecutor, the UI thread
 * poster and a new category repository.
 */
package br.com.alsavel.android.philos.builders.categories;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryInteractor;
import br.com.alsavel.android.philos.tv.data.category.category.CategoryRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class CategoryBuilder {
	public static GetCategoryInteractor create(Context context) {

		// Each call builds a fresh repository, while the executor and the UI thread are shared
		// singleton instances.
		return new GetCategoryInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new CategoryRepositoryImpl());
	}
}
