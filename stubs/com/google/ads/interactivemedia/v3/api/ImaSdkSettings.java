// Stand-in for the IMA SDK's ImaSdkSettings, which IVSVLPlayer only hands on to the ads loader (ImaSdkFactory's stand-in).
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
}
