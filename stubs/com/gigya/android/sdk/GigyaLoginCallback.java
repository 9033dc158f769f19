// Stand-in for the Gigya sign-in SDK (not the real one): the answer of login and register, the signed-in account.
package com.gigya.android.sdk;

import com.gigya.android.sdk.account.models.GigyaAccount;

public abstract class GigyaLoginCallback<A extends GigyaAccount> extends GigyaCallback<A> {
}
