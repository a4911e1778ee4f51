/* Stand-in for the Cast framework (not served here): the media notification's options. */
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {
    /**
     * No getter here, unlike the library's getTargetActivityClassName.
     */
    final String targetActivityClassName;

    NotificationOptions(String targetActivityClassName) {
        this.targetActivityClassName = targetActivityClassName;
    }

    public static class Builder {
        private String targetActivityClassName;

        public Builder setTargetActivityClassName(String className) {
            targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(targetActivityClassName);
        }
    }
}
