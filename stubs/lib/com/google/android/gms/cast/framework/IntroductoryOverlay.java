/* Stand-in for the Cast framework (not served here): the first-time hint on the cast button, a toast here. */
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class IntroductoryOverlay {
    private static final String PREFERENCES = "cast_introductory_overlay";

    private final Builder builder;

    IntroductoryOverlay(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        android.content.SharedPreferences shown = builder.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (builder.singleTime && shown.getBoolean("shown", false)) return;
        shown.edit().putBoolean("shown", true).apply();
        Toast.makeText(builder.activity, builder.titleText, Toast.LENGTH_LONG).show();
    }

    public static class Builder {
        private final Activity activity;
        private boolean singleTime;
        private int titleText;

        /**
         * The view goes unused: this overlay is a toast of the title, not the library's highlight
         * over that view.
         */
        public Builder(Activity activity, View view) {
            this.activity = activity;
        }

        public Builder setSingleTime() {
            singleTime = true;
            return this;
        }

        public Builder setTitleText(int titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOverlayColor(int color) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
