/* Stand-in for the Cast framework (not served here): the options the app's OptionsProvider gives. */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    final String receiverApplicationId;
    final boolean resumeSavedSession;
    final CastMediaOptions castMediaOptions;

    CastOptions(Builder b) {
        receiverApplicationId = b.receiverApplicationId;
        resumeSavedSession = b.resumeSavedSession;
        castMediaOptions = b.castMediaOptions;
    }

    /**
     * The only getter here; the library also has getResumeSavedSession and getCastMediaOptions.
     */
    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static class Builder {
        private String receiverApplicationId;
        private boolean resumeSavedSession;
        private CastMediaOptions castMediaOptions;

        public Builder setReceiverApplicationId(String id) {
            receiverApplicationId = id;
            return this;
        }

        public Builder setResumeSavedSession(boolean resume) {
            resumeSavedSession = resume;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions options) {
            castMediaOptions = options;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(this);
        }
    }
}
