// Stand-in for the Cast framework's CastSession (play-services-cast-framework): a session with the one stand-in Cast
// device. While it is connected its RemoteMediaClient carries media requests to the device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final String sessionId;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private boolean connected;

    CastSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** The device's media channel while the session is connected, else null. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }
}
