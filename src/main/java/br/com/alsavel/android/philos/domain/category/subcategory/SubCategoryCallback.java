/*
 * Receives one page of subcategories with a further-pages flag, or the error.
 */
package br.com.alsavel.android.philos.domain.category.subcategory;

import java.util.List;

public interface SubCategoryCallback {
    void onSuccess(List<SubCategory> subcategoryList, boolean hasNext);

    void onFailure(Throwable throwable);
}
