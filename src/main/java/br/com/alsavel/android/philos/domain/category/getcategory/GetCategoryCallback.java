/*
 * Receives either the category list or the failure from a category load.
 */
package br.com.alsavel.android.philos.domain.category.getcategory;

import br.com.alsavel.android.philos.domain.category.Category;

import java.util.List;

public interface GetCategoryCallback {
    void onSuccess(List<Category> categoryList);
    void onFailure(Throwable throwable);
}
