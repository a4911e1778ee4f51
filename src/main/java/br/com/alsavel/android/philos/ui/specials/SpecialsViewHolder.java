/*
 * Looks up the clickable area, image and name views of one inflated item_special row once, so the
 * adapter can bind them directly on every reuse.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;

public class SpecialsViewHolder extends RecyclerView.ViewHolder {

    ImageView specialImage;
    TextView specialName;
    View clickableView;

    public SpecialsViewHolder(View itemView) {
        super(itemView);
        clickableView = itemView.findViewById(R.id.clickable_view);
        specialImage = itemView.findViewById(R.id.image_special);
        specialName = itemView.findViewById(R.id.name_special);
        // The background colour sits behind the image and shows wherever the loaded picture or
        // placeholder does not fill the view.
        specialImage.setBackgroundResource(R.color.black_alpha_70);
    }
}
