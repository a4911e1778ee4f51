/*
 * Reports a tapped category by its position in the displayed list.
 */
package br.com.alsavel.android.philos.ui.category;

public interface CategoryModelClickListener {
    void onClickCategory(int position);
}
