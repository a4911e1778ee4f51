/*
 * Adapter that inflates one recent-search row per cursor row. It takes each row's text from a
 * separate list of queries and uses the cursor only for its position.
 */
package br.com.alsavel.android.philos.ui.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;

import java.util.List;

/**
 * {@link CursorAdapter} used to bind the queries list into {@link android.widget.AdapterView}.
 *
 *
 */

public class SearchAdapter extends CursorAdapter {

    private TextView itemRecentQuery;
    /**
     * Needs at least as many entries as the cursor has rows, because bindView indexes it by cursor
     * position.
     */
    private List<String> recentQueries;

    public SearchAdapter(Context context, Cursor c, boolean autoRequery, List<String> recentQuery) {
        super(context, c, autoRequery);
        recentQueries = recentQuery;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recent_search, parent, false);

        // The field holds only the text view of the most recently inflated row.
        itemRecentQuery = view.findViewById(R.id.recent_search);
        return view;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Row n shows recentQueries.get(n); for example, the cursor at position 2 shows the third
        // query.
        String query = recentQueries.get(cursor.getPosition());
        // recycled rows must be bound through their own text view
        itemRecentQuery = view.findViewById(R.id.recent_search);
        itemRecentQuery.setText(query);

    }
}
