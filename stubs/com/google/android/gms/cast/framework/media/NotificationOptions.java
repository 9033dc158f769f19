// Stand-in for the Cast framework's NotificationOptions (play-services-cast-framework): the options of the casting
// notification: the activity it opens.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {
    private final String targetActivityClassName;

    private NotificationOptions(String targetActivityClassName) {
        this.targetActivityClassName = targetActivityClassName;
    }

    public static final class Builder {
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
