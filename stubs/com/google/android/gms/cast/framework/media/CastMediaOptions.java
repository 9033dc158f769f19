// Stand-in for the Cast framework's CastMediaOptions (play-services-cast-framework): the media options of the
// CastOptions: the notification's options and the app's expanded controller activity.
package com.google.android.gms.cast.framework.media;

/**
 * Keeps the notification options and the expanded controller class name but, unlike the
 * framework's CastMediaOptions, returns neither.
 */
public class CastMediaOptions {
    private final NotificationOptions notificationOptions;
    private final String expandedControllerActivityClassName;

    private CastMediaOptions(Builder builder) {
        notificationOptions = builder.notificationOptions;
        expandedControllerActivityClassName = builder.expandedControllerActivityClassName;
    }

    public static final class Builder {
        private NotificationOptions notificationOptions;
        private String expandedControllerActivityClassName;

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(this);
        }
    }
}
