/*
 * Binds category view models into RecyclerView rows and forwards row taps to a
 * CategoryModelClickListener by position. update replaces the whole list and redraws everything,
 * while add appends and notifies only the inserted range. Each bind loads the row image or falls
 * back to a placeholder, sets the name, and labels the count with a videos suffix.
 */
package br.com.alsavel.android.philos.ui.category;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.widgets.ImageConverter;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryViewModel> items = new ArrayList<>();
    private CategoryModelClickListener mListener;
    private Context context;

    public CategoryViewModelAdapter(Context context, CategoryModelClickListener listener) {
        this.context = context;
        mListener = listener;
    }

    public void add(List<CategoryViewModel> newItems) {
        items.addAll(newItems);
        // The inserted range starts at the old size: with 3 items and 2 new ones the size becomes
        // 5, so positions 3 and 4 are reported.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    public void update(List<CategoryViewModel> itens) {
        // Keeps the caller's list object itself, so a later add appends to that same list.
        items = itens;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position is read at bind time and captured by the listener below, so a tap reports the
        // row's position as of this bind.
        final int adapterPosition = holder.getAdapterPosition();
        CategoryViewModel categoryViewModel = items.get(position);
        CategoryViewHolder vh = (CategoryViewHolder) holder;

        vh.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickCategory(adapterPosition);
            }
        });

        // A null or empty URL skips the image loader and sets the placeholder drawable directly.
        if (categoryViewModel.imgUrl != null && !categoryViewModel.imgUrl.isEmpty()) {
            ImageConverter.INSTANCE.loadFitCenter(context, categoryViewModel.imgUrl, R.drawable.special_placeholder, vh.categoryImage);
        } else {
            vh.categoryImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.special_placeholder));
        }
        vh.categoryName.setText(categoryViewModel.categoryName);
        // Count text gets a fixed suffix, e.g. "12" shows as "12 VÍDEOS".
        vh.count.setText(categoryViewModel.count + " VÍDEOS");
    }

    @Override
    public int getItemCount() {
        // Guards against update having stored a null list.
        return items == null ? 0 : items.size();
    }
}
