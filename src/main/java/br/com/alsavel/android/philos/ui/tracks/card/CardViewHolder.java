/*
 * Caches the three views of one track card so that binding does not repeat view lookups; the root
 * view itself is the click target, so the whole card responds to taps.
 */
package br.com.alsavel.android.philos.ui.tracks.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;

class CardViewHolder extends RecyclerView.ViewHolder {

    View clickableView;
    ImageView trackImageView;
    TextView textItemName;

    public CardViewHolder(View itemView) {
        super(itemView);

        clickableView = itemView;
        trackImageView = itemView.findViewById(R.id.card_image_view);
        textItemName = itemView.findViewById(R.id.item_name);
    }
}
