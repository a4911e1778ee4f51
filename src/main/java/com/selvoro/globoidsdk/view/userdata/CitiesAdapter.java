/*
 * Lists cities for a text field that filters as the user types. The Filter builds a new list from
 * the full cities list on a worker thread. publishResults then swaps that list into shown on the
 * UI thread and refreshes the views. Picking an entry writes only the city's name into the field.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selvoro.globoidsdk.model.City;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities whose name starts with the typed text, accents and case aside.
 */
class CitiesAdapter extends BaseAdapter implements Filterable {
    private final List<City> cities;
    private List<City> shown;

    CitiesAdapter(List<City> cities) {
        this.cities = cities;
        // Both fields start as the same list, so every city shows before any filtering.
        this.shown = cities;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public City getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        City city = getItem(position);
        // Each row reads as the name, a dash, then the region name.
        view.setText(city.getName() + " - " + city.getRegionName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new CityFilter();
    }

    private static String plain(CharSequence text) {
        // NFD splits each accented letter into a base letter plus a combining mark, and \p{M}
        // strips the marks, so "São" becomes "sao".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence typed) {
            List<City> found = new ArrayList<>();
            // A null constraint counts as no prefix, so every city matches.
            String prefix = typed == null ? "" : plain(typed);
            // Filtering always reads the full cities list, never shown, so deleting typed
            // characters brings earlier matches back.
            for (City city : cities) {
                if (plain(city.getName()).startsWith(prefix)) found.add(city);
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence typed, FilterResults results) {
            shown = (List<City>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object result) {
            // This is the text written into the field on selection: the name alone, without the
            // region shown in the row.
            return ((City) result).getName();
        }
    }
}
