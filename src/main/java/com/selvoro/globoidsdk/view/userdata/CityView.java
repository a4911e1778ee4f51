/*
 * Shows a city autocomplete with region and country fields, filled from a list of cities loaded in
 * the background. On first attach the autocomplete is disabled and shows a loading text. When
 * GloboIDLocationService delivers the list, it is enabled with a CitiesAdapter; an error leaves it
 * disabled with an error text. Picking a suggestion stores the City, rewrites all three fields
 * from it and revalidates. Losing focus rewrites them again, so free text not backed by a pick
 * does not stay.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.City;
import com.selvoro.globoidsdk.service.GloboIDLocationService;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityView extends LinearLayout implements ValueField<City> {

    private AutoCompleteTextView cityView;
    private TextField regionView;
    private TextField countryView;

    /**
     * The only value the form sees; typed text alone never sets it, only a suggestion pick or
     * setCity.
     */
    private City city;

    public CityView(Context context) {
        super(context);
    }

    public CityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflated and set up on the first attach; a later attach keeps what that one made.
        if (getChildCount() > 0) {
            return;
        }
        inflate(getContext(), R.layout.view_user_data_enhancement_city, this);

        // In the layout editor the view stops after inflating, leaving the field references null
        // and loading nothing.
        if (isInEditMode()) {
            return;
        }

        cityView = findViewById(R.id.view_user_data_enhancement_city_input);
        regionView = findViewById(R.id.view_user_data_enhancement_city_region);
        countryView = findViewById(R.id.view_user_data_enhancement_city_country);

        cityView.setEnabled(false);
        cityView.setText("Carregando ...");
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter's items are City objects, so the pick is read back as one.
                City selectedCity = (City) parent.getItemAtPosition(position);
                setCity(selectedCity);
                updateViews();
                validate();
            }
        });

        cityView.setOnFocusChangeListener(new ValueFieldLostFocusListener(this) {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // After the shared lost-focus handling, the three fields are rewritten from the
                // stored city, clearing them when none was picked.
                super.onFocusChange(v, hasFocus);
                updateViews();
            }
        });

        GloboIDLocationService globoIDLocationService = new GloboIDLocationService();
        // The request runs on the io scheduler and results arrive on the main thread, since the
        // callbacks touch views.
        globoIDLocationService
                .getCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<City>>() {

                             @Override
                             public void onCompleted() {
                                 // nada
                             }

                             @Override
                             public void onError(Throwable e) {
                                 cityView.setText("Erro ao carregar cidades...");
                             }

                             @Override
                             public void onNext(List<City> cities) {
                                 CitiesAdapter citiesAdapter = new CitiesAdapter(cities);
                                 cityView.setEnabled(true);
                                 cityView.setAdapter(citiesAdapter);
                                 // With no city stored this also clears the loading text before
                                 // the user types.
                                 updateViews();
                             }
                         }
                );
    }

    /**
     * Keeps three views in step with city: empty strings when it is null, otherwise its name,
     * region name and country name.
     */
    private void updateViews() {
        if (city == null) {
            cityView.setText("");
            regionView.setValue("");
            countryView.setValue("");
        } else {
            cityView.setText(city.getName());
            regionView.setValue(city.getRegionName());
            countryView.setValue(city.getCountryName());
        }
    }

    @Override
    public City getValue() {
        if (city == null) {
            return null;
        } else {
            return city;
        }
    }

    @Override
    public boolean isValid() {
        return city != null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void validate() {
        // The error view is looked up on each call rather than kept in a field.
        TextView errorView = findViewById(R.id.view_user_data_enhancement_city_error);
        if (isValid()) {
            errorView.setVisibility(GONE);
        } else {
            errorView.setText("Digite o nome da sua cidade e selecione uma das opções.");
            errorView.setVisibility(VISIBLE);
        }
    }

    public void setCity(City city) {
        this.city = city;
    }
}
