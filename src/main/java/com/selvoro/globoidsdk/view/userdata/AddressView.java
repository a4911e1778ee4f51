/*
 * Compound form for a postal address, inflated from a layout, that keeps one Address object in
 * step with its fields and reports whether it is complete. Listeners wired in onAttachedToWindow
 * copy each edit into the Address and check a field when it loses focus. A fully typed masked
 * postal code starts a lookup whose result replaces the Address, keeping the typed number and
 * complements, and is written back to the fields. Lookups go through a location-service
 * communicator, which the caller either supplies or which is built here to run the service on an
 * IO thread and answer on the main thread.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.Address;
import com.selvoro.globoidsdk.service.GloboIDLocationService;
import com.selvoro.globoidsdk.service.GloboIDLocationServiceCommunicator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressView extends LinearLayout
    implements ValueField<Address>
{
    /**
     * Target of the postal-code help link, opened through an ACTION_VIEW intent in
     * onAttachedToWindow.
     */
    public static final String BUSCA_CEP_URL = "http://www.buscacep.correios.com.br/servicos/dnec/index.do";
    /**
     * Initial empty model. setAddress and each successful postal-code lookup replace it as a
     * whole, while field edits change it in place.
     */
    private Address address = new Address("", "", "", "", null);

    /**
     * Source of the address types and the postal-code lookups, fixed at construction.
     */
    private final GloboIDLocationServiceCommunicator communicator;

    public AddressView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Layout constructor. It builds a default communicator that subscribes to the service on an IO
     * thread and delivers results and errors on the main thread, so the callbacks may touch views.
     */
    public AddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        communicator = new GloboIDLocationServiceCommunicator()
        {
            final GloboIDLocationService service = new GloboIDLocationService();

            @Override
            public void addressByPostalCode(String postalCode, final Callback<Address> cb) {
                service.getAddressByPostalCode(postalCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Address>() {
                        @Override
                        public void call(Address address) {
                            cb.onComplete(address);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            cb.onError(throwable);
                        }
                    });
            }

            @Override
            public void streetAddressTypes(final Callback<List<String>> cb) {
                service.getStreetAddressTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> strings) {
                            cb.onComplete(strings);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            cb.onError(throwable);
                        }
                    });
            }
        };
        showFields();
    }

    /**
     * Uses a caller-supplied communicator instead of the service-backed default. No XML attributes
     * apply through this path.
     */
    public AddressView(Context context, GloboIDLocationServiceCommunicator communicator) {
        super(context);
        this.communicator = communicator;
        showFields();
    }

    private void showFields() {
        // Inflates the field layout as children of this LinearLayout; the lazy getters below look
        // them up.
        inflate(getContext(), R.layout.view_user_data_enhancement_address, this);
    }


    @Override
    protected void onAttachedToWindow() {
        // The wiring runs on every attach, so a view that is detached and reattached registers its
        // watchers again and requests the address types again.
        super.onAttachedToWindow();

        // Layout previews skip the wiring, since it calls the location service.
        if (isInEditMode()) {
            return;
        }

        // One-entry placeholder adapter, shown until the address types arrive.
        getAddressTypeSpinner().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{"Carregando..."}));

        this.communicator.streetAddressTypes(new GloboIDLocationServiceCommunicator.Callback<List<String>>() {
            @Override
            public void onComplete(final List<String> types) {
            // Puts a prompt entry at position 0. The selection listener maps position 0 to no
            // type, so the real types start at position 1.
            getAddressTypeSpinner().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>() {{
                    add("Selecione o tipo de endereço");
                    addAll(types);
                }}));
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // On failure the spinner holds a single error entry at position 0, and selecting
                // it clears the type.
                getAddressTypeSpinner().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{"Erro"}));
            }
        });

        getAddressTypeSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    address.setAddressType(null);
                } else {
                    // Stores the displayed text, so the saved type equals the list entry and
                    // updateViews can find it again by string equality.
                    String typeStr = getAddressTypeSpinner().getSelectedItem().toString();
                    address.setAddressType(typeStr);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                address.setAddressType(null);
            }
        });

        // Every keystroke updates the model, but the required-field error is checked only when the
        // field loses focus.
        getNeighborhoodField()
            .addTextChangedListener(new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    address.setNeighborhood(editable.toString());
                }
            })
            .setOnFocusChangeListener(new OnLostFocusListener() {
                @Override
                public void onLostFocus() {
                    validateNeighborhood();
                }
            });

        // The mask shapes input as five digits, a hyphen and three digits, which is the only shape
        // getPostalCodeValue accepts.
        getPostalCodeField()
            .addTextChangedListener(new MaskWatcher("#####-###"))
            .addTextChangedListener(new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String postalCode = getPostalCodeValue();

                    // A lookup fires only for complete text. For example, "12345-678" yields
                    // "12345678", whose length is 8, while any partial text yields "" and starts
                    // nothing.
                    if (postalCode.length() == 8) {
                        updateAddressByPostalCode(postalCode);
                    }
                }
            })
            .setOnFocusChangeListener(new OnLostFocusListener() {
                @Override
                public void onLostFocus() {
                    validatePostalCode();
                }
            });

        getAddressStreetField()
            .addTextChangedListener(new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    address.setStreetAddress(getAddressStreetField().getValue());
                }
            })
            .setOnFocusChangeListener(new OnLostFocusListener() {
                @Override
                public void onLostFocus() {
                    validateStreetAddress();
                }
            });

        // The number reaches the model as an Integer. isAddressNumberDefined treats -1 as unset.
        getNumberField().addTextChangedListener(new IntegerTextWatcher() {
            @Override
            public void afterTextChanged(Integer integer) {
                address.setAddressNumber(integer);
            }
        })
        .setOnFocusChangeListener(new OnLostFocusListener() {
            @Override
            public void onLostFocus() {
                validateNumber();
            }
        });

        // Complements are optional: there is no focus validation here and no check in isValid.
        getComplementsField().addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                address.setComplements(editable.toString());
            }
        });

        getPostalCodeLinkView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in any app that handles VIEW for this URI. startActivity
                // throws ActivityNotFoundException when no such app exists.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BUSCA_CEP_URL));
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Returns the eight digits of a complete masked code, or "" for anything else. For example,
     * "01310-100" gives "01310100" and "01310-10" gives "".
     */
    public String getPostalCodeValue() {
        Pattern pattern = Pattern.compile("^(\\d{5})-(\\d{3})$" );
        Matcher matcher = pattern.matcher(getPostalCodeField().getValue());

        if (!matcher.find()) {
            return "";
        } else {
            return matcher.group(1) + matcher.group(2);
        }
    }

    public void updateAddressByPostalCode(String postalCode) {
        this.communicator.addressByPostalCode(postalCode, new GloboIDLocationServiceCommunicator.Callback<Address>() {
            @Override
            public void onComplete(Address result) {
                // A lookup can't know the number and complements the user typed, so they are
                // copied onto the result before it replaces the model. Then the looked-up fields
                // are refreshed and revalidated.
                result.setAddressNumber(address.getAddressNumber());
                result.setComplements(address.getComplements());
                address = result;
                updateViews();
                validatePostalCode();
                validateStreetAddress();
                validateNeighborhood();
            }

            // Lookup failures are ignored, and the fields and the model stay as they were.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void updateViews() {
            // When the view isn't shown, the model has already been replaced but the fields keep
            // their old text.
            if (!isShown()) {
            return;
        }

        getAddressStreetField().setValue(this.address.getStreetAddress());
        getNeighborhoodField().setValue(this.address.getNeighborhood());

        // City field; a postal code not found has no city, which empties this field and the next two
        getCityView().setValue(this.address.getCity() == null ? "" : this.address.getCity().getName());

        // Region field
        getRegionView().setValue(this.address.getCity() == null ? "" : this.address.getCity().getRegionName());

        // Country field
        getCountryView().setValue(this.address.getCity() == null ? "" : this.address.getCity().getCountryName());

        // Selects the spinner entry whose text equals the looked-up type, and leaves the selection
        // alone when nothing matches, including when the type is null. The String cast holds for
        // every adapter set in onAttachedToWindow.
        SpinnerAdapter adapter = getAddressTypeSpinner().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((String) adapter.getItem(i)).equals(this.address.getAddressType())) {
                getAddressTypeSpinner().setSelection(i);
            }
        }
    }

    // ==============================================================================
    //          Field Getters
    // ==============================================================================

    private TextField postalCodeField;
    /**
     * Each getter finds its child once after inflation and caches it. findViewById returns null
     * when the layout lacks the ID, and the validate methods guard against that.
     */
    private TextField getPostalCodeField() {
        if (postalCodeField == null) {
            postalCodeField = findViewById(R.id.view_user_data_enhancement_address_postal_code_field);
        }
        return postalCodeField;
    }

    private Spinner addressTypeSpinner;
    public Spinner getAddressTypeSpinner() {
        if (addressTypeSpinner == null) {
            addressTypeSpinner = findViewById(R.id.view_user_data_enhancement_address_type);
        }
        return addressTypeSpinner;
    }

    private TextField addressStreetField;
    public TextField getAddressStreetField() {
        if (addressStreetField == null) {
            addressStreetField = findViewById(R.id.view_user_data_enhancement_address_street_field);
        }
        return addressStreetField;
    }

    private TextField numberField;
    public TextField getNumberField() {
        if (numberField == null) {
            numberField = findViewById(R.id.view_user_data_enhancement_address_number_field);
        }
        return numberField;
    }

    private TextField complementsField;
    public TextField getComplementsField() {
        if (complementsField == null) {
            complementsField = findViewById(R.id.view_user_data_enhancement_address_complements_field);
        }
        return complementsField;
    }

    private TextField neighborhoodField;
    public TextField getNeighborhoodField() {
        if (neighborhoodField == null) {
            neighborhoodField = findViewById(R.id.view_user_data_enhancement_address_neighborhood_field);
        }
        return neighborhoodField;
    }

    private TextField cityView;
    public TextField getCityView() {
        if (cityView == null) {
            cityView = findViewById(R.id.view_user_data_enhancement_address_city);
        }
        return cityView;
    }

    private TextField regionView;
    public TextField getRegionView() {
        if (regionView == null) {
            regionView = findViewById(R.id.view_user_data_enhancement_address_region);
        }
        return regionView;
    }

    private TextField countryView;
    public TextField getCountryView() {
        if (countryView == null) {
            countryView = findViewById(R.id.view_user_data_enhancement_address_country);
        }
        return countryView;
    }

    private TextView postalCodeLinkView;
    public TextView getPostalCodeLinkView() {
        if (postalCodeLinkView == null) {
            postalCodeLinkView = findViewById(R.id.view_user_data_enhancement_address_find_postal_code_link);
        }

        return postalCodeLinkView;
    }

    // ==============================================================================
    //          Value/Validation
    // ==============================================================================

    public void setAddress(Address address) {
        // Replaces the model without touching the fields. Only a postal-code lookup, through
        // updateViews, writes the model back into them.
        this.address = address;
    }

    @Override
    public Address getValue() {
        return address;
    }

    @Override
    public boolean isValid() {
        // All five checks must pass; complements and the address type are not required. Evaluation
        // stops at the first failure.
        return isPostalCodeDefined() &&
                isStreetAddressValid() &&
                isPostalCodeValid() &&
                isAddressNumberDefined() &&
                isNeighborhoodValid();
    }

    private boolean isNeighborhoodValid() {
        // Needs a non-empty neighborhood. A null model fails this check and each of the others.
        return address != null && address.getNeighborhood().length() > 0;
    }

    private boolean isAddressNumberDefined() {
        // -1 marks an unset number; any other value counts as defined.
        return address != null && address.getAddressNumber() != -1;
    }

    private boolean isPostalCodeValid() {
        // A postal code counts as valid only when a lookup produced a city, so typed digits alone
        // don't pass.
        return address != null && address.getCity() != null;
    }

    private boolean isStreetAddressValid() {
        return address != null && address.getStreetAddress().length() > 0;
    }

    private boolean isPostalCodeDefined() {
        return address != null && address.getPostalCode().length() > 0;
    }

    @Override
    public void validate() {
        validatePostalCode();
        validateStreetAddress();
        validateNumber();
        validateNeighborhood();
    }

    private void validateNeighborhood() {
        TextField neighborhood = getNeighborhoodField();

        // Each validate method returns early when its field is missing from the layout, then shows
        // or hides that field's error from the matching check.
        if (neighborhood == null) {
            return;
        }

        if (isNeighborhoodValid()) {
            neighborhood.hideError();
        } else {
            neighborhood.showError("O bairro deve ser informado.");
        }
    }

    private void validateNumber() {
        TextField addressNumber = getNumberField();

        if (addressNumber == null) {
            return;
        }

        if (isAddressNumberDefined()) {
            addressNumber.hideError();
        } else {
            addressNumber.showError("O número deve ser informado.");
        }
    }

    private void validateStreetAddress() {
        TextField streetAddress = getAddressStreetField();

        if (streetAddress == null) {
            return;
        }

        if (isStreetAddressValid()) {
            streetAddress.hideError();
        } else {
            streetAddress.showError("O logradouro deve ser informado");
        }
    }

    private void validatePostalCode() {
        TextField postalCodField = getPostalCodeField();

        if (postalCodField == null) {
            return;
        }

        // There are three outcomes: an empty code gets the required-field error; a code with no
        // city gets its text cleared and the not-found error; otherwise the error is cleared.
        if (!isPostalCodeDefined()) {
            postalCodField.showError("O CEP deve ser informado");
        } else if (!isPostalCodeValid()) {
            postalCodField
                    .setValue("")
                    .showError("CEP não encontrado.");
        } else {
            postalCodField.hideError();
        }
    }
}
