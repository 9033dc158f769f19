// Stand-in for the IMA SDK's AdsRequest, with the members IVSVLPlayer and the ads loader (ImaSdkFactory's stand-in)
// call.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    void setAdTagUrl(String adTagUrl);

    String getAdTagUrl();

    void setContentProgressProvider(ContentProgressProvider provider);
}
