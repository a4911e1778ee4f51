/*
 * Reformats the text after each edit: it strips the non-digits, then fills the mask's '#' slots in
 * order and copies the mask's literal characters between them.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.text.Editable;

/**
 * Fits the typed digits into a mask where '#' stands for a digit, e.g. "#####-###" turns
 * "01310100" into "01310-100".
 */
class MaskWatcher extends AfterTextChangeWatcher {
    private final String mask;
    private boolean formatting;

    MaskWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The replace below fires this watcher again, and the flag makes that nested call return
        // at once.
        if (formatting) return;
        String digits = editable.toString().replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        // Stops when the digits run out, so literals after the last digit are not added: with
        // "#####-###", "01310" stays "01310" and "013101" becomes "01310-1"; digits beyond the
        // mask's slots are dropped.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            masked.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        // Skips the replace when the text already matches, which ends the watcher cycle.
        if (!masked.toString().equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), masked);
            formatting = false;
        }
    }
}
