package com.selvoro.globoid.crossauth;

public final class R {
    private R() {}

    /**
     * resource id holder
     */
    public static final class string {
        private string() {}

        public static final int app_name = 2131755063;
    }
}
