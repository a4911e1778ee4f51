/*
 * Data-source contract that delivers the categories, or an error, to the given callback.
 */
package br.com.alsavel.android.philos.domain.category.getcategory;

public interface GetCategoryRepositoryContract {
    void getCategory(GetCategoryCallback callback);
}
