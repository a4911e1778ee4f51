/*
 * Maps each Referrer constant's ordinal to a case number: WIFI to 1, USER_CODE to 2, and every
 * other ordinal stays 0.
 */
package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.eventtracker.CrossAuthEventTracker;

class ReferrerSwitchMap {
    static final int[] CASES = new int[CrossAuthEventTracker.Referrer.values().length];

    static {
        // NoSuchFieldError is ignored so that a Referrer lacking one of these constants still
        // loads the table.
        try {
            CASES[CrossAuthEventTracker.Referrer.WIFI.ordinal()] = 1;
        }
        catch (NoSuchFieldError error) {
        }
        try {
            CASES[CrossAuthEventTracker.Referrer.USER_CODE.ordinal()] = 2;
        }
        catch (NoSuchFieldError error) {
        }
    }
}
