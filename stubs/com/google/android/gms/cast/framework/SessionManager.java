// Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework): there is no session
// unless a test connects one with connectTestSession().
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private CastSession mCurrentSession;

    SessionManager() {
    }

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Test hook: connects a cast session (with an empty remote queue) and tells the listeners
     * onSessionStarting, then onSessionStarted, at once. Ends a session already connected first.
     */
    public static void connectTestSession() {
        SessionManager manager = CastContext.getSharedInstance(null).getSessionManager();
        manager.endSession();
        CastSession session = new CastSession();
        manager.mCurrentSession = session;
        for (SessionManagerListener<CastSession> l : new ArrayList<>(manager.mListeners)) {
            l.onSessionStarting(session);
        }
        for (SessionManagerListener<CastSession> l : new ArrayList<>(manager.mListeners)) {
            l.onSessionStarted(session, "test-session");
        }
    }

    /**
     * Test hook: ends the test session, telling the listeners onSessionEnding, then
     * onSessionEnded, at once.
     */
    public static void endTestSession() {
        CastContext.getSharedInstance(null).getSessionManager().endSession();
    }

    private void endSession() {
        CastSession session = mCurrentSession;
        if (session == null) return;
        for (SessionManagerListener<CastSession> l : new ArrayList<>(mListeners)) {
            l.onSessionEnding(session);
        }
        session.end();
        mCurrentSession = null;
        for (SessionManagerListener<CastSession> l : new ArrayList<>(mListeners)) {
            l.onSessionEnded(session, 0);
        }
    }
}
