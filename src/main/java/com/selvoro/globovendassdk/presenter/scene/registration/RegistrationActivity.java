/*
 * Drives a registration form that collects a buyer's personal and address data before a purchase
 * made through the GloboVendingSdk proxy. RegistrationController feeds it through the
 * RegistrationView callbacks: showInputs reveals the containers the server asks for and installs
 * validation listeners, prepareInputs fills the inputs from a Person, and the address callbacks
 * load the state and city spinners. Validation state lives in isCpfValid, emailAlreadyInUse and
 * userEmail, which isSubmitButtonEnabled combines whenever updateSubmitButtonState runs. An
 * abandoned-cart record is registered once the user's email is known and again on submit, and its
 * id is kept on the proxy. Submitting builds a Person from the visible fields and hands it to
 * buyProductAndProvideBlockedService.
 */
package com.selvoro.globovendassdk.presenter.scene.registration;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.concretesolutions.canarinho.validator.Validador;
import br.com.concretesolutions.canarinho.watcher.MascaraNumericaTextWatcher;
import br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao;

import com.selvoro.globovendassdk.AddressInfoResponse;
import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.BaseStateInfo;
import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.GloboVendingSdkProxy;
import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.R;
import com.selvoro.globovendassdk.Utils;
import com.selvoro.globovendassdk.ValidateUserEmailCallback;
import com.selvoro.globovendassdk.behaviour.RegistrationView;
import com.selvoro.globovendassdk.controller.RegistrationController;
import com.selvoro.globovendassdk.domain.entity.FormFields;
import com.selvoro.globovendassdk.domain.validator.EmailValidator;
import com.selvoro.globovendassdk.domain.validator.NameValidator;
import com.selvoro.globovendassdk.domain.validator.StringValidator;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartCallback;
import com.selvoro.globovendassdk.presenter.scene.error.BaseActivity;
import com.selvoro.globovendassdk.presenter.scene.error.ContractActivity;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RegistrationActivity extends BaseActivity implements RegistrationView {

    private LinearLayout registrationLayout, emailLayout;
    private ScrollView scrollView;
    private EditText emailInput, nameInput, cpfInput, cellphoneInput, birthDayInput, addressInput, neighborhoodInput,
            cepInput, addressNumberInput, addressComplementInput;
    private Spinner stateSpinner, citySpinner;
    private ImageView closeBtn;
    private Button submitBtn;
    private RegistrationController controller;
    private TextView contractTextView;
    private String userEmail;
    /**
     * Maps server field names to their container views, so showInputs can look up each
     * FormFields.Field by getNome(); names with no entry here are never shown.
     */
    private Map<String, View> mapInputs = new HashMap<>();
    private String itemType;
    private static final String TAG = RegistrationActivity.class.getSimpleName();
    public static final String TAG_ITEM_TYPE = "itemType";
    /**
     * Written only by the CPF mask's validation callbacks on every text change, so it reflects the
     * current text of cpfInput.
     */
    private boolean isCpfValid = false;
    /**
     * Set by the remote email check; while true the submit button stays disabled even if the email
     * text itself is well formed.
     */
    private boolean emailAlreadyInUse = false;
    private String idProductStore;
    private RadioGroup genderRadioGroup;
    private RadioButton femaleRadioBtn, maleRadioBtn;
    private CheckBox receiveGloboNews;
    /**
     * Read from the launching intent and used only to hide the password container in showInputs
     * when it is non-empty.
     */
    private String glbid;
    public static final String TAG_USER_GLBID = "glbid";
    public static final String TAG_PRODUCT_STORE = "idProductStore";
    private static final String EMPTY_VALUE = "";

    /**
     * Callback used while the form is being filled: it only stores the returned abandoned-cart id
     * on the proxy and ignores start and errors.
     */
    @NonNull
    private AbandonedShoppingCartCallback getAbandonoCallbackInputsPreparation() {
        return new AbandonedShoppingCartCallback() {
            @Override
            public void onStart() {
                //NoOp
            }

            @Override
            public void onSuccess(Long abandonoConversaoId) {
                GloboVendingSdk.getProxy().setAbandonoConversaoId(abandonoConversaoId);
            }

            @Override
            public void onError(String errorTitle, String errorDescription, String errorFooter, Integer errorCode, String errorButtonText, String errorButtonUrl) {/*NoOp*/}
        };
    }

    /**
     * Same as the preparation callback except that onStart disables the submit button, so the
     * button stays off while the submit-time registration runs, until updateSubmitButtonState
     * enables it again.
     */
    @NonNull
    public AbandonedShoppingCartCallback getAbandonoCallbackSubmitForm() {
        return new AbandonedShoppingCartCallback() {
            @Override
            public void onStart() {
                submitBtn.setEnabled(false);
            }

            @Override
            public void onSuccess(Long abandonoConversaoId) {
                GloboVendingSdk.getProxy().setAbandonoConversaoId(abandonoConversaoId);
            }

            @Override
            public void onError(String errorTitle, String errorDescription, String errorFooter, Integer errorCode, String errorButtonText, String errorButtonUrl) {/*NoOp*/}
        };
    }

    public String getUserEmail() {
        return userEmail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before anything touches them, and the extras must be read before
        // initRegistration receives idProductStore.
        bindView();
        getExtras();

        // The controller receives this activity as its RegistrationView and reports back through
        // showInputs, prepareInputs and the address and contract callbacks.
        controller = new RegistrationController(this);
        controller.initRegistration(idProductStore);
        setContractInfo();

        setCloseBtnClickListener();
        setSubmitButtonClickListener();
        prepareSpinners();

        // Re-evaluates the submit button on every layout pass of the form, so changes that cause a
        // layout, such as errors or revealed inputs, refresh its enabled state.
        registrationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSubmitButtonState();
            }
        });
    }

    private void getExtras() {
        // Without extras, itemType, glbid and idProductStore all stay null and are passed on as
        // null.
        if (getIntent().getExtras() != null) {
            itemType = getIntent().getExtras().getString(TAG_ITEM_TYPE);
            glbid = getIntent().getExtras().getString(TAG_USER_GLBID);
            idProductStore = getIntent().getExtras().getString(TAG_PRODUCT_STORE);
        }
    }

    private void setSubmitButtonClickListener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission goes ahead only when the SDK reports a non-empty glbid; otherwise the
                // click does nothing.
                if (!StringValidator.isNullOrEmpty(GloboVendingSdk.getGlbId())) {
                    proceedSubmitForm();
                }
            }
        });
    }

    private void setCloseBtnClickListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored abandoned-cart id before closing, so a later registration
                // starts without a previous id.
                GloboVendingSdk.getProxy().setAbandonoConversaoId(null);
                GloboVendingSdk.getProxy().closeActivity();
                finish();
            }
        });
    }

    /**
     * Identifica e seta uma spannableString para que o contrato de compra seja clicável
     */
    private void setContractInfo() {
        String contractText = getString(R.string.contract_text);
        SpannableString contractSpannableString = new SpannableString(contractText);
        ClickableSpan contractLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                controller.requestContract(idProductStore);
            }
        };
        // The clickable span covers only the last 8 characters of the contract text; for example,
        // a 40-character text gets a link from index 32 to 40, so the string resource must end
        // with the link word.
        contractSpannableString.setSpan(contractLinkSpan, contractText.length() - 8,
                contractText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractTextView.setText(contractSpannableString);
        // LinkMovementMethod is what lets taps on the span reach the ClickableSpan's onClick.
        contractTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showEmailLayoutIfNecessary(Person personData) {
        if (userDoesNotHaveEmail(personData)) {
            emailLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean userDoesNotHaveEmail(Person personData) {
        return StringValidator.isNullOrEmpty(personData.getEmail());
    }

    /**
     * The listener is installed only when the Person has no email, because only then is the email
     * container shown by showEmailLayoutIfNecessary.
     */
    private void configureEmailFocusListenerIfNecessary(final Person personData) {
        if (userDoesNotHaveEmail(personData)) {
            View.OnFocusChangeListener emailFocusChangeListener = new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Validation runs on focus loss, so userEmail always holds the last text the
                    // user left in the field, even when it is invalid.
                    if (!hasFocus) {
                        userEmail = emailInput.getText().toString();
                        if (EmailValidator.isValidEmail(userEmail)) {
                            onValidEmail();
                        } else {
                            onInvalidEmail();
                        }
                    }
                }

                private void onValidEmail() {
                    // Comparing against personData's email, which onValidEmail overwrites right
                    // after, means leaving the field again with the same address does not repeat
                    // the remote check.
                    boolean inputIsEqualsUserEmail = userEmail.equalsIgnoreCase(personData.getEmail());
                    if (inputIsEqualsUserEmail) return;
                    personData.setEmail(userEmail);
                    setCorrectInputLayout(emailInput);
                    validateUserEmail(personData);
                }

                private void onInvalidEmail() {
                    String warningText = getString(R.string.is_globomail);
                    // An invalid address that isGloboMail accepts gets the specific warning text;
                    // any other invalid text gets the generic error.
                    if (EmailValidator.isGloboMail(userEmail)) {
                        setWrongInputLayout(emailInput, warningText);
                    } else {
                        setWrongInputLayout(emailInput);
                    }
                    updateSubmitButtonState();
                }
            };

            emailInput.setOnFocusChangeListener(emailFocusChangeListener);
        }
    }

    /**
     * Asks the proxy whether userEmail is already registered; the three callbacks decide
     * emailAlreadyInUse and refresh the submit button.
     */
    private void validateUserEmail(final Person personData) {
        ValidateUserEmailCallback validateUserCallback = new ValidateUserEmailCallback() {
            @Override
            public void whenUserAlreadyExist() {
                emailAlreadyInUse = true;
                setWrongInputLayout(emailInput, getString(R.string.error_email_already_exist));
                updateSubmitButtonState();
            }

            @Override
            public void whenUserDoesNotExist() {
                executeAbandonedShoppingCartFlow();
            }

            @Override
            public void whenServiceIsUnavailable() {
                // An unavailable service is treated like a free address: the abandoned cart is
                // registered and the flag cleared, so the user is not blocked.
                executeAbandonedShoppingCartFlow();
            }

            private void executeAbandonedShoppingCartFlow() {
                registraAbandonoConversao(personData, getAbandonoCallbackInputsPreparation());
                emailAlreadyInUse = false;
                updateSubmitButtonState();
            }
        };

        try {
            GloboVendingSdk.getProxy().validateUserEmail(getApplicationContext(), userEmail, validateUserCallback);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Não foi possível realizar a validacao do email do usuário.", e);
        }
    }

    private void disableNameInputIfItIsValid(Person personData) {
        if (personData.getName() != null) {
            Boolean nameIsValid = NameValidator.isValidName(personData.getName());
            // A name that already validates is locked against editing; a missing or invalid name
            // leaves the input editable.
            nameInput.setEnabled(!nameIsValid);
        }
    }

    @Override
    public void onLoadContractSuccess(String contract) {
        // The contract HTML is passed to ContractActivity as an extra under its TAG_HTML_CONTRACT
        // key.
        Intent contractIntent = new Intent(this, ContractActivity.class);
        contractIntent.putExtra(ContractActivity.TAG_HTML_CONTRACT, contract);
        startActivity(contractIntent);
    }

    /**
     * Extrai as informações inseridas pelo usuario no formulário e dependendo do contexto repassa as informações para comprar o produto.
     */
    public void proceedSubmitForm() {
        onRequestStart();
        // Clicks are blocked until updateSubmitButtonState runs again, which sets clickable back
        // to true along with the enabled state.
        submitBtn.setClickable(false);
        // Only the cellphone is rechecked here; the other required fields were already checked by
        // isSubmitButtonEnabled before the button could be enabled.
        if (revalidateCellPhoneField()) {
            Person person = createPersonFromForm();
            // Registers the abandoned cart with the submit callback before starting the purchase,
            // reusing any id already stored on the proxy.
            registraAbandonoConversao(person, getAbandonoCallbackSubmitForm());
            GloboVendingSdk.getProxy().buyProductAndProvideBlockedService(idProductStore, itemType, person, this);
        }
    }

    /**
     * Fills a Person only from inputs that Utils.isVisible reports as shown, so hidden fields stay
     * unset and drop out of the complementary map below.
     */
    public Person createPersonFromForm() {
        Person person = new Person();
        // The email always comes from userEmail, whether it came from prepareInputs or from the
        // email field.
        person.setEmail(userEmail);

        if (Utils.isVisible(nameInput)) {
            String rawName = nameInput.getText().toString().trim();
            // An invalid name is sent as an empty string rather than left unset, so the key still
            // appears in the complementary map.
            String nameToSend = NameValidator.isValidName(rawName) ? rawName : EMPTY_VALUE;

            person.setName(nameToSend);
        }
        if (Utils.isVisible(cpfInput)) {
            String rawCpf = cpfInput.getText().toString().trim();
            // Strips the mask, e.g. "123.456.789-09" becomes "12345678909"; when isCpfValid is
            // false the empty string is sent instead.
            String cpf = rawCpf.replace(".", "").replace("-", "");
            String cpfToSend = isCpfValid ? cpf : EMPTY_VALUE;

            person.setCpf(cpfToSend);
        }
        // An invalid phone leaves both DDD and number unset, while a valid one is split by
        // Utils.extractCellphone into element 0 for the DDD and element 1 for the number.
        if (Utils.isVisible(cellphoneInput) && Utils.isValidCellphone(cellphoneInput.getText().toString())) {
            String cellphone = cellphoneInput.getText().toString().trim();
            String[] phoneNumber = Utils.extractCellphone(cellphone);

            if (phoneNumber.length > 0) {
                person.setCellphoneDdd(Utils.isValidCellphone(cellphoneInput.getText().toString().trim()) ? phoneNumber[0] : EMPTY_VALUE);
                person.setCellphone(Utils.isValidCellphone(cellphoneInput.getText().toString().trim()) ? phoneNumber[1] : EMPTY_VALUE);
            } else {
                person.setCellphoneDdd(EMPTY_VALUE);
                person.setCellphone(EMPTY_VALUE);
            }
        }
        // The visibility of addressInput alone decides whether all address fields, CEP, number,
        // neighborhood and complement included, are collected.
        if (Utils.isVisible(addressInput)) {
            String address = addressInput.getText().toString().trim();
            // Removes the CEP mask's dash, e.g. "12345-678" becomes "12345678".
            String cep = cepInput.getText().toString().trim().replace("-", "");
            String number = addressNumberInput.getText().toString().trim();
            String neighborhood = neighborhoodInput.getText().toString().trim();
            String addressComplement = addressComplementInput.getText().toString().trim();

            // These casts require the spinners to hold BaseCityInfo and BaseStateInfo adapters, as
            // set by the address callbacks; the placeholder adapter from prepareSpinners holds
            // CharSequence items instead.
            int cityId = ((BaseCityInfo) citySpinner.getSelectedItem()).getId();
            int stateId = ((BaseStateInfo) stateSpinner.getSelectedItem()).getId();

            person.setAddress(address);
            person.setAddressNumber(number);
            person.setCep(cep);
            person.setNeighborhood(neighborhood);

            person.setCityId(String.valueOf(cityId));
            person.setStateId(String.valueOf(stateId));

            person.setAddressComplement(addressComplement);
        }
        if (Utils.isVisible(birthDayInput)) {
            try {
                // An empty birthday is skipped; if Utils.formatDate throws, the error is logged
                // and the born date stays unset.
                if (!birthDayInput.getText().toString().isEmpty()) {
                    String bornDateString = Utils.formatDate(birthDayInput.getText().toString());
                    person.setBornDate(bornDateString.isEmpty() ? EMPTY_VALUE : bornDateString);
                }
            } catch (ParseException e) {
                Log.e(TAG, "Houve um problema ao fazer parse da data de aniversario", e);
            }
        }
        // Only a checked box sets the opt-in; an unchecked box leaves whatever Person holds by
        // default.
        if (receiveGloboNews.isChecked()) {
            person.setGloboOpt(true);
        }

        // Copies the collected values into a map under the server's field keys; a null value omits
        // its key, while an empty string is still sent.
        HashMap<String, String> complementaryFields = new HashMap<>();
        mapPutIfNonNull(complementaryFields, "cpf", person.getCpf());
        mapPutIfNonNull(complementaryFields, "nome_completo", person.getName());
        mapPutIfNonNull(complementaryFields, "ddd_celular", person.getCellphoneDdd());
        mapPutIfNonNull(complementaryFields, "telefone_celular", person.getCellphone());
        mapPutIfNonNull(complementaryFields, "data_nascimento", person.getBornDate());
        mapPutIfNonNull(complementaryFields, "email", person.getEmail());
        mapPutIfNonNull(complementaryFields, "estado", person.getStateId());
        mapPutIfNonNull(complementaryFields, "cidade", person.getCityId());
        mapPutIfNonNull(complementaryFields, "bairro", person.getNeighborhood());
        mapPutIfNonNull(complementaryFields, "cep", person.getCep());
        mapPutIfNonNull(complementaryFields, "endereco", person.getAddress());
        mapPutIfNonNull(complementaryFields, "numero", person.getAddressNumber());
        mapPutIfNonNull(complementaryFields, "complemento", person.getAddressComplement());
        person.setComplementaryFields(complementaryFields);
        return person;
    }

    private void mapPutIfNonNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Returns the result of cellPhoneInputValidate when the phone input is visible, and true when
     * it is hidden.
     */
    public Boolean revalidateCellPhoneField() {
        Boolean isValid = true;
        if (isValid && Utils.isVisible(cellphoneInput)) {
            isValid = cellPhoneInputValidate();
            if (!isValid)
                setWrongInputLayout(cellphoneInput);
            // Posting the scroll lets it run after the current layout, so the phone input's bottom
            // coordinate is up to date; the scroll and focus happen whenever the input is visible.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(cellphoneInput.getScrollX(), cellphoneInput.getBottom());
                }
            });
            cellphoneInput.requestFocus();
        }
        return isValid;
    }

    /**
     * The button depends only on a valid name, a valid CPF, a well-formed email and the email not
     * being already in use; phone, CEP and birthday do not affect it.
     */
    private boolean isSubmitButtonEnabled() {
        return NameValidator.isValidName(nameInput.getText().toString())
                && isCpfValid && !emailAlreadyInUse
                && EmailValidator.isValidEmail(userEmail);
    }

    private void updateSubmitButtonState() {
        final boolean isEnabled = isSubmitButtonEnabled();
        // Computed on the calling thread but applied on the UI thread, because it is also reached
        // from network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitBtn.setEnabled(isEnabled);
                submitBtn.setClickable(true);
            }
        });
    }

    /**
     * Both spinners start with the same placeholder adapter from the default_spinner array; the
     * city spinner stays disabled until real cities are loaded.
     */
    private void prepareSpinners() {
        ArrayAdapter<CharSequence> adapterState = ArrayAdapter
                .createFromResource(this, R.array.default_spinner, R.layout.item_spinner);
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adapterState);
        stateSpinner.setSelection(0);

        citySpinner.setAdapter(adapterState);
        citySpinner.setSelection(0);
        citySpinner.setEnabled(false);
    }

    /**
     * Obtem as referências para os inputs
     */
    public void bindView() {
        prepareViewProgress();
        prepareViewError();
        // These keys must match the names the server sends in FormFields; the container views, not
        // the inner inputs, are mapped so showInputs can toggle whole sections.
        mapInputs.put("nome_completo", findViewById(R.id.layout_input_name));
        mapInputs.put("telefone_celular", findViewById(R.id.layout_input_cell_phone));
        mapInputs.put("senha", findViewById(R.id.layout_input_password));
        mapInputs.put("documento", findViewById(R.id.layout_input_cpf));
        // The "cidade" field reveals the whole address container, which holds CEP, state, city,
        // street, number, neighborhood and complement.
        mapInputs.put("cidade", findViewById(R.id.layout_input_address));
        mapInputs.put("data_nascimento", findViewById(R.id.layout_input_birthday));
        mapInputs.put("sexo", findViewById(R.id.layout_input_gender));

        scrollView = findViewById(R.id.scrollView_registration);
        nameInput = findViewById(R.id.input_full_name);
        cpfInput = findViewById(R.id.input_cpf);
        cellphoneInput = findViewById(R.id.input_cellphone);
        birthDayInput = findViewById(R.id.input_birthday);

        emailInput = findViewById(R.id.input_email);
        emailLayout = findViewById(R.id.layout_input_email);

        closeBtn = findViewById(R.id.close_btn);
        submitBtn = findViewById(R.id.submit);
        registrationLayout = findViewById(R.id.registration_layout);
        contractTextView = findViewById(R.id.contract_holder);

        cepInput = findViewById(R.id.input_cep);
        stateSpinner = findViewById(R.id.state_spinner);
        citySpinner = findViewById(R.id.city_spinner);
        addressInput = findViewById(R.id.input_address);
        neighborhoodInput = findViewById(R.id.input_neighborhood);
        addressNumberInput = findViewById(R.id.input_address_number);
        genderRadioGroup = findViewById(R.id.gender_radio_group);
        femaleRadioBtn = findViewById(R.id.female_gender);
        maleRadioBtn = findViewById(R.id.male_gender);
        receiveGloboNews = findViewById(R.id.allow_receive_globo_messages);
        addressComplementInput = findViewById(R.id.input_address_complement);
    }

    public void setWrongInputLayout(EditText input) {
        setWrongInputLayout(input, getString(R.string.wrong_input_text));
    }

    private void setWrongInputLayout(EditText input, String warningText) {
        Drawable img = ContextCompat.getDrawable(this, R.drawable.ic_error);
        // setError with a Drawable uses the bounds already set on it, so the icon is sized to its
        // intrinsic width and height first.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        input.setError(warningText, img);
        input.setBackgroundResource(R.drawable.custom_edit_text_error);
    }

    /**
     * Marks an input as valid: removes any error, swaps to the valid background and puts a tick
     * icon at the end of the field.
     */
    public void setCorrectInputLayout(EditText input) {
        input.setError(null);
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        input.setBackgroundResource(R.drawable.custom_edit_text_validate);
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_form, 0);
    }

    /**
     * Returns an input to its neutral look; used for an empty cellphone, which counts as valid but
     * gets no tick.
     */
    public void setDefaultTextDrawable(EditText view) {
        view.setBackgroundResource(R.drawable.custom_edit_text);
        view.setError(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 19999 go to GloboVendingSdk.handleActivityResult; all
        // others go to the base activity.
        if (requestCode == 19999) {
            GloboVendingSdk.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Prepara o formulário de registro populando os inputs com as informações
     * do usuário.
     */
    @Override
    public void prepareInputs(final Person person) {
        // A null Person leaves every input empty and registers no abandoned cart.
        if (person == null) return;
        userEmail = person.getEmail();
        if (person.hasEmail()) {
            // With an email already known, the abandoned cart is registered right away; otherwise
            // this waits until the email field passes the remote check.
            registraAbandonoConversao(person, getAbandonoCallbackInputsPreparation());
        } else {
            Log.d(TAG, "Usuário possui email vazio ou nulo");
        }

        // Input changes must run on the UI thread, since this callback can arrive from a network
        // response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cellphone = person.getCellphone() == null ? EMPTY_VALUE : person.getCellphoneFormatted();
                String addressNumber = person.getAddressNumber() == null ? EMPTY_VALUE : String.valueOf(person.getAddressNumber());

                showEmailLayoutIfNecessary(person);
                disableNameInputIfItIsValid(person);
                setFieldsWithUserData(cellphone, addressNumber, person);
                // Must follow setFieldsWithUserData so the focus listeners it triggers validate
                // the prefilled values.
                requestAndClearInputFocus();
                // Installed after the fields are filled and focus has been cycled, so the email
                // listener does not fire during that cycling.
                configureEmailFocusListenerIfNecessary(person);

                updateSubmitButtonState();
            }
        });
    }

    @Override
    public void onRequestAddressInfoSuccess(final AddressInfoResponse response) {
        // A found address locks state and city to the single values returned; a null response
        // falls back to the full state list so the user picks by hand.
        if (response != null) {
            // Listeners are removed before the single-item adapters are set, so replacing the
            // state adapter does not trigger a city request.
            citySpinner.setOnItemSelectedListener(null);
            stateSpinner.setOnItemSelectedListener(null);
            final List<BaseCityInfo> cityList = new ArrayList<>();
            cityList.add(response.getCity());
            final List<BaseStateInfo> stateList = new ArrayList<>();
            stateList.add(response.getState());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareCitySpinner(cityList);
                    prepareStateSpinner(stateList);
                    addressInput.setText(response.getAddress());
                    neighborhoodInput.setText(response.getNeighborhood());
                }
            });
        } else {
            controller.requestStatesFromBrazil();
        }
    }

    public void prepareCitySpinner(List<BaseCityInfo> list) {
        ArrayAdapter<BaseCityInfo> adapterCity = new ArrayAdapter<>(this,
                R.layout.item_spinner, list);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapterCity);
        citySpinner.setSelection(0);
        // Disabled because the list holds only the city that came with the CEP lookup.
        citySpinner.setEnabled(false);
    }

    public void prepareStateSpinner(List<BaseStateInfo> list) {
        ArrayAdapter<BaseStateInfo> adapterState = new ArrayAdapter<>(this,
                R.layout.item_spinner, list);
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adapterState);
        stateSpinner.setSelection(0);
        // Disabled for the same reason as the city spinner: it holds only the state from the CEP
        // lookup.
        stateSpinner.setEnabled(false);
    }

    @Override
    public void onRequestAddressInfoError() {
        // A failed CEP lookup falls back to loading every state so the address can still be chosen
        // by hand.
        controller.requestStatesFromBrazil();
    }

    /**
     * Exibe os campos especificados em uma lista de objetos FormFields.Field na tela
     * setando os nomes na tela.
     */
    @Override
    public void showInputs(List<FormFields.Field> fields) {
        // Each field posts its own UI update; runOnUiThread runs it at once only when already on
        // the UI thread, otherwise it runs later.
        for (final FormFields.Field field : fields) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mapInputs.containsKey(field.getNome())) {
                        // With a glbid present the password container is hidden even if the server
                        // asks for it.
                        if (glbid != null && !glbid.isEmpty()
                                && field.getNome().equals("senha")) {
                            mapInputs.get(field.getNome()).setVisibility(View.GONE);
                        } else {
                            View inputContainer = mapInputs.get(field.getNome());
                            inputContainer.setVisibility(View.VISIBLE);
                            if (field.isRequired()) {
                                TextView fieldTitle = inputContainer.findViewById(R.id.field_title);
                                // The asterisk is appended to the current title, so each further
                                // call for a required field adds another one.
                                if (fieldTitle != null)
                                    fieldTitle.setText(fieldTitle.getText() + " *");
                            }
                            // A helper text is shown unless it is null, empty or the literal text
                            // "null" in any letter case.
                            if (field.getHelper() != null && !field.getHelper().isEmpty() &&
                                    !field.getHelper().toLowerCase().equals("null")) {
                                TextView fieldHelper = inputContainer.findViewById(R.id.field_helper);
                                if (fieldHelper != null){
                                    fieldHelper.setVisibility(View.VISIBLE);
                                    fieldHelper.setText(field.getHelper());
                                }
                            }
                        }
                    }
                }
            });
        }
        // Listeners are installed only for inputs that are visible at this moment, so this relies
        // on the containers above having been revealed already.
        setupFieldsListener();
    }

    private void setupFieldsListener() {
        if (Utils.isVisible(nameInput)) {
            nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (NameValidator.isValidName(nameInput.getText().toString())) {
                            setCorrectInputLayout(nameInput);
                        } else {
                            setWrongInputLayout(nameInput);
                        }
                    }
                }
            });
        }
        if (Utils.isVisible(cellphoneInput)) {
            // The mask reformats digits as they are typed using the cellphone_pattern_mask
            // resource; validation happens separately on focus loss.
            MascaraNumericaTextWatcher mascaraCelular = new MascaraNumericaTextWatcher.Builder()
                    .paraMascara(getString(R.string.cellphone_pattern_mask))
                    .build();
            cellphoneInput.addTextChangedListener(mascaraCelular);
            cellphoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        cellPhoneInputValidate();
                    }
                }
            });
        }
        if (Utils.isVisible(cepInput)) {
            cepInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // Leaving the CEP field sends its digits without the dash to the
                        // controller, which answers through onRequestAddressInfoSuccess or
                        // onRequestAddressInfoError.
                        controller.requestAddressInfo(cepInput.getText().toString().replace("-", ""));
                    }
                }
            });
            // Formats as five digits, a dash and three digits and checks with the CEP validator; a
            // partially typed value leaves the input's look unchanged.
            MascaraNumericaTextWatcher mascaraCep = new MascaraNumericaTextWatcher.Builder()
                    .paraMascara("#####-###")
                    .comValidador(Validador.CEP)
                    .comCallbackDeValidacao(new EventoDeValidacao() {
                        @Override
                        public void invalido(String s, String s1) {
                            setWrongInputLayout(cepInput);
                        }

                        @Override
                        public void totalmenteValido(String s) {
                            setCorrectInputLayout(cepInput);
                        }

                        @Override
                        public void parcialmenteValido(String s) {

                        }
                    })
                    .build();
            cepInput.addTextChangedListener(mascaraCep);
        }
        if (Utils.isVisible(cpfInput)) {
            // The validator callbacks keep isCpfValid in step with each keystroke, while the focus
            // listener below only updates the look once the user leaves the field.
            MascaraNumericaTextWatcher mascaraCpf = new MascaraNumericaTextWatcher.Builder()
                    .paraMascara(getString(R.string.cpf_pattern_mask))
                    .comCallbackDeValidacao(new EventoDeValidacao() {
                        @Override
                        public void invalido(String s, String s1) {
                            isCpfValid = false;
                        }

                        @Override
                        public void parcialmenteValido(String s) {
                            isCpfValid = false;
                        }

                        @Override
                        public void totalmenteValido(String s) {
                            isCpfValid = true;
                        }
                    })
                    .comValidador(Validador.CPF).build();
            cpfInput.addTextChangedListener(mascaraCpf);
            cpfInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (isCpfValid) {
                            setCorrectInputLayout(cpfInput);
                        } else {
                            setWrongInputLayout(cpfInput);
                        }
                    }
                }
            });
        }
        if (((View) genderRadioGroup.getParent()).getVisibility() == View.VISIBLE) {
            genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Whenever one gender button is checked, the other is explicitly unchecked.
                    if (checkedId == R.id.female_gender) {
                        maleRadioBtn.setChecked(false);
                    } else if (checkedId == R.id.male_gender) {
                        femaleRadioBtn.setChecked(false);
                    }
                }
            });
        }
        if (Utils.isVisible(birthDayInput)) {
            MascaraNumericaTextWatcher mascaraData = new MascaraNumericaTextWatcher.Builder()
                    .paraMascara(getString(R.string.birthday_pattern_mask))
                    .build();
            birthDayInput.addTextChangedListener(mascaraData);
            birthDayInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // The mask only shapes the text; Utils.isValidDate decides on focus loss
                        // whether the date is marked valid.
                        if (Utils.isValidDate(birthDayInput.getText().toString())) {
                            setCorrectInputLayout(birthDayInput);
                        } else {
                            setWrongInputLayout(birthDayInput);
                        }
                    }
                }
            });
        }
    }

    /**
     * Three outcomes: a valid phone gets a tick and true, an empty value per isValidCellphoneEmpty
     * gets the neutral look and true, and anything else gets an error and false.
     */
    private Boolean cellPhoneInputValidate() {
        Boolean isValid = true;
        if (Utils.isValidCellphone(cellphoneInput.getText().toString())) {
            setCorrectInputLayout(cellphoneInput);
        } else if (Utils.isValidCellphoneEmpty(cellphoneInput.getText().toString())) {
            setDefaultTextDrawable(cellphoneInput);
        } else {
            setWrongInputLayout(cellphoneInput);
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onRequestStatesFromBrazilSuccess(final List<BaseStateInfo> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<BaseStateInfo> adapterState = new ArrayAdapter<>(
                        RegistrationActivity.this,
                        R.layout.item_spinner,
                        response);
                adapterState.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(adapterState);
                // Unlike the CEP path, the full state list is editable, and each selection asks
                // the controller for that state's cities.
                stateSpinner.setEnabled(true);
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        BaseStateInfo state = (BaseStateInfo)adapterView.getItemAtPosition(pos);
                        controller.requestCityByState(state.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    @Override
    public void onRequestCityByStateSuccess(final List<BaseCityInfo> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<BaseCityInfo> adapterCity = new ArrayAdapter<>(
                        RegistrationActivity.this,
                        R.layout.item_spinner,
                        response);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(adapterCity);
                // The city spinner becomes selectable only after cities for the chosen state
                // arrive.
                citySpinner.setEnabled(true);
            }
        });
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        // Waits 1000 ms after the request ends before rechecking the button, then re-enables
        // clicks through updateSubmitButtonState.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSubmitButtonState();
            }
        }, 1000);
    }


    /**
     * Passes the id stored by an earlier successful registration, or null if there is none,
     * together with the product id; the callback decides what happens with the new id.
     */
    public void registraAbandonoConversao(final Person person, AbandonedShoppingCartCallback abandonoCallback) {
        GloboVendingSdkProxy proxy = GloboVendingSdk.getProxy();
        Long abandonoConversaoId = proxy.getAbandonoConversaoId();
        proxy.registerAbandonedShoppingCart(getApplicationContext(), person, null, abandonoConversaoId, idProductStore, abandonoCallback);
    }

    private void setFieldsWithUserData(String cellphone, String addressNumber, Person person) {
        nameInput.setText(person.getName());
        addressInput.setText(person.getAddress());
        cellphoneInput.setText(cellphone);
        neighborhoodInput.setText(person.getNeighborhood());
        // Setting the CPF text runs the CPF mask watcher if it is already installed, which updates
        // isCpfValid for the prefilled value.
        cpfInput.setText(person.getCpf());
        addressNumberInput.setText(addressNumber);
        cepInput.setText(person.getCep());
    }

    /**
     * Giving each input focus and then clearing it fires its focus-loss listener, so prefilled
     * name, CPF and phone get validated and a prefilled CEP triggers the address lookup; inputs
     * without listeners yet are unaffected.
     */
    private void requestAndClearInputFocus() {
        cepInput.requestFocus();
        cepInput.clearFocus();
        cpfInput.requestFocus();
        cpfInput.clearFocus();
        nameInput.requestFocus();
        nameInput.clearFocus();
        cellphoneInput.requestFocus();
        cellphoneInput.clearFocus();
    }
}
