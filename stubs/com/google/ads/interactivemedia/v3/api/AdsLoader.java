// Stand-in for the IMA SDK's AdsLoader, with the members IVSVLPlayer calls; ImaSdkFactory's stand-in makes it.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void requestAds(AdsRequest request);

    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
