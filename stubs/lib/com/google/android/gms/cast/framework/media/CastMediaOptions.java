/* Stand-in for the Cast framework (not served here): media options (notification, expanded controller). */
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    /**
     * No getters here, unlike the library's getNotificationOptions and
     * getExpandedControllerActivityClassName.
     */
    final NotificationOptions notificationOptions;
    final String expandedControllerActivityClassName;

    CastMediaOptions(NotificationOptions notificationOptions, String expandedControllerActivityClassName) {
        this.notificationOptions = notificationOptions;
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
    }

    public static class Builder {
        private NotificationOptions notificationOptions;
        private String expandedControllerActivityClassName;

        public Builder setNotificationOptions(NotificationOptions options) {
            notificationOptions = options;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(notificationOptions, expandedControllerActivityClassName);
        }
    }
}
