/*
 * Holds the views of one category row, looked up once from the inflated item so binding does not
 * repeat findViewById. The adapter fills the image, name and count and sets the tap listener on
 * clickableView.
 */
package br.com.alsavel.android.philos.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {

    ImageView categoryImage;
    TextView categoryName;
    TextView count;
    View clickableView;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        clickableView = itemView.findViewById(R.id.clickable_view);
        categoryImage = itemView.findViewById(R.id.card_image_category);
        categoryName = itemView.findViewById(R.id.name_category);
        count = itemView.findViewById(R.id.category_content);
    }
}
