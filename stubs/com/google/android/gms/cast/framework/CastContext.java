// Stand-in for the Cast framework's CastContext (play-services-cast-framework, which loads its implementation from
// Google Play services on the device): one context a process, made from the CastOptions of the OptionsProvider that
// the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data names. It holds the session manager of the one stand-in Cast
// device and tells its state listeners the cast state as the session moves.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    // The cast states (CastState's values): the device is there; connecting to it; connected.
    static final int NOT_CONNECTED = 2;
    static final int CONNECTING = 3;
    static final int CONNECTED = 4;

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> stateListeners = new ArrayList<>();
    private String receiverApplicationId;

    private CastContext(CastOptions options) {
        receiverApplicationId = options.getReceiverApplicationId();
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            try {
                Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String provider = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                if (provider == null) throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
                OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
                instance = new CastContext(options.getCastOptions(app));
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to make the CastContext", e);
            }
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The receiver application the device runs for the sessions started from now on. */
    public void setReceiverApplicationId(String applicationId) {
        receiverApplicationId = applicationId;
    }

    String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public void addCastStateListener(CastStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        stateListeners.remove(listener);
    }

    void setCastState(int state) {
        for (CastStateListener listener : new ArrayList<>(stateListeners)) listener.onCastStateChanged(state);
    }
}
