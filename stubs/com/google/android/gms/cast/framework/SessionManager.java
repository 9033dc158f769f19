// Stand-in for the Cast framework's SessionManager (play-services-cast-framework): the sessions with the one stand-in
// Cast device. The cast button starts one (its listeners hear it starting, then started, connected) and, while it
// runs, ends it (ending, then ended); the cast state follows.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;
    private int sessionsStarted;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    /** The connected session, or null. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends CastSession> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    // A session's id names the receiver application the device runs for it, and its number.
    void startSession() {
        CastSession session = new CastSession(castContext.getReceiverApplicationId() + "-" + ++sessionsStarted);
        castContext.setCastState(CastContext.CONNECTING);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarting(session);
        session.setConnected(true);
        currentSession = session;
        castContext.setCastState(CastContext.CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarted(session, session.getSessionId());
    }

    void endCurrentSession() {
        CastSession session = currentSession;
        if (session == null) return;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnding(session);
        session.setConnected(false);
        currentSession = null;
        castContext.setCastState(CastContext.NOT_CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnded(session, 0);
    }
}
