/*
 * Converts domain categories into row view models one to one and in the same order, so a row's
 * position also indexes the source list.
 */
package br.com.alsavel.android.philos.ui.category;

import br.com.alsavel.android.philos.domain.category.Category;

import java.util.ArrayList;
import java.util.List;

class CategoryViewModelMapper {

    public static List<CategoryViewModel> from(List<Category> categoryList) {
        List<CategoryViewModel> categoryViewModels = new ArrayList<>();

        for (Category category : categoryList) {
            CategoryViewModel categoryViewModel = new CategoryViewModel();
            categoryViewModel.imgUrl = category.getImageUrl();
            categoryViewModel.categoryName = category.getName();
            // The count is turned into text with String.valueOf here, so the adapter only appends
            // its suffix.
            categoryViewModel.count = String.valueOf(category.getCount());
            categoryViewModels.add(categoryViewModel);
        }

        return categoryViewModels;
    }
}
