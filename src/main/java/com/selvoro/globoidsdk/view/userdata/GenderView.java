/*
 * Offers a spinner of gender choices and exposes the chosen one as its enum name. The spinner
 * lists a prompt followed by each Gender label in declaration order. The selection listener maps
 * the position back to a Gender, or to null for the prompt. isValid and validate only check
 * whether a Gender is held, showing or hiding the error text.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvoro.globoidsdk.R;

import java.util.ArrayList;

public class GenderView extends LinearLayout implements ValueField<String> {

    /**
     * Null while the prompt or nothing is selected; setValue changes it without moving the
     * spinner.
     */
    private Gender value;

    public GenderView(Context context) {
        super(context);
    }

    public GenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        inflate(getContext(), R.layout.view_user_data_enhancement_gender, this);

        if (isInEditMode()) {
            return;
        }

        Spinner input = findViewById(R.id.view_user_data_enhancement_gender_input);

        input.setAdapter(new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<String>() {
                    {
                        // Position 0 is this prompt, so every Gender sits one place later than its
                        // ordinal.
                        add("Selecione seu gênero");
                        for (Gender g : Gender.values()) {
                            add(g.label);
                        }
                    }
                }));

        input.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    value = null;
                } else {
                    // Undoes the prompt's offset: position 2 gives Gender.values()[1], which is M.
                    value = Gender.values()[position - 1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                value = null;
            }
        });

        input.setOnFocusChangeListener(new ValueFieldLostFocusListener(this));
    }

    @Override
    public String getValue() {
        // Returns the constant name such as "F" rather than its label, or null when none is
        // chosen.
        return (value == null) ? null : value.name();
    }

    void setValue(Gender value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        return value != null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void validate() {
        TextView errorView = findViewById(R.id.view_user_data_enhancement_gender_error);
        if (isValid()) {
            errorView.setVisibility(GONE);
        } else {
            errorView.setText("O gênero deve ser informado.");
            errorView.setVisibility(VISIBLE);
        }
    }

    enum Gender {
        /**
         * Declaration order fixes the spinner order, so reordering constants changes which
         * position maps to which value.
         */
        F("Feminino"), M("Masculino"), O("Outro"), N("Não quero informar");

        private final String label;

        Gender(String label) {
            this.label = label;
        }
    }
}
