/*
 * Lets the user pick a birth date through a date dialog and exposes it as a string field. The
 * first attach inflates the layout and makes a click on the input open the dialog. Each confirmed
 * pick stores a calendar, shows it as day/month/year and revalidates. getValue turns the stored
 * calendar into year-month-day text, and isValid accepts only a stored date earlier than the
 * current moment.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.selvoro.globoidsdk.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class BirthdateView extends LinearLayout implements ValueField<String> {

    /**
     * Null until a date is picked or set; setBirthDate does not refresh the shown text.
     */
    private Calendar birthDate;
    private TextField input;
    Locale locale = Locale.getDefault();

    public BirthdateView(Context context) {
        super(context);
    }

    public BirthdateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBirthDate(Calendar birthDate) {
        this.birthDate = birthDate;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflated and set up on the first attach; a later attach keeps what that one made.
        if (getChildCount() > 0) {
            return;
        }

        inflate(getContext(), R.layout.view_user_data_enhancement_birthdate, this);
        input = findViewById(R.id.view_user_data_enhancement_birthdate_input);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based like Calendar, so picking 5 March 1990 arrives
                // as month 2 and is shown as 05/03/1990.
                birthDate = new GregorianCalendar(year, month, day);
                input.setValue(String.format(locale, "%02d/%02d/%04d", day, month + 1, year));
                validate();
            }
        };

        // In the layout editor the input is inflated but gets no dialog or listeners.
        if (isInEditMode()) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on today's date as of attach, and the max date keeps future days out of
        // the picker.
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), date, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        input.setKeyListener(new IgnoreKeyListener());
        input.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        input.setOnFocusChangeListener(new ValueFieldLostFocusListener(this));
    }

    @Override
    public String getValue() {
        if (birthDate == null) {
            return "";
        }

        int year = birthDate.get(Calendar.YEAR);
        int month = birthDate.get(Calendar.MONTH);
        int day = birthDate.get(Calendar.DAY_OF_MONTH);

        // Locale.ROOT keeps ASCII digits whatever the device locale; 5 March 1990 gives
        // 1990-03-05, and no stored date gives an empty string.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
    }

    @Override
    public boolean isValid() {
        return birthDate != null && birthDate.before(Calendar.getInstance());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void validate() {
        if (!isValid()) {
            input.showError("A data de nascimento deve ser informada.");
        } else {
            input.hideError();
        }
    }
}
