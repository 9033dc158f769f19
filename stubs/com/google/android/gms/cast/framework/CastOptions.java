// Stand-in for the Cast framework's CastOptions (play-services-cast-framework): what an OptionsProvider gives the
// CastContext: the receiver application to run on the device, the launch and media options.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * Builds options whose receiver application id alone can be read back; the framework's CastOptions
 * also returns its launch and media options.
 */
public class CastOptions {
    private final String receiverApplicationId;
    private final LaunchOptions launchOptions;
    private final CastMediaOptions castMediaOptions;

    private CastOptions(Builder builder) {
        receiverApplicationId = builder.receiverApplicationId;
        launchOptions = builder.launchOptions;
        castMediaOptions = builder.castMediaOptions;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId = "";
        private LaunchOptions launchOptions;
        private CastMediaOptions castMediaOptions;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setLaunchOptions(LaunchOptions launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(this);
        }
    }
}
