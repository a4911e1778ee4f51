/* Stand-in for ExoPlayer's track selector: its factory and its parameters (the largest video size). */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public final AdaptiveTrackSelection.Factory factory;
    private Parameters parameters = new Parameters(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        this.factory = factory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Only stores the parameters; ExoPlayer's selector also has the player select tracks again
     * when they change.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {
        public final int maxVideoWidth;
        public final int maxVideoHeight;

        Parameters(int maxVideoWidth, int maxVideoHeight) {
            this.maxVideoWidth = maxVideoWidth;
            this.maxVideoHeight = maxVideoHeight;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(maxVideoWidth, maxVideoHeight);
        }
    }

    public static final class ParametersBuilder {
        private int maxVideoWidth;
        private int maxVideoHeight;

        ParametersBuilder(int maxVideoWidth, int maxVideoHeight) {
            this.maxVideoWidth = maxVideoWidth;
            this.maxVideoHeight = maxVideoHeight;
        }

        public ParametersBuilder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
            this.maxVideoWidth = maxVideoWidth;
            this.maxVideoHeight = maxVideoHeight;
            return this;
        }

        public Parameters build() {
            return new Parameters(maxVideoWidth, maxVideoHeight);
        }
    }
}
