// Stand-in for the IMA SDK's AdsRenderingSettings, with the member IVSVLPlayer calls; ImaSdkFactory's stand-in makes it.
package com.google.ads.interactivemedia.v3.api;

public interface AdsRenderingSettings {
    void setPlayAdsAfterTime(double time);
}
