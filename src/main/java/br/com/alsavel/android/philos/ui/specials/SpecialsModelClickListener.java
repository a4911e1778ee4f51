/*
 * Callback through which the specials list adapter reports a tapped row's position and its
 * clickable view.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.view.View;

public interface SpecialsModelClickListener {

    void onClickSpecial(int adapterPosition, View clikableView);

}
