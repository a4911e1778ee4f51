/*
 * Contract the category presenter drives: show loading, render mapped rows, show an error, or open
 * a category's subcategories.
 */
package br.com.alsavel.android.philos.ui.category;

import br.com.alsavel.android.philos.domain.category.Category;

import java.util.List;

public interface CategoryView {

    void update(List<CategoryViewModel> categoryViewModel);

    void showLoad();

    void goToSubcategory(Category category);

    void showError();
}
