// Stand-in for the Gigya sign-in SDK (not the real one): the response of a call, as a map.
package com.gigya.android.sdk.api;

import java.util.Map;

public class GigyaApiResponse {
    private final Map<String, Object> map;

    public GigyaApiResponse(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> asMap() {
        return map;
    }
}
