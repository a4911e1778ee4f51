/*
 * Display-ready category row: name, image URL and video count already as text.
 */
package br.com.alsavel.android.philos.ui.category;

public class CategoryViewModel {
    public String categoryName;
    public String imgUrl;
    public String count;
}
