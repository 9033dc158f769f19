// Stand-in for the IMA SDK's ImaSdkFactory (com.google.ads.interactivemedia.v3:interactivemedia), an ad service's
// client whose ads loader needs androidx.webkit, which no registry serves, and a WebView running its JavaScript. Only
// the members IVSVLPlayer calls are here. Its ads loader answers each request as an ad server with no ad for the tag:
// its ad error listeners hear, on the main thread afterwards, an AdErrorEvent naming the request's ad tag URL. The
// rest of the served SDK (AdEvent, AdErrorEvent, AdError, AdsManager, the player package ...) stays.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new AdDisplayContainer() {};
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings() {};
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new NoAdsLoader();
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    /** Nothing reads these: no ads manager is ever loaded. */
    public AdsRenderingSettings createAdsRenderingSettings() {
        return playAdsAfterTime -> { };
    }

    private static class Request implements AdsRequest {
        private String adTagUrl;

        @Override public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }

        @Override public String getAdTagUrl() { return adTagUrl; }

        /** With no ad to place, the content's progress is not needed. */
        @Override public void setContentProgressProvider(ContentProgressProvider provider) {}
    }

    private static class NoAdsLoader implements AdsLoader {
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

        /** No ads manager loads: the server has no ad. */
        @Override public void addAdsLoadedListener(AdsLoadedListener listener) {}

        @Override
        public void requestAds(AdsRequest request) {
            AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE,
                "No ad for the ad tag " + request.getAdTagUrl());
            AdErrorEvent event = new AdErrorEvent() {
                @Override public AdError getError() { return error; }
                @Override public Object getUserRequestContext() { return null; }
            };
            main.post(() -> { for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event); });
        }
    }
}
