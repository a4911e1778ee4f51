/*
 * Plain card data filled by CardViewModelMapper and read by CardViewModelAdapter.
 */
package br.com.alsavel.android.philos.ui.tracks.card;

public class CardViewModel {
    public String imageCard;
    public String name;
    public boolean isOpen;
    public String imgBlur;
}
