// Stand-in for the Gigya sign-in SDK (not the real one): the answer of a call, a result or an error.
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaCallback<T> {
    public abstract void onSuccess(T obj);

    public abstract void onError(GigyaError error);
}
