/*
 * Shows a list of CardViewModel items as image-and-name cards in a RecyclerView and reports taps
 * to a CardViewModelClickListener by adapter position. Callers either append pages with add, which
 * notifies only the inserted range, or replace everything with update.
 */
package br.com.alsavel.android.philos.ui.tracks.card;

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

public class CardViewModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private CardViewModelClickListener mListener;

    private List<CardViewModel> items = new ArrayList<>();

    /**
     * Chooses between the special and regular item layouts; it stays false when the two-argument
     * constructor is used.
     */
    private boolean mIsTablet;

    public CardViewModelAdapter(Context context, CardViewModelClickListener cardViewModelClickListener, boolean isTablet) {
        this.mIsTablet = isTablet;
        this.context = context;
        this.mListener = cardViewModelClickListener;
    }

    /**
     * Leaves mIsTablet at its default false, so cards always inflate the regular item_track
     * layout.
     */
    public CardViewModelAdapter(Context context, CardViewModelClickListener cardViewModelClickListener) {
        this.context = context;
        this.mListener = cardViewModelClickListener;
    }

    public void add(List<CardViewModel> item) {
        this.items.addAll(item);
        // The inserted range starts at the size before the append: with 10 items held and 5 added,
        // the size becomes 15 and the range is 10 to 14.
        notifyItemRangeInserted(this.items.size() - item.size(), item.size());
    }

    public void update(List<CardViewModel> item) {
        // Keeps the caller's list instead of copying it, so a later add appends into that same
        // list.
        this.items = item;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(mIsTablet ? R.layout.item_track_special : R.layout.item_track, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is captured at bind time, and the click listener reports that captured
        // value rather than reading it again on tap.
        final int elementPosition = holder.getAdapterPosition();
        CardViewModel item = items.get(elementPosition);
        CardViewHolder itemHolder = (CardViewHolder) holder;

        itemHolder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickCard(elementPosition);
            }
        });
        String image = item.imageCard;
        // A null or empty URL skips the loader and sets the placeholder directly; otherwise the
        // loader shows the placeholder while the image loads.
        if (image != null && !image.isEmpty()) {
            int placeholder = R.drawable.card_placeholder;
            ImageConverter.INSTANCE.loadFitCenter(context, image, placeholder, itemHolder.trackImageView);
        } else {
            itemHolder.trackImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.card_placeholder));
        }

        itemHolder.textItemName.setText(item.name);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, which can only come from update(null).
        return items == null ? 0 : items.size();
    }
}
