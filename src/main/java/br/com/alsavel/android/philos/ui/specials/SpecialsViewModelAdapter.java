/*
 * Feeds a RecyclerView with specials rows from a list of view models. update replaces the list
 * wholesale and redraws everything, while add appends and notifies only the inserted range. Each
 * bind sets a shared-element transition name, loads the image or a placeholder, sets the name, and
 * wires the clickable view to report the row position to the listener.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.widgets.ImageConverter;

import java.util.ArrayList;
import java.util.List;

public class SpecialsViewModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SpecialsViewModel> items = new ArrayList<>();
    private SpecialsModelClickListener mListener;
    private Context context;

    public SpecialsViewModelAdapter(Context context, SpecialsModelClickListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public void add(List<SpecialsViewModel> items) {
        this.items.addAll(items);
        // The range starts at the new size minus the added count: with 3 existing rows and 2
        // added, the size is 5, so the notified range starts at 3 with a count of 2.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void update(List<SpecialsViewModel> shopViewModels) {
        // The caller's list object becomes the adapter's list, and a null argument makes
        // getItemCount return 0.
        this.items = shopViewModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_special, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Captured at bind time and used by the click listener below, so a tap reports the
        // position the row had when it was last bound.
        final int adapterPosition = holder.getAdapterPosition();
        SpecialsViewModel model = items.get(position);
        SpecialsViewHolder viewHolder = (SpecialsViewHolder) holder;

        // setTransitionName exists only from Lollipop onward, so older devices skip the
        // shared-element name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.itemView.setTransitionName(viewHolder.specialImage.getContext().getString(R.string.bg_transition_name));
        }

        // A null or empty image reference goes straight to the placeholder without calling the
        // loader.
        if (model.img == null || model.img.isEmpty()) {
            viewHolder.specialImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.special_placeholder));
        } else {
            try {
                ImageConverter.INSTANCE.loadFitCenter(context, model.img, R.drawable.special_placeholder,
                    viewHolder.specialImage);
            } catch (Exception e) {
                viewHolder.specialImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.special_placeholder));
            }
        }

        viewHolder.specialName.setText(model.specialsName);

        // Every bind installs a fresh listener, replacing the one from the row's previous use when
        // it is recycled.
        viewHolder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onClickSpecial(adapterPosition, viewHolder.clickableView);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
