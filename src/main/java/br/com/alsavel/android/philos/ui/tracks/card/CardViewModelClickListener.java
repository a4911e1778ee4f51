/*
 * Receives the adapter position of a tapped card; ShowAllPresenter implements it.
 */
package br.com.alsavel.android.philos.ui.tracks.card;

public interface CardViewModelClickListener {
    void onClickCard(int position);
}
