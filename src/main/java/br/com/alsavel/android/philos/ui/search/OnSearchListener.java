/*
 * Callback that receives a submitted search query string.
 */
package br.com.alsavel.android.philos.ui.search;

public interface OnSearchListener {
    void onSearchSubmit(String query);
}
