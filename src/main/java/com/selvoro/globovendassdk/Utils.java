/*
 * Static helpers for form input: converting and validating date text, splitting and
 * length-checking cellphone text, and testing an input's visibility through its parent view.
 */
package com.selvoro.globovendassdk;

import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String PATTERN_DATE = "dd/MM/yyyy";
    /**
     * Groups 1, 2 and 3 capture day, month and a four-digit year from 1900 to 2099. Day and month
     * may lack a leading zero.
     */
    private static final String DATE_PATTERN = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";

    /**
     * Reorders day/month/year into year-month-day without checking the parts, so 05/03/2020
     * becomes 2020-03-05.
     */
    public static String formatDate(String stringDate) throws ParseException {
        String[] dateSplit = stringDate.split("/");
        return dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0];
    }

    /**
     * Splits on spaces and uses the first two parts, so (21) 99999-1234 gives area code 21 and
     * number 999991234. Null or empty input gives an empty array.
     */
    public static String[] extractCellphone(String cellphone) {
        if (cellphone == null || cellphone.isEmpty()) return new String[0];

        String[] split = cellphone.split(" ");
        return new String[]{
                split[0].replace("(", "").replace(")", "").trim(),
                split[1].replace("-", "").trim()
        };
    }

    /**
     * Checks the parent view's visibility, not the field's own.
     */
    public static boolean isVisible(EditText editText) {
        View parentLayout = (View) editText.getParent();
        return parentLayout.getVisibility() == View.VISIBLE;
    }

    public static boolean isValidCellphone(String cellphone) {
        if (cellphone == null) return false;

        // Only the length is checked; (21) 9999-1234 is exactly 14 characters.
        return cellphone.length() >= 14;
    }

    public static boolean isValidCellphoneEmpty(String cellphone){
        if (cellphone == null) return false;

        return cellphone.isEmpty();
    }

    public static boolean isValidDate(String stringDate) {

        Pattern dateRegex = Pattern.compile(DATE_PATTERN);
        Matcher mDatemather = dateRegex.matcher(stringDate);

        if (mDatemather.matches()) {
            mDatemather.reset();

            if (mDatemather.find()) {
                String day = mDatemather.group(1);
                String month = mDatemather.group(2);

                int year = Integer.parseInt(mDatemather.group(3));

                // Day 31 is refused for April, June, September and November, written with or
                // without a leading zero where the month allows one.
                if (day.equals("31") &&
                        (month.equals("4") || month.equals("6") || month.equals("9") ||
                                month.equals("11") || month.equals("04") || month.equals("06") ||
                                month.equals("09"))) {
                    return false;
                } else if (month.equals("2") || month.equals("02")) {

                    // February allows day 29 when the year divides by 4, so 29/02/2020 passes and
                    // 29/02/2021 fails.
                    if (year % 4 == 0) {

                        return !(day.equals("30") || day.equals("31"));
                    } else {

                        return !(day.equals("29") || day.equals("30") || day.equals("31"));
                    }
                } else {

                    return true;
                }
            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN_DATE).format(date);
    }
}
