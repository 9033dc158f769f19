// Stand-in for the Gigya sign-in SDK (not the real one): the account base class an app's typed account extends.
package com.gigya.android.sdk.account.models;

import java.util.Map;

public class GigyaAccount {
    private String UID;
    private Map<String, Object> profile;
}
